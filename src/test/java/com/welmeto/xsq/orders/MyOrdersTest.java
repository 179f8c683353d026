/*
 * Drives the buyer's order screens, from the list reached through the Me tab to one order's detail
 * and the screens its buttons open. Results are checked on screen and in the server's orders data.
 * detail() opens a detail screen straight from an intent and waits until its status text is
 * filled. buttons() then reads the labels in the action bar. Those labels follow from the server's
 * buyerBtns, so each test's seed order is picked for its status. All tests sign in as M001, and
 * the last one then deletes the token to check the redirect to login.
 */
package com.welmeto.xsq.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.xsq.activity.LogisticsProcessActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.activity.buy.member.ApplyCustomerServiceActivity;
import com.welmeto.xsq.activity.buy.member.EvaluationOrderActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdDetailActivity;
import com.welmeto.xsq.activity.buy.member.MyEstimateActivity;
import com.welmeto.xsq.activity.buy.member.movie.MovieOrderFragment;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.view.GiveAMarkView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stub.server.State;
import stub.server.StubServer;

/** My orders, from the Me tab to an order's actions and the screens they open. */
public class MyOrdersTest extends OrdersTestCase {

	@Before
	public void member() {
		signIn("M001");
	}

	/**
	 * Server statusCode: 1 unpaid, 2 awaiting shipment, 3 awaiting tickets, 4 awaiting receipt, 5
	 * done, 6 refund or after-sales, 7 cancelled.
	 */
	private static String status(String orderId) {
		return State.str(StubServer.state().find("orders", "orderId", orderId), "statusCode");
	}

	/**
	 * The extra's key is the model's simple class name, and only orderId is set on the model.
	 */
	private static MemberOdDetailActivity detail(String orderId) throws Exception {
		BuyerOrderModel model = new BuyerOrderModel();
		model.setOrderId(orderId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberOdDetailActivity.class)
				.putExtra(BuyerOrderModel.class.getSimpleName(), model);
		MemberOdDetailActivity detail = Robolectric.buildActivity(MemberOdDetailActivity.class, intent).setup().get();
		// An empty status text means the detail answer is not shown yet; returning earlier would
		// read the buttons of an unfilled screen.
		waitFor(() -> ((TextView) detail.findViewById(R.id.orderStatus)).length() > 0);
		return detail;
	}

	private static List<String> buttons(MemberOdDetailActivity detail) {
		return texts(detail.findViewById(R.id.btnBar));
	}

	@Test
	public void confirmReceiptFromTheMeTab() throws Exception {
		MainActivity main = meTab();
		main.findViewById(R.id.tv_order).performClick();
		MemberOdClassifyActivity list = next(main, MemberOdClassifyActivity.class);
		click(root(list), "待收货");
		click(root(list), "新年交响音乐会");
		MemberOdDetailActivity detail = next(list, MemberOdDetailActivity.class);
		// Confirming receipt moves 503 from 4 to 5, and a done order without a comment offers only
		// 评价.
		click(root(detail), "确认收货");
		clickInDialog("确定");
		waitText(root(detail), "已完成");
		assertEquals("5", status("503"));
		assertEquals(Arrays.asList("评价"), buttons(detail));
	}

