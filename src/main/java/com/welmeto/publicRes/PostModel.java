/*
 * Holds a post's id, title, description, start timestamp and area name, with getters only. The
 * start time is turned into milliseconds when it is read.
 */
package com.welmeto.publicRes;

public class PostModel  {

    private String postId;      //话题ID
    private String postTitle;   //话题名称
    private String postDesc;    //话题描述
    private long   postData;      //话题开始时间(时间戳)
    private String postAreaName;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostDesc() {
        return postDesc;
    }

    public long getPostData() {
        // A 10-digit value is taken as seconds and changed to milliseconds in the field itself.
        // For example, 1500000000 becomes 1500000000000. Later calls see 13 digits and return it
        // unchanged.
        if((postData+"").length()==10){
            postData=postData*1000;
        }
        return postData;
    }

    public String getPostAreaName() {
        return postAreaName;
    }

}
