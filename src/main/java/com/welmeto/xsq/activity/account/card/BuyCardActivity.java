/*
 * Hosts two tab pages for choosing card discounts at checkout, coupons first and cultural cards
 * second, both given the same BuySelectedCard from the intent through one shared arguments Bundle.
 * The incoming selection decides the starting tab: a cultural-card type opens page 1. Back from
 * the action bar and system back both go through MyFinish, which builds a new BuySelectedCard from
 * the cultural fragment's selection when that page is showing, carrying over ticketsId and
 * quantity from the incoming data.
 */
package com.welmeto.xsq.activity.account.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.xsq.activity.base.BaseTabFragmentPagerActivity;
import com.welmeto.xsq.fragment.card.BuyCouponFragment;
import com.welmeto.xsq.fragment.card.BuyCulturalCardFragment;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.widget.adapter.TabFragmentPagerAdapter;

/**
 * 下单时选卡券：优惠券页点一张即返回；文化卡可多选，返回（MyFinish）时把选中的文化卡带回。
 * 入参和结果都是 BuySelectedCard，入参键 "data"，结果键 "cards"。
 */
public class BuyCardActivity extends BaseTabFragmentPagerActivity {

    public static final String EXTRA_DATA = "data";
    public static final String RESULT_CARDS = "cards";

    private ViewPager viewPager;
    private BuyCulturalCardFragment culturalCardFragment;
    /**
     * Never null after onCreate; an empty BuySelectedCard replaces a missing extra so the
     * fragments and MyFinish can always read it.
     */
    private BuySelectedCard buySelectedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        mActionBar.setActionBarTitle("选择卡券");
        mActionBar.addBackActionButton(new BackClickListener(this));

        buySelectedCard = (BuySelectedCard) getIntent().getSerializableExtra(EXTRA_DATA);
        if (buySelectedCard == null) {
            buySelectedCard = new BuySelectedCard();
        }
        Bundle args = new Bundle();
        // The same object goes to both fragments through one Bundle, so both start from the same
        // prior selection.
        args.putSerializable(EXTRA_DATA, buySelectedCard);
        BuyCouponFragment couponFragment = new BuyCouponFragment();
        couponFragment.setArguments(args);
        culturalCardFragment = new BuyCulturalCardFragment();
        culturalCardFragment.setArguments(args);

        // The array order fixes the page indexes: 0 is coupons and 1 is cultural cards, which
        // MyFinish relies on.
        final Fragment[] fragments = {couponFragment, culturalCardFragment};
        final String[] titles = {EnumCard.COUPON.getName(), EnumCard.CULTURAL_CARD.getName()};
        viewPager = (ViewPager) findViewById(R.id.viewPager);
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
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        if (EnumCard.CULTURAL_CARD.getCode().equals(buySelectedCard.selectedCardType)) {
            // Passing false skips the scroll animation, so the screen opens already on the
            // cultural tab.
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back takes the same path as the action bar back button.
        MyFinish();
    }

    /**
     * 在文化卡页返回时把选中的文化卡作为结果（没选中则返回空选择），在优惠券页返回时不改原来的选择。
     */
    void MyFinish() {
        // A result is set only while the cultural page is showing and its root view exists;
        // otherwise the screen closes without calling setResult here.
        if (viewPager.getCurrentItem() == 1 && culturalCardFragment.getRootView() != null) {
            BuySelectedCard buyS = new BuySelectedCard();
            String cards = culturalCardFragment.getSelected();
            if (!TextUtils.isEmpty(cards)) {
                buyS.cards = cards;
                buyS.cardAmt = culturalCardFragment.getcardAmt();
                buyS.isRadio = culturalCardFragment.isRadio();
                buyS.selectedCardType = EnumCard.CULTURAL_CARD.getCode();
                // ticketsId and quantity are copied only when cards were picked; an empty pick
                // returns a blank object.
                buyS.ticketsId = buySelectedCard.ticketsId;
                buyS.quantity = buySelectedCard.quantity;
            }
            Intent data = new Intent();
            data.putExtra(RESULT_CARDS, buyS);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final BuyCardActivity activity;

        BackClickListener(BuyCardActivity buyCardActivity) {
            this.activity = buyCardActivity;
        }

        public void onClick(View v) {
            // Closes through MyFinish() rather than finish() directly; the enter and exit trace calls
            // wrap it.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.MyFinish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
