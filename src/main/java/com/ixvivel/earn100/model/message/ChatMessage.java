/*
 * Represents one chat message as a mutable record of eleven String fields covering server and
 * message ids, the owner uid, content and its type, sender details, status and time. It can be
 * built empty and filled through setters, or built in one call with every field. No equals or
 * hashCode is defined, so two instances with the same values are still different objects in
 * collections.
 */
package com.ixvivel.earn100.model.message;

/**
 * 聊天信息
 */
public final class ChatMessage {

	private String serverid;
	private String id; // 消息ID
	private String uid;
	private String content;
    private String contenttype;
	private String fromid;
	private String fromname;
	private String fromface;
	private String fromtype; // 消息来源
	private String status;
	private String time;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public ChatMessage() {
		super();
	}

	/**
	 * Takes all eleven values in the field order declared above; since every parameter is a
	 * String, swapping two arguments still compiles and silently stores values in the wrong
	 * fields, for example passing fromname where fromid is expected.
	 */
	public ChatMessage(String serverid, String id, String uid, String content,
			String contenttype, String fromid, String fromname, String fromface,
			String fromtype, String status, String time) {
		super();
		this.serverid = serverid;
		this.id = id;
		this.uid = uid;
		this.content = content;
		this.contenttype = contenttype;
		this.fromid = fromid;
		this.fromname = fromname;
		this.fromface = fromface;
		this.fromtype = fromtype;
		this.status = status;
		this.time = time;
	}

	public final String getContent() {
		return content;
	}

    public final String getContenttype() {
        return contenttype;
    }

    public final String getFromface() {
		return fromface;
	}

	public final String getFromid() {
		return fromid;
	}

	public final String getFromname() {
		return fromname;
	}

	public final String getFromtype() {
		return fromtype;
	}

	public final String getId() {
		return id;
	}

	public final String getServerid() {
		return serverid;
	}

	public final String getStatus() {
		return status;
	}

	public final String getTime() {
		return time;
	}

	public final String getUid() {
		return uid;
	}

	public final void setContent(String content) {
		this.content = content;
	}

    public final void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public final void setFromface(String fromface) {
		this.fromface = fromface;
	}

	public final void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public final void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public final void setFromtype(String fromtype) {
		this.fromtype = fromtype;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

}
