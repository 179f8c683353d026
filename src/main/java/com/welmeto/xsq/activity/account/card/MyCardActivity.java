/*
 * Shows the user's coupons and cultural cards as two tabbed pages after a login check. One
 * action-bar button toggles edit mode for whichever page is showing. Each fragment reports through
 * its edit listener whether it holds removable cards. That flag goes into canEdit, and
 * refreshEditBtn works out the button's visibility and label from the current page's flag and
 * pattern. Pattern 1 means editing and 0 means normal, and getPattern and setPattern only reach a
 * fragment once its root view exists. Switching pages takes the other page out of edit mode, and
 * onRestart reloads the current page.
 */
package com.welmeto.xsq.activity.account.card;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.activity.base.BaseTabFragmentPagerActivity;
import com.welmeto.xsq.fragment.card.CouponFragment;
import com.welmeto.xsq.fragment.card.CulturalCardFragment;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.widget.adapter.TabFragmentPagerAdapter;

/**
 * 我的卡券：优惠券（第 0 页）和文化卡（第 1 页），"currentItem" 选开始的页。
 * 当前页有可删除的卡（已使用、已过期）时右上角出现"编辑"，编辑模式下页内按钮删除选中的卡。
 */
public class MyCardActivity extends BaseTabFragmentPagerActivity {

    /**
     * Intent extra naming the page to open. Only 1 has an effect: 0 is already the default, and
     * negative or too-large values are ignored.
     */
    public static final String EXTRA_CURRENT_ITEM = "currentItem";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView editBtn;
    private CouponFragment couponFragment;
    private CulturalCardFragment culturalCardFragment;
    /**
     * Editable flag per page, index 0 for coupons and 1 for cultural cards, set from each
     * fragment's onEdit callback; it stays false until a fragment reports.
     */
    private final boolean[] canEdit = new boolean[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        mActionBar.setActionBarTitle("我的卡券");
        mActionBar.addBackActionButton();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // initView only runs from the login callback, so the pager, fragments and edit button stay
        // null until login succeeds.
        checkLlogin(new LoginListener(this));
    }

    void initView() {
        // Stops the pager from being built twice if the login callback fires again; a non-null
        // couponFragment marks the view as built.
        if (couponFragment != null) {
            return;
        }
        editBtn = new TextView(this);
        editBtn.setText("编辑");
        editBtn.setGravity(android.view.Gravity.CENTER);
        editBtn.setPadding(24, 0, 24, 0);
        // Stays hidden until the current page reports removable cards.
        editBtn.setVisibility(View.GONE);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the visible page between patterns: 1 becomes 0 and anything else becomes
                // 1. setPattern then relabels the button.
                boolean editing = getPattern(viewPager.getCurrentItem()) == 1;
                setPattern(viewPager.getCurrentItem(), editing ? 0 : 1);
            }
        });
        mActionBar.addRightActionButton(editBtn);

        couponFragment = new CouponFragment();
        couponFragment.setOnEditListener(new CouponFragment.OnEditListener() {
            @Override
            public void onEdit(boolean isCanEdit) {
                canEdit[0] = isCanEdit;
                refreshEditBtn();
            }
        });
        culturalCardFragment = new CulturalCardFragment();
        culturalCardFragment.setOnEditListener(new CulturalCardFragment.OnEditListener() {
            @Override
            public void onEdit(boolean isCanEdit) {
                canEdit[1] = isCanEdit;
                refreshEditBtn();
            }
        });
        // Array order fixes the page indexes: 0 is coupons and 1 is cultural cards, matching
        // canEdit and the page == 0 checks below.
        final Fragment[] fragments = {couponFragment, culturalCardFragment};
        final String[] titles = {EnumCard.COUPON.getName(), EnumCard.CULTURAL_CARD.getName()};
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 换页时离开另一页的编辑模式
                int other = 1 - position;
                if (getPattern(other) == 1) {
                    setPattern(other, 0);
                }
                refreshEditBtn();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        int currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        // A value of 0, a negative value, or 2 and above leaves the pager on its first page.
        if (currentItem > 0 && currentItem < fragments.length) {
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    private boolean hasView(int page) {
        // A fragment whose root view is null is treated by callers as not editing, and setPattern
        // skips it.
        return (page == 0 ? couponFragment : culturalCardFragment).getRootView() != null;
    }

    private int getPattern(int page) {
        if (!hasView(page)) {
            return 0;
        }
        return page == 0 ? couponFragment.getPattern() : culturalCardFragment.getPattern();
    }

    private void setPattern(int page, int pattern) {
        if (!hasView(page)) {
            return;
        }
        if (page == 0) {
            couponFragment.setPattern(pattern);
        } else {
            culturalCardFragment.setPattern(pattern);
        }
        // Keeps the button label in step with the pattern just set.
        refreshEditBtn();
    }

    private void refreshEditBtn() {
        int page = viewPager.getCurrentItem();
        // If a page lost its removable cards while in edit mode, it leaves edit mode first.
        // setPattern calls back into this method, sees pattern 0 and falls through to the button
        // update, so the early return still ends with a refreshed button.
        if (!canEdit[page] && getPattern(page) == 1) {
            setPattern(page, 0);
            return;
        }
        editBtn.setVisibility(canEdit[page] ? View.VISIBLE : View.GONE);
        // "取消" while editing, "编辑" otherwise.
        editBtn.setText(getPattern(page) == 1 ? "取消" : "编辑");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从添加卡券页回来时刷新当前页
        if (couponFragment != null) {
            // A non-null couponFragment means initView has run. Only the visible page reloads, and
            // only when its view exists.
            int page = viewPager.getCurrentItem();
            if (hasView(page)) {
                if (page == 0) {
                    couponFragment.upData();
                } else {
                    culturalCardFragment.upData();
                }
            }
        }
    }

    static class LoginListener implements BaseActivity.OnLoginListener {
        final MyCardActivity activity;

        LoginListener(MyCardActivity myCardActivity) {
            this.activity = myCardActivity;
        }

        /**
         * The view is built only once login succeeds; otherwise the screen closes.
         */
        public void onLogin(boolean isLogin) {
            if (isLogin) {
                this.activity.initView();
            } else {
                this.activity.finish();
            }
        }
    }
}
