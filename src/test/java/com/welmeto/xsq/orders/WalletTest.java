/*
 * Tests the wallet screens against the wallets, recharges and smsCodes records in StubServer's
 * state. M001 has a wallet holding 500, and M002 is opened during a test. Payment goes through
 * AliPay's test answer, which the @After hook resets to not paid, so a paid answer never carries
 * into the next test. The main wallet screen is kept as an ActivityController, so a pause and
 * resume can make it reload the balance after a recharge is settled on the server.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.wallet.OpenWalletActivity;
import com.welmeto.xsq.activity.wallet.ResetPayPwdActivity;
import com.welmeto.xsq.activity.wallet.WalletDetailActivity;
import com.welmeto.xsq.activity.wallet.WalletMainActivity;
import com.welmeto.xsq.activity.wallet.WalletRechargeActivity;
import com.welmeto.xsq.activity.wallet.WalletSettingActivity;
import com.welmeto.xsq.activity.withdraw.WithdrawActivity;
import com.welmeto.xsq.utils.pay.AliPay;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.OrdersArea;
import stub.server.State;
import stub.server.StubServer;

/** The wallet, its recharge, withdrawal, detail, opening and pay password. */
public class WalletTest extends OrdersTestCase {

	@After
	public void channelsAnswerNotPaid() {
		AliPay.setTestAnswerPaid(false);
	}

	private static JsonObject wallet(String memberId) {
		// The wallets object is keyed by member id.
		return StubServer.state().object("wallets").getAsJsonObject(memberId);
	}

