package com.ixvivel.earn100.adapter.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.media.MediaArticle;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

/**
 * 文章列表: picture, title, tag, reads and the reward tip; a tap opens the article's page.
 */
public final class ArticleAdapter extends BaseAdapter {

	final Activity activity;
	private final ImageLoader imageLoader;
	private List<MediaArticle> articles;

	public ArticleAdapter(Activity activity, ImageLoader imageLoader) {
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	/**
	 * Keeps the list itself, so items the caller adds show after notifyDataSetChanged.
	 */
	public void setData(List<MediaArticle> articles) {
		this.articles = articles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return articles == null ? 0 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_article_item, parent, false);
		}
		MediaArticle article = articles.get(position);
		imageLoader.display((SimpleDraweeView) convertView.findViewById(R.id.adapter_article_sdv_image), article.getImg_url());
		((TextView) convertView.findViewById(R.id.adapter_article_tv_title)).setText(article.getTitle());
		((TextView) convertView.findViewById(R.id.adapter_article_tv_tag)).setText(article.getTag());
		((TextView) convertView.findViewById(R.id.adapter_article_tv_read)).setText("阅读 " + article.getRead_num());
		TextView prizeTip = (TextView) convertView.findViewById(R.id.adapter_article_tv_prize);
		prizeTip.setText(article.getPrize_tip());
		prizeTip.setVisibility(TextUtils.isEmpty(article.getPrize_tip()) ? View.GONE : View.VISIBLE);
		convertView.setOnClickListener(new ArticleClickListener(this, article));
		return convertView;
	}
}
