/*
 * Film entity used by the lists and details: poster, trailer, names, id, opening date, two scores,
 * descriptions, duration, type, linked members, cast and posters. It also carries UI state: the
 * isChoose flag that the cinema map adapter toggles and reads to show its selection line. Most
 * fields have a getter and setter pair. parityNum, tag and customTags have only getters, so they
 * are filled from outside these methods or stay at their defaults.
 */
package com.welmeto.movie.model;

import java.util.List;

/**
 *电影实体
 */
public class MovieModel {

	public MovieModel() {
	}

	/**
	 * Sets every content field. isChoose, parityNum, tag, customTags and filmActor are left at
	 * their defaults (false, 0 and null).
	 */
	public MovieModel(String filmImg, String filmVideoUrl, String filmVideoImgUrl,
		String filmName, String filmEnName, int filmId, String openingDate, String scoreG,
		String scoreD, String filmDesc, long filmDuration, String filmCatalog, String filmDesc2,
		MovieMemberList memberInfo, List<MovieActorModel> filmActorList, List<String> filmPosterList) {
		this.filmImg = filmImg;
		this.filmVideoUrl = filmVideoUrl;
		this.filmVideoImgUrl = filmVideoImgUrl;
		this.filmName = filmName;
		this.filmEnName = filmEnName;
		this.filmId = filmId;
		this.openingDate = openingDate;
		this.scoreG = scoreG;
		this.scoreD = scoreD;
		this.filmDesc = filmDesc;
		this.filmDuration = filmDuration;
		this.filmCatalog = filmCatalog;
		this.filmDesc2 = filmDesc2;
		this.memberInfo = memberInfo;
		this.filmActorList = filmActorList;
		this.filmPosterList = filmPosterList;
	}

	/**
	 * Read on every bind by the cinema map adapter to decide whether the selection line is
	 * visible.
	 */
	public boolean isChoose() {
		return isChoose;
	}

	/**
	 * The caller must clear the previous choice itself; this setter changes only this film's flag.
	 */
	public void setChoose(boolean choose) {
		isChoose = choose;
	}

	/**
	 * No setter exists here, so unless it is filled from outside this class the value stays 0.
	 */
	public int getParityNum() {
		return parityNum;
	}

	/**
	 * 电影奇偶对
	 */
	private int parityNum;
	/**
	 * Not part of toString, so the selection state does not appear in log output.
	 */
	private boolean isChoose;//是否被选中

	/**
	 * Only getTag and getCustomTags read these two lists, and they are null until filled from
	 * outside.
	 */
	private List<String> tag; //点评标签
	private List<String> customTags;//自定标签


	/**
	 * 电影图标
	 */
	private String filmImg;
	
	/**
	 * 电影视频地址
	 * 
	 */
	private String filmVideoUrl;
	
	
	/**
	 * 电影视频缩略图地址

	 */
	private String filmVideoImgUrl;
	
	/**
	 * 电影名称

	 */
	private String filmName;
	
	/**
	 * 电影英文名称

	 */
	private String filmEnName;
	
	/**
	 * 电影标识ID

	 */
	private int filmId;
	
	/**
	 * 电影上映日期

	 */
	private String openingDate;
	
	/**
	 * 格瓦拉评分

	 */
	private String scoreG;
	
	/**
	 * 豆瓣评分

	 */
	private String scoreD;
	
	/**
	 * 电影描述

	 */
	private String filmDesc;
	
	/**
	 * 电影时长
	 * 
	 */
	private long filmDuration;
	
	/**
	 * 电影类型

	 */
	private String filmCatalog;
	
	/**
	 * 电影描述2
	 * 
	 */
	private String filmDesc2;
	
	/**
	 * 拍过的用户数量和列表

	 */
	private MovieMemberList memberInfo;
	
	/**
	 * 电影导演和演员列表

	 */
	private List<MovieActorModel> filmActorList;
	
	/**
	 * 电影海报列表

	 */
	private List<String> filmPosterList;
	
	public String getFilmImg() {
		return filmImg;
	}

	public void setFilmImg(String filmImg) {
		this.filmImg = filmImg;
	}

	public String getFilmVideoUrl() {
		return filmVideoUrl;
	}

