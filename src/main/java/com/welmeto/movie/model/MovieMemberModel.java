/*
 * A member linked to a film, reduced to an avatar URL and an id.
 */
package com.welmeto.movie.model;

/**
 * 关注电影的用户
 */
public class MovieMemberModel {

  private String headerImgUrl;
  private String memberId;

  /**
   * Returns headerImgUrl. The getter name does not match the field name.
   */
  public String getImgUrl() {
    return headerImgUrl;
  }

  public String getMemberId() {
    return memberId;
  }

  public MovieMemberModel() {
  }

  public MovieMemberModel(String imgUrl, String memberId) {
    this.headerImgUrl = imgUrl;
    this.memberId = memberId;
  }
}
