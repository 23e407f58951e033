/** Stand-in for Tencent's UGC SDK record types (device recorder): the preview config, the record listener and the result. */
package com.tencent.ugc;

public class TXRecordCommon {

    public static final int RECORD_RESULT_OK = 0;
    public static final int RECORD_RESULT_FAILED = -1;

    /** Camera side and the longest recording, in ms; recording completes by itself there. */
    public static class TXUGCSimpleConfig {
        public boolean isFront = true;
        public int maxDuration = 60 * 1000;
    }

    /** Called on the main looper. */
    public interface ITXVideoRecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
    }
}
