/*
 * A user's comment on a film: the author, title, body, images, like and reply counts, and the film
 * it belongs to. The post time is normalised to milliseconds when it is read.
 */
package com.welmeto.movie.model;

import com.welmeto.community.model.DataBean;

import java.util.List;

public class MovieCommentModel extends DataBean 
{

	private String memberId;
	private String commentId;
	private String imgurl; //头像
	private String nickName;
	private long postDate;
	private int likeNum;
	private String replyNum;
	private String cTitle;
	private String cContent;
	private List<String> imgList;
	private MovieModel filmInfo;
	
	public String getMemberId() {
		return memberId;
	}
	
	public String getCommentId() {
		return commentId;
	}
	public String getImgUrl() {
		return imgurl;
	}
	public String getNickName() {
		return nickName;
	}

	/**
	 * 确认时间获取的是毫秒级别的
	 */
	public long getPostDate() {
            // A 10-digit value is taken as seconds and scaled to milliseconds, for example
            // 1500000000 becomes 1500000000000. The field itself is changed, so later calls see 13
            // digits and do not scale it again.
            if( (postDate + "").length() == 10) {
                postDate *= 1000;
            }
		return postDate;
	}

	public int getLikeNum() {
		return likeNum;
	}
	public String getReplyNum() {
		return replyNum;
	}
	public String getcTitle() {
		return cTitle;
	}
	public String getcContent() {
		return cContent;
	}
	public List<String> getImgList() {
		return imgList;
	}
	public MovieModel getFilmInfo()
	{
		return filmInfo;
	}
	
}
