package com.dalnerio.xiding.common;

import android.content.Context;

/**
 * The short-video sheet: 拍摄 (which 1, record a clip) and 上传 (which 2, upload one from the
 * device), both reported to the listener given at construction.
 */
public class ShortVideoSheetDialog extends ActionSheetDialog {

    private final OnSheetItemClickListener listener;

    public ShortVideoSheetDialog(Context context, OnSheetItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public ShortVideoSheetDialog builder() {
        super.builder();
        addSheetItem("拍摄", SheetItemColor.Blue, listener);
        addSheetItem("上传", SheetItemColor.Blue, listener);
        return this;
    }
}
