/*
 * Tells a listener which view is first among the recycler view's attached children, with its
 * position from getChildPosition. Each layout reports it even if unchanged; scrolling reports only
 * when a different view becomes first.
 */
package com.ixvivel.earn100.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GalleryRecyclerView extends RecyclerView {

	private OnItemScrollChangeListener scrollListener;
	private View currentChild;

	public GalleryRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		currentChild = getChildAt(0);
		if (scrollListener != null) {
			scrollListener.onChange(currentChild, this.getChildPosition(currentChild));
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
	}

	@Override
	public void onScrolled(int l, int t) {
		View newChild = getChildAt(0);
		if (scrollListener != null) {
			// Reference comparison keeps a scroll within the same first child from reporting
			// again; currentChild updates only while a listener is set.
			if (newChild != null && newChild != currentChild) {
				currentChild = newChild;
				scrollListener.onChange(currentChild, this.getChildPosition(currentChild));
			}
		}
	}


	//回调
	public interface OnItemScrollChangeListener {
		void onChange(View view, int position);
	}

}
