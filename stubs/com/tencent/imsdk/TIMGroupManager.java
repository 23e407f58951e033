package com.tencent.imsdk;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for Tencent's IM SDK group manager: joining a group needs a signed-in user.
 */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            TIMManager.post(() -> callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        manager.joinedGroups.add(groupId);
        TIMManager.post(callBack::onSuccess);
    }

    /**
     * The groups joined so far.
     */
    public Set<String> getJoinedGroups() {
        return Collections.unmodifiableSet(TIMManager.getInstance().joinedGroups);
    }
}
