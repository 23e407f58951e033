package com.tencent.imsdk;

/**
 * Stand-in for Tencent's IM SDK group tip (a member joined or quit), built by the IM server.
 */
public class TIMGroupTipsElem extends TIMElem {

    private final TIMGroupTipsType tipsType;
    private final String opUser;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String opUser) {
        this.tipsType = tipsType;
        this.opUser = opUser;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    /**
     * The identifier of the member who joined or quit.
     */
    public String getOpUser() {
        return opUser;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
