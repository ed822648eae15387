/*
 * Carries one album entry's id, name and thumbnail URL as a Serializable bean; getImg_url and
 * setImg_url expose the imgUrl field under the img_url property name.
 */
package com.ixvivel.earn100.model.media;

import java.io.Serializable;

/**
 * 
 * 相册图片信息
 * 
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图片集ID */
	private String id;
	/** 图片集名称 */
	private String name;
	/** 图片集缩略图URL */
	private String imgUrl;

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg_url(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

}
