/*
 * Creates banner holders on demand: each createHolder call returns a new BannerHolder, and the
 * fragment passed to the constructor is stored but not read here.
 */
package com.ixvivel.earn100.ui.index;

import com.ixvivel.earn100.view.banner.holder.BannerHolder;
import com.ixvivel.earn100.view.banner.holder.BannerHolderCreator;

final class BannerHolderFactory implements BannerHolderCreator<BannerHolder> {
	final ArticleListFragment	adapter;

	BannerHolderFactory(ArticleListFragment pAdapter) {
		adapter = pAdapter;
	}

	@Override
	public final BannerHolder createHolder() {
		return new BannerHolder();
	}
}
