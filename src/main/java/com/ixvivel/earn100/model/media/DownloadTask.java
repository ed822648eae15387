/*
 * Holds the state of one video download as a plain mutable record: an int id, text details of the
 * video, its duration, and a progress and state pair that callers update while the download runs.
 * Each field has one getter and one setter that store and return the value as given, with no range
 * check, so progress or state may hold any int. Several accessors use snake_case names such as
 * getImg_url over camelCase fields, so JavaBeans introspection sees the property img_url rather
 * than imgUrl.
 */
package com.ixvivel.earn100.model.media;

public final class DownloadTask {
	
	/** 下载ID */
	private int id;
	/** 微视标题 */
	private String title;
	/** 用户ID */
	private String uid;
	/** 微视标签 */
	private String tag;
	/** 微视封面图URL */
	private String imgUrl;
	/** 资源ID */
	private String rid;
	
	/** 微视封面图源 */
	private String videoCover;
	/** 视频文件URL */
	private String videoUrl;
	/** 视频网站链接 */
	private String webUrl;
	
	/** 视频长度 */
	private int duration;
	/** 下载进度 */
	private int progress;
	/** 下载状态 */
	private int state;
	
	/** 是否显示删除 */
	private boolean showDelete;

	public final int getDuration() {
		return duration;
	}

	public final int getId() {
		return id;
	}

	/**
	 * Named after the img_url property, not the imgUrl field; renaming it changes the property
	 * name that introspection reports.
	 */
	public final String getImg_url() {
		return imgUrl;
	}

	public final int getProgress() {
		return progress;
	}

	public final String getRid() {
		return rid;
	}

	public final int getState() {
		return state;
	}

	public final String getTag() {
		return tag;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUid() {
		return uid;
	}

	public final String getVideo_cover() {
		return videoCover;
	}

	public final String getVideo_url() {
		return videoUrl;
	}

	public final String getWeb_url() {
		return webUrl;
	}

	public final boolean isShowDelete() {
		return showDelete;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setImg_url(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final void setRid(String rid) {
		this.rid = rid;
	}

	public final void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final void setVideo_cover(String videoCover) {
		this.videoCover = videoCover;
	}

	public final void setVideo_url(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final void setWeb_url(String webUrl) {
		this.webUrl = webUrl;
	}

	
}
