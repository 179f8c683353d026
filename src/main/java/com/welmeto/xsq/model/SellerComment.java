/*
 * Holds one buyer's comment on a seller: the buyer id, nickname, comment text and creation time,
 * all as strings.
 */
package com.welmeto.xsq.model;

public class SellerComment {

    /**
     * bmId : 27806790
     * sellerComment : 东西非常棒
     * createTime : 1434267995000
     */

    private String bmId;
    private String nickName;
    private String sellerComment;
    private String createTime;
    /**判断集合是否为空*/
    public boolean isEmpty;

    public String getBmId() {
        return bmId;
    }

    public void setBmId(String bmId) {
        this.bmId = bmId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSellerComment() {
        return sellerComment;
    }

    public void setSellerComment(String sellerComment) {
        this.sellerComment = sellerComment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
