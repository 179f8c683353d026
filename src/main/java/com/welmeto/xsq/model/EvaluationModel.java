/*
 * Holds only the list of items to score, exposed without a setter.
 */
package com.welmeto.xsq.model;

import java.util.List;

/**
 * 评价页的初始数据：要打分的各项（detail 为项名，rating 为初始分）。
 */
public class EvaluationModel {
    private List<CommentModel> scores;

    public List<CommentModel> getScores() {
        return scores;
    }
}
