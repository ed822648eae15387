/*
 * Opens one article's link in the app web view, titled with the article's title and started from
 * the adapter's activity; one is created per bound row.
 */
package com.ixvivel.earn100.adapter.video;

import android.view.View;

import com.ixvivel.earn100.model.media.MediaArticle;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class ArticleClickListener implements View.OnClickListener {
	private final MediaArticle article;
	final ArticleAdapter adapter;

	ArticleClickListener(ArticleAdapter adapter, MediaArticle article) {
		this.adapter = adapter;
		this.article = article;
	}

	@Override
	public final void onClick(View view) {
		ActivityNavigator.toAppWebview(adapter.activity, article.getLink(), article.getTitle());
	}
}
