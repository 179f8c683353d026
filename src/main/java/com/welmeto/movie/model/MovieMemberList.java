/*
 * The members linked to a film, as a list plus a separately stored total.
 */
package com.welmeto.movie.model;

import java.util.List;

public class MovieMemberList {

  private List<MovieMemberModel> memberList;
  private int memberNumber;

  public List<MovieMemberModel> getMemberList() {
    return memberList;
  }

  /**
   * Returns the stored total, not the size of memberList. The list may hold fewer members than the
   * total.
   */
  public int getMemberCount() {
    return memberNumber;
  }

  public MovieMemberList() {
  }

  public MovieMemberList(List<MovieMemberModel> memberList, int memberCount) {
    this.memberList = memberList;
    this.memberNumber = memberCount;
  }
}
