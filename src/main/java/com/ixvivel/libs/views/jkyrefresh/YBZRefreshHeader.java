/*
 * Puts an inflated layout inside a zero-height container and lets JKYRefreshListView set that
 * container's height as the user pulls; getVisibleHeight reads it back. onHeaderHeightChange turns
 * the height into a CircleProgress fill, and onStateChange swaps the hint text and starts or
 * clears the spinner on the ring. A layout listener keeps the refresh height in step with the
 * content view's measured height. The last state is kept in mState so repeated calls do nothing.
 */
package com.ixvivel.libs.views.jkyrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.ResourceIds;

@SuppressLint("NewApi")
public class YBZRefreshHeader extends LinearLayout implements PullListHeader {

    private static final int ROTATE_ANIM_DURATION = 180;

    private Animation upAnim;
    private Animation downAnim;

    private CircleProgress mCircleProgress;

    /**
     * Starts at STATE_NORMAL, so a first call with STATE_NORMAL changes neither the text nor the
     * spinner.
     */
    private State mState = State.STATE_NORMAL;

    private TextView refreshIndicatorView;

    private Animation circleAnim;

    /**
     * Texts that onStateChange shows for normal, ready, refreshing and complete, in that order;
     * setRefreshTipsText and setHideRefreshText replace them.
     */
    private String pushRefresh = "下拉刷新";
    private String readyRefresh = "松开刷新";
    private String refreshing = "正在刷新";
    private String refreshComplete = "刷新成功";

    private View containerView;

    public YBZRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public YBZRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private boolean isRefresh = true;

    View contentView;
    int contentViewHeight;

    private void initView(Context context) {
        // Inflated with a null parent, so the layout root takes its params from the addView call
        // below instead of from its XML.
        containerView = LayoutInflater.from(context).inflate(
                ResourceIds.LayoutIds.refreshHeader, null);
        // contentView is the part whose height gives the refresh height; the ring and the hint are
        // found in the same layout.
        contentView = containerView.findViewById(ResourceIds.NotificationIds.contentViewId);

        mCircleProgress = (CircleProgress) containerView
                .findViewById(ResourceIds.NotificationIds.circleProgressId);

        refreshIndicatorView = (TextView) containerView
                .findViewById(ResourceIds.NotificationIds.refreshIndicatorId);
        // Zero height keeps the header hidden until the list calls setVisibleHeight.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                0);
        addView(containerView, lp);

        // Bottom gravity makes the content appear from the lower edge first as the header grows.
        setGravity(Gravity.BOTTOM);

        upAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnim.setDuration(ROTATE_ANIM_DURATION);
        upAnim.setFillAfter(true);
        downAnim = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnim.setDuration(ROTATE_ANIM_DURATION);
        downAnim.setFillAfter(true);

        // The spinner that onStateChange starts on the ring when a refresh begins.
        circleAnim = AnimationUtils.loadAnimation(context,
                ResourceIds.AnimIds.circleRotate);
        LinearInterpolator lir = new LinearInterpolator();
        circleAnim.setInterpolator(lir);//循环到尽头后重新开始还能保持连贯

        ViewTreeObserver vo = this.getViewTreeObserver();
        // This runs on every layout pass, so the refresh height is 0 until the first layout. It is
        // 50 px less than the content height, which can make it negative.
        vo.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //减去布局的边距，使刷新高度接近图片的高度
                contentViewHeight = contentView.getHeight() - 50;
            }
        });
    }

    @Override
    public int getRefreshHeight() {
        return contentViewHeight;
    }

    @Override
    public View getView() {
        // The list adds this LinearLayout as its header view; the container inside it is the part
        // that grows.
        return this;
    }

    @Override
    public int getVisibleHeight() {
        // This is the container's laid-out height, so a value passed to setVisibleHeight reads
        // back only after the next layout pass.
        return containerView.getHeight();
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights from upward drags are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        // The cast holds because initView added the container with LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) containerView.getLayoutParams();
        lp.height = height;
        containerView.setLayoutParams(lp);
    }

    @Override
    public void onHeaderHeightChange(int height) {
        // Integer percentage of the refresh height; a refresh height of 0 or less gives 0. For
        // example, a refresh height of 150 and a header height of 120 give 80. A header height of
        // 150 would give 100, which is capped to 94.
        int progress = getRefreshHeight() > 0 ? (height * 100 / getRefreshHeight()) : 0;
        if (progress > 94) {//进度最多到94
            progress = 94;
        }
        // CircleProgress clamps again to its own range and redraws.
        mCircleProgress.setMainProgress(progress);
    }

    @Override
    public void enableRefresh(boolean enable) {
        if (enable) {
            // GONE takes the container out of layout, so the header takes no space while refresh
            // is disabled.
            containerView.setVisibility(View.VISIBLE);
        } else {
            containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChange(State state) {
        // Repeating the current state does nothing, so the spinner is not restarted and the text
        // is not reset.
        if (mState != state) {

            switch (state) {
                case STATE_NORMAL:
                    refreshIndicatorView.setText(pushRefresh);
                    break;
                case STATE_READY_TO_REFRESH:
                    if (mState != State.STATE_READY_TO_REFRESH) {
                        refreshIndicatorView.setText(readyRefresh);
                    }
                    break;
                case STATE_REFRESH_ING:
                    // The spinner runs only while refreshing and is cleared when the state becomes
                    // complete.
                    mCircleProgress.startAnimation(circleAnim);
                    refreshIndicatorView.setText(refreshing);
                    break;
                case STATE_REFRESH_COMPLETE:
                    // Clearing the animation stops the spinner; the ring keeps the fill it last
                    // drew.
                    mCircleProgress.clearAnimation();
                    refreshIndicatorView.setText(refreshComplete);
                    break;
                default:
                    break;
            }
            mState = state;
        }
    }

    /**
     * The new texts show from the next state change; the text already displayed is not updated.
     */
    public void setRefreshTipsText(String pushRefresh, String readyRefresh, String refreshing, String refreshComplete) {
        this.pushRefresh = pushRefresh;
        this.readyRefresh = readyRefresh;
        this.refreshing = refreshing;
        this.refreshComplete = refreshComplete;
    }

    /**
     * 设置不显示提示文字
     *
     * @param hide true：不显示，false：显示
     */
    @Override
    public void setHideRefreshText(boolean hide) {
        // Passing false leaves the current texts as they are; the earlier texts are not restored.
        // Use setRefreshTipsText for that.
        if (hide) {
            this.pushRefresh = "";
            this.readyRefresh = "";
            this.refreshing = "";
            this.refreshComplete = "";
        }
    }
}
