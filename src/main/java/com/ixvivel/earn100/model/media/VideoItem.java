/*
 * Holds one video column entry's id, title, cover, duration and URLs as a mutable bean with
 * snake_case accessor names over camelCase fields. Unlike VideoInfo it does not implement
 * Serializable, so it cannot be written with Java object serialization.
 */
package com.ixvivel.earn100.model.media;

/**
 * 
 * 视频栏目信息
 * 
 */
public class VideoItem {

	/** 栏目id */
	private String id;
	/** 栏目组的标题 */
	private String title;
	/** 栏目组的视频封面图URL */
	private String videoCover;
	/** 视频播放时长 */
	private int videoDuration;
	/** 视频文件URL */
	private String videoUrl;
	/** 视频网站链接 */
	private String webUrl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getVideo_cover() {
		return videoCover;
	}

	/**
	 * Yields 0 when the duration was never set.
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

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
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
