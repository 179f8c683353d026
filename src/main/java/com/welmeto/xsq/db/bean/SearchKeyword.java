/*
 * Bean for a saved search: the keyword, the actCode tied to it and a boxed Long timestamp, with
 * no-arg and full constructors and plain accessors.
 */
package com.welmeto.xsq.db.bean;

public class SearchKeyword {

    private String keyword;
    private String actCode;
    /**
     * Boxed, so it is null when built with the no-arg constructor, and unboxing it then throws
     * NullPointerException.
     */
    private Long timestamp;

    public SearchKeyword() {
    }
    public SearchKeyword(String keyword,String actCode, Long timestamp) {
        this.keyword = keyword;
        this.actCode = actCode;
        this.timestamp = timestamp;
    }


    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getActCode() {
        return this.actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
