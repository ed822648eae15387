/*
 * Represents one notice as a mutable record of ten String fields, from its server and message ids
 * through its title, content, image and link to its sender info and time. Only the default
 * constructor exists, so a new instance has all fields null and must be filled through the
 * setters, which store values as given without checks.
 */
package com.ixvivel.earn100.model.message;

/**
 * 消息
 */
public final class NoticeBean {

	private String serverid;
	private String uid;
	private String id; // 消息ID
	private String type;
	private String title;
	private String content;
	private String image;
	private String link;
	private String frominfo;
	private String time;

	public final String getContent() {
		return content;
	}

	public final String getFrominfo() {
		return frominfo;
	}

	public final String getId() {
		return id;
	}

	public final String getImage() {
		return image;
	}

	public final String getLink() {
		return link;
	}

	public final String getServerid() {
		return serverid;
	}

	public final String getTime() {
		return time;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * The type is free text; nothing here restricts which values it may hold.
	 */
	public final String getType() {
		return type;
	}

	public final String getUid() {
		return uid;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setFrominfo(String frominfo) {
		this.frominfo = frominfo;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

}
