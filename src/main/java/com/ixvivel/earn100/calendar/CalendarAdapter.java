/*
 * Binds a list of SignDay entries to calendar grid cells, one cell per day. getView inflates a
 * cell once, keeps its views in a CalendarDayHolder stored as the view's tag, and restyles text
 * colour and background from the day's past and signed-in flags on every bind. setData swaps the
 * whole list and signIn flags one entry, and both call notifyDataSetChanged so the grid rebinds.
 */
package com.ixvivel.earn100.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.sign.SignDay;

import java.util.ArrayList;
import java.util.List;

public final class CalendarAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, and getCount calls size()
	 * with no null check, so the list passed in must not be null.
	 */
	private List<SignDay> days = new ArrayList<SignDay>();

	public CalendarAdapter(Context context, List<SignDay> mData) {
		this.context = context;
		this.days = mData;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarDayHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_calendar_item, null);
			holder = new CalendarDayHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CalendarDayHolder) convertView.getTag();
		}
		SignDay day = days.get(position);
		holder.dayText.setText(day.getDay());
		// The colour is reset first because a recycled cell may still carry grey or white from an
		// earlier day. Later steps override earlier ones, so a past day that is signed in ends up
		// white, not grey.
		holder.dayText.setTextColor(0xff333333);
		if (day.isPastTiem())
			holder.dayText.setTextColor(0xffaaaaaa);
		// The background image is chosen even when it will stay hidden: a cell whose text is "今"
		// gets the red circle and every other cell the pink one.
		if (day.getDay().equals("今")) {
			holder.background.setImageResource(R.drawable.bg_roundness_red);
		} else {
			holder.background.setImageResource(R.drawable.bg_roundness_pink);
		}
		if (day.isSignIn()) {
			holder.background.setVisibility(View.VISIBLE);
			holder.dayText.setTextColor(Color.WHITE);
		} else {
			holder.background.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public void setData(List<SignDay> data) {
		this.days = data;
		notifyDataSetChanged();
	}

	/**
	 * Changes the shared SignDay in place; position must be a valid index into the current list.
	 */
	public void signIn(int position) {
		this.days.get(position).setSignIn(true);
		notifyDataSetChanged();
	}

	final class CalendarDayHolder {

		public CalendarDayHolder(View converView) {
			dayText = (TextView) converView.findViewById(R.id.adapter_calendar_tv_day);
			background = (ImageView) converView.findViewById(R.id.adapter_calendar_iv_background);
		}

		TextView dayText;
		ImageView background;
	}

}
