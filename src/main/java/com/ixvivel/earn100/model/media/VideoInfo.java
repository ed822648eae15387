/*
 * Holds the details of one video as a Serializable bean: identifiers, display text, cover and file
 * URLs, counters, a category, a duration and a type. Fields are private and camelCase, but each
 * accessor pair uses a snake_case name such as getCollect_num, so bean introspection derives
 * properties like collect_num and video_duration from the methods. Counters are stored as text
 * exactly as set; only videoDuration is an int.
 */
package com.ixvivel.earn100.model.media;

import java.io.Serializable;

/**
 * 
 * 视频信息
 * 
 */
public class VideoInfo implements Serializable {

	/**
	 * Kept at 1L; altering it breaks deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;

	/** 微视ID */
	private String id;
	/** 微视标题 */
	private String title;
	/** 微视标签 */
	private String tag;
	/** 微视封面图URL */
	private String imgUrl;
	/** 微视收藏数 */
	private String collectNum;
	/** 微视播放次数 */
	private String readNum;
	/** 微视分享次数 */
	private String shareNum;
	/** 视频文件URL */
	private String videoUrl;
	/** 微视封面图源 */
	private String videoCover;
	/** 微视分类 */
	private String classId;
	/** 视频网站链接 */
	private String webUrl;
	/** 微视视频长度 */
	private int videoDuration;
	/** 微视类型 */
	private String type;

	public String getClass_id() {
		return classId;
	}

	public String getCollect_num() {
		return collectNum;
	}

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return imgUrl;
	}

	public String getRead_num() {
		return readNum;
	}

	public String getShare_num() {
		return shareNum;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getVideo_cover() {
		return videoCover;
	}

	/**
	 * Returns 0 when no duration was set, since the int field has no null state.
	 */
	public int getVideo_duration() {
		return videoDuration;
	}

	public String getVideo_url() {
		return videoUrl;
	}

	public String getWeb_url() {
		return webUrl;
	}

	public void setClass_id(String classId) {
		this.classId = classId;
	}

	public void setCollect_num(String collectNum) {
		this.collectNum = collectNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg_url(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setRead_num(String readNum) {
		this.readNum = readNum;
	}

	public void setShare_num(String shareNum) {
		this.shareNum = shareNum;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVideo_cover(String videoCover) {
		this.videoCover = videoCover;
	}

	public void setVideo_duration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public void setVideo_url(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWeb_url(String webUrl) {
		this.webUrl = webUrl;
	}

}
