/*
 * Declares the listener that a banner calls with the tapped page's data index.
 */
package com.ixvivel.earn100.view.banner;

/**
 * Callbacks of the banner views.
 */
public interface BannerView {

	interface OnBannerClickListener {
		/**
		 * position is the index in the banner's data list.
		 */
		void onItemClick(int position);
	}
}
