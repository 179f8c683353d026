/*
 * Holds a single search-history string as a mutable bean; the empty constructor leaves it null.
 */
package com.welmeto.xsq.db.bean;

/**
 * 社区搜索历史实体
 */
public class Iyou_comm_search_history {

    private String content;

    public Iyou_comm_search_history() {
    }

    public Iyou_comm_search_history(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
