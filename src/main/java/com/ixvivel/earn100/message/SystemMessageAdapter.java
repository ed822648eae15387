/*
 * Lists system notices in three layouts chosen by notice type: "txt" and any unknown type as text
 * only, "thumb" as text with a small picture, and "cover" as text with a large picture. Each
 * layout's views are found once into a SystemMessageHolder kept as the row's tag. Every bind then
 * fills time, title, content, either the source line or the picture, and a details label whose
 * click is handled by DetailClickListener.
 */
package com.ixvivel.earn100.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.message.NoticeBean;
import com.ixvivel.libs.device.TimeUtil;
import com.ts.frescouse.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：SystemMessageAdapter 作用：系统消息的ls.adapter
 */
public final class SystemMessageAdapter extends BaseAdapter {
	
	private List<NoticeBean> items=new ArrayList<NoticeBean>();
	/**
	 * Package-visible so DetailClickListener can open the web view from this activity.
	 */
	Activity activity;
	private ImageLoader imageLoader;

	public SystemMessageAdapter(Activity activity, List<NoticeBean> items, ImageLoader imageLoader) {
		this.items = items;
		this.activity=activity;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回每条item，item的种类
	@Override
	public int getViewTypeCount() {
		// Three recycling pools, so a recycled view always comes from a row of the same type as
		// the one being bound.
		return 3;
	}

	// view type 类型指定
	@Override
	public int getItemViewType(int position) {
		// Example: "thumb" gives 1, "cover" gives 2, and "txt", null or any other value gives 0.
		return "txt".equals(items.get(position).getType()) ? 0 : "thumb".equals(items.get(position).getType()) ? 1 : "cover".equals(items.get(position).getType()) ? 2 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemMessageHolder holder = null;
		NoticeBean notice = items.get(position);
		// The layout is chosen from getItemViewType, so a recycled convertView always has the
		// matching holder, and an unknown or missing type gets the text layout.
		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_system_message_word, null);
				holder = new SystemMessageHolder(convertView, 0);
			} else if ("thumb".equals(notice.getType())) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_system_message_pic_word, null);
				holder = new SystemMessageHolder(convertView, 1);
			} else if ("cover".equals(notice.getType())) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_system_message_big_pic_word, null);
				holder = new SystemMessageHolder(convertView, 2);
			}
			convertView.setTag(holder);
		} else {
			holder = (SystemMessageHolder) convertView.getTag();
		}
		// 设置时间
		try {
			// The time is read as seconds and scaled to milliseconds, so "1500000000" becomes
			// 1500000000000. A missing or non-numeric value makes Long.valueOf throw, and the row
			// then shows the description for the current time.
			holder.time.setText(TimeUtil.getDescriptionTimeFromTimestamp2(Long.valueOf(notice.getTime()) * 1000L));
		} catch (Exception e) {
			holder.time.setText(TimeUtil.getDescriptionTimeFromTimestamp2(System.currentTimeMillis()));
		}
		// 设置标题
		holder.title.setText(notice.getTitle());
		// 设置内容
		holder.content.setText(notice.getContent());
		// 设置来源
		if (getItemViewType(position) == 0) {
			// An empty or null source hides the line; visibility is set both ways because recycled
			// rows keep their previous state.
			if (TextUtils.isEmpty(notice.getFrominfo())) {
				holder.source.setVisibility(View.GONE);
			} else {
				holder.source.setVisibility(View.VISIBLE);
				holder.source.setText(notice.getFrominfo());
			}
		} else {
			// 获取图片
			imageLoader.display(holder.icon, notice.getImage());
		}
		// 设置更多详情是否可见
		if (TextUtils.isEmpty(notice.getLink())) {
			holder.details.setVisibility(View.GONE);
		} else {
			holder.details.setVisibility(View.VISIBLE);
		}
		// 设置点击事件
		holder.details.setOnClickListener(new DetailClickListener(this, notice));
		return convertView;
	}

	final class SystemMessageHolder {

		/**
		 * type follows getItemViewType: 0 looks up the source view, while 1 and 2 look up the
		 * icon, and the other of these two fields stays null.
		 */
		public SystemMessageHolder(View convertView, int type) {
			time = (TextView) convertView.findViewById(R.id.adapter_system_message_tv_time);
			title = (TextView) convertView.findViewById(R.id.adapter_system_message_tv_title);
			content = (TextView) convertView.findViewById(R.id.adapter_system_message_tv_content);
			details = (TextView) convertView.findViewById(R.id.adapter_system_message_tv_details);
			if (type == 0) {// word
				source = (TextView) convertView.findViewById(R.id.adapter_system_message_tv_source);
			} else {// pic-word or big pic-word
				icon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_system_message_sdv_icon);
			}
		}

		TextView time;
		TextView title;
		TextView content;
		TextView details;
		SimpleDraweeView icon;
		TextView source;
	}

}
