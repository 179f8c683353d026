/*
 * Bundles the activity a chat belongs to with the list of its message items, and renders both as
 * text in toString.
 */
package com.welmeto.xsq.model.msg;

import com.welmeto.community.model.CommActModel;

import java.util.List;

/**
 * 约伴聊天 信息
 */
public class DatingMessageModel {
    private CommActModel actInfo;
    private List<DatingMessageMessageListItemModel> messageList;

    public CommActModel getActInfo() {
        return actInfo;
    }

    public void setActInfo(CommActModel actInfo) {
        this.actInfo = actInfo;
    }

    public List<DatingMessageMessageListItemModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<DatingMessageMessageListItemModel> messageList) {
        this.messageList = messageList;
    }

    @Override
    public String toString() {
        // Builds text such as DatingMessageModel{actInfo=..., messageList=...}, using each
        // member's own toString; a null member prints as "null".
        final StringBuffer sb = new StringBuffer("DatingMessageModel{");
        sb.append("actInfo=").append(actInfo);
        sb.append(", messageList=").append(messageList);
        sb.append('}');
        return sb.toString();
    }


}
