/*
 * Binds article items and gives each row a click listener that opens the article in the app's web
 * view. The adapter starts with no list, so it shows nothing until the caller supplies one.
 */
package com.ixvivel.earn100.adapter.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.MediaArticle;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;
import com.ts.frescouse.loader.ImageLoader;

/**
 * 文章列表: picture, title, tag, reads and the reward tip; a tap opens the article's page.
 * setData keeps the list itself, so items the caller adds show after notifyDataSetChanged.
 */
public final class ArticleAdapter extends CommonAdapter<MediaArticle> {

	/**
	 * Package-visible so ArticleClickListener can start the web view from it.
	 */
	final Activity activity;
	private final ImageLoader imageLoader;

	public ArticleAdapter(Activity activity, ImageLoader imageLoader) {
		super(activity, null, R.layout.adapter_article_item);
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	@Override
	public void convert(ViewHolder holder, MediaArticle article, int position) {
		imageLoader.display((SimpleDraweeView) holder.getView(R.id.adapter_article_sdv_image), article.getImg_url());
		holder.setText(R.id.adapter_article_tv_title, article.getTitle())
				.setText(R.id.adapter_article_tv_tag, article.getTag())
				.setText(R.id.adapter_article_tv_read, "阅读 " + article.getRead_num())
				.setText(R.id.adapter_article_tv_prize, article.getPrize_tip());
		// The prize line is hidden when the tip is null or empty; it is set on every bind so a
		// recycled row does not keep the previous row's state.
		holder.getView(R.id.adapter_article_tv_prize).setVisibility(TextUtils.isEmpty(article.getPrize_tip()) ? View.GONE : View.VISIBLE);
		holder.getConvertView().setOnClickListener(new ArticleClickListener(this, article));
	}
}