	@Test
	public void orderStateDecidesTheButtons() throws Exception {
		// The labels follow the server's buttons. 501 is unpaid (btn1, btn2). 502 awaits shipment
		// with a delay application (btn8, btn5). 503 and 505 await receipt, and only 503 has an
		// express number, which adds 查看物流 (btn4). 504 is done and not yet reviewed (btn6).
		assertEquals(Arrays.asList("去付款", "取消订单"), buttons(detail("501")));
		assertEquals(Arrays.asList("延期发货", "申请售后"), buttons(detail("502")));
		assertEquals(Arrays.asList("确认收货", "查看物流", "申请售后", "票务小助手"), buttons(detail("503")));
		assertEquals(Arrays.asList("确认收货", "申请售后", "票务小助手"), buttons(detail("505")));
		assertEquals(Arrays.asList("评价"), buttons(detail("504")));
	}

	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		MemberOdDetailActivity detail = detail("501");
		click(root(detail), "取消订单");
		clickInDialog("确定");
		waitText(root(detail), "已取消");
		// Only unpaid orders can be cancelled, and status 7 produces no buttons.
		assertEquals("7", status("501"));
		assertEquals(0, buttons(detail).size());
	}

	@Test
	public void delayedShippingAgreedKeepsTheOrderRefusedRefundsIt() throws Exception {
		MemberOdDetailActivity detail = detail("502");
		click(root(detail), "延期发货");
		clickInDialog("同意");
		// Agreeing removes the delay application but keeps status 2, so only 申请售后 remains.
		waitFor(() -> !buttons(detail).contains("延期发货"));
		assertEquals(Arrays.asList("申请售后"), buttons(detail));
		assertEquals("2", status("502"));

		// The first answer removed delayApply, so a new application is written into the server's
		// order directly before the detail is opened again.
		JsonObject apply = new JsonObject();
		apply.addProperty("title1", "卖家再次申请延期发货");
		apply.addProperty("title2", "不同意将取消订单并全额退款");
		StubServer.state().find("orders", "orderId", "502").add("delayApply", apply);
		MemberOdDetailActivity again = detail("502");
		click(root(again), "延期发货");
		// Refusing turns the order into status 6, shown as 退款/售后.
		clickInDialog("不同意");
		waitText(root(again), "退款/售后");
		assertEquals("6", status("502"));
	}

	@Test
	public void afterSalesRequestNeedsAReasonAndADescription() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		meTab();
		MemberOdDetailActivity detail = detail("503");
		click(root(detail), "申请售后");
		ApplyCustomerServiceActivity apply = next(detail, ApplyCustomerServiceActivity.class);
		// Submitting with neither a reason nor a description leaves the order at 4.
		click(root(apply), "提交申请");
		assertEquals("4", status("503"));
		apply.findViewById(R.id.applyReason).performClick();
		// Confirming the reason dialog sets the reason that the server stores as reasonCode 1.
		clickInDialog("确定");
		((EditText) apply.findViewById(R.id.applyDescribe)).setText("票面信息与描述不符");
		click(root(apply), "提交申请");
		waitFor(apply::isFinishing);
		assertEquals("6", status("503"));
		assertEquals("1", State.str(StubServer.state().find("orders", "orderId", "503").getAsJsonObject("customerserv"), "reasonCode"));
	}

	@Test
	public void evaluateADoneOrderThenSeeTheEvaluation() throws Exception {
		MemberOdDetailActivity detail = detail("504");
		click(root(detail), "评价");
		EvaluationOrderActivity evaluate = next(detail, EvaluationOrderActivity.class);
		waitText(root(evaluate), "配送速度");
		((EditText) evaluate.findViewById(R.id.content)).setText("座位很好，卖家发货快");
		// With a comment but no star marks, the first submit keeps the screen open.
		click(root(evaluate), "提交评价");
		assertTrue(!evaluate.isFinishing());
		GiveAMarkView marks = (GiveAMarkView) evaluate.findViewById(R.id.markView);
		for (int i = 0; i < marks.getChildCount(); i++) {
			ViewGroup bar = (ViewGroup) marks.getChildAt(i).findViewById(R.id.bar);
			ViewGroup stars = (ViewGroup) bar.getChildAt(0);
			// Touches each bar's star row one pixel inside its right edge, at the row's far end.
			stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
		}
		click(root(evaluate), "提交评价");
		waitFor(evaluate::isFinishing);
		// Once the comment is stored, the done order's button changes from 评价 (btn6) to 查看评价
		// (btn7).
		waitText(root(detail), "查看评价");
		click(root(detail), "查看评价");
		MyEstimateActivity estimate = next(detail, MyEstimateActivity.class);
		waitText(root(estimate), "座位很好，卖家发货快");
	}

	@Test
	public void logisticsShowsTheShippingProcess() throws Exception {
		MemberOdDetailActivity detail = detail("503");
		click(root(detail), "查看物流");
		LogisticsProcessActivity logistics = next(detail, LogisticsProcessActivity.class);
		// The waybill number and the tracking step come from the order's expressSn and process
		// entries.
		waitText(root(logistics), "运单编号：SF1234567890");
		waitText(root(logistics), "快件已到达 上海浦东营业点");
	}

	@Test
	public void statusMinus100OpensTheMovieOrders() throws Exception {
		meTab();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberOdClassifyActivity.class)
				.putExtra(MemberOdClassifyActivity.EXTRA_STATUS, MemberOdClassifyActivity.MOVIE_STATUS);
		MemberOdClassifyActivity list = Robolectric.buildActivity(MemberOdClassifyActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewPager);
		// MOVIE_STATUS selects the last page of the pager, and the visible fragment there must be
		// MovieOrderFragment.
		assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
		assertTrue(list.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MovieOrderFragment && f.getUserVisibleHint()));
	}

	@Test
	public void aRefreshAndALoadMoreThatFailOfflineLeaveTheMovieOrdersFreeToLoadMore() throws Exception {
		// Twenty movie orders for M001 fill more than one page, since the first load shows 10
		// rows.
		for (int i = 1; i <= 20; i++) {
			JsonObject order = new JsonObject();
			order.addProperty("orderId", "MO-" + i);
			order.addProperty("memberId", "M001");
			order.addProperty("showId", "SH9001");
			order.addProperty("status", "3");
			StubServer.state().array("movieOrders").add(order);
		}
		MemberOdClassifyActivity list = Robolectric.buildActivity(MemberOdClassifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberOdClassifyActivity.class)
				.putExtra(MemberOdClassifyActivity.EXTRA_STATUS, MemberOdClassifyActivity.MOVIE_STATUS)).setup().get();
		MovieOrderFragment tab = (MovieOrderFragment) list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MovieOrderFragment).findFirst().get();
		XsqRefreshListView fresh = (XsqRefreshListView) tab.getView().findViewById(R.id.xrf_fresh);
		assertTrue(settle(() -> fresh.getListView().getCount() == 10));

		// network returns the previous network info so it can be restored later. Between these
		// calls both the refresh and the load-more fail.
		NetworkInfo online = network(null);
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(fresh.getFresh(), "mListener").onRefresh();
		swipeToTheEnd(fresh.getListView());
		network(online);
		swipeToTheEnd(fresh.getListView());
		// Load-more still works after the two failures and brings the list to 20 rows.
		assertTrue(settle(() -> fresh.getListView().getCount() == 20));
	}

	@Test
	public void signedOutTheOrdersAskForLogin() throws Exception {
		// With the token deleted, the list starts LoginActivity right after setup.
		ApiToken.getInstance().delete();
		MemberOdClassifyActivity list = Robolectric.buildActivity(MemberOdClassifyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberOdClassifyActivity.class)).setup().get();
		Intent login = shadowOf(list).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
