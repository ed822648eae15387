/*
 * Per-row cache for CommonAdapter. get either recovers the holder stored in a recycled row's tag
 * or inflates a new row. getView remembers findViewById results by id, so repeated binds skip the
 * tree search. setText and click return this so calls can be chained.
 */
package com.ixvivel.libs.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row of a CommonAdapter: inflated once, kept as the row's tag, and caching the views
 * looked up in it.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false takes the root's layout params from the
        // parent's type, while the adapter view adds the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag link is what lets get recover the holder from a recycled row.
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row whose tag is not a ViewHolder is never reused; a new row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row stores null, so it is searched again on each call and null
        // is returned.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder click(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