	/** The wallet screen opened from the Me tab, kept as a controller so it can come back to the front. */
	private static ActivityController<WalletMainActivity> walletFromMeTab(String memberId) throws Exception {
		signIn(memberId);
		MainActivity main = meTab();
		main.findViewById(R.id.itemLayout2_5).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WalletMainActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is built here instead of through next, which returns only the activity, so
		// the test can keep the controller to pause and resume it.
		return Robolectric.buildActivity(WalletMainActivity.class, intent).setup();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void rechargeWithdrawAndSeeTheDetail() throws Exception {
		ActivityController<WalletMainActivity> controller = walletFromMeTab("M001");
		WalletMainActivity main = controller.get();
		// The balance is waited for because the screen loads it after it starts.
		waitText(root(main), "500");
		click(root(main), "充值");
		WalletRechargeActivity recharge = next(main, WalletRechargeActivity.class);
		type(recharge, R.id.amount, "100");
		click(root(recharge), "立即充值");
		waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// With the default not-paid answer, the pay step ends in a cancel toast and the balance
		// stays at 500.00.
		assertEquals("500.00", State.str(wallet("M001"), "leftAmt"));

		AliPay.setTestAnswerPaid(true);
		click(root(recharge), "立即充值");
		waitFor(recharge::isFinishing);
		// The new recharge is entry 1 of recharges, after the cancelled attempt. payRecharge then
		// marks it paid on the server side.
		JsonObject order = StubServer.state().array("recharges").get(1).getAsJsonObject();
		OrdersArea.payRecharge(State.str(order, "rechargeSn"));
		// Pausing and resuming makes the screen fetch the wallet again, so 500 + 100 = 600 shows.
		controller.pause().resume();
		waitText(root(main), "600");

		click(root(main), "提现");
		WithdrawActivity withdraw = next(main, WithdrawActivity.class);
		waitFor(() -> withdraw.findViewById(R.id.et_input) != null);
		type(withdraw, R.id.et_input, "张三");
		click(root(withdraw), "确定");
		clickInDialog("确定");
		// the name is set: the same dialog now tells of success, without its cancel button
		waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消") == null);
		// The account name is saved before the success dialog is dismissed.
		assertEquals("张三", State.str(wallet("M001"), "accountName"));
		clickInDialog("确定");
		waitText(root(withdraw), "账户名：张三");
		type(withdraw, R.id.account, "zhangsan@pay.example");
		type(withdraw, R.id.amount, "200");
		type(withdraw, R.id.payPwd, "123456");
		click(root(withdraw), "确认提现");
		waitFor(withdraw::isFinishing);
		// Withdrawing 200 from 600 leaves 400.00 available and puts 200.00 in withDrawingAmt.
		assertEquals("400.00", State.str(wallet("M001"), "leftAmt"));
		assertEquals("200.00", State.str(wallet("M001"), "withDrawingAmt"));

		click(root(main), "收支明细");
		WalletDetailActivity detail = next(main, WalletDetailActivity.class);
		waitText(root(detail), "-200.00");
		// The detail lists the withdrawal as -200.00 and the paid recharge as +100.00.
		waitText(root(detail), "+100.00");
	}

	@Test
	public void amountsAreCheckedBeforeTheServerIsAsked() throws Exception {
		// With the account name already set, the withdraw screen shows it at once and asks for no
		// name.
		wallet("M001").addProperty("accountName", "张三");
		WalletMainActivity main = walletFromMeTab("M001").get();
		click(root(main), "充值");
		WalletRechargeActivity recharge = next(main, WalletRechargeActivity.class);
		// Each case is refused on the client: an empty amount asks for one, and 0 or 12.345 (three
		// decimals) counts as malformed. That is why the recharges count below stays 0.
		for (String[] check : new String[][]{{"", "请输入充值金额"}, {"0", "请输入正确的金额"}, {"12.345", "请输入正确的金额"}}) {
			type(recharge, R.id.amount, check[0]);
			click(root(recharge), "立即充值");
			assertEquals(check[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, StubServer.state().array("recharges").size());

		click(root(main), "提现");
		WithdrawActivity withdraw = next(main, WithdrawActivity.class);
		waitText(root(withdraw), "账户名：张三");
		type(withdraw, R.id.account, "zhangsan@pay.example");
		type(withdraw, R.id.amount, "500.01");
		click(root(withdraw), "确认提现");
		// 500.01 is one cent above the 500.00 balance.
		assertEquals("提现金额超出可用余额", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.amount, "500");
		type(withdraw, R.id.payPwd, "12345");
		click(root(withdraw), "确认提现");
		// A five-digit password fails the six-digit check before any request is sent.
		assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.payPwd, "654321");
		click(root(withdraw), "确认提现");
		// A well-formed but wrong password is refused by the server. The toast arrives with the
		// reply, the screen stays open and the balance is untouched.
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(withdraw.isFinishing());
		assertEquals("500.00", State.str(wallet("M001"), "leftAmt"));
	}

	@Test
	public void openTheWalletWithTheCodeSentToTheBoundMobile() throws Exception {
		WalletMainActivity main = walletFromMeTab("M002").get();
		click(root(main), "立即开通");
		OpenWalletActivity open = next(main, OpenWalletActivity.class);
		click(root(open), "获取验证码");
		// The code can be read only after the send request has stored it for the bound mobile.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(open, R.id.trueName, "李四");
		// The code is read back from the smsCodes record for M002's mobile.
		type(open, R.id.smsCode, State.str(StubServer.state().find("smsCodes", "mobile", "13800000002"), "code"));
		type(open, R.id.password, "246810");
		type(open, R.id.password2, "246811");
		click(root(open), "确定");
		// Mismatched passwords are caught locally, before anything is submitted.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(open, R.id.password2, "246810");
		click(root(open), "确定");
		next(open, WalletMainActivity.class);
		assertEquals("1", State.str(wallet("M002"), "walletStatus"));
		// Opening the wallet sets walletStatus to 1, stores the chosen pay password and returns to
		// the main wallet screen.
		assertEquals("246810", State.str(wallet("M002"), "payPassword"));
	}

	@Test
	public void resetThePayPasswordFromTheSettings() throws Exception {
		WalletMainActivity main = walletFromMeTab("M001").get();
		click(root(main), "钱包设置");
		WalletSettingActivity settings = next(main, WalletSettingActivity.class);
		click(root(settings), "重设支付密码");
		ResetPayPwdActivity reset = next(settings, ResetPayPwdActivity.class);
		// The reset screen shows the bound mobile number the code is sent to.
		waitText(root(reset), "13800000001");
		click(root(reset), "获取验证码");
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(reset, R.id.smsCode, State.str(StubServer.state().find("smsCodes", "mobile", "13800000001"), "code"));
		type(reset, R.id.password, "135790");
		type(reset, R.id.password2, "135790");
		click(root(reset), "确定");
		waitFor(reset::isFinishing);
		// Once the screen finishes, the new password has replaced payPassword.
		assertEquals("135790", State.str(wallet("M001"), "payPassword"));
	}
}
