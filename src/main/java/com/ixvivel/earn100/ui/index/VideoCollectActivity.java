/*
 * Shows the user's collected videos as a paged list. Each request carries a request id that is
 * also the callback's request code: 0 reloads page 1 and replaces the list, and 1 appends a
 * further page. loadingFlags, indexed by that id, blocks a second request with the same id while
 * its flag is set. needRefresh records whether the latest request showed the loading dialog, and
 * only such first-page requests turn a failure into the full-screen error view. Returning with
 * request code 100 reloads page 1 quietly.
 */
package com.ixvivel.earn100.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.video.VideoCollectAdapter;
import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import okhttp3.Response;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频收藏
 *
 */
public class VideoCollectActivity extends BaseActivity {

    JKYRefreshListView listView;
    /**
     * Page of the latest request. It starts at 1, and failed further-page requests (code 1) lower
     * it again.
     */
    int page = 1;
    private VideoCollectAdapter adapter;
    private List<VideoInfo> collects;
    private boolean needRefresh;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.frag_video);
        loadData();
    }

    @Override
    protected final void initParams() {
        collects = new ArrayList<>();
        adapter = new VideoCollectAdapter(this, collects, imageLoader);

    }

    @Override
    protected final void initViews() {
        titleRightIcon.setVisibility(View.GONE);
        titleText.setText("我的收藏");
    }

    @Override
    protected final void loadData() {
        listView = (JKYRefreshListView) findViewById(R.id.frag_tab_index_indicator_refreshlistview);

        emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(ContextCompat.getColor(this, R.color.color_gray_aaaaaa));
        emptyView.setText("暂无收藏");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        //设置底部代理中间的加载图片
        listView.getFooterView().getProgressCircleView().setImageResource(R.drawable.ic_listview_loading_100earn);
        listView.setPullToRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        //设置上下拉监听
        listView.setPullableViewListener(new VideoCollectRefreshListener(this));
        //加载数据
        requestVideoCollect(page, 0, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 100 reloads the first page without a loading dialog. Any other
        // code is ignored here.
        if (requestCode == 100) {
            Logger.error("on activity result");
            page = 1;
            requestVideoCollect(page, 0, false);
        }
    }

    /**
     * The page parameter shadows the field, so the page sent is the one passed in, not necessarily
     * the field's value. requestId must be a valid index into loadingFlags.
     */
    final void requestVideoCollect(int page, int requestId, boolean shouldShowLoading) {
        if (loadingFlags[requestId])
            return;

        Logger.error("sendRequest4VideoCollect");
        loadingFlags[requestId] = true;
        // Remembered for showLoadError, which checks it when a first-page request fails.
        needRefresh = shouldShowLoading;

        RequestParams params = new RequestParams();
        if (shouldShowLoading)
            showLoadingDialog();
        // uid is sent only for a logged-in user. Otherwise the request carries only the page.
        if (app.isLogin) {
            params.put("uid", app.userInfo.getId());
        }
        params.put("page", page + "");
        params = HttpClient.customSignRequestParamsYBZ(params);
        HttpClient.postCustomFixedParams(app.urlConfig.getVideoCollectUrl(), params, requestId, this);

    }

    /**
     * Same request with no loading dialog, so needRefresh becomes false and a first-page failure
     * leaves the current list on screen.
     */
    final void requestVideoCollectQuietly(int page, int requestId) {
        requestVideoCollect(page, requestId, false);
    }

    @Override
    public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
        super.onAfter(url, call, response, e, requestCode);
        if (requestCode == 0) {
            listView.onFinishRefresh();
        } else if (requestCode == 1) {
            listView.onFinishLoadMore();
        }
    }

    @Override
    protected final void showLoadError(Response response, int requestCode) {
        if (requestCode == 0) {
            // The error view appears only if the failed first-page request had shown the loading
            // dialog.
            if (needRefresh) {
                showNetErrorView();
            }
        } else if (requestCode == 1) {
            page--;
        }
    }

    @Override
    protected final void showMessage(String message, int requestCode) {
        super.showMessage(message, requestCode);
        // A further page that ends in a message is treated like a failure, and the page counter is
        // rolled back.
        if (requestCode == 1) {
            page--;
        }
    }

    @Override
    protected final void onNavClick(int resId) {
        super.onNavClick(resId);
        switch (resId) {
            // Retry requests page 1 with the loading dialog, then hides the error view.
            case R.id.view_neterror_tv_btn://重新加载视频收藏
                requestVideoCollect(1, 0, true);
                hideNetErrorView();
                break;
        }
    }

    @Override
    protected final void showDataView(String result, int requestCode) {
        super.showDataView(result, requestCode);
        // Only a first-page reply clears the old list, and the empty view is attached only now, so
        // "暂无收藏" cannot show before data arrives.
        if (requestCode == 0) {
            collects.clear();
            listView.setEmptyView(emptyView);
        }
        JSONObject jsonObject = JSONObject.parseObject(result);
        collects.addAll(JSONObject.parseArray(jsonObject.getString("list"), VideoInfo.class));
        int count = jsonObject.getIntValue("count");
        adapter.notifyDataSetChanged();
        // Load-more stays on until the listed total equals count; for example, 20 of 45 keeps it
        // on and 45 of 45 turns it off.
        if (collects.size() != count) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }

        hideNetErrorView();

    }
}
