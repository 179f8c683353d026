/*
 * Wraps a ListView inside a SwipeRefreshLayout. A pull at the top asks the listener to refresh,
 * and an upward drag that leaves the list idle at its last row asks it to load more while a
 * rotating spinner scales in and out. The flags isRefresh and isLoadingMore keep the two loads
 * apart: each is set before its listener call and cleared only by closeRefresh or
 * closeLoadingMore, which the owner calls when its load ends. The scroll listener, and with it
 * load-more and forwarding to addOnScrollListener's listener, is attached only by
 * setOnRefreshListener, so that call must come first.
 */
package com.welmeto.xsq.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.widget.RotateLoading;
import com.welmeto.xsq.utils.AnimationBuild;

/**
 * 功能描述:下拉刷新，底部加载更多listview
 * <p>
 */
public class XsqRefreshListView extends RelativeLayout {
    private ListView mLvList;
    private SwipeRefreshLayout mSrlFresh;
    private boolean isCanLoadMore;
    private boolean isRefresh;
    private boolean isLoadingMore;
    private OnRefreshListener mListener;
    /**
     * Y of the last ACTION_DOWN on the list. With newY, the Y of the last ACTION_UP, it gives the
     * direction of the last drag, and both are reset to 0 once a load-more starts.
     */
    private float oldY;
    private float newY;
    private View rotateLoadingLayout;
    private RotateLoading rotateLoading;
    private boolean isStart;
    /**
     * Wall-clock time of the last start(). closeLoadingMore measures from it so the spinner stays
     * up for at least 350 ms.
     */
    private long loadStartDelayMillis = 0;
    private OnScrollListener onScrollListener;
    //延时关闭加载更多的旋转动画
    private Handler loadMoreRotateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            stop();
            super.dispatchMessage(msg);
        }
    };

    public XsqRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Load-more runs only while this is true. It starts false, so load-more stays off until this
     * is called with true.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        isCanLoadMore = canLoadMore;
    }

    public XsqRefreshListView(Context context) {
        this(context, null);
    }

    /**
     * The divider height is given in dp and converted to pixels with the supplied context.
     */
    public void setMargin(Context ctx, float margin) {
        mLvList.setDividerHeight(DimenUtils.dip2px(ctx, margin));
    }

    /**
     * Besides storing the listener, this attaches both inner listeners. Before it is called there
     * are no refresh callbacks, no load-more and no scroll forwarding.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        mSrlFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoadingMore) {
                    // Stays true until closeRefresh, and blocks load-more until then. It is set
                    // first, as a refresh that fails at once (offline) closes inside the listener.
                    isRefresh = true;
                    mListener.onRefresh();
                } else {
                    // A pull that arrives while a load-more is running is dismissed at once,
                    // without calling onRefresh, so the two never overlap.
                    closeRefresh();
                }
            }
        });
        mLvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: //滑到底部后自动加载
                        // Example: with 20 rows the last visible position must be 19 and the list
                        // must hold more than 2 rows. The finger must also have gone down at, say,
                        // y=600 and up at y=200, so oldY > newY marks an upward drag.
                        if (isCanLoadMore && !isRefresh && !isLoadingMore && view.getCount() > 2 && view.getLastVisiblePosition() >= view.getCount() - 1 && oldY > newY) {
                            // Set before the listener runs, because a load that fails or
                            // answers at once (offline, cached) calls closeLoadingMore inside it.
                            isLoadingMore = true;
                            start();
                            mListener.onLoadMore(view);
                            // With both values at zero, a later idle state without a new touch
                            // cannot pass the oldY > newY test and start a second load.
                            oldY = 0;
                            newY = 0;
                        }
                        break;
                    default:
                        break;
                }
                // The outside listener sees every state change, after the automatic load-more
                // check has run.
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * 提供OnScrollListener
     */
    public void addOnScrollListener(OnScrollListener onScrollListener) {
        // Only one outside listener is kept, so a second call replaces the first.
        this.onScrollListener = onScrollListener;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore(AbsListView view);
    }

    public interface OnScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public ListView getListView() {
        return mLvList;
    }

    public SwipeRefreshLayout getFresh() {
        return mSrlFresh;
    }

    /**
     * Inflates the layout into this view and looks up the list, the refresh layout and the two
     * spinner views.
     */
    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_listview, this);
        mLvList = (ListView) v.findViewById(R.id.lv_list);
        mSrlFresh = (SwipeRefreshLayout) v.findViewById(R.id.srl_fresh);
        rotateLoadingLayout = v.findViewById(R.id.rotateLoadingLayout);
        rotateLoading = (RotateLoading) v.findViewById(R.id.rotateLoading);
        mLvList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        newY = event.getY();  //手指抬起
                        break;
                    case MotionEvent.ACTION_DOWN:
                        oldY = event.getY();  //手指按下
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Returning false leaves the event to the ListView, so recording positions never
                // blocks scrolling.
                return false;
            }
        });
    }

    /**
     * Clears the flag even when no refresh spinner is showing, which also frees a load-more that
     * the flag was blocking.
     */
    public void closeRefresh() {
        isRefresh = false;
        if (mSrlFresh.isRefreshing()) {
            mSrlFresh.setRefreshing(false);
        }
    }

    /**
     * SwipeRefreshLayout.setRefreshing does not call its refresh listener, so this only shows the
     * spinner and leaves isRefresh unchanged.
     */
    public void openRefresh() {
        mSrlFresh.setRefreshing(true);
    }

    /**
     * Keeps the spinner up for at least 350 ms after start(): closing 100 ms after start waits 250
     * ms more, while closing 500 ms after stops at once. If start never ran, the elapsed time is
     * huge and the delay is 0. The flag clears right away, so a new load-more can begin before the
     * spinner is gone.
     */
    public void closeLoadingMore() {
        isLoadingMore = false;
        long delayMillis = System.currentTimeMillis() - loadStartDelayMillis;
        if (delayMillis >= 350) {
            delayMillis = 0;
        } else {
            delayMillis = 350 - delayMillis;
        }
        loadMoreRotateHandler.sendMessageDelayed(new Message(), delayMillis);
    }

    /**
     * Closes both loads. The spinner still hides through the delayed handler path.
     */
    public void close() {
        closeRefresh();
        closeLoadingMore();
    }

    /**
     * Grows the spinner container from zero to full size on both axes together over 200 ms.
     */
    private void startAnimator() {
        ObjectAnimator scaleXAnimator = new AnimationBuild.PropertyAnimationBuilder().animation(rotateLoadingLayout, "scaleX", 0, 1).duration(200).build();
        ObjectAnimator scaleYAnimator = new AnimationBuild.PropertyAnimationBuilder().animation(rotateLoadingLayout, "scaleY", 0, 1).duration(200).build();
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimationBuild.AnimatorSetBuilder().animatorSetTogether(scaleXAnimator, scaleYAnimator).duration(200).build();
        animatorSet.start();
    }

    /**
     * Shrinks the container back to zero over 200 ms and hides it only once the animation ends.
     */
    private void stopAnimator() {
        ObjectAnimator scaleXAnimator = new AnimationBuild.PropertyAnimationBuilder().animation(rotateLoadingLayout, "scaleX", 1, 0).
                duration(200).interpolator(new LinearInterpolator()).build();
        ObjectAnimator scaleYAnimator = new AnimationBuild.PropertyAnimationBuilder().animation(rotateLoadingLayout, "scaleY", 1, 0).
                duration(200).interpolator(new LinearInterpolator()).build();
        AnimatorSet animatorSet = new AnimationBuild.AnimatorSetBuilder().animatorSetTogether(scaleXAnimator, scaleYAnimator).
                duration(200).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateLoadingLayout != null) {
                    rotateLoadingLayout.setVisibility(GONE);
                }
                isStart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).build();
        animatorSet.start();
    }

    /**
     * Public, so an owner can show the spinner itself. The load-more path calls it right after
     * setting isLoadingMore.
     */
    public void start() {
        loadStartDelayMillis = System.currentTimeMillis();
        if (rotateLoadingLayout != null)
            rotateLoadingLayout.setVisibility(VISIBLE);
        startAnimator();
        isStart = true;
        if (rotateLoading != null) {
            rotateLoading.start();
        }
    }

    /**
     * Stops the rotation at once while the container shrinks. It leaves isLoadingMore unchanged.
     */
    public void stop() {
        if (rotateLoading != null) {
            rotateLoading.stop();
        }
        stopAnimator();
    }
}
