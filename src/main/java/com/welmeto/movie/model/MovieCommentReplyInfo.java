/*
 * One page of replies to a comment, with the total reply count kept separately from the list of
 * replies.
 */
package com.welmeto.movie.model;

import java.util.List;

public class MovieCommentReplyInfo {

  /**
   * The count comes with the data and can differ from list.size(), for example when only part of
   * the replies is loaded.
   */
  private int replyNum;
  private List<MovieCommentReplyModel> list;

  public int getReplyNum() {
    return replyNum;
  }

  public List<MovieCommentReplyModel> getList() {
    return list;
  }
}
