/*
 * Shows a titleless dialog with a grid of selectable captcha pictures, four fifths of the screen
 * wide on a transparent background. While the list is null or empty, a loading layout takes the
 * grid's place, and setData later swaps in a new list and switches the two views. Tapping a cell
 * toggles that item through CaptchaItemClickListener, which works on this dialog's package-visible
 * list and adapter; OK joins the selected ids for the listener, and close dismisses the dialog.
 */
package com.ixvivel.earn100.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.CaptchaAdapter;
import com.ixvivel.earn100.model.SelectableItem;
import com.ixvivel.libs.device.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public final class CaptchaDialog extends Dialog implements View.OnClickListener {

	private GridView gridView;
	private RelativeLayout loadLayout;
    /**
     * Package-visible so CaptchaItemClickListener can toggle items and refresh the grid; captchas
     * must be the list the adapter shows, so a tapped position indexes the same item.
     */
    CaptchaAdapter adapter;
	List<SelectableItem> captchas = new ArrayList<SelectableItem>();
	private OnCaptchaSelectListener captchaListener;

	public CaptchaDialog(Context context, List<SelectableItem> list, OnCaptchaSelectListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_captcha_layout);
		setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		// The context must be an Activity or this cast fails; a 1080 px wide screen gives 1080 * 4
		// / 5 = 864 px.
		attributes.width = ScreenInfo.getInstance((Activity) context).screenWidth * 4 / 5;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(attributes);

		this.captchaListener = listener;
		this.captchas = list;

		findViewById(R.id.dialog_captcha_ok).setOnClickListener(this);
		findViewById(R.id.dialog_captcha_close).setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.dialog_captcha_gridview);
		adapter = new CaptchaAdapter(context, captchas);
		gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CaptchaItemClickListener(this));
		loadLayout = (RelativeLayout) findViewById(R.id.dialog_captcha_load_layout);

		if (captchas == null || captchas.size() == 0) {
			gridView.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_captcha_close) {
			this.dismiss();
		} else if (view.getId() == R.id.dialog_captcha_ok) {
			// Selected ids are joined in list order with no separator. For example, ids 3 and 7
			// give "37", and no selection or no picture yet gives an empty string. Without a
			// listener, OK does nothing.
			String ids = "";
			if (captchaListener != null) {
				for (int i = 0; captchas != null && i < captchas.size(); i++ ){
					ids = captchas.get(i).isSel() ? ids + captchas.get(i).getId() : ids ;
				}
				captchaListener.onSelCaptcha(ids);
			}
		}
	}

	//供外部使用的设置资源数据的方法
	public final void setData(List<SelectableItem> list) {
		captchas = list;
		// Points the adapter at the same list as captchas so grid taps and the OK join see the
		// same items.
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		if (list != null && list.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			loadLayout.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
		}
	}

	//对外回调封装接口
	public interface OnCaptchaSelectListener {
		void onSelCaptcha(String ids);	
	}

}
