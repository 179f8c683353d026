/*
 * A central navigator: one shared instance builds Intents for the account, card, address,
 * favorite, ticket-detail and assistant screens and starts them from the given Activity. Extras go
 * in under the EXTRA_* names or Constants_Code keys, and models under their class's simple name,
 * so the receiving screen must read the same keys. Login, login-for-subscribe and register use
 * REQUEST_CODE_LOGIN, and address picking uses Constants_Code.TO_MY_ADDRESS_ACTIVITY, so their
 * results return to the caller's onActivityResult; every other screen is started without a request
 * code.
 */
package com.welmeto.xsq.utils;

import android.app.Activity;
import android.content.Intent;

import com.welmeto.xsq.activity.LogisticsProcessActivity;
import com.welmeto.xsq.activity.account.BindMobileActivity;
import com.welmeto.xsq.activity.account.BindMobileInspectActivity;
import com.welmeto.xsq.activity.account.EditMemberInfoActivity;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.activity.account.RegisterActivity;
import com.welmeto.xsq.activity.account.address.BuyAddressActivity;
import com.welmeto.xsq.activity.account.address.MyAddressActivity;
import com.welmeto.xsq.activity.account.card.AddCardActivity;
import com.welmeto.xsq.activity.account.card.MyCardActivity;
import com.welmeto.xsq.activity.account.favorite.MyFavoriteActivity;
import com.welmeto.xsq.activity.account.helper.AssistantCommentActivity;
import com.welmeto.xsq.activity.account.helper.AssistantUtil;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.buy.VenuesActivity;
import com.welmeto.xsq.activity.buy.member.ApplyCustomerServiceActivity;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.base.Member;

/**
 * Opens the account, card, address and ticket-assistant screens. Login and register are started
 * for result {@link #REQUEST_CODE_LOGIN}; the base screens turn RESULT_OK into onLogin(true).
 */
public class GotoManger {

    /**
     * Login, login-for-subscribe and register share this code so that one onActivityResult branch
     * handles all three; it must not clash with other request codes the same Activity uses.
     */
    public static final int REQUEST_CODE_LOGIN = 12300;

    /**
     * These are the extra keys written here; a receiving screen that reads a different string gets
     * the default value without any error.
     */
    public static final String EXTRA_IS_SUB = "isSub";
    public static final String EXTRA_ACT_CODE = "actCode";
    public static final String EXTRA_BIND_MOBILE = "bindMobile";
    public static final String EXTRA_SHOW_TIP = "isShowTip";
    public static final String EXTRA_TIP = "tip";
    public static final String EXTRA_CARD_TYPE = "cardType";
    public static final String EXTRA_HOTLINE = "hotline";

    /**
     * Created eagerly when the class loads; the class holds no mutable state, so one instance
     * serves every screen.
     */
    private static final GotoManger INSTANCE = new GotoManger();

    private GotoManger() {
    }

    public static GotoManger getInstance() {
        return INSTANCE;
    }

    /**
     * 登录
     */
    public void GotoLoginActivity(Activity activity) {
        // The caller must be an Activity, not just a Context, because startActivityForResult
        // belongs to Activity.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE_LOGIN);
    }

