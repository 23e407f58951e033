package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK group manager: joining or leaving a group needs a signed-in user.
 */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            TIMManager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMManager.post(callBack::onSuccess);
    }

    /** Answers as a join does: the stand-in keeps no member lists. */
    public void quitGroup(String groupId, TIMCallBack callBack) {
        applyJoinGroup(groupId, null, callBack);
    }
}
