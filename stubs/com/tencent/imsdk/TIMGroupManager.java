package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK group manager: joining a group needs a signed-in user.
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
}
