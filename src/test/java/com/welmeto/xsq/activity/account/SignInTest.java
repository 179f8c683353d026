/*
 * Covers login, registration, social login, logout, login expiry and password reset against the
 * stub server. Screens are started the way the app starts them, and results are passed back by
 * hand. Each test then checks ApiToken, the cached member, the server state, the toasts shown and
 * the Me tab's texts.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.umeng.socialize.UMShareAPI;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.SystemSettingActivity;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stub.server.State;
import stub.server.StubServer;

/** Logging in, registering, logging out, social login, login expiry, and resetting the password. */
public class SignInTest extends AccountTestCase {

	@Test
	public void logInFromTheMeTabShowsTheMember() throws Exception {
		MainActivity main = meTab();
		final View me = me(main);
		// While signed out, textView2 on the Me tab is the login entry. It starts the login screen
		// for a result with REQUEST_CODE_LOGIN.
		me.findViewById(R.id.textView2).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(GotoManger.REQUEST_CODE_LOGIN, asked.requestCode);
		final LoginActivity login = start(LoginActivity.class, asked.intent);

		type(login, R.id.mobile, MOBILE);
		// A wrong password must toast and leave the login screen open before the right one is
		// tried.
		type(login, R.id.pwd, "654321");
		click(login, R.id.btn_login);
		assertTrue(waitFor(() -> "手机号或密码错误".equals(toast())));
		assertFalse(login.isFinishing());

		type(login, R.id.pwd, PWD);
		click(login, R.id.btn_login);
		assertTrue(waitFor(login::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(ApiToken.getInstance().isLogin());
		assertEquals(NICK, CacheManager.getInstance().getCacheMember().getNickName());

		// Hands the OK result to the main screen. Only after that must the Me tab show both the
		// nick and the mobile.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> texts(me).contains(NICK) && texts(me).contains(MOBILE)));
	}

	@Test
	public void registerWithThePictureAndSmsCodesLogsTheNewMemberIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tv_register);
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(GotoManger.REQUEST_CODE_LOGIN, asked.requestCode);
		final RegisterActivity register = start(RegisterActivity.class, asked.intent);

		final String mobile = "13900000009";
		type(register, R.id.mobile, mobile);
		final TextView smsButton = withText(register.findViewById(R.id.mobile), "获取验证码");
		smsButton.performClick();
		assertTrue(waitFor(() -> dialogWith(R.id.ev_code) != null));
		Dialog picture = dialogWith(R.id.ev_code);
		// The picture code is read from the picCodes record the stub server keeps for this mobile,
		// so the dialog can be answered without reading the picture.
		String picCode = State.str(StubServer.state().find("picCodes", "mobile", mobile), "code");
		((EditText) picture.findViewById(R.id.ev_code)).setText(picCode);
		picture.findViewById(R.id.btn_confirm).performClick();
		// The SMS button must be disabled once the code is sent, because its countdown has begun.
		assertTrue(waitFor(() -> smsCode(mobile) != null && !smsButton.isEnabled()));

		type(register, R.id.code, smsCode(mobile));
		type(register, R.id.pwd, "abcdef");
		click(register, R.id.btn_register);
		assertTrue(waitFor(register::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertNotNull(member("mobile", mobile));
		assertEquals("abcdef", State.str(member("mobile", mobile), "pwd"));
		assertTrue(ApiToken.getInstance().isLogin());

		// The register screen's OK result is passed to the login screen, which must then finish
		// with OK itself.
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void socialLoginIsCancelledUnlessThePlatformAnswers() throws Exception {
		final LoginActivity login = start(LoginActivity.class, null);
		// With no answer primed, the WeChat login must toast that authorisation was cancelled and
		// leave the member signed out.
		click(login, R.id.iv_wx);
		assertEquals("已取消授权", toast());
		assertFalse(ApiToken.getInstance().isLogin());

		Map<String, String> profile = new HashMap<>();
		profile.put("uid", "wx-1");
		profile.put("name", "微信用户");
		profile.put("iconurl", "");
		profile.put("gender", "男");
		// Primes the next authorisation with this profile. The second click must then log in, and
		// the cached member takes its name.
		UMShareAPI.testAnswerNextAuth(profile);
		click(login, R.id.iv_wx);
		assertTrue(waitFor(login::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("微信用户", CacheManager.getInstance().getCacheMember().getNickName());
	}

	@Test
	public void logOutInTheSettingsTurnsTheMeTabBackToTheLoginEntry() throws Exception {
		signIn();
		String token = ApiToken.getInstance().getToken();
		MainActivity main = meTab();
		final View me = me(main);
		assertTrue(waitFor(() -> texts(me).contains(NICK)));

		((ViewGroup) me.findViewById(R.id.action_bar_left)).getChildAt(0).performClick();
		final SystemSettingActivity settings = follow(SystemSettingActivity.class);
		click(settings, R.id.btn_logout);
		assertTrue(waitFor(settings::isFinishing));
		assertFalse(ApiToken.getInstance().isLogin());
		// Logging out must also end the session on the server, so the old token finds no member
		// there.
		assertNull(StubServer.state().memberBySession(token));
		assertEquals(View.VISIBLE, me.findViewById(R.id.linearLayout1).getVisibility());
		assertFalse(texts(me).contains(NICK));
	}

	@Test
	public void anExpiredLoginReturnsToTheLoginScreen() throws Exception {
		// Only this token is set, with no session opened for it. Showing the Me tab must then end
		// the login, toast, and start the login screen with FLAG_ACTIVITY_NEW_TASK.
		ApiToken.getInstance().setToken("expired");
		meTab();
		assertTrue(waitFor(() -> !ApiToken.getInstance().isLogin()));
		Intent login = started(LoginActivity.class);
		assertNotNull(login);
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("登录已失效，请重新登录", toast());
	}

	@Test
	public void resetThePasswordWithAnSmsCodeFromTheLoginScreen() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tv_forget_pwd);
		final ResetLoginPwdActivity reset = follow(ResetLoginPwdActivity.class);
		type(reset, R.id.mobile, MOBILE);
		withText(reset.findViewById(R.id.mobile), "获取验证码").performClick();
		assertTrue(waitFor(() -> smsCode(MOBILE) != null));

		type(reset, R.id.code, smsCode(MOBILE));
		type(reset, R.id.pwd, "newpass1");
		click(reset, R.id.btn_submit);
		assertTrue(waitFor(reset::isFinishing));
		assertEquals("newpass1", State.str(member("memberId", MEMBER), "pwd"));
	}

	/** The mobile number and password checks of the login form, before any request. */
	@Test
	public void loginFormChecksTheMobileNumberAndPassword() {
		LoginActivity login = start(LoginActivity.class, null);
		// Each row is a mobile, a password and the toast expected. The rows cover an empty mobile,
		// ten digits, eleven digits not starting with 1, an empty password, and passwords of 5 and
		// 17 characters around the 6-16 range.
		String[][] cases = {
				{"", PWD, "手机号码不能为空"},
				{"1380000000", PWD, "请输入正确的手机号码"},
				{"23800000001", PWD, "请输入正确的手机号码"},
				{MOBILE, "", "请输入密码"},
				{MOBILE, "12345", "密码为6-16位"},
				{MOBILE, "12345678901234567", "密码为6-16位"},
		};
		for (String[] c : cases) {
			type(login, R.id.mobile, c[0]);
			type(login, R.id.pwd, c[1]);
			click(login, R.id.btn_login);
			// The message names the failing row by mobile and password.
			assertEquals(c[0] + "/" + c[1], c[2], toast());
		}
	}

	/** After the code is sent the SMS button counts 60 seconds down, then can send again. */
	@Test
	public void smsButtonCountsDownSixtySeconds() throws Exception {
		ResetLoginPwdActivity reset = start(ResetLoginPwdActivity.class, null);
		final TextView button = withText(reset.findViewById(R.id.mobile), "获取验证码");
		// An empty mobile and then a short one must each be refused with a toast before any code
		// is sent.
		button.performClick();
		assertEquals("手机号码不能为空", toast());
		type(reset, R.id.mobile, "12345");
		button.performClick();
		assertEquals("请输入正确的手机号码", toast());

		type(reset, R.id.mobile, MOBILE);
		button.performClick();
		// Once the code is sent, the button text turns into seconds ending in "s".
		assertTrue(waitFor(() -> button.getText().toString().endsWith("s")));
		assertFalse(button.isEnabled());
		// Thirty seconds on, the text reads "30s", so the count started at 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("30s", button.getText().toString());
		// Thirty-one more seconds, 61 in all, take the count past zero. The label and the enabled
		// state must then be back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());
	}
}
