package com.ixvivel.earn100.model.media;

import java.io.Serializable;

/**
 * 文章频道: its id is sent as class_id, its name titles the tab.
 */
public class ArticleClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
