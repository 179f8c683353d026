/*
 * Event wrapping one DailyCommentDataManager.Reply; it does not extend BaseEvent.
 */
package com.welmeto.xsq.model.eventbus;

import com.welmeto.xsq.utils.daily.DailyCommentDataManager;

public class ReplyEvent {

    /**
     * This is a public field, so any receiver can replace the reply.
     */
    public DailyCommentDataManager.Reply reply;

    public ReplyEvent(DailyCommentDataManager.Reply reply) {
        this.reply = reply;
    }

}
