/*
 * Runs the home page's auto-scrolling banner: the constructor sizes the pager to half of a screen
 * dimension, setLoopVpageDatas installs a HomeLoopVpageAdapter and touch listener and starts the
 * loop, and a Handler advances one page every 5000 ms while isRun is true. A drag reported through
 * onTouchMove pauses the loop and lifting the finger resumes it. Only a pager with more than one
 * page loops.
 */
package com.welmeto.xsq.widget.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.welmeto.xsq.model.home.HomeBanner;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.loopvpage.LoopViewPager;

import java.util.List;

public class BannerViewHolder implements LoopViewPager.OnViewPagerTouchListener {

    private LoopViewPager loopVpage;
    private boolean isRun;

    public BannerViewHolder(Context context, LoopViewPager vpage) {
        if (vpage != null) {
            this.loopVpage = vpage;
            ViewGroup.LayoutParams params = loopVpage.getLayoutParams();
            // The context is cast to Activity, so it must be one. Index 1 of the returned array is
            // halved: 1920 gives a height of 960.
            params.height = XsqUtils.getScreenWH((Activity) context)[1] / 2;
            vpage.setLayoutParams(params);
        }
    }

    public void setLoopVpageDatas(Context context, List<HomeBanner> datas) {
        // Null or empty data returns early and leaves any earlier adapter in place.
        if (datas == null || datas.size() < 1 || loopVpage == null) {
            return;
        }
        loopVpage.setAdapter(new HomeLoopVpageAdapter(context, datas));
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
                // Clearing message 1 first means a second startLoop restarts the 5000 ms wait
                // instead of adding a second timer.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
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

            // A tick while isRun is false does nothing and schedules nothing, which ends the loop;
            // otherwise it moves from item 2 to item 3, for example, and queues the next tick.
            if (loopVpage != null) {
                if (isRun) {
                    int count = loopVpage.getAdapter().getCount();
                    int mItem = loopVpage.getCurrentItem();
                    if (count > 1) {
                        mItem += 1;
                        loopVpage.setCurrentItem(mItem);
                        handler.sendEmptyMessageDelayed(1, 5000);
                    }
                }
            }

        }
    };



    /**
     * Touch-down is ignored; the loop stops only once movement is reported.
     */
    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchMove() {
        stopLoop();
    }

    @Override
    public void onTouchUp() {
        startLoop();
    }
}
