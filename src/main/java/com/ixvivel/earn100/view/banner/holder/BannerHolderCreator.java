/*
 * A factory that the banner calls once for every page it instantiates, to get a fresh holder.
 */
package com.ixvivel.earn100.view.banner.holder;

/**
 * Makes one holder for each banner page.
 */
public interface BannerHolderCreator<H extends BannerHolder> {
	H createHolder();
}
