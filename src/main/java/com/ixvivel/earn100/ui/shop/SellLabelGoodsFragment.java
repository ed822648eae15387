/*
 * Shows one shop label's goods in a pull-to-refresh list and loads them lazily, once the view
 * exists and the page is visible. Request 0 reloads from page 1 with a limit that covers every
 * page loaded so far. Its reply uses show_type to choose a flat goods adapter or a grouped one.
 * Request 1 fetches the next page and appends it. Each request is guarded by its own requestFlags
 * slot, and both share the page counter, which the error callbacks roll back. onAfter stops both
 * list spinners.
 */
package com.ixvivel.earn100.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Call;
import okhttp3.Response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.shop.SellIndicatorAdapter;
import com.ixvivel.earn100.shop.SpecialIndicatorAdapter;
import com.ixvivel.earn100.model.Goods;
import com.ixvivel.earn100.model.GoodsGroup;
import com.ixvivel.earn100.model.LinkItem;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;
import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 商城标签商品
 */
public final class SellLabelGoodsFragment extends BaseFragment implements PullableViewListener
{
    private JKYRefreshListView listView;
    private SellIndicatorAdapter goodsAdapter;
    private SpecialIndicatorAdapter goodsCategoryAdapter;
    private List<Goods> goodsList = new ArrayList<Goods>();
    private List<GoodsGroup> goodsCategoryList = new ArrayList<GoodsGroup>();
    /**
     * Counts how many pages of goodsPageSize items the flat list holds. onLoadMore raises it
     * before each request, the error callbacks lower it again, and loadGoods multiplies it into
     * the limit.
     */
    private int page = 1;
    private int goodsPageSize = 5;
    /**
     * Label whose id goes with every request. tryLoadLabelGoods reads it from the arguments, so it
     * must run before loadGoods or onLoadMore.
     */
    private LinkItem sellLabel;

    private boolean isVisibleToUser;
    /**
     * True once onCreateView has built the view and no load has run yet. Together with
     * isVisibleToUser it gates the single lazy first load.
     */
    private boolean pendingLoad;

    /**
     * Reloads from page 1 with limit page * goodsPageSize, so a refresh keeps as many items as
     * were already loaded. For example, after two load-mores page is 3 and the request asks for
     * 15. The loading view is shown only when the list is empty, so a refresh over existing data
     * leaves the list visible.
     */
    final void loadGoods()
    {
        /**
         * 0: 获取标签商品,1: 加载更多
         */
        if (!requestFlags[0])
        {
            if (goodsList == null || goodsList.size() <= 0)
            {
                showLoading();
            }
            // The flag is set before posting, so a refresh or retry tap that arrives while the
            // reply is pending does not send a second request.
            requestFlags[0] = true;
            RequestParams params = new RequestParams();
            params.put("id", sellLabel.getId());
            params.put("page", "1");
            params.put("limit", page * goodsPageSize + "");

            RequestParams postParams = HttpClient.customSignRequestParamsYBZ(params);
            HttpClient.postCustomFixedParams(app.urlConfig.getSellLabelGoodsList(), postParams, 0, this);
        }
    }

    /**
     * Runs the first load only when the view exists and the page is visible, whichever of
     * onCreateView or setUserVisibleHint happens last. Clearing pendingLoad afterwards stops later
     * visibility changes from reloading.
     */
    private void tryLoadLabelGoods()
    {
        if (pendingLoad && isVisibleToUser)
        {
            Bundle bundle = getArguments();
            // sellLabel is assigned here, before loadGoods reads its id.
            sellLabel = (LinkItem) bundle.getSerializable("SellLabel");
            loadGoods();
            pendingLoad = false;
        }
    }

    @Override
    protected void showLoadError(Response response, int requestFlag)
    {
        super.showLoadError(response, requestFlag);
        // A failed reload leaves any list already shown in place. The network error view appears
        // only when both lists are empty.
        if (requestFlag == 0)
        {
            if (goodsList.size() == 0 && goodsCategoryList.size() == 0)
            {
                showNetError();
            }
        }
        else if (requestFlag == 1)
        {
            // Undoes the increment from onLoadMore, so the next pull asks for the same page again.
            page--;
        }
    }

    @Override
    protected void showFailMessage(String msg, int requestFlag)
    {
        super.showFailMessage(msg, requestFlag);
        if (requestFlag == 1)
        {
            // This rollback stops at 1, so the counter never drops below the first page.
            if (page > 1)
            {
                page--;
            }
        }
    }

