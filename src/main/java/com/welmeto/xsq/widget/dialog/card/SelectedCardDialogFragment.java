/*
 * Slide-up dialog with three tabbed pages, coupon, cultural card and activity, where the user
 * picks a discount for an order. Subclasses supply the first two page fragments, the tab titles
 * and the tip for each page. setBuySelectedCard is expected before the view is built, since the
 * pages, the change check and the order id all read it. Closing by the back key or by a tap on the
 * root view gathers the pick from the cultural-card page if one was chosen there, or else from the
 * coupon page. It reports the pick only when its JSON differs from the starting choice.
 */
package com.welmeto.xsq.widget.dialog.card;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.widget.recyclertab.RecyclerTabLayout;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.fragment.card.BaseBuyCouponFragment;
import com.welmeto.xsq.fragment.card.BaseBuyCulturalCardFragment;
import com.welmeto.xsq.fragment.card.BuyActivityFragment;
import com.welmeto.xsq.fragment.card.BuySelectedCard;
import com.welmeto.xsq.fragment.card.BuyTckCouponFragment;
import com.welmeto.xsq.fragment.card.OnCulturalCardSelectedListtener;
import com.welmeto.xsq.fragment.card.OnSelectedListener;
import com.welmeto.xsq.model.enums.EnumCard;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.dialog.BaseSildeBottomDialogFragment;

/**
 * 最底部有固定标题 和 选择标签 的弹框
 */
public abstract class SelectedCardDialogFragment extends BaseSildeBottomDialogFragment implements OnSelectedListener, OnCulturalCardSelectedListtener {
    private BuySelectedCard buySelectedCard;
    private ViewPager viewPager;
    private RecyclerTabLayout tabs;
    private MFragmentPagerAdapter cardAdapter;
    /**
     * Index of the visible page. It is set by setCurrentItem and by page swipes, and it decides
     * which tip shows.
     */
    private int mPage;
    private OnSelectedListener mOnSelectedListener;
    private TextView tv_tips;

    protected abstract BaseBuyCouponFragment getBuyCouponFragment(BuySelectedCard selectedCard);

    protected abstract BaseBuyCulturalCardFragment getBuyCulturalCardFragment(BuySelectedCard selectedCard);

    protected abstract String[] initTitles();

    /**
     * 文化卡页的提示
     */
    protected abstract String selectCulturalCardTips();

    /**
     * 优惠券页的提示
     */
    protected abstract String selectCouponTips();


    public void setBuySelectedCard(BuySelectedCard buySelectedCard) {
        this.buySelectedCard = buySelectedCard;
    }

    //对比数据 如果选中的数据与之不一样则回调
    private String oldData = "-1";
    /**
     * True when the starting choice is a cultural card or the user picks one on page 1, and it
     * decides which page onSelected reads. When no choice was given, oldData stays "-1", so any
     * result differs from it and is reported.
     */
    private boolean isCulturalCardSelected;