    /**
     * 订阅前登录：登录页带上 isSub，结果同样回到 12300
     */
    public void GotoLoginActivityforSub(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_IS_SUB, true);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * 注册，注册成功即登录，结果回到 12300
     */
    public void GotoRegisterActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), REQUEST_CODE_LOGIN);
    }

    /**
     * 绑定手机
     */
    public void GotoBindMobileActivity(Activity activity) {
        // Started without a request code, so no result comes back to the caller.
        activity.startActivity(new Intent(activity, BindMobileActivity.class));
    }

    /**
     * 绑定手机，绑定后继续该活动的求票
     */
    public void GotoBindMobileActivity(Activity activity, String actCode) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        // A null actCode is put as it is, so the bind screen reads null for it.
        intent.putExtra(EXTRA_ACT_CODE, actCode);
        activity.startActivity(intent);
    }

    /**
     * 更换手机前验证已绑定的手机
     */
    public void GotoBindMobileInspectActivity(Activity activity, String bindMobile) {
        Intent intent = new Intent(activity, BindMobileInspectActivity.class);
        intent.putExtra(EXTRA_BIND_MOBILE, bindMobile);
        activity.startActivity(intent);
    }

    /**
     * 编辑个人资料
     */
    public void GotoEditMemberInfoActivity(Activity activity, Member member) {
        // Delegates with isShowTip false and tip null, so the edit screen opens with no prompt.
        GotoEditMemberInfoActivity(activity, member, false, null);
    }

    /**
     * 编辑个人资料，isShowTip 时打开后先提示 tip（如 "还未设置头像"）
     */
    public void GotoEditMemberInfoActivity(Activity activity, Member member, boolean isShowTip, String tip) {
        Intent intent = new Intent(activity, EditMemberInfoActivity.class);
        // Member goes in under the key "Member", the simple class name; renaming the class changes
        // the key, so the receiver must use the same getSimpleName() lookup.
        intent.putExtra(Member.class.getSimpleName(), member);
        intent.putExtra(EXTRA_SHOW_TIP, isShowTip);
        // tip is put even when isShowTip is false or tip is null.
        intent.putExtra(EXTRA_TIP, tip);
        activity.startActivity(intent);
    }

    /**
     * 添加卡券，cardTypeCode 为 EnumCard 的 code
     */
    public void GotoAddCardActivity(Activity activity, String cardTypeCode) {
        Intent intent = new Intent(activity, AddCardActivity.class);
        intent.putExtra(EXTRA_CARD_TYPE, cardTypeCode);
        activity.startActivity(intent);
    }

    /**
     * 我的收货地址
     */
    public void GotoMyAddressActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyAddressActivity.class));
    }

    /**
     * 下单时选择收货地址，选中的地址由结果返回
     */
    public void GotoBuyAddressActivity(Activity activity, Address address) {
        Intent intent = new Intent(activity, BuyAddressActivity.class);
        intent.putExtra(Address.class.getSimpleName(), address);
        // The current address goes under the key "Address" and may be null; the reply arrives with
        // request code Constants_Code.TO_MY_ADDRESS_ACTIVITY.
        activity.startActivityForResult(intent, Constants_Code.TO_MY_ADDRESS_ACTIVITY);
    }

    /**
     * 我的卡券
     */
    public void GotoMyCardActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyCardActivity.class));
    }

    /**
     * 我的收藏
     */
    public void GotoMyFavoriteActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyFavoriteActivity.class));
    }

    /**
     * 活动详情
     */
    public void GotoTicketDetailActivity(Activity activity, ActModel actModel) {
        // The detail screen is TicketChooseListActivity, and the ActModel goes under the key
        // "ActModel".
        Intent intent = new Intent(activity, TicketChooseListActivity.class);
        intent.putExtra(ActModel.class.getSimpleName(), actModel);
        activity.startActivity(intent);
    }

    /**
     * 小助手：评价
     */
    public void GotoAssistantCommentActivity(Activity activity, String orderId) {
        // Same as the three-argument form with isCommend false.
        GotoAssistantCommentActivity(activity, orderId, false);
    }

    /**
     * 小助手：评价；bitmapKey 为调用页截屏模糊图的键
     */
    public void GotoAssistantCommentActivity(Activity activity, String orderId, boolean isCommend) {
        Intent intent = new Intent(activity, AssistantCommentActivity.class);
        // The key is taken from the calling activity at this moment, before the new screen starts.
        intent.putExtra(Constants_Code.INTENT_BITMAP_KEY, AssistantUtil.getInstance().getBitmapKey(activity));
        intent.putExtra(Constants_Code.INTENT_KEY_ORDER_ID, orderId);
        intent.putExtra(Constants_Code.INTENT_KEY_IS_COMMEND, isCommend);
        activity.startActivity(intent);
    }

    /**
     * 小助手：申请售后
     */
    public void GotoAssistantApplyCustomerServiceActivity(Activity activity, BuyerOrderModel orderModel, String hotline) {
        Intent intent = new Intent(activity, ApplyCustomerServiceActivity.class);
        // The order model goes under "BuyerOrderModel" and the hotline under "hotline"; either may
        // be null.
        intent.putExtra(BuyerOrderModel.class.getSimpleName(), orderModel);
        intent.putExtra(EXTRA_HOTLINE, hotline);
        activity.startActivity(intent);
    }

    /**
     * 小助手：物流信息
     */
    public void GotoAssistantLogisticsProcessActivity(Activity activity, String orderId) {
        // Delegates to LogisticsProcessActivity's own static starter, so that screen's extras are
        // defined there rather than here.
        LogisticsProcessActivity.startActivity(activity, orderId);
    }

    /**
     * 小助手：寻找场馆
     */
    public void GotoAssistantVenuesActivity(Activity activity, ActModel actModel) {
        // actModel must be non-null, because a null one throws a NullPointerException at
        // getActCode.
        Intent intent = new Intent(activity, VenuesActivity.class);
        // FirstFragment 把订单号放在 actCode 里：场馆按订单号取
        intent.putExtra(Constants_Code.INTENT_KEY_ORDER_ID, actModel.getActCode());
        activity.startActivity(intent);
    }
}