	public void setFilmVideoUrl(String filmVideoUrl) {
		this.filmVideoUrl = filmVideoUrl;
	}

	public String getFilmVideoImgUrl() {
		return filmVideoImgUrl;
	}

	public void setFilmVideoImgUrl(String filmVideoImgUrl) {
		this.filmVideoImgUrl = filmVideoImgUrl;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getFilmEnName() {
		return filmEnName;
	}

	public void setFilmEnName(String filmEnName) {
		this.filmEnName = filmEnName;
	}

	public int getFilmId() {
		return filmId;
	}

	public void setFilmId(int filmId) {
		this.filmId = filmId;
	}

	public String getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}

	public String getScoreG() {
		return scoreG;
	}

	public void setScoreG(String scoreG) {
		this.scoreG = scoreG;
	}

	public String getScoreD() {
		return scoreD;
	}

	public void setScoreD(String scoreD) {
		this.scoreD = scoreD;
	}

	public String getFilmDesc() {
		return filmDesc;
	}

	public void setFilmDesc(String filmDesc) {
		this.filmDesc = filmDesc;
	}

	public long getFilmDuration() {
		return filmDuration;
	}

	public void setFilmDuration(long filmDuration) {
		this.filmDuration = filmDuration;
	}

	public String getFilmCatalog() {
		return filmCatalog;
	}

	public void setFilmCatalog(String filmCatalog) {
		this.filmCatalog = filmCatalog;
	}

	public String getFilmDesc2() {
		return filmDesc2;
	}

	public void setFilmDesc2(String filmDesc2) {
		this.filmDesc2 = filmDesc2;
	}

	public MovieMemberList getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(MovieMemberList memberInfo) {
		this.memberInfo = memberInfo;
	}

	public List<MovieActorModel> getFilmActorList() {
		return filmActorList;
	}

	public void setFilmActorList(List<MovieActorModel> filmActorList) {
		this.filmActorList = filmActorList;
	}

	public List<String> getFilmPosterList() {
		return filmPosterList;
	}

	public void setFilmPosterList(List<String> filmPosterList) {
		this.filmPosterList = filmPosterList;
	}

	public List<String> getCustomTags() {
		return customTags;
	}


    /**
     * 点评标签列表
     */
	public List<String> getTag() {
		return tag;
	}

	/**
	 * Covers the content fields and filmActor but leaves out parityNum, isChoose, tag and
	 * customTags. openingDate is written without quotes, unlike the other strings. memberInfo
	 * prints in Object's default class-and-hash form, because MovieMemberList does not override
	 * toString.
	 */
	@Override
	public String toString() {
		// StringBuffer synchronizes each append, which is not needed for a local buffer but does
		// not change the result.
		final StringBuffer sb = new StringBuffer("MovieModel{");
		sb.append("filmImg='").append(filmImg).append('\'');
		sb.append(", filmVideoUrl='").append(filmVideoUrl).append('\'');
		sb.append(", filmVideoImgUrl='").append(filmVideoImgUrl).append('\'');
		sb.append(", filmName='").append(filmName).append('\'');
		sb.append(", filmEnName='").append(filmEnName).append('\'');
		sb.append(", filmId=").append(filmId);
		sb.append(", openingDate=").append(openingDate);
		sb.append(", scoreG='").append(scoreG).append('\'');
		sb.append(", scoreD='").append(scoreD).append('\'');
		sb.append(", filmDesc='").append(filmDesc).append('\'');
		sb.append(", filmDuration=").append(filmDuration);
		sb.append(", filmCatalog='").append(filmCatalog).append('\'');
		sb.append(", filmDesc2='").append(filmDesc2).append('\'');
		sb.append(", memberInfo=").append(memberInfo);
		sb.append(", filmActorList=").append(filmActorList);
		sb.append(", filmPosterList=").append(filmPosterList);
		sb.append(", filmActor='").append(filmActor).append('\'');
		sb.append('}');
		return sb.toString();
	}

	public String getFilmActor() {
		return filmActor;
	}
	
	public void setFilmActor(String filmActor) {
		this.filmActor = filmActor;
	}

	/**
	 * Declared after the methods that use it, which Java allows because field order does not
	 * affect access from methods.
	 */
	private String filmActor; //导演+主演
	
}
