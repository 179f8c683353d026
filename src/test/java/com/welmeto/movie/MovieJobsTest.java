/*
 * Runs the movie jobs end to end against the stub server, each from the screen or launcher that
 * starts it. The jobs are: the film detail reached from the home tab, with its comment likes;
 * choosing a cinema from the area list or the map; the show list grouped by date, with sellers'
 * prices; seat choice; paying from the wallet after a channel left the order unpaid; cancelling
 * with result code -100; and writing a comment or a reply. Screens are followed through the
 * intents they start, using MovieTestCase's open and started helpers. Results go back with
 * Robolectric's receiveResult, so each caller reacts as it does at run time.
 */
package com.welmeto.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.ui.MovieConfirmOrderActivity;
import com.welmeto.movie.ui.MovieOrderPayActivity;
import com.welmeto.movie.ui.cinema.MovieChooseCinemaActivity;
import com.welmeto.movie.ui.comment.MovieAddCommentActivity;
import com.welmeto.movie.ui.comment.MovieCommentDetailsActivity;
import com.welmeto.movie.ui.detail.MovieDetailActivity;
import com.welmeto.movie.ui.seat.MovieSelectSeatActivity;
import com.welmeto.movie.ui.show.MovieShowListActivity;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.publicRes.view.movie.MovieListItemView;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.buy.member.MemberOdClassifyActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.activity.photo.PhotoAlbumActivity;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.img.upload.ImageUpLoadView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.StubServer;

/** The movie jobs of issue 10, each from its entry as the program starts it, against the server stand-in. */
public class MovieJobsTest extends MovieTestCase {

