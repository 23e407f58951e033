/*
 * A callback for a file save that reports progress, success or failure for the file, and the end
 * of processing.
 */
package com.dalnerio.xiding.feature.shortvideo.widget;

import java.io.File;

public interface HttpFileListener {
    void onProcessEnd();

    void onSaveSuccess(File path);

    void onSaveFailed(File path, Exception e);

    void onProgressUpdate(int progress);
}
