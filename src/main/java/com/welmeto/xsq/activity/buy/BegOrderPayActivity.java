/*
 * Pays for a single order passed in as a ConfirmOrder. It shows the order name, fee and tip and an
 * optional expiry countdown, and lets the base pay activity collect the pay method before
 * createPayOrder sends an encrypted request. onCreateView reads the order first and stops if it is
 * missing, because every later step reads confirmOrder. Both the back key and the cancel button go
 * through a confirm dialog that, when accepted, leaves for the ticket list via toPage. Results
 * come back through the overridden onSuccess and onFailure hooks, while a tick counter decides
 * whether a request failure is toasted.
 */
package com.welmeto.xsq.activity.buy;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.AESCrypt;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.StringUtils;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.countdown.CountdownView;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.base.BaseOrderPayActivity;
import com.welmeto.xsq.activity.beg.MyBegTicketActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.eventbus.RefreshMemberOrder;
import com.welmeto.xsq.model.order.ConfirmOrder;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.welmeto.xsq.utils.pay.RechargeModel;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit2.Call;

@NBSInstrumented
public class BegOrderPayActivity extends BaseOrderPayActivity implements TraceFieldInterface {

	private ConfirmOrder confirmOrder;

	private ActionBar mActionBar;
	private TextView tvActName;
	private TextView tvActPrice;
	private TextView tvbegTips;
	private TextView tv_payFee;
	private CountDownTimer timer;
	Handler mHandler = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_beg_order_pay;
	}

	@Override
	protected int getPayWaysViewId() {
		return R.id.payWaysView;
	}

	@Override
	protected int getSubmitBtnId() {
		return R.id.submit;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		mActionBar = (ActionBar) findViewById(R.id.actionBar);
		XsqUtils.systemTintPadding(this, findViewById(R.id.action_bar_layout));
		receiveData();
		// receiveData may already have called finish() for a missing order; returning here keeps
		// initActionBar and initData from dereferencing a null confirmOrder.
		if (isFinishing()) {
			return;
		}

		initActionBar();
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is intercepted and routed to the cancel dialog; key
		// repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onPreFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private void receiveData() {
		Bundle bundle = getIntent().getExtras();
		// The order is looked up under ConfirmOrder's simple class name, and the extras are
		// cleared once it has been read.
		if (null != bundle && bundle.containsKey(ConfirmOrder.class.getSimpleName())) {
			confirmOrder = (ConfirmOrder) bundle.getSerializable(ConfirmOrder.class.getSimpleName());
			bundle.clear();
		}

		// A missing order or an empty order id ends the screen with a toast; the caller still has
		// to check isFinishing.
		if (null == confirmOrder || TextUtils.isEmpty(confirmOrder.getOrderId())) {
			ToastUtils.toast("订单获取失败");
			finish();
		}
	}
	

	private void initActionBar() {
		mActionBar = (ActionBar) findViewById(R.id.actionBar);
		XsqUtils.systemTintPadding(this, findViewById(R.id.action_bar_layout));
		ActionbarButton abb = new ActionbarButton(getApplicationContext());
		abb.setText("取消支付");
		abb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				onPreFinish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mActionBar.addLeftActionButton(abb);
		mActionBar.setActionBarTitle("订单支付");
		// The countdown is left out only when orderFrom is 0 and the order is a deposit; every
		// other combination shows it.
		if (confirmOrder.getOrderFrom() != 0||!confirmOrder.isDeposit()) {
			mActionBar.addRightActionButton(getCountdownView());
		}
	}

	private View getCountdownView() {
		CountdownView countdownView = new CountdownView(getApplicationContext());

		long timestamp = 0;
		try {
			// Time left until payment expires, compared below in milliseconds. A failure here is
			// only printed and leaves 0, which marks the trade closed below.
			timestamp = TimeUtils.dateSubtraction(confirmOrder.getPayExpireDT(), TimeUtils.getCurrentDateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: 90 minutes left is 5,400,000, above 3,600,000, so hours show, but it is below
		// 86,400,000, so days do not.
		boolean isShowHour = (timestamp > (1000 * 60 * 60));
		boolean isShowDay = (timestamp > (1000 * 60 * 60 * 24));
		countdownView.customTimeShow(isShowDay, isShowHour, true, true, false);
		// An already expired order disables submit with the closed-trade label, the same state the
		// end listener sets when the countdown runs out.
		if (timestamp <= 0) {
			submitBtn.setText("交易关闭");
			submitBtn.setEnabled(false);
		}
		// Negative remainders are clamped so the countdown starts at zero.
		timestamp = timestamp <= 0 ? 0 : timestamp;
		countdownView.start(timestamp);
		countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				submitBtn.setText("交易关闭");
				submitBtn.setEnabled(false);
			}
		});

		// Right padding of 10dp, converted to pixels for the current screen.
		countdownView.setPadding(0, 0, DimenUtils.dip2px(getApplicationContext(), 10.0f), 0);
		return countdownView;
	}

	private void initView() {
		tvActName = (TextView) findViewById(R.id.tv_act_name);
		tvActPrice = (TextView) findViewById(R.id.tv_act_price);
		tvbegTips = (TextView) findViewById(R.id.beg_tips);
		tv_payFee = (TextView) findViewById(R.id.app_tv_payFee);
	}
	
	private void onPreFinish() {
		UMengEventUtils.onEvent(this, "v20zfym_fh");
		// Only the confirming button leaves the page; the other button just dismisses the dialog.
		ConfirmDialogUtil.showConfirmDialog(this, "提示", "您正在进行订单支付，确定要取消支付吗？",
				"确定取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						toPage();

					}
				},
				"不取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}

	public void toPage() {
		try {
			// Opens the main screen at tab 3, switches the tab directly when an instance already
			// exists, then opens the ticket list on top.
			MainActivity.startActivity(this, 3);
			MainActivity mainActivity = MainActivity.getInstance();
			if (null != mainActivity) { // 处理界面未初始化的时候MainActivity为空的问题
				mainActivity.tabSwitch(3);
			}
			MyBegTicketActivity.startActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
	
	private void initData() {
		tvActName.setText(confirmOrder.getActName()); // 标题
		// The fee is formatted into the price string, which is passed with the yen-prefixed fee to
		// StringUtils.textDecorator; the result is rendered as HTML.
		String keyword = String.format(getString(R.string.amount_price), confirmOrder.getPayFee());
		tvActPrice.setText(Html.fromHtml(StringUtils.textDecorator(keyword, "¥ " + confirmOrder.getPayFee())));
		tvbegTips.setText(confirmOrder.getPayTip());
		tv_payFee.setText("￥"+confirmOrder.getPayFee());
		reLoadPayWays();
	}

	@Override
	protected void createPayOrder(String prePayWays, boolean isWalletPay, String payPwd, String smsCode) {
		UMengEventUtils.onEvent(this, "v20zfym_qdzf");
		// A pay method is required unless the wallet is used.
		if (!isWalletPay && TextUtils.isEmpty(prePayWays)) {
			ToastUtils.toast("请选择支付方式");
			return;
		}
		String params = getParams(prePayWays, isWalletPay, payPwd, smsCode);
		// getParams returns null when building or encrypting fails, in which case nothing is sent
		// and no message is shown.
		if (!TextUtils.isEmpty(params)) {
			createPayOrderBeg(params);
		}
	}

	@Override
	protected boolean check() {
		return true;
	}

	@Override
	protected int getPayType() {
		return 0;
	}

	@Override
	protected String getPayAmt() {
		return confirmOrder.getPayFee();
	}
	
	@Override
	protected boolean isShowWing() {
		return false;
	}

	@Override
	protected void onSuccess() {
		ToastUtils.toast("支付成功");
		EventBus.getDefault().post(new RefreshMemberOrder());
		// The pay-complete screen is started before finish(). On the delayed path it opens a
		// second later, after this activity has begun finishing.
		intentPay();
		finish();
	}

	private void intentPay() {
		String disPlay = Build.DISPLAY;
		// Builds whose Build.DISPLAY contains the checked marker get a 1000 ms delay before the
		// pay-complete screen opens; other builds open it at once.
		if (null != disPlay && !disPlay.isEmpty() && disPlay.contains("Flyme")) {
			// The handler is created lazily and reused across calls.
			if (null == mHandler) {
				mHandler = new Handler();
			}

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					PayCompleteActivity.startActivity(BegOrderPayActivity.this, confirmOrder);
				}
			}, 1000);
		} else {
			PayCompleteActivity.startActivity(this, confirmOrder);
		}
	}

	@Override
	protected void onFailure(String msg) {
		ToastUtils.toast(msg);
		// A failure also leaves the payment page through toPage.
		toPage();
	}
	
	//15秒超时设置
	private int timeOut = 0;
	/**
	 * Starts the tick counter before the request so that timer is already set when onFailed
	 * cancels it. Submit stays disabled until a failure or an empty response enables it again.
	 */
	private void createPayOrderBeg(String token) {
		UMengEventUtils.onEvent(this, "v20zfym_xhqqb");
		timeCountDown();
		submitBtn.setEnabled(false);
		Call<BaseModel<RechargeModel>> call = Request.getInstance().getApi().needOrderPay(token);
		Request.getInstance().request(113, call, 15, 8, new LoadingCallback<BaseModel<RechargeModel>>(this, true,true) {
			@Override
			public void onSuccess(BaseModel<RechargeModel> response) {
				RechargeModel model = response.getData();
				// A response without data enables submit again; with data, pay carries on and
				// submit stays disabled.
				if(null != model) {
					pay(model);
				} else {
					ToastUtils.toast("数据异常, 请重新尝试");
					submitBtn.setEnabled(true);
				}
			}
			
			@Override
			public void onFailed(FlowException t) {
				timer.cancel();
				// onTick fires every 100 ms, so 15 ticks is about 1.5 s, and failures that arrive
				// sooner are not toasted. The counter is reset for the next attempt.
				if(timeOut>=15)
					ToastUtils.toast(t.getMessage());
				timeOut=0;
				submitBtn.setEnabled(true);
			}
		});	
	}
	
	/**
	 * Builds the request body as JSON with the order id, pay type, password, a "1"/"0" wallet flag
	 * and the SMS code. It returns that body AES-encrypted as the token sent to needOrderPay, and
	 * null if any exception occurs.
	 */
	private String getParams(String prePayWays, boolean isWalletPay, String walletPsw, String smsCode) {
		String aesParams = null;
		try {
			JSONObject params = new JSONObject();
			params.put("needOrderId", confirmOrder.getOrderId());
			params.put("payType", prePayWays);
			params.put("payPwd", walletPsw);
			params.put("isWalletPay", isWalletPay ? "1" : "0");
			params.put("smsCode", smsCode);
			AESCrypt aes = new AESCrypt();
			aesParams = aes.encrypt(NBSJSONObjectInstrumentation.toString(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aesParams;
	}
	
	private void timeCountDown(){
		// Each call creates a new 15 s timer ticking every 100 ms and stores it in the field,
		// adding about 150 ticks at most per request.
		timer = new CountDownTimer(15000, 100) {
			@Override
			public void onTick(long l) {
				timeOut++;
			}
			@Override
			public void onFinish() {
			}
		};
		timer.start();
	}

	/** NBSTraceEngine内部使用，请库使用者忽略 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) { NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());super.onPostCreate(savedInstanceState); }

	/** NBSTraceEngine内部使用，请库使用者忽略 */
	@Override
	public void onPostResume() {NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());super.onPostResume();}

	/** NBSTraceEngine内部使用，请库使用者忽略 */
	@Override
	public void onStart() { NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());super.onStart(); }

	/** NBSTraceEngine内部使用，请库使用者忽略 */
	@Override
	public void onStop() {
		// Reports the stop to the app-state monitor before the normal onStop.
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());super.onStop();}
}