    @Override
    protected void onTitleAction(int id)
    {
        super.onTitleAction(id);
        switch (id)
        {
            // Tapping the empty-list hint swaps back to the data layout and reloads. The net-error
            // retry button reloads the same way.
            case R.id.page_tv_hint:
                hintText.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                loadGoods();
                break;

            case R.id.view_neterror_tv_btn:
                hideNetError();
                loadGoods();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initView()
    {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData()
    {
        listView = (JKYRefreshListView) findView(R.id.frag_sell_indicator_listview);
        // Both adapters are built over the current lists. Neither is attached to the list view
        // until onDataLoaded picks one from show_type.
        goodsAdapter = new SellIndicatorAdapter(activity, goodsList, imageLoader);
        goodsCategoryAdapter = new SpecialIndicatorAdapter(activity, goodsCategoryList, imageLoader);
        listView.setPullableViewListener(this);
        listView.setPullToRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.getFooterView().getProgressCircleView().setImageResource(R.drawable.ic_listview_loading_100earn);
    }

    @Override
    public void onAfter(String url, Call call, Response response, Exception e, int requestCode)
    {
        // Runs after either request, so the load-more footer and the refresh header are both
        // stopped, whichever request finished.
        super.onAfter(url, call, response, e, requestCode);
        listView.onFinishLoadMore();
        listView.onFinishRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        setContent(R.layout.frag_sell_indicator);
        loadData();
        // pendingLoad is set before the attempt. A view created while already visible loads at
        // once, and one created off-screen waits for setUserVisibleHint.
        pendingLoad = true;
        tryLoadLabelGoods();
        return rootView;
    }

    @Override
    public void onLoadMore()
    {
        /**
         * 0: 获取标签商品,1: 加载更多
         */
        if (!requestFlags[1])
        {
            requestFlags[1] = true;
            // page is advanced before sending, and the request asks for just that page; for
            // example, going from 1 to 2 asks for page 2 with limit 5.
            page++;
            RequestParams params = new RequestParams();
            params.put("id", sellLabel.getId());
            params.put("page", page + "");
            params.put("limit", goodsPageSize + "");

            RequestParams postParams = HttpClient.customSignRequestParamsYBZ(params);
            HttpClient.postCustomFixedParams(app.urlConfig.getSellLabelGoodsList(), postParams, 1, this);
        }
    }

    @Override
    public void onRefresh()
    {
        // The reload runs one second later through RefreshLoadRunnable. page is not reset, so a
        // refresh reloads every page loaded so far.
        listView.postDelayed(new RefreshLoadRunnable(this), 1000);
    }

    @Override
    protected void onDataLoaded(String data, int requestFlag)
    {
        super.onDataLoaded(data, requestFlag);
        if (requestFlag == 0)
        {
            // The reply is an object whose show_type chooses the layout and whose list holds
            // either goods or goods groups.
            String showType = JSONObject.parseObject(data).getString("show_type");
            String listStr = JSONObject.parseObject(data).getString("list");
            // Any show_type other than "list", including a missing one, takes the grouped branch,
            // and load-more is switched off there.
            if (!"list".equals(showType))
            {/** show_type 不是 list 时按分组显示 */
                listView.setAdapter(goodsCategoryAdapter);
                listView.setPullToRefreshEnable(true);
                listView.setPullLoadEnable(false);
                goodsCategoryList.clear();

                // A missing list parses to null, and the loop's null check then adds no groups.
                JSONArray arrayList = JSONArray.parseArray(listStr);
                for (int i = 0; arrayList != null && i < arrayList.size(); i++)
                {
                    GoodsGroup goodsGroup = new GoodsGroup();
                    JSONObject listJson = arrayList.getJSONObject(i);
                    goodsGroup.setId(listJson.getString("id"));
                    goodsGroup.setImg(listJson.getString("img"));
                    goodsGroup.setName(listJson.getString("name"));
                    goodsGroup.setDetail_url(listJson.getString("detail_url"));
                    // This local goodsList shadows the field, so each group's goods stay inside
                    // that group only.
                    List<Goods> goodsList = JSONArray.parseArray(listJson.getString("goods"), Goods.class);
                    goodsGroup.setGoodsData(goodsList);
                    goodsCategoryList.add(goodsGroup);
                }
                goodsCategoryAdapter.setData(goodsCategoryList);
            }
            else
            {/** 普通商品列表 */
                listView.setAdapter(goodsAdapter);
                List<Goods> tempList = JSONArray.parseArray(listStr, Goods.class);
                // The field is replaced rather than appended to, because the request already
                // covers every loaded page. A reply without a list leaves it empty.
                goodsList = tempList == null ? new ArrayList<Goods>() : tempList;
                goodsAdapter.setData(goodsList);
                goodsAdapter.notifyDataSetChanged();
            }

            // An empty reply in either layout hides the data layout and shows the hint text, which
            // onTitleAction turns back into a reload when tapped.
            if (goodsList.size() <= 0 && goodsCategoryList.size() <= 0)
            {
                showHintView();
                hintText.setVisibility(View.VISIBLE);
                hintText.setText("目前暂时没有商品,请稍后刷新");
                dataLayout.setVisibility(View.GONE);
            }

            // Fewer than goodsPageSize items means there is no further page to pull.
            if (goodsList.size() < goodsPageSize)
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                listView.setPullLoadEnable(true);
            }
        }
        else if (requestFlag == 1)
        {
            String listStr = JSONObject.parseObject(data).getString("list");
            List<Goods> loadMoreList = JSONArray.parseArray(listStr, Goods.class);
            // On load-more, a missing list ends paging, and so does a short page. For example, 3
            // items with a page size of 5 are appended, and then load-more is switched off.
            if (loadMoreList == null)
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                if (loadMoreList.size() < goodsPageSize)
                {
                    listView.setPullLoadEnable(false);
                }
                if (loadMoreList.size() > 0)
                {
                    goodsList.addAll(loadMoreList);
                    goodsAdapter.setData(goodsList);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored flag follows getUserVisibleHint after super. Becoming visible may start the
        // pending first load.
        if (getUserVisibleHint())
        {
            this.isVisibleToUser = true;
            tryLoadLabelGoods();
        }
        else
        {
            this.isVisibleToUser = false;
        }
    }

}
