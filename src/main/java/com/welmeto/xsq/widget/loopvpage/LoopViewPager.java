/*
 * Makes a ViewPager cycle by giving the base class a wrapper adapter that repeats the caller's
 * pages REPEAT times, then starting in the middle repeat. The overridden getAdapter,
 * getCurrentItem and setCurrentItem convert between wrapper and real positions, so callers only
 * ever see real ones. An optional touch listener is told about down, move and up or cancel events
 * before the pager handles them.
 */
package com.welmeto.xsq.widget.loopvpage;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose pages loop: the given adapter is shown through a wrapper with many repeats,
 * so moving past the last page shows the first again. getAdapter, getCurrentItem and
 * setCurrentItem speak in the given adapter's positions.
 */
public class LoopViewPager extends ViewPager {
    /**
     * Starting in the middle leaves about REPEAT/2 rounds of room in each direction before
     * setCurrentItem has to jump back to the centre.
     */
    private static final int REPEAT = 1000;
    private PagerAdapter realAdapter;
    private OnViewPagerTouchListener touchListener;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        // realAdapter is stored first because getRealCount below reads it.
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        int count = getRealCount();
        if (count > 0) {
            // The middle repeat begins on a multiple of count, so real page 0 shows first; with 4
            // pages the pager starts at inner item 2000.
            super.setCurrentItem(count * (REPEAT / 2), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    private int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    @Override
    public int getCurrentItem() {
        int count = getRealCount();
        // Inner positions map back by modulo; inner 2005 with 4 pages is real page 1.
        return count == 0 ? 0 : super.getCurrentItem() % count;
    }

    /**
     * Moves with animation to the given position; one past the last page moves on to the first.
     */
    @Override
    public void setCurrentItem(int item) {
        int count = getRealCount();
        if (count == 0) {
            super.setCurrentItem(item);
            return;
        }
        int inner = super.getCurrentItem();
        // This is the start of the current repeat plus item. With 4 pages, inner 2003 (real 3) and
        // item 4 give 2004, the next page forward, which is real page 0.
        int target = inner - inner % count + item;
        // A target at either end of the wrapper range would leave no page beyond it, so the pager
        // jumps to the middle without animation instead.
        if (target <= 0 || target >= count * REPEAT - 1) {
            // Back to the middle before running out of repeats.
            super.setCurrentItem(count * (REPEAT / 2) + ((item % count) + count) % count, false);
        } else {
            super.setCurrentItem(target, true);
        }
    }

    public void setOnViewPagerTouchListener(OnViewPagerTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchListener.onTouchMove();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onTouchUp();
                    break;
            }
        }
        // The listener is only informed; the event always goes on to the pager, and the pager's
        // result is returned unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnViewPagerTouchListener {
        void onTouchDown();

        void onTouchMove();

        void onTouchUp();
    }

    /**
     * Repeats the real adapter's pages; every call is passed on with the real position.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            // Changes in the real data are forwarded so the pager reads the wrapper's count again.
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            // Zero or one page is not repeated.
            return count <= 1 ? count : count * REPEAT;
        }

        private int toReal(int position) {
            int count = real.getCount();
            return count == 0 ? 0 : position % count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Many wrapper positions share one real position, so the real adapter only ever
            // receives positions within its own count.
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return real.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            real.setPrimaryItem(container, toReal(position), object);
        }
    }
}
