/*
 * A single reply to a comment: the replier's nickname, avatar URL and member id, and the reply
 * text.
 */
package com.welmeto.movie.model;

import com.welmeto.community.model.DataBean;

public class MovieCommentReplyModel extends DataBean {

  private String nickName;  //昵称
  private String imgUrl;    //头像
  private String memberId;
  /**
   * The getter and setter keep the lower-case r prefix, as getrContent and setrContent.
   */
  private String rContent; //回复内容

  public String getNickName() {
    return nickName;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public String getMemberId() {
    return memberId;
  }

  public String getrContent() {
    return rContent;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setMemberId(String memberId) {
    this.memberId = memberId;
  }

  public void setrContent(String rContent) {
    this.rContent = rContent;
  }
}
