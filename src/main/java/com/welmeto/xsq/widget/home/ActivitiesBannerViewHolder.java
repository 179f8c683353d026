/*
 * Drives an auto-advancing activities banner: setLoopVpageDatas installs an adapter on the
 * LoopViewPager, links the circle indicator, registers itself for touch callbacks and starts the
 * loop. A Handler then moves one page forward every 3000 ms while isRun is set. A touch-down stops
 * the loop and a touch-up restarts it; startLoop and stopLoop share the handler and the isRun
 * flag, and only a pager with more than one page loops.
 */
package com.welmeto.xsq.widget.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;

import com.welmeto.xsq.model.home.HomeActivityBean;
import com.welmeto.xsq.widget.loopvpage.LoopViewPager;
import com.welmeto.xsq.widget.view.CircleIndicator;

import java.util.List;

public class ActivitiesBannerViewHolder implements LoopViewPager.OnViewPagerTouchListener {

    private LoopViewPager loopVpage;
    private CircleIndicator indicator;
    private boolean isRun;

    /**
     * When vpage is null both fields stay null, which turns later calls into no-ops; the indicator
     * is kept only together with a pager.
     */
    public ActivitiesBannerViewHolder(Context context, LoopViewPager vpage, CircleIndicator indicator) {
        if (vpage != null) {
            this.loopVpage = vpage;
            this.indicator = indicator;

        }
    }

    public void setLoopVpageDatas(Context context, List<HomeActivityBean> datas) {
        // Null or empty data leaves the pager and any running loop untouched.
        if (datas == null || loopVpage == null || datas.size() < 1) {
            return;
        }
        loopVpage.setAdapter(new ActivitiesLoopVpageAdapter(context, datas));
        indicator.setViewPager(loopVpage);
        loopVpage.setOnViewPagerTouchListener(this);
        startLoop();
    }

    public void startLoop() {
        PagerAdapter adapter = null;
        if (loopVpage != null) {
            adapter = loopVpage.getAdapter();
        }
        if (adapter == null) {
            stopLoop();
        } else {
            if (adapter.getCount() > 1) {
                isRun = true;
                // Removing pending message 1 first keeps repeated startLoop calls from stacking
                // timers that would advance faster than one page per 3000 ms.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 3000);
            } else {
                stopLoop();
            }
        }
    }


    public void stopLoop() {
        isRun = false;
        handler.removeMessages(1);
    }




    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick moves one page forward and queues the next, so the loop runs until
            // stopLoop clears isRun and removes the pending message. Example: on item 4 the pager
            // is set to item 5 and a new tick is queued.
            if (loopVpage != null) {
                if (isRun) {
                    int count = loopVpage.getAdapter().getCount();
                    int mItem = loopVpage.getCurrentItem();
                    if (count > 1) {
                        mItem += 1;
                        loopVpage.setCurrentItem(mItem);
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            }

        }
    };



    @Override
    public void onTouchDown() {
        stopLoop();
    }

    /**
     * Movement needs no action because the loop is already stopped at touch-down.
     */
    @Override
    public void onTouchMove() {
    }

    @Override
    public void onTouchUp() {
        startLoop();
    }
}
