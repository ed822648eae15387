/*
 * Shows a chat thread of ChatMessage entries, putting the user's own messages in a right-side
 * layout and all others in a left-side one. A message counts as the user's own when its fromtype
 * equals selfType, which must not be null because equals is called on it. Each row shows either an
 * image loaded through imageLoader or a text bubble. The user's own rows also get an error icon
 * whose click goes through SendMsgClickListener to the OnSendMsgListener given to the constructor.
 */
package com.ixvivel.earn100.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.message.ChatMessage;
import com.ts.frescouse.loader.ImageLoader;

import java.util.List;

/**
 * 类名称：CustomerServiceAdapter 
 * 作用：聊天的客服消息和自己消息的ls.adapter
 */
public final class CustomerServiceAdapter extends BaseAdapter {

	private Context context;
	private List<ChatMessage> messages;
	private ImageLoader imageLoader;
	private String selfType;

	/**
	 * Package-visible so SendMsgClickListener can read it when an error icon is clicked; when it
	 * is null the click does nothing.
	 */
	OnSendMsgListener listener;

	public CustomerServiceAdapter(Context context, List<ChatMessage> messages, ImageLoader imageLoader, String selfType, OnSendMsgListener listener) {
		this.messages = messages;
		this.context = context;
		this.imageLoader = imageLoader;
		this.selfType = selfType;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two recycling pools, matching the two values getItemViewType returns.
		return 2;
	}

	// 根据消息来源类型获取不同的Item Layout
	@Override
	public int getItemViewType(int position) {
		// Example: fromtype "kefu" gives 0, fromtype equal to selfType gives 1, and any other
		// value, including null, gives 0.
		return "kefu".equals(messages.get(position).getFromtype()) ? 0 : selfType.equals(messages.get(position).getFromtype()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage chatMessage = messages.get(position);
		ServiceViewHolder holder;
		if (convertView == null) {
			if (selfType.equals(chatMessage.getFromtype())) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_customer_service_right, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_customer_service_left, null);
			}
			// The holder looks up the error icon only for the user's own layout, so errorView
			// stays null on left-side rows and is used below only for own messages.
			holder = new ServiceViewHolder(convertView, selfType.equals(chatMessage.getFromtype()));
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}
		// Content type "image" treats the content string as the picture address, and any other
		// type shows it as text. Both views' visibility is set each time because a recycled row
		// may have shown the other kind.
		if ("image".equals(chatMessage.getContenttype())) {
			holder.contentView.setVisibility(View.GONE);
			holder.picView.setVisibility(View.VISIBLE);
			imageLoader.display(holder.picView, chatMessage.getContent());
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.picView.setVisibility(View.GONE);
			holder.contentView.setText(chatMessage.getContent());
		}
		// 用户消息设置发送错误按钮
		if (selfType.equals(chatMessage.getFromtype())) {
			// Status "1" shows the error icon; any other status, including null, hides it.
			if ("1".equals(chatMessage.getStatus())) {// 发送错误
				holder.errorView.setVisibility(View.VISIBLE);
			} else {// 发送成功
				holder.errorView.setVisibility(View.GONE);
			}
			// The listener keeps the position from this bind, so the resend callback receives the
			// index this row had when it was last bound.
			holder.errorView.setOnClickListener(new SendMsgClickListener(this, position));
		}
		return convertView;
	}

	// 客服和自己的消息holder
	final class ServiceViewHolder {

		public ServiceViewHolder(View converView, boolean self) {
			contentView = (TextView) converView.findViewById(R.id.adapter_customer_service_tv_msg);
			picView = (SimpleDraweeView) converView.findViewById(R.id.adapter_customer_service_sdv_pic);
			if (self) {// if self user message have a send error button
				errorView = (ImageView) converView.findViewById(R.id.adapter_customer_service_iv_err);
			}
		}

		ImageView errorView;
		SimpleDraweeView picView;
		TextView contentView;
	}

	/**
	 *[接口] 重新发送消息的回调接口
	 */
	public interface OnSendMsgListener {
		public void onResendMsg(int position);
	}

}
