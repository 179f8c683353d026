/*
 * Extends BaseModel with an activity's interaction data: a list of comments with its count, and a
 * list of questions with its own total.
 */
package com.welmeto.xsq.model;

import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

public class InteractionModel extends BaseModel {

    /**
     * This count and qaTotel are set separately from the lists, and nothing here keeps them equal
     * to the list sizes.
     */
    private int commentCount;//评论数量
    private int qaTotel;
    /**
     * Fully qualified, since the CommentModel used here comes from the buy package.
     */
    private List<com.welmeto.xsq.model.buy.CommentModel> comments;//评论
    private List<EsqReply> question;

    public List<com.welmeto.xsq.model.buy.CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<com.welmeto.xsq.model.buy.CommentModel> comments) {
        this.comments = comments;
    }

    public List<EsqReply> getQuestion() {
        return question;
    }

    public void setQuestion(List<EsqReply> question) {
        this.question = question;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getQaTotel() {
        return qaTotel;
    }

    public void setQaTotel(int qaTotel) {
        this.qaTotel = qaTotel;
    }

}
