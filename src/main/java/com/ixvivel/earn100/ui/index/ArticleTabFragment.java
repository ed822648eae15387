/*
 * Shows article categories as a tabbed pager, with one ArticleListFragment page per ArticleClass
 * in channelList and a TabPageIndicator bound to the pager. Channels come from app.loginTipConfig
 * when that already holds them; otherwise they come from a common-settings request with request
 * code 0. That reply is stored in prefs, installed as app.loginTipConfig, and used to update the
 * app-wide URL roots. When there are more than five channels, a "more" button opens a PopupWindow
 * grid; its two listener classes switch pages and restore window alpha. If request 0 fails, a
 * net-error layout appears, and its retry button sends the request again.
 */
package com.ixvivel.earn100.ui.index;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.video.ArticleClassAdapter;
import com.ixvivel.earn100.model.AppConfig;
import com.ixvivel.earn100.model.media.ArticleClass;
import com.ixvivel.earn100.config.ApiUrls;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.utils.HttpUtils;
import com.ixvivel.libs.device.WindowUtils;
import com.ixvivel.libs.views.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public final class ArticleTabFragment extends BaseFragment {
   private TextView emptyTipsView;
   private TabPageIndicator indicator;
   /**
    * Read by the pager adapter and by the popup grid adapter; after each reassignment, the pager
    * adapter and the indicator are notified.
    */
   private List<ArticleClass> channelList;
   private ArticleTabFragment.ArticlePagerAdapter mPageAdapter;
   private ImageView moreBtn;
   private View popView;
   private GridView popupGridview;
   /**
    * Package-private so ArticleClassItemClickListener can dismiss it; built lazily on the first
    * "more" tap.
    */
   PopupWindow popupWindow;
   /**
    * Rebuilt in onTitleAction when it is null or has no items.
    */
   private ArticleClassAdapter classAdapter;
   private View netErrorTipsLayout;
   /**
    * Package-private so ArticleClassItemClickListener can move it to a tapped position.
    */
   ViewPager viewPager;

   /**
    * Showing the tips inflates the ViewStub on the first call only. Later calls just toggle
    * visibility, and each showing hides the empty tips. Hiding does nothing before the first inflate.
    */
   private void showNetErrorTips(boolean show) {
      if(show) {
         if(this.netErrorTipsLayout == null) {
            this.netErrorTipsLayout = ((ViewStub)this.findView(R.id.frag_tab_article_net_error_tips)).inflate();
            this.netErrorTipsLayout.findViewById(R.id.tv_error_btn).setOnClickListener(this);
         } else {
            this.netErrorTipsLayout.setVisibility(View.VISIBLE);
         }
         this.emptyTipsView.setVisibility(View.GONE);
      } else if(this.netErrorTipsLayout != null) {
         this.netErrorTipsLayout.setVisibility(View.GONE);
      }

   }

   /**
    * Sends nothing while requestFlags[0] is true, and sets the flag before posting. Request code 0
    * routes the reply to the code-0 branches of onDataLoaded, showFailMessage and handleNetErr.
    */
   private void requestCommonSettings() {
      if(!this.requestFlags[0]) {
         this.requestFlags[0] = true;
         RequestParams params = new RequestParams();
         params.put("app", "100zhuan");
         // The signed params returned here replace the unsigned ones before posting.
         params = HttpUtils.customSignRequestParamsYBZ(params);
         HttpUtils.postCustomFixedParams(app.urlConfig.getCommonSettingUrl(), params, 0, this);
      }
   }

   /**
    * Only a failure of the common-settings request (code 0) shows the net-error layout; other
    * codes get just the base handling.
    */
   protected final void showFailMessage(String msg, int requestCode) {
      super.showFailMessage(msg, requestCode);
      if(requestCode == 0) {
         this.showNetErrorTips(true);
      }

   }

   /**
    * Receives clicks from views whose listener is this fragment: the more button, the popup close
    * icon and the net-error retry button.
    */
   protected final void onTitleAction(int id) {
      switch(id) {
      case R.id.frag_article_more_iv:
         // Focusable plus outside-touchable plus a non-null background drawable let a touch
         // outside the popup, or the back key, dismiss it.
         if(this.popupWindow == null) {
            this.popView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popupwindow_more_article_class, (ViewGroup)null);
            this.popupGridview = (GridView)this.popView.findViewById(R.id.layout_popupwindow_more_article_class_gv);
            this.popView.findViewById(R.id.layout_popupwindow_more_article_class_close_iv).setOnClickListener(this);
            this.popupGridview.setOnItemClickListener(new ArticleClassItemClickListener(this));
            this.popupWindow = new PopupWindow(this.popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setOnDismissListener(new ArticlePopupDismissListener(this));
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
         }

         // Building a new adapter when the old one is empty lets a grid opened before channels
         // arrived pick up the later list.
         if(this.classAdapter == null || this.classAdapter.getCount() == 0) {
            this.classAdapter = new ArticleClassAdapter(this.activity, this.channelList);
            this.popupGridview.setAdapter(this.classAdapter);
         }

         // Dims the host window to half alpha; ArticlePopupDismissListener sets it back to 1.0 on
         // dismissal.
         WindowUtils.setBackgroundAlpha(0.5F, this.activity);
         // Highlights the cell for the page currently shown, so the grid matches the tab strip.
         this.classAdapter.setSelectPosition(this.viewPager.getCurrentItem());
         this.popupWindow.showAsDropDown(this.titleLayout);
         break;
      case R.id.layout_popupwindow_more_article_class_close_iv:
         if(this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
         }
         break;
      // Retry: shows the empty tips, hides the error layout and asks for common settings again.
      case R.id.tv_error_btn:
         this.emptyTipsView.setVisibility(View.VISIBLE);
         this.showNetErrorTips(false);
         this.requestCommonSettings();
      }

   }

   /**
    * The same request-0 reply feeds both the tab list and app-wide configuration, so its order
    * matters. The channel list is swapped in and notified first. After that, the config becomes
    * app.loginTipConfig, so a later loadData takes the cached branch.
    */
   protected final void onDataLoaded(String data, int requestCode) {
      super.onDataLoaded(data, requestCode);
      if(requestCode == 0) {
         this.prefs.setStringData("common_setting_data", data);
         this.emptyTipsView.setVisibility(View.GONE);
         AppConfig appConfig = JSONObject.parseObject(data, AppConfig.class);
         this.channelList = appConfig.getChannel();
         this.mPageAdapter.notifyDataSetChanged();
         this.indicator.notifyDataSetChanged();
         // A null channel list leaves the more button as it was. For example, five channels hide
         // the button and six show it.
         if(this.channelList != null) {
            if(this.channelList.size() <= 5) {
               this.moreBtn.setVisibility(View.GONE);
            } else {
               this.moreBtn.setVisibility(View.VISIBLE);
            }
         }

         this.prefs.setStringData("common_setting_data", data);
         app.loginTipConfig = appConfig;
         // An existing ApiUrls is kept. Each root below is overwritten only when the reply carries
         // a non-empty value, so a blank field keeps the previous root.
         if(app.urlConfig == null) {
            app.urlConfig = new ApiUrls();
         }

         if(!TextUtils.isEmpty(appConfig.getApiUrl())) {
            app.urlConfig.setApiRoot(appConfig.getApiUrl());
         }

         if(!TextUtils.isEmpty(appConfig.getWebUrl())) {
            app.urlConfig.setWebRoot(appConfig.getWebUrl());
         }

         if(!TextUtils.isEmpty(appConfig.getShopUrl())) {
            app.urlConfig.setShopRoot(appConfig.getShopUrl());
         }
      }

   }

   /**
    * Starts with an empty list so getCount returns 0 until data arrives.
    */
   protected final void initData() {
      this.channelList = new ArrayList<>();
   }

   /**
    * Hides the base title bar; the popup still drops down from titleLayout.
    */
   protected final void initView() {
      this.titleLayout.setVisibility(View.GONE);
   }

   /**
    * Needs the layout already set by setContent, because every findView here searches the content
    * inflated from frag_article_parent.
    */
   protected final void loadData() {
      this.emptyTipsView = (TextView)this.findView(R.id.frag_article_empty_tips);
      this.indicator = (TabPageIndicator)this.findView(R.id.frag_article_indicator);
      this.viewPager = (ViewPager)this.findView(R.id.frag_article_viewpager);
      this.moreBtn = (ImageView)this.findView(R.id.frag_article_more_iv);
      this.moreBtn.setOnClickListener(this);
      this.mPageAdapter = new ArticleTabFragment.ArticlePagerAdapter(this.getChildFragmentManager());
      // Keeps up to three pages on each side of the current one alive while swiping.
      this.viewPager.setOffscreenPageLimit(3);
      this.viewPager.setAdapter(this.mPageAdapter);
      this.indicator.setTextColor(ContextCompat.getColor(this.activity, R.color.color_gray_text_888888));
      this.indicator.setTextSize(16);
      this.indicator.setSelectTextSize(18);
      this.indicator.setSelectTextColor(ContextCompat.getColor(this.activity, R.color.app_red));
      this.indicator.setBgRes(0);
      this.indicator.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.color_gray_f6f6f6));
      this.indicator.setTextPadding(30, 5, 30, 5);
      // Binds the indicator only after the pager has its adapter, so the tab strip reads titles
      // from mPageAdapter.
      this.indicator.setViewPager(this.viewPager);
      // Channels already held in app.loginTipConfig are used directly. The network is asked only when
      // none are cached.
      if(app.loginTipConfig != null && app.loginTipConfig.getChannel() != null) {
         this.channelList = app.loginTipConfig.getChannel();
         this.emptyTipsView.setVisibility(View.GONE);
         this.mPageAdapter.notifyDataSetChanged();
         this.indicator.notifyDataSetChanged();
         if(this.channelList != null) {
            if(this.channelList.size() <= 5) {
               this.moreBtn.setVisibility(View.GONE);
            } else {
               this.moreBtn.setVisibility(View.VISIBLE);
            }
         }
      } else {
         this.requestCommonSettings();
      }

   }

   /**
    * Mirrors showFailMessage: a transport error on request 0 also shows the net-error layout.
    */
   public final void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
      super.handleNetErr(call, response, e, url, isCache, requestCode);
      if(requestCode == 0) {
         this.showNetErrorTips(true);
      }

   }

   /**
    * Calls loadData right after setContent because loadData looks views up in that layout.
    */
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      this.setContent(R.layout.frag_article_parent);
      this.loadData();
      // A clickable root consumes touches that no child handles, so they don't reach views beneath
      // this fragment.
      this.rootView.setClickable(true);
      return this.rootView;
   }

   /**
    * Either reflection exception is only printed, and detaching carries on.
    */
   public final void onDetach() {
      super.onDetach();

      // Clears the Fragment field named "v" through reflection.
      try {
         Field field = Fragment.class.getDeclaredField("v");
         field.setAccessible(true);
         field.set(this, null);
      } catch (NoSuchFieldException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds one ArticleListFragment per channel and reads titles straight from channelList, so it
    * always reflects the list currently assigned.
    */
   final class ArticlePagerAdapter extends FragmentPagerAdapter {
      public ArticlePagerAdapter(FragmentManager fm) {
         super(fm);
      }

      public final int getCount() {
         int count;
         // Returns 0 for a null list, so the pager shows no pages instead of failing.
         if(ArticleTabFragment.this.channelList == null) {
            count = 0;
         } else {
            count = ArticleTabFragment.this.channelList.size();
         }

         return count;
      }

      /**
       * Each call creates a new page with the channel and its index as arguments. For example,
       * position 2 gets channelList.get(2) under "ArticleClass" and 2 under "position".
       */
      public final Fragment getItem(int position) {
         ArticleListFragment fragment = new ArticleListFragment();
         Bundle args = new Bundle();
         args.putSerializable("ArticleClass", ArticleTabFragment.this.channelList.get(position));
         args.putInt("position", position);
         fragment.setArguments(args);
         return fragment;
      }

      /**
       * Returning POSITION_NONE makes the pager drop and rebuild every page on
       * notifyDataSetChanged, so a replaced channel list never leaves stale pages behind.
       */
      public final int getItemPosition(Object object) {
         return POSITION_NONE;
      }

      public final CharSequence getPageTitle(int position) {
         return ArticleTabFragment.this.channelList.get(position).getName();
      }
   }
}