    @Override
    public void onInitContentView(View cv) {
        // Titles are read first because the pager adapter below takes its page count from
        // titles.length and its tab labels from titles.
        titles = initTitles();
        tv_tips = (TextView) cv.findViewById(R.id.lsc_tv_tips);
        if (buySelectedCard != null) {
            // Keeps the starting choice as JSON, which onSelected(BuySelectedCard) compares
            // against to skip an unchanged result.
            oldData = new Gson().toJson(buySelectedCard);
            isCulturalCardSelected = TextUtils.equals(EnumCard.CULTURAL_CARD.getCode(), buySelectedCard.selectedCardType);
        }

        viewPager = (ViewPager) cv.findViewById(R.id.lsc_vp_viewPager1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPage = position;
                setTips();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pages 0 and 1 come from the subclass and report back to this dialog. Any position past 2
        // gives null.
        viewPager.setAdapter(cardAdapter = new MFragmentPagerAdapter(getChildFragmentManager(), titles.length) {
            @Override
            public CharSequence initPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment initFragment(int position) {
                Fragment f = null;
                switch (position) {
                    case 0:
                        BaseBuyCouponFragment fragment = getBuyCouponFragment(buySelectedCard);
                        fragment.setOnSelectedListener(SelectedCardDialogFragment.this);
                        f = fragment;
                        break;
                    case 1:
                        BaseBuyCulturalCardFragment fragment1 = getBuyCulturalCardFragment(buySelectedCard);
                        fragment1.setOnCulturalCardSelectedListtener(SelectedCardDialogFragment.this);
                        f = fragment1;
                        break;
                    case 2:
                        f = new BuyActivityFragment();
                        break;
                }
                return f;
            }
        });

        tabs = (RecyclerTabLayout) cv.findViewById(R.id.lsc_rtl_RecyclerTabLayout1);
        tabs.setUpWithViewPager(viewPager);
        // Applies a page requested through setCurrentItem before the view existed, and setTips
        // then shows that page's tip.
        tabs.setCurrentItem(mPage, true);
        setTips();
    }

    private void setTips() {
        switch (mPage) {
            case 0:
                // Subclasses may return null, which empties the tip view.
                tv_tips.setText(selectCouponTips());
                break;
            case 1:
                tv_tips.setText(selectCulturalCardTips());
                break;
            default:
                tv_tips.setText(null);
                break;
        }
    }

    private String[] titles = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //触摸返回键 消失
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Returning true stops the dialog's own back handling, so back reports the pick
                // through onSelected, which then dismisses.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onSelected();
                    flag = true;
                }
                return flag;
            }
        });
        return dialog;
    }


    @Override
    public View getContentView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layout_selected_card, null);
        // The top padding is a quarter of the screen height, for example 480 px on a 1920 px
        // screen. This leaves a gap above the content whose taps reach this view's click listener
        // and close the dialog.
        int top = XsqUtils.getScreenWH(getActivity())[1] / 4;
        v.setPadding(0, top, 0, 0);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected();
            }
        });

        return v;
    }

    //设置显示位置
    public void setCurrentItem(int page) {
        mPage = page;
        // Before creation only mPage is stored, and onInitContentView applies it later.
        if (isCreate()) {
            tabs.setCurrentItem(mPage, true);
        }
    }

    private void onSelected() {
        // Starts from an empty choice holding only the order id, so a page with nothing selected
        // reports a cleared choice.
        BuySelectedCard buyS = new BuySelectedCard();
        buyS.orderId = buySelectedCard.orderId;
        // The array and the slot are each null-checked. If either is null, the empty choice is
        // reported.
        Fragment[] fragments = cardAdapter.getFragments();
        if (isCulturalCardSelected) { //有选择文化卡
            if (fragments != null) {
                Fragment fragment = fragments[1];
                if (fragment != null) {
                    BaseBuyCulturalCardFragment fragment1 = (BaseBuyCulturalCardFragment) fragment;
                    if (!TextUtils.isEmpty(fragment1.getSelected())) {
                        buyS.cards = fragment1.getSelected();
                        buyS.cardAmt = fragment1.getcardAmt();
                        // Cultural cards carry isRadio, while coupons carry inputCardSn instead.
                        buyS.isRadio = fragment1.isRadio();
                        buyS.cardSns = fragment1.getSelectedSn();
                        buyS.selectedCardType = EnumCard.CULTURAL_CARD.getCode();
                    }
                }
            }
            onSelected(buyS);
            IyouLog.i("lw", "MyFinish: 文化卡 " + new Gson().toJson(buyS, BuySelectedCard.class));
        } else { //默认有选择优惠券，也有可能没选
            if (fragments != null) {
                Fragment fragment = fragments[0];
                if (fragment != null) {
                    BaseBuyCouponFragment fragment1 = (BaseBuyCouponFragment) fragment;
                    if (!TextUtils.isEmpty(fragment1.getSelected())) {
                        buyS.cards = fragment1.getSelected();
                        buyS.cardAmt = fragment1.getcardAmt();
                        buyS.inputCardSn = fragment1.getInputCardSn();
                        buyS.cardSns = fragment1.getSelectedSn();
                        buyS.selectedCardType = EnumCard.COUPON.getCode();
                    }
                }
            }
            onSelected(buyS);
            IyouLog.i("lw", "MyFinish: 优惠券 " + new Gson().toJson(buyS, BuySelectedCard.class));
        }
    }

    @Override
    public void onSelected(BuySelectedCard buySelectedCard) {
        this.buySelectedCard = buySelectedCard;
        // The comparison is on JSON text, so a pick with the same field values counts as unchanged
        // and the listener is skipped. dismiss runs in both cases.
        if (!oldData.equals(new Gson().toJson(buySelectedCard))) {
            mOnSelectedListener.onSelected(buySelectedCard);
        }
        dismiss();
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        mOnSelectedListener = l;
    }

    @Override
    public void onCulturalCardSelected(String cardId, boolean isSelect) {
        isCulturalCardSelected = true;
        if (cardAdapter != null) {
            Fragment[] fragments = cardAdapter.getFragments();
            if (fragments != null) {
                Fragment fragment = fragments[0]; //清除之前优惠券的选择
                if (fragment != null) {
                    BuySelectedCard selectedCard = new BuySelectedCard();
                    selectedCard.orderId = buySelectedCard.orderId;
                    buySelectedCard = selectedCard;
                    ((BuyTckCouponFragment) fragment).clearSelected();
                }
            }
        }
    }
}
