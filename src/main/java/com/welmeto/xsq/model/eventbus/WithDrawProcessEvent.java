/*
 * Event with an integer `processType` plus, depending on the constructor, either a user name or a
 * WithDrawInfoModel.
 */
package com.welmeto.xsq.model.eventbus;

import com.welmeto.xsq.model.withdraw.WithDrawInfoModel;

public class WithDrawProcessEvent extends BaseEvent {
    public int processType;
    /**
     * This is non-null only when built with the model constructor; getModel returns null for the
     * other two.
     */
    private WithDrawInfoModel model;

    public WithDrawProcessEvent(int processType) {
        this.processType = processType;
    }

    /**
     * This is set only by the two-argument string constructor; it is null otherwise.
     */
    public String userName;

    public WithDrawProcessEvent(int processType, String userName) {
        this.processType = processType;
        this.userName = userName;
    }

    public WithDrawProcessEvent(int processType, WithDrawInfoModel model) {
        this.processType = processType;
        this.model = model;
    }

    public WithDrawInfoModel getModel() {
        return model;
    }
}
