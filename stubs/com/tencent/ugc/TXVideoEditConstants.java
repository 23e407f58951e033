/** Stand-in for Tencent's UGC SDK editor types (video editor, a renderer): a file's info and a generation result. */
package com.tencent.ugc;

public class TXVideoEditConstants {

    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;

    public static class TXVideoInfo {
        /** ms; 0 when the file could not be read as a video. */
        public long duration;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
