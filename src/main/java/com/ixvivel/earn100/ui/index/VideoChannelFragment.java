/*
 * Shows a grid of video channels, loaded lazily the first time the page is both created and
 * visible. It first shows channels cached in prefs, then refreshes from the network with request
 * code 0 and saves the reply's list back to the same prefs key. An inflated net-error layout
 * serves as the grid's empty view: it reads "loading" at first, and on failure it shows a retry
 * button handled by VideoChannelRetryListener.
 */
package com.ixvivel.earn100.ui.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.video.VideoChannelAdapter;
import com.ixvivel.earn100.model.media.ImageItem;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.utils.HttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public final class VideoChannelFragment extends BaseFragment {
   private List<ImageItem> channels;
   private VideoChannelAdapter channelAdapter;
   private GridView channelGrid;
   /**
    * Raw JSON array text read from prefs under "indexVideoChannelCache".
    */
   private String cachedChannelJson;
   private boolean visibleToUser;
   /**
    * Set in onCreateView and cleared after the first load, so the visibility gate below runs
    * loading only once per created view.
    */
   private boolean needLoad;
   private LinearLayout errorLayout;
   /**
    * Package-private so VideoChannelRetryListener can reset the text and button.
    */
   TextView errorTips;
   TextView errorButton;

   /**
    * Both flags must be true. If setUserVisibleHint(true) comes before onCreateView, needLoad is
    * still false and nothing happens; onCreateView then sets needLoad and loads with visibleToUser
    * already true.
    */
   private void loadCachedChannels() {
      if(this.needLoad && this.visibleToUser) {
         this.cachedChannelJson = this.prefs.getStringData("indexVideoChannelCache", (String)null);
         // With a cache present, the error layout is hidden and cached channels show at once; the
         // network request is sent either way.
         if(!TextUtils.isEmpty(this.cachedChannelJson)) {
            this.errorLayout.setVisibility(View.GONE);
            this.channels = JSONArray.parseArray(this.cachedChannelJson, ImageItem.class);
            this.channelAdapter.setData(this.channels);
         }

         this.requestChannels();
         this.needLoad = false;
      }

   }

   /**
    * Request code 0 ties the reply to the code-0 branches of onDataLoaded, showFailMessage and
    * handleNetErr.
    */
   final void requestChannels() {
      RequestParams params = new RequestParams();
      params.put("cid", "2");
      HttpUtils.customSignRequestParamsYBZ(params);
      HttpUtils.postCustomFixedParams(app.urlConfig.getIndexVideoChannelUrl(), params, 0, this);
   }

   protected final void showFailMessage(String msg, int requestCode) {
      super.showFailMessage(msg, requestCode);
      if(requestCode == 0) {
         // Replaces the loading text with the network-error text and shows the retry button.
         this.errorLayout.setVisibility(View.VISIBLE);
         this.errorButton.setVisibility(View.VISIBLE);
         this.errorTips.setText("网络出错\n请检查网络设置");
      }

   }

   protected final void onDataLoaded(String data, int requestCode) {
      super.onDataLoaded(data, requestCode);
      if(requestCode == 0) {
         this.errorLayout.setVisibility(View.GONE);
         // The channels come from the reply's "list" field. That same string is cached, so the
         // next loadCachedChannels can parse it straight into ImageItem objects.
         JSONObject json = JSONObject.parseObject(data);
         this.channels = JSONArray.parseArray(json.getString("list"), ImageItem.class);
         this.channelAdapter.setData(this.channels);
         this.prefs.setStringData("indexVideoChannelCache", json.getString("list"));
      }

   }

   protected final void initData() {
   }

   protected final void initView() {
      this.titleLayout.setVisibility(View.GONE);
   }

   protected final void loadData() {
      this.channelGrid = (GridView)this.findView(R.id.frag_video_channel_gv);
      this.channelAdapter = new VideoChannelAdapter(this.activity, this.imageLoader);
      // Inflated without a parent, so explicit MATCH_PARENT layout params are set before it is
      // added beside the grid.
      this.errorLayout = (LinearLayout)LayoutInflater.from(this.activity).inflate(R.layout.view_net_error_layout, (ViewGroup)null);
      this.errorLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.errorTips = (TextView)this.errorLayout.findViewById(R.id.tv_error_tips);
      this.errorButton = (TextView)this.errorLayout.findViewById(R.id.tv_error_btn);
      // The retry button stays hidden until a failure; only the loading text shows at first.
      this.errorButton.setVisibility(View.GONE);
      this.errorTips.setText("加载中…");
      this.errorButton.setOnClickListener(new VideoChannelRetryListener(this));
      ((ViewGroup)this.channelGrid.getParent()).addView(this.errorLayout);
      // As the empty view, the error layout appears whenever the adapter has no items, so the
      // loading text covers the gap before data arrives.
      this.channelGrid.setEmptyView(this.errorLayout);
      this.channelGrid.setAdapter(this.channelAdapter);
   }

   public final void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
      super.handleNetErr(call, response, e, url, isCache, requestCode);
      // The null checks cover an error that arrives before loadData has created these views.
      if(requestCode == 0 && this.errorLayout != null) {
         if(this.errorButton != null && this.errorTips != null) {
            this.errorLayout.setVisibility(View.VISIBLE);
            this.errorButton.setVisibility(View.VISIBLE);
            this.errorTips.setText("网络出错\n请检查网络设置");
         }
      }

   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      this.setContent(R.layout.frag_video_channel);
      this.loadData();
      // needLoad is set after loadData, so the views used by loadCachedChannels already exist.
      this.needLoad = true;
      this.loadCachedChannels();
      return this.rootView;
   }

   /**
    * Records visibility and loads when the page becomes visible; hiding only clears the flag.
    */
   public final void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if(this.getUserVisibleHint()) {
         this.visibleToUser = true;
         this.loadCachedChannels();
      } else {
         this.visibleToUser = false;
      }

   }
}
