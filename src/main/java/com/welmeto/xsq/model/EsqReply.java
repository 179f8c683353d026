/*
 * Holds one question that a user posted about an activity, with the activity's code and name, the
 * poster's nickname and bid, the answer, and the time the question was created and the time it was
 * answered.
 */
package com.welmeto.xsq.model;

public class EsqReply {
    /**
     * actCode : 63923963
     * bid : kDE1NTY1NTU=
     * actName : 爱音赞(下)-重庆站
     * pubContent : 门票到了吗？
     * answer : 哈哈，这问题你问的好
     * createTm : 1433750424000
     * answerTm : 1435833122000
     */

    private String actCode;
    /**
     * Not in the sample above, so a reply whose source omits it keeps a null nickname.
     */
    private String nickName;
    private String bid;
    private String actName;
    private String pubContent;
    private String answer;
    /**
     * Both times are stored as strings exactly as received; nothing here parses or formats them.
     */
    private String createTm;
    private String answerTm;

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getPubContent() {
        return pubContent;
    }

    public void setPubContent(String pubContent) {
        this.pubContent = pubContent;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCreateTm() {
        return createTm;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }

    public String getAnswerTm() {
        return answerTm;
    }

    public void setAnswerTm(String answerTm) {
        this.answerTm = answerTm;
    }
}
