/*
 * Represents one image attached to a comment, either remote by URL or local by path, with an
 * upload status. Each constructor stamps a tag built from the current time and the object's
 * hashCode. Equality compares only these tags, so copy is the way to make one instance equal
 * another.
 */
package com.welmeto.xsq.model.photo;

import com.welmeto.framework.utils.IyouLog;

import java.io.Serializable;

/**
 * 评论图片 option参数名称：report_data_imgs
 */
public class PhotoModel implements Serializable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * type : 1:网络图片，2：本地图片
	 */
	private int					type;
	private String							url;																	// 网络图片的URL
	private String							path;																	// 图片的本地路径
	private int								status;																// 图片上传状态(0:上传失败,1:上传中,2:已上传)
	private String							tag;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * <默认构造函数>
	 */
	public PhotoModel() {
		// Joins the milliseconds and the hash as text. For example, 1234 and 99 give "123499". Two
		// objects built in the same millisecond differ only by their hash.
		tag = System.currentTimeMillis() + "" + hashCode();
		IyouLog.e("PhotoModel", "tag:" + tag);
	}

	/**
	 * <带参构造函数>
	 * 
	 * @param url
	 *            上传成功url
	 */
	public PhotoModel(String url) {
		this.url = url;
		tag = System.currentTimeMillis() + "" + hashCode();
		IyouLog.e("PhotoModel", "tag:" + tag);
	}

	/**
	 * <带参构造函数>
	 */
	public PhotoModel(String url, String path, int status) {
		tag = System.currentTimeMillis() + "" + hashCode();
		IyouLog.e("PhotoModel", "tag:" + tag);
		this.url = url;
		this.path = path;
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		// When tag is null this returns false. url, path, status and type play no part in the
		// comparison.
		if (o instanceof PhotoModel && tag != null) {
			PhotoModel m = (PhotoModel) o;
			equals = tag.equals(m.getTag());
		}
		return equals;
	}
	public void copy(PhotoModel p) {
		// Taking over the tag makes this object equal to p afterwards; type is not copied.
		this.tag = p.getTag();
		this.path = p.getPath();
		this.url = p.getUrl();
		this.status = p.getStatus();
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}


}