	@Test
	public void aFilmOnTheHomeTabOpensItsDetailWhoseCommentsTakeOneLikeEach() throws Exception {
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View[] film = new View[1];
		// The assignment inside the condition keeps the found film item for the click. Only a
		// MovieListItemView with that title counts.
		assertTrue(waitFor(() -> (film[0] = find(main.getWindow().getDecorView(), MovieListItemView.class, "星际旅人")) != null));
		film[0].performClick();
		MovieDetailActivity detail = open(main, MovieDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("Star Traveler", "一次穿越星海的旅程。", "全网比价 2家", "值得二刷"))));

		// The comment's like button shows its count, 3 on the stub.
		CommButton like = (CommButton) find(screen, CommButton.class, "3");
		like.performClick();
		assertTrue(waitFor(() -> texts(like).contains("4")));
		// A second tap is refused with a toast and the server count stays at 4: one like per
		// comment.
		like.performClick();
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(4, StubServer.state().find("filmComments", "commentId", "C01").get("likeNum").getAsInt());
	}

	@Test
	public void aCinemaIsChosenFromItsAreasListOrFromTheMap() throws Exception {
		// The city saved here is the one the cinema list is asked for.
		SharedValueUtils.saveString("cityCode", "310100");
		SharedValueUtils.saveString("cityName", "上海");
		MovieDetailActivity detail = detailScreen();
		detail.findViewById(R.id.buy).performClick();
		MovieChooseCinemaActivity choose = open(detail, MovieChooseCinemaActivity.class);
		View screen = choose.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("黄浦区", "徐汇区", "人民广场影城"))));
		// A cinema in the city with no show of this film is left out of the list.
		assertFalse("no show of the film there", texts(screen).contains("外滩国际影院"));
		find(screen, View.class, "人民广场影城").performClick();
		// The show list is launched with the chosen cinema's model, whose JSON carries its id 801.
		assertTrue(started(choose, MovieShowListActivity.class).getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MAP_MODEL_KEY).contains("801"));

		find(screen, View.class, "地图").performClick();
		waitFor(() -> true);
		// the map centres on the area's first cinema: its marker stands on the centre
		MapView map = (MapView) choose.findViewById(R.id.mv_map);
		// A down and an up at the same time and spot make a tap on the map, just above its centre.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f - 3, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f - 3, 0));
		// The tap opens the cinema's card, with its address, a film on show and the buy button.
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("黄浦区西藏中路1号", "城南旧事", "选座购票"))));
		find(screen, View.class, "选座购票").performClick();
		Intent shows = started(choose, MovieShowListActivity.class);
		assertTrue(shows.getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MAP_MODEL_KEY).contains("801"));
		// The map path hands both the cinema and the film on to the show list.
		assertTrue(shows.getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_MODEL_KEY).contains("星际旅人"));
	}

	@Test
	public void showsAreGroupedByDateAndASellersPriceLeadsToTheSeats() throws Exception {
		Activity from = caller();
		// The models are parsed from lenient JSON, with unquoted names and single quotes, which
		// Gson's fromJson(String) accepts.
		MovieIntnetUtil.launchMovieShowListActivity(from,
				new Gson().fromJson("{cinemaId:801,cinemaName:'人民广场影城',address:'黄浦区西藏中路1号'}", MovieMapListItemModel.class),
				new Gson().fromJson("{filmId:501,filmName:'星际旅人'}", MovieModel.class));
		MovieShowListActivity shows = open(from, MovieShowListActivity.class);
		View screen = shows.getWindow().getDecorView();
		// first day: two shows in time order, each from its lowest price
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("03月01日", "03月02日", "14:30"))));
		// shown() keeps screen order. This checks the order by time with the lowest prices, and
		// that the 19:00 show of the second date is not listed on the first.
		assertEquals(Arrays.asList("10:00", "39.9", "14:30", "80"), shown(screen, "10:00", "39.9", "14:30", "80", "19:00"));
		TabLayout dates = (TabLayout) shows.findViewById(R.id.tab_layout);
		// Switching to the second date lists its 19:00 show. Switching back restores the first day
		// for the click below.
		dates.getTabAt(1).select();
		assertTrue(waitFor(() -> texts(screen).contains("19:00")));
		dates.getTabAt(0).select();
		waitFor(() -> true);
		// Clicking a show opens its sellers with their prices, the lowest marked.
		find(screen, View.class, "10:00").performClick();
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("星票网", "45", "影购", "最低"))));
		find(screen, View.class, "影购").performClick();
		String seats = started(shows, MovieSelectSeatActivity.class).getStringExtra(MovieIntnetUtil.LAUNCH_MOVIE_SUBMIT_MODEL_KEY);
		// The seat screen gets the chosen seller's price id and the date title of the tab the show
		// was under.
		assertTrue(seats, seats.contains("\"priceId\":\"P9001B\"") && seats.contains("\"dateTitle\":\"03月01日\""));
	}

	/** The texts among the wanted ones that the screen shows, in screen order. */
	private static List<String> shown(View screen, String... wanted) {
		// retainAll keeps the screen's order and any repeats of a wanted text, so the result
		// compares in the order and count the screen shows.
		List<String> out = new ArrayList<>(texts(screen));
		out.retainAll(Arrays.asList(wanted));
		return out;
	}

	@Test
	public void seatsChosenOnTheServersMapGoToTheOrderWithTheirTotal() throws Exception {
		MovieSelectSeatActivity seats = seatScreen();
		// Two seats are picked on the server's seat map, and 79.8 is their total.
		seat(seats, 1, 0).performClick();
		seat(seats, 1, 1).performClick();
		assertTrue(texts(seats.getWindow().getDecorView()).contains("¥79.8"));
		seats.findViewById(R.id.submit).performClick();
		MovieConfirmOrderActivity confirm = open(seats, MovieConfirmOrderActivity.class);
		assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(Arrays.asList("1排1座 1排2座", "¥79.8")));
	}

	@Test
	public void theOrderIsPaidFromTheWalletAfterAChannelLeftItUnpaid() throws Exception {
		// a member who bound no mobile confirms wallet pay with the pay password
		StubServer.state().find("members", "memberId", "M001").remove("bindMobile");
		MovieConfirmOrderActivity confirm = confirm("SH9001_1_1,SH9001_1_2", "1排1座 1排2座", 2);
		MovieOrderPayActivity pay = open(confirm, MovieOrderPayActivity.class);
		View screen = pay.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("¥79.80", "支付宝")) && pay.findViewById(R.id.submit).isEnabled()));
		JsonObject order = lastOrder();
		// The order exists on the server before paying, with the full fee for both seats.
		assertEquals("79.80", order.get("payFee").getAsString());

		// The first submit goes through a channel that returns without paying. The page re-enables
		// submit and keeps the channels, and the order stays at status 1.
		choose(pay, "28");
		pay.findViewById(R.id.submit).performClick();
		assertTrue(waitFor(() -> pay.findViewById(R.id.submit).isEnabled() && texts(screen).contains("支付宝")));
		assertEquals("1", order.get("status").getAsString());

		choose(pay, "2");
		pay.findViewById(R.id.submit).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.editText1)).setText("123456");
		find(dialog, Button.class, "确定").performClick();
		// After the wallet payment, the member's order list opens on its movie orders and the main
		// screen on tab 3.
		Intent orders = started(pay, MemberOdClassifyActivity.class);
		assertEquals(MemberOdClassifyActivity.MOVIE_STATUS, orders.getIntExtra(MemberOdClassifyActivity.EXTRA_STATUS, 0));
		assertEquals(3, started(pay, MainActivity.class).getIntExtra("tab", 0));
		assertEquals("3", order.get("status").getAsString());
		// Paying sells the chosen seats of the show.
		assertTrue(StubServer.state().find("movieShows", "showId", "SH9001").get("soldSeats").toString().contains("SH9001_1_2"));
	}

	@Test
	public void cancellingThePaymentCancelsTheOrderAndHandsMinus100Back() throws Exception {
		MovieConfirmOrderActivity confirm = confirm("SH9001_2_1,SH9001_2_2", "2排1座 2排2座", 2);
		// The pay screen is built from this exact intent, so the same intent can route its result
		// back to the confirm screen.
		Intent paying = started(confirm, MovieOrderPayActivity.class);
		MovieOrderPayActivity pay = Robolectric.buildActivity(MovieOrderPayActivity.class, paying).setup().get();
		assertTrue(waitFor(() -> pay.findViewById(R.id.submit).isEnabled()));
		find(pay.getWindow().getDecorView(), View.class, "取消支付").performClick();
		// Cancelling asks for a yes first. The page then finishes with -100, and the order's
		// status goes to 0.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "是").performClick();
		assertTrue(waitFor(pay::isFinishing));
		assertEquals(-100, shadowOf(pay).getResultCode());
		assertEquals("0", lastOrder().get("status").getAsString());

		// The confirm screen passes -100 on and finishes too, so the cancel reaches the screen
		// that started the order.
		shadowOf(confirm).receiveResult(paying, -100, null);
		assertTrue(confirm.isFinishing());
		assertEquals(-100, shadowOf(confirm).getResultCode());
	}

	@Test
	public void aCommentWithAPhotoIsWrittenFromTheDetailAndListedThere() throws Exception {
		MovieDetailActivity detail = detailScreen();
		detail.findViewById(R.id.add_comment).performClick();
		Intent writing = started(detail, MovieAddCommentActivity.class);
		MovieAddCommentActivity write = Robolectric.buildActivity(MovieAddCommentActivity.class, writing).setup().get();
		((EditText) write.findViewById(R.id.title)).setText("三刷了");
		((EditText) write.findViewById(R.id.content)).setText("配乐真好");
		write.findViewById(R.id.photo).performClick();
		// A real 4 by 4 PNG on disk, so the picked path decodes as an image.
		File photo = File.createTempFile("still", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the photo album screen, which the comment page started, with one picked path
		// under the paths extra.
		shadowOf(write).receiveResult(started(write, PhotoAlbumActivity.class), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(photo.getPath()))));
		ImageUpLoadView photos = (ImageUpLoadView) write.findViewById(R.id.postImgs);
		// Publishing waits until the upload view holds the photo.
		assertTrue(waitFor(() -> photos.getImageList() != null && !photos.getImageList().isEmpty()));
		find(write.getWindow().getDecorView(), View.class, "发布").performClick();
		assertTrue(waitFor(write::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		// The detail screen gets RESULT_OK for its comment request and then lists the new comment.
		shadowOf(detail).receiveResult(writing, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("三刷了", "配乐真好"))));
	}

	@Test
	public void aCommentOpensWithItsRepliesAndTakesANewOne() throws Exception {
		MovieDetailActivity detail = detailScreen();
		View screen = detail.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).contains("值得二刷")));
		find(screen, View.class, "值得二刷").performClick();
		MovieCommentDetailsActivity comment = open(detail, MovieCommentDetailsActivity.class);
		View page = comment.getWindow().getDecorView();
		// The comment page opens with the comment, its reply count and its one reply.
		assertTrue(waitFor(() -> texts(page).containsAll(Arrays.asList("画面震撼，故事也好。", "回复 1", "同感！"))));
		((EditText) comment.findViewById(R.id.input)).setText("我也想再看一遍");
		comment.findViewById(R.id.send).performClick();
		// the count is set at once, the new row is bound at the list's next layout pass
		assertTrue(settle(() -> texts(page).containsAll(Arrays.asList("回复 2", "我也想再看一遍"))));
		// The page sets RESULT_OK after a reply, for the detail screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
	}
}
