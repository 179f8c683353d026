/*
 * A horizontal RecyclerView of tabs kept in step with a ViewPager: page selections scroll the
 * strip, tab clicks change the page, and a bar is drawn under the current tab. scrollToTab is the
 * single path that records the indicator position and tells the adapter, which rebinds all tabs to
 * restyle the selected one. It also scrolls the tab into view and redraws. setUpWithAdapter must
 * run before any pager link exists; it takes the pager from the adapter and moves the page
 * listener from any previous pager to it.
 */
package com.welmeto.framework.widget.recyclertab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeto.framework.R;

/**
 * 可横向滚动的 tab 条（RecyclerView），与 ViewPager 联动，选中 tab 下方画指示线
 */
public class RecyclerTabLayout extends RecyclerView {

    /**
     * Width limits of the default text tabs (px); 0 leaves the tab at its text width.
     */
    protected int mTabMaxWidth;
    protected int mTabMinWidth;
    /**
     * true: the indicator spans the tab's text (inset by the tab padding); false: it is inset by
     * mIndicatorPaddingSize on each side.
     */
    protected boolean mIndicatorPadding = true;
    /**
     * Side inset in px used when mIndicatorPadding is false. It defaults to 0, which makes the bar
     * as wide as the tab.
     */
    protected int mIndicatorPaddingSize;

    protected int mIndicatorHeight;
    protected int mTabPadding;
    protected Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected ViewPager mViewPager;
    protected Adapter<?> mAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    protected int mIndicatorPosition;

    /**
     * Only page selection is followed, so the bar jumps to the new tab instead of tracking the
     * swipe offset.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            scrollToTab(position);
        }
    };

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes sure this view's own onDraw runs, since a ViewGroup may otherwise skip its own
        // drawing and the indicator would never appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (12 * density);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_a01));
        mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLinearLayoutManager);
        // With no item animator, rebinding tabs on a selection change updates them without
        // animations.
        setItemAnimator(null);
    }

    /**
     * 用页标题作为 tab 文字
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        setUpWithAdapter(new DefaultAdapter(viewPager));
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        mAdapter = adapter;
        // Detaches from the previous pager first so that pager stops moving this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = adapter.getViewPager();
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // The adapter is set before scrollToTab so the initial position can be checked against its
        // item count.
        setAdapter(adapter);
        scrollToTab(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smoothScroll);
            // Reads the page back from the pager, since the pager may clamp the requested
            // position.
            scrollToTab(mViewPager.getCurrentItem());
        } else {
            // Without a pager, only the strip moves.
            scrollToTab(position);
        }
    }

    protected void scrollToTab(int position) {
        mIndicatorPosition = position;
        if (mAdapter != null) {
            mAdapter.setCurrentIndicatorPosition(position);
        }
        // An out-of-range position is still recorded but not scrolled to; the bar then appears
        // only if a tab view exists at that position.
        if (position >= 0 && mAdapter != null && position < mAdapter.getItemCount()) {
            smoothScrollToPosition(position);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a tab currently laid out gets the bar, so nothing is drawn while the selected tab
        // is scrolled off screen.
        View tab = mLinearLayoutManager.findViewByPosition(mIndicatorPosition);
        if (tab == null) {
            return;
        }
        int left;
        int right;
        if (mIndicatorPadding) {
            // Example: a tab from 100 to 260 px with 24 px padding on each side gets a bar from
            // 124 to 236.
            left = tab.getLeft() + tab.getPaddingLeft();
            right = tab.getRight() - tab.getPaddingRight();
        } else {
            left = tab.getLeft() + mIndicatorPaddingSize;
            right = tab.getRight() - mIndicatorPaddingSize;
        }
        int bottom = getHeight();
        // The bar sits on the strip's bottom edge and is mIndicatorHeight tall.
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    /**
     * tab 适配器，条目数与点击切页由子类按 ViewPager 决定
     */
    public static abstract class Adapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

        protected ViewPager mViewPager;
        protected int mIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return mViewPager;
        }

        public void setCurrentIndicatorPosition(int indicatorPosition) {
            mIndicatorPosition = indicatorPosition;
            // Rebinds every tab so both the old and the new selected tab restyle.
            notifyDataSetChanged();
        }

        public int getCurrentIndicatorPosition() {
            return mIndicatorPosition;
        }
    }

    /**
     * 默认文字 tab：页标题，选中的 tab 用主题色
     */
    private class DefaultAdapter extends Adapter<DefaultAdapter.TabHolder> {

        DefaultAdapter(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            if (mTabMinWidth > 0) {
                tab.setMinWidth(mTabMinWidth);
            }
            if (mTabMaxWidth > 0) {
                tab.setMaxWidth(mTabMaxWidth);
            }
            // WRAP_CONTENT width lets each tab size to its title within the min and max limits,
            // and MATCH_PARENT height makes it span the strip.
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new TabHolder(tab);
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(getViewPager().getAdapter().getPageTitle(position));
            boolean selected = position == getCurrentIndicatorPosition();
            tab.setSelected(selected);
            // The selected text reuses the indicator paint's colour, so the text and the bar
            // match.
            tab.setTextColor(selected ? mIndicatorPaint.getColor() : ContextCompat.getColor(tab.getContext(), R.color.gray_66));
        }

        @Override
        public int getItemCount() {
            // The count is read from the pager adapter on demand and is 0 without one, so no tab
            // is bound then.
            return getViewPager().getAdapter() == null ? 0 : getViewPager().getAdapter().getCount();
        }

        class TabHolder extends RecyclerView.ViewHolder {

            TabHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION while the holder is being removed or rebound; clicks at that
                        // moment are ignored.
                        int position = getAdapterPosition();
                        if (position != NO_POSITION) {
                            // The page listener then calls scrollToTab, so the strip follows the
                            // click.
                            getViewPager().setCurrentItem(position, true);
                        }
                    }
                });
            }
        }
    }
}
