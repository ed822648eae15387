/*
 * Home tab holding two child fragments, articles and videos, switched by two radio buttons, plus a
 * "more" popup with video-collection and video-cache entries. Both child fragments are created in
 * onViewCreated. A child fragment is added to the child fragment manager the first time its tab is
 * chosen; after that, switching only shows and hides, so each keeps its state. activity is set in
 * onAttach and used by the later callbacks. onResume and onPause report page start and end to
 * Umeng analytics under the class's simple name.
 */
package com.ixvivel.earn100.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.index.ArticleTabFragment;
import com.ixvivel.earn100.ui.index.VideoTabFragment;
import com.ixvivel.libs.device.TimeUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页fragment
 */

public final class IndexFragment extends Fragment implements View.OnClickListener {
    /**
     * Index 0 is the article button and index 1 the video button, matching the fragments array.
     */
    private RadioButton[] tabButtons;
    private View moreButton; // 更多按钮
    /**
     * Built on the first "more" click and reused afterwards.
     */
    private PopupWindow popupWindow;
    private View popupView;

    private EarnApplication app;
    private FragmentManager fragmentManager;
    private Fragment[] fragments;
    private Activity activity;

    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; onCreateView and onClick rely on this field
        // being set first.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_tab_index, container, false);
        app = (EarnApplication) activity.getApplication();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child manager keeps the tab fragments nested inside this fragment.
        fragmentManager = getChildFragmentManager();

        fragments = new Fragment[2];
        fragments[0] = new ArticleTabFragment();
        fragments[1] = new VideoTabFragment();

        tabButtons = new RadioButton[2];
        tabButtons[0] = (RadioButton) view.findViewById(R.id.frag_tab_index_rb_article);
        tabButtons[1] = (RadioButton) view.findViewById(R.id.frag_tab_index_rb_video);

        moreButton = view.findViewById(R.id.frag_tab_index_more);

        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);

        moreButton.setOnClickListener(this);

        // Starts on the article tab by going through the same path as a click.
        switchTab(tabButtons[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_tab_index_rb_article:
            case R.id.frag_tab_index_rb_video:
                switchTab(v);
                break;
            case R.id.frag_tab_index_more: // 更多按钮
                // The popup's two entries send their clicks back to this onClick, handled by the
                // cases below.
                if (popupWindow == null) {
                    popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popupwindow_index_more, null);
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    // A background is set together with focusable and outside-touchable, so a
                    // touch outside dismisses the popup.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setAnimationStyle(R.style.popwin_index_more_anim_style);

                    popupView.findViewById(R.id.layout_popupwindow_index_more_my_video_collection).setOnClickListener(this);
                    popupView.findViewById(R.id.layout_popupwindow_index_more_my_video_cache).setOnClickListener(this);
                }
                // Not shown while the activity is finishing, because attaching a popup window to a
                // finishing activity can throw.
                if (!activity.isFinishing()) {
                    popupWindow.showAsDropDown(moreButton);
                }
                break;
            case R.id.layout_popupwindow_index_more_my_video_collection: // 我的视频收藏
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The collection page needs a signed-in user; otherwise the login screen opens.
                if (app.isLogin) { // 进入我的视频收藏页面
                    ActivityNavigator.toVideoCollect(activity);
                } else { // 登录
                    ActivityNavigator.toLogin(activity);
                }
                break;
            case R.id.layout_popupwindow_index_more_my_video_cache: // 我的视频缓存
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                ActivityNavigator.toVideoCache(activity);
                break;
        }
    }

    /**
     * 切换内容，上面标签点击事件
     */
    private void switchTab(View v) {
        // Clicks that come too quickly are ignored, and the tab state stays unchanged.
        if (TimeUtil.invalidClickInterval()) return; // 高频点击限制
        // Any view other than the first button counts as index 1.
        int currentIndex = v == tabButtons[0] ? 0 : 1;
        String tag;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment;
        for (int i = 0; i < fragments.length; i++) {
            // Slot 0 uses the tag "fragVideo" and slot 1 "fragArticle". The same tag is used for
            // both add and lookup, so each slot finds its own fragment.
            tag = i == 0 ? "fragVideo" : "fragArticle";
            currentFragment = fragmentManager.findFragmentByTag(tag);
            if (i == currentIndex) {
                // Example: video is clicked while articles show. At i=0 the tagged fragment
                // exists, so it is hidden and its button unchecked. At i=1 no fragment has that
                // tag yet, so fragments[1] is added and its button checked.
                if (currentFragment == null) {
                    transaction.add(R.id.frag_tab_index_content, fragments[currentIndex], tag);
                } else {
                    transaction.show(currentFragment);
                }
                tabButtons[i].setChecked(true);
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                tabButtons[i].setChecked(false);
            }
        }
        // Lets the switch commit even after state has been saved, at the cost that the change may
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

}
