package com.ixvivel.earn100.model;

/**
 * 轮播广告: the page a tap opens (url), its title and the picture shown (img).
 */
public final class BannerItem {
	public String url;
	public String title;
	public String img;

	public final String getUrl() {
		return url;
	}

	public final String getTitle() {
		return title;
	}
}
