/*
 * Runs the user profile tab: it inflates one profile layout, keeps it for the life of the
 * fragment, shows member details from the cache or the server, keeps message badges current, and
 * routes clicks on a fixed list of item views to other screens. onCreate builds the id list.
 * onCreateView registers for EventBus and, only on the first call, runs intiView, which builds the
 * action bar, the user panel and the item listeners and finally sets isPrepared. onResume shows
 * the root again, reloads the cached member and refreshes badges, as RefreshMsg events do.
 * toAction opens the order list at once, or defers it through a static flag that the next
 * onCreateView consumes.
 */
package com.welmeto.xsq.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.cm.CommMainActivity;
import com.welmeto.community.utils.CommUtils;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.SystemSettingActivity;
import com.welmeto.xsq.activity.account.helper.AssistantUtil;
import com.welmeto.xsq.activity.account.msg.MsgMainActivity;
import com.welmeto.xsq.activity.beg.MyBegTicketActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.activity.seller.manager.SellerManagerActivity;
import com.welmeto.xsq.activity.subscription.MySubscriptionActivity;
import com.welmeto.xsq.activity.wallet.WalletMainActivity;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.base.Wallet;
import com.welmeto.xsq.model.eventbus.RefreshMsg;
import com.welmeto.xsq.utils.AnimationBuild;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.ClickUtils;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.welmeto.xsq.utils.helper.HelperUtils;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class UserFragment extends BaseFragment implements
		 BaseHomeFragment, View.OnClickListener, View.OnLongClickListener {
	/**
	 * Inflated once and reused by every later onCreateView, so the view fields below keep pointing
	 * into this same tree.
	 */
	private View rootView;
	private TextView title;
	private ActionbarButton msg;
	private ActionBar mActionBar;

	private TextView nickName;
	private TextView bindMobile;
	private TextView bindEmail;
	private ImageView avatar;
	private TextView orderMsgTips;
	/**
	 * Filled by a successful getWalletInfo or from the cache on the itemLayout2_5 click; it is
	 * only ever tested for null.
	 */
	private Wallet wallet;
	private View commMsgDot;

	/**
	 * Becomes true only after intiView has found orderMsgTips and initActionBar has created msg,
	 * so changeMsgStatus, toAction and upUi can use those views without null checks.
	 */
	private boolean isPrepared;

	public static final int ACTION_ORDER_LIST = 1000;

	/**
	 * Static, so a deferred order-list request made before any view exists outlives this instance
	 * and is shared by every UserFragment.
	 */
	private static boolean openOrderList;

	private int[] itemIds;
	private List<View> itemBtnViews;
	private LinearLayout llMain;
	private Member member;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemBtnViews = new ArrayList<View>();
		// Every id must exist in fragment_user, because intiView calls setOnClickListener on each
		// lookup without a null check.
		itemIds = new int[] { R.id.itemLayout2_1, R.id.itemLayout2_2,
				R.id.itemLayout2_3, R.id.itemLayout2_4, R.id.itemLayout2_5,
				R.id.itemLayout2_6, R.id.itemLayout2_7, R.id.tv_order,R.id.tv_qiupiao,R.id.itemLayout2_8,R.id.il_call_customer,R.id.tv_helper };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreateView can run again for the same instance, and onDestroyView unregisters each
		// time, so registration is checked to avoid registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Later calls skip inflation and setup, which keeps listeners and the layout animation
		// from being applied twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_user, null);
			rootView.setOnClickListener(this);
			intiView(rootView);
		}

		// Posted rather than run directly so the click happens once the view is attached; the
		// runnable also clears the flag.
		if (openOrderList) {
			rootView.post(openOrderListRunnable);
		}
		
		// Kept hidden until onResume makes it visible again.
		rootView.setVisibility(View.GONE);
		
		// A View can have only one parent, and the reused root may still be attached to the
		// previous container; adding it again without removing it would throw
		// IllegalStateException.
		ViewParent viewParent = rootView.getParent();
		if(null != viewParent) {
			((ViewGroup) viewParent).removeView(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if(rootView != null) {
			if(rootView.getVisibility() != View.VISIBLE) {
				rootView.setVisibility(View.VISIBLE);
			}
		}

		// Re-reading the cache on every resume picks up member changes saved elsewhere;
		// initMemberData tolerates view fields left null when the layout was set up while logged
		// out.
		if (ApiToken.getInstance().isLogin()) { // 登陆状态
			member = CacheManager.getInstance().getCacheMember();
			initMemberData();
		}

		changeMsgStatus();
	}

	public void changeMsgStatus() {
		if (isPrepared) {
			if (ApiToken.getInstance().isLogin()) {
				// The count comes from shared preferences: 3 shows "3" and is visible, while 0
				// hides the badge.
				int nun = SharedValueUtils.getInt("orderNewMsgNul", 0);
				orderMsgTips.setText(nun + "");
				orderMsgTips.setVisibility(nun > 0 ? View.VISIBLE : View.GONE);
				msg.setIconImg(SharedValueUtils.getBoolean("isNewMsg", false) ? R.drawable.ico_message_newmsg
						: R.drawable.ico_message);
			} else {
				orderMsgTips.setVisibility(View.GONE);
				msg.setIconImg(R.drawable.ico_message);
			}
			if (commMsgDot != null) {
				if (ApiToken.getInstance().isLogin()) {
					// While logged in, this only ever makes the dot visible; its initial state is
					// set in initActionBar.
					if (CommUtils.isNewMsg(getActivity())) {
						commMsgDot.setVisibility(View.VISIBLE);
					}
				} else {
					commMsgDot.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the guarded register in onCreateView, which runs again when the view is
		// recreated.
		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}

	@Subscribe
	public void onEvent(RefreshMsg action) {
		changeMsgStatus();
	}

	private void initActionBar(View v) {
		commMsgDot = v.findViewById(R.id.comm_msg_dot);
		// Sets the starting state of the community dot; changeMsgStatus updates it later.
		commMsgDot.setVisibility(CommUtils.isNewMsg(getActivity()) ? View.VISIBLE : View.GONE);
		mActionBar = (ActionBar) v.findViewById(R.id.actionBar);

		XsqUtils.systemTintPadding(getActivity(), v.findViewById(R.id.systemTint));
		
		XsqUtils.systemTintPadding(getActivity(), v.findViewById(R.id.systemTitle));
		
		// Both action-bar buttons are created with the application context rather than the
		// activity.
		ActionbarButton setting = new ActionbarButton(getActivity().getApplicationContext());
		setting.setIconImg(R.drawable.shezhi_ico);
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SystemSettingActivity.class));
			}
		});
		mActionBar.addLeftActionButton(setting);

		msg = new ActionbarButton(getActivity().getApplicationContext());
		msg.setIconImg(SharedValueUtils.getBoolean("isNewMsg", false) ? R.drawable.ico_message_newmsg
				: R.drawable.ico_message);
		msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MsgMainActivity.startActivity(getActivity());
			}
		});
		mActionBar.addRightActionButton(msg);

		title = (TextView) v.findViewById(mining.app.zxing.R.id.action_bar_title);
		title.setTextColor(Color.parseColor("#ffffff"));
		title.setText("我的");
	}

	private void intiView(View v) {
		initActionBar(v);
		initUserInfo(v);

		// Cleared first so the list never holds duplicates if setup runs again.
		itemBtnViews.clear();
		for (int id : itemIds) {
			View itemView = v.findViewById(id);
			itemView.setOnClickListener(this);
			// Only the customer-service item gets a long-click listener; onLongClick copies the
			// customer string.
			if (id == R.id.il_call_customer) {
				itemView.setOnLongClickListener(this);
			}
			itemBtnViews.add(itemView);
		}

		orderMsgTips = (TextView) v.findViewById(R.id.oder_new_msg_tips);

		isPrepared = true;

		llMain = (LinearLayout) v.findViewById(R.id.ll_main);
		// Fades the children of ll_main from transparent to opaque over 500 ms through a layout
		// animation.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(500);
		AnimationBuild.createLayoutAnimation(llMain, alphaAnimation, 0f);
	}

	private void initUserInfo(View v) {
		// The avatar, nickName, bindMobile and bindEmail fields are assigned only in this branch,
		// so they stay null for a user who is logged out. upUi calls this method again when the
		// login state changes.
		if (ApiToken.getInstance().isLogin()) {
			v.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
			v.findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
			avatar = (ImageView) v.findViewById(R.id.imageView2);
			nickName = (TextView) v.findViewById(R.id.textView3);
			bindMobile = (TextView) v.findViewById(R.id.textView4);
			bindEmail = (TextView) v.findViewById(R.id.textView5);

			avatar.setOnClickListener(this);
			nickName.setOnClickListener(this);
			bindMobile.setOnClickListener(this);

			// Shows the cached member straight away; getMemberInfo replaces it when the request
			// returns.
			member = CacheManager.getInstance().getCacheMember();
			initMemberData();
			getMemberInfo();
			// Loads the wallet quietly, with no toast on failure and no navigation on success.
			getWalletInfo(false, false);
		} else {
			v.findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
			v.findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
			v.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GotoManger.getInstance().GotoLoginActivity(getActivity());
				}
			});
		}
	}

	/**
	 * 获取会员信息
	 */
	private void getMemberInfo() {
		Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
		// 28: GET_MEMBER_INFO request id
		Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(getActivity(), false) {
			@Override
			public void onSuccess(BaseModel<Member> response) {
				// If the response carries no data, initMemberData resets the fields to the
				// placeholder state.
				member = response.getData();
				initMemberData();
			}

			@Override
			public void onFailed(FlowException t) {
				IyouLog.e("ApiEnum.GET_MEMBER_INFO", t.getRawMessage());
			}
		});
	}

	/**
	 * 刷新会员钱包
	 * 获取我的钱包
	 */
	private void getWalletInfo(boolean isShowLoagDialog, final boolean isCheck) {
		// isShowLoagDialog controls both the loading dialog and the failure toast; isCheck opens
		// the wallet screen once loading succeeds. The itemLayout2_5 click calls this with (true,
		// true) when no wallet is cached.
		WalletMainActivity.getWalletInfo(getActivity(), new WalletMainActivity.OnLoadWalletInfo() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Wallet w) {
				wallet = w;
				if(isCheck) toMenber();
			}

			@Override
			public void onFailed(String msg) {
				if(isShowLoagDialog) ToastUtils.toast(msg);
			}
		}, isShowLoagDialog);
	}

	public void initMemberData() {
		// A null member clears the text and restores the default photo; each view is null-checked
		// because it may never have been found.
		if (member == null) {
			if (nickName != null)
				nickName.setText(null);
			if (bindMobile != null)
				bindMobile.setText(null);
			if (bindEmail != null)
				bindEmail.setText(null);

			if (avatar != null) {
				avatar.setImageResource(R.drawable.member_photo);
			}
		} else {
			if (nickName != null)
				nickName.setText(member.getNickName());
			if (bindMobile != null)
				bindMobile.setText(member.getBindMobile());
			if (bindEmail != null)
				bindEmail.setText(member.getBindEmail());

			String avatarUri = member.getAvatar();
			if (!TextUtils.isEmpty(avatarUri)) {
				if (avatar != null)
					ImageLoader.loadAndCrop(member.getAvatar(), R.drawable.member_photo, avatar);
			} else {
				if (avatar != null)
					avatar.setImageResource(R.drawable.member_photo);
			}
			// Written back so that the next onResume, which reads the cache, shows data from
			// getMemberInfo or upMember.
			CacheManager.getInstance().saveCacheMember(member);
		}
	}


	/**
	 * 跳转小助手
	 */
	private void getAssistantActList() {
		HelperUtils.getInstance().gotoHelper(getActivity());
	}

	public void toAction(int action) {
		switch (action) {
		case ACTION_ORDER_LIST:
			// If the views are ready the order item is clicked now; otherwise the static flag
			// defers it until onCreateView posts openOrderListRunnable.
			if (isPrepared && itemBtnViews != null)
				openOrderList();
			else
				openOrderList = true;
			break;

		default:
			break;
		}
	}

	/**
	 * 打开订单列表
	 */
	private void openOrderList() {
		// performClick runs onClick with the tv_order id, which starts MemberOdClassifyActivity.
		for (View view : itemBtnViews) {
			if (R.id.tv_order == view.getId())
				view.performClick();
		}
	}

	public void upMember(Member m) {
		member = m;
		initMemberData();
	}

	private void toMenber() {
		// Opens the wallet screen.
		WalletMainActivity.startActivity(getActivity());
	}
	
	@Override
	public void upUi() {
		// Rebuilds the user panel on the existing root, for example to switch between the login
		// prompt and the member panel.
		if(isPrepared && rootView != null) {
			initUserInfo(rootView);
		}
	}
	
	private Runnable openOrderListRunnable = new Runnable() {
		@Override
		public void run() {
			openOrderList();
			// Cleared after the click so that a later onCreateView does not open the list again.
			openOrderList = false;
		}
	};

	@Override
	public void onClick(View v) {
		// Returns early when the fragment is detached, because every target below needs an
		// activity.
		if (getActivity() == null)
			return;

		switch (v.getId()) {
		// The first item and the order text view lead to the same screen.
		case R.id.itemLayout2_1:
		case R.id.tv_order:
			MemberOdClassifyActivity.startActivity(getActivity());
			break;
		case R.id.itemLayout2_2:
			GotoManger.getInstance().GotoMyAddressActivity(getActivity());
			break;
		case R.id.itemLayout2_3:
			GotoManger.getInstance().GotoMyCardActivity(getActivity());
			break;
		case R.id.itemLayout2_4:
			GotoManger.getInstance().GotoMyFavoriteActivity(getActivity());
			break;
		case R.id.textView3:
		case R.id.textView4:
		case R.id.imageView2:
			GotoManger.getInstance().GotoEditMemberInfoActivity(getActivity(), member);
			break;
		case R.id.itemLayout2_6:
			SellerManagerActivity.startActivity(getActivity());
			break;
		case R.id.tv_qiupiao:
			if(ApiToken.getInstance().isLogin()){
				MyBegTicketActivity.startActivity(getActivity(),true);
			}else{
				GotoManger.getInstance().GotoLoginActivity(getActivity());
			}
			break;
		case R.id.tv_helper:
			// Taps repeated too quickly are dropped before any analytics event or navigation.
			if (ClickUtils.isFastClick()) { return; }
			if (ApiToken.getInstance().isLogin()) {
				// umeng
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("type", "v21xzs_grzx");
				UMengEventUtils.onEvent(getActivity(), "v21xzs_rk", params);

				AssistantUtil.getInstance().drawingCache(getActivity());
				getAssistantActList();
			} else {
				GotoManger.getInstance().GotoLoginActivity(getActivity());
			}
			break;
		case R.id.itemLayout2_5:
			if (ApiToken.getInstance().isLogin()) {
				// With a cached wallet the screen opens at once; without one it is fetched with a
				// dialog and opened on success. Logged-out users go straight to the screen.
				wallet = CacheManager.getInstance().getCacheWallet();
				if (wallet != null) {
					toMenber();
				} else {
					getWalletInfo(true, true);
				}
			} else {
				toMenber();
			}
			break;
		case R.id.itemLayout2_7:
			if (ApiToken.getInstance().isLogin()) {
				MySubscriptionActivity.startActivity(getActivity());
			} else {
				GotoManger.getInstance().GotoLoginActivity(getActivity());
			}
			break;
		case R.id.itemLayout2_8:
			CommMainActivity.launch(v.getContext());
			break;
		case R.id.il_call_customer:
			XsqUtils.callToCustomer(getActivity());
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns true only for the customer-service item, which consumes the long press so that
		// its normal click does not also fire.
		boolean flg = false;
		if(v.getId() == R.id.il_call_customer){
			XsqUtils.copyText(getString(R.string.str_customer), getActivity());
			ToastUtils.toast(getString(R.string.str_copy_success));
			flg = true;
		}
		return flg;
	}

}
