/*
 * Drives the app's Request singleton through Retrofit calls and checks what reaches the callback.
 * Recorder keeps each callback event in a public field. Its done() is the condition the tests poll
 * with waitFor before they read those fields. The tests cover four cases. A city code saved in
 * shared values changes the area list that comes back. A 201 answer arrives as a failure that is
 * not a network error. A 1001 answer clears the token and opens login with a toast. An offline
 * request fails before its call runs.
 */
package com.welmeto.xsq.http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welmeto.movie.model.AreaModel;
import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.home.HomeActivityBean;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.Constants;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import stub.server.StubServer;

/** The HTTP layer against the server stand-in: the encrypted header and the answer envelope. */
public class RequestTest extends AppTestCase {

	/** Records what the app's callback is handed. */
	public static class Recorder<T> extends LoadingCallback<T> {
		/**
		 * Set by onSuccess; it stays null when the request ends in failure, which the 201 test
		 * asserts.
		 */
		public T success;
		/**
		 * Set only by onLazyResponse and not counted by done(), so a test waiting on done() does
		 * not stop at a lazy answer.
		 */
		public T lazy;
		public FlowException failed;
		/**
		 * Stays false when the request is refused before any call is made, as in the offline test.
		 */
		boolean started;

		@Override
		public void onStart() {
			started = true;
		}

		@Override
		public void onSuccess(T body) {
			success = body;
		}

		@Override
		public void onLazyResponse(T body) {
			lazy = body;
		}

		@Override
		public void onFailed(FlowException e) {
			failed = e;
		}

		/**
		 * Finished means a final success or failure has arrived; the tests poll this through
		 * waitFor.
		 */
		public boolean done() {
			return success != null || failed != null;
		}
	}

	/**
	 * The city code is saved before the call is built, so the request picks it up from shared
	 * values. The names come back in the order the server lists them. A failed request leaves
	 * success null, so the loop would throw instead of returning.
	 */
	private static List<String> areasOfCity(String cityCode) throws Exception {
		SharedValueUtils.saveString(Constants.CITYCODE, cityCode);
		final Recorder<BaseModel<List<AreaModel>>> cb = new Recorder<>();
		Request.getInstance().request(Request.getInstance().getMovieApi().postAreaList(), cb);
		assertTrue(waitFor(cb::done));
		List<String> names = new ArrayList<>();
		for (AreaModel area : cb.success.getData()) {
			names.add(area.getAreaName());
		}
		return names;
	}

	@Test
	public void theCityArrivesAtTheServerInTheEncryptedHeader() throws Exception {
		// Two codes give two different lists: 310100 gives two districts and 110100 gives one.
		// Only the saved code differs between the calls, which shows that it travels with the
		// request.
		assertEquals(Arrays.asList("黄浦区", "徐汇区"), areasOfCity("310100"));
		assertEquals(Arrays.asList("朝阳区"), areasOfCity("110100"));
	}

	@Test
	public void noMoreDataComesAsFailureCode201() throws Exception {
		final Recorder<BaseModel<List<HomeActivityBean>>> cb = new Recorder<>();
		// The server answers this request with code 201. The assertions require that to count as a
		// failure, not as a network error, and to start no activity.
		Request.getInstance().request(Request.getInstance().getApi().getHomeActivity(9, 6), cb);
		assertTrue(waitFor(cb::done));
		assertNull(cb.success);
		assertEquals("201", cb.failed.getCode());
		assertFalse(cb.failed.isNetWorkErr());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void expiredLoginDeletesTheTokenAndOpensLogin() throws Exception {
		// openSession registers the token for member M001, so the first call succeeds with that
		// member's nickname.
		String token = StubServer.state().openSession("M001");
		ApiToken.getInstance().setToken(token);
		final Recorder<BaseModel<Member>> first = new Recorder<>();
		Request.getInstance().request(28, Request.getInstance().getApi().getMemberInfo(), first);
		assertTrue(waitFor(first::done));
		assertEquals("小观众", first.success.getData().getNickName());

		// Closing the session on the server while the app still holds the token makes the next
		// call answer 1001.
		StubServer.state().closeSession(token);
		final Recorder<BaseModel<Member>> second = new Recorder<>();
		Request.getInstance().request(28, Request.getInstance().getApi().getMemberInfo(), second);
		assertTrue(waitFor(second::done));
		assertEquals("1001", second.failed.getCode());
		assertFalse(ApiToken.getInstance().isLogin());
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The intent is recorded on the application, which is not an Activity, and Android
		// requires FLAG_ACTIVITY_NEW_TASK for an activity started from a non-Activity context.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineFailsWithoutCallingTheServer() throws Exception {
		// network(null) takes the device offline for the rest of this test.
		network(null);
		Recorder<BaseModel<Member>> cb = new Recorder<>();
		Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
		Request.getInstance().request(28, call, cb);
		// The call object was never executed, and the failure is already recorded without any
		// waitFor. So the offline check runs synchronously inside request(), before Retrofit sends
		// anything.
		assertFalse(call.isExecuted());
		assertFalse(cb.started);
		assertTrue(cb.failed.isNetWorkErr());
		assertEquals("请检查网络是否连接", ShadowToast.getTextOfLatestToast());
	}
}
