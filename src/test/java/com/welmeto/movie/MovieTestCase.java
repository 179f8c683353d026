/*
 * Holds the helpers the movie tests share. Each test signs in as member M001 against the stub
 * server. Screens are launched from a bare caller activity through MovieIntnetUtil, the same way
 * the app launches them. The started helper collects every intent the caller records, and open
 * builds the screen that intent asks for. Other helpers find seats, pay ways and clickable views
 * on the screens built that way.
 */
package com.welmeto.movie;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.model.MovieSubmitModel;
import com.welmeto.movie.ui.MovieConfirmOrderActivity;
import com.welmeto.movie.ui.detail.MovieDetailActivity;
import com.welmeto.movie.ui.seat.MovieSelectSeatActivity;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.xsq.AppTestCase;
import com.welmeto.xsq.model.PayWay;
import com.welmeto.xsq.utils.ApiToken;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** Helpers of the movie tests: screens launched through MovieIntnetUtil as the code launches them, and finders. */
public abstract class MovieTestCase extends AppTestCase {

	/**
	 * Keeps the intents drained from a screen's shadow that no started call has taken yet, so a
	 * later ask can still find them within the same test.
	 */
	private final List<Intent> startedScreens = new ArrayList<>();

	@Before
	public void signIn() {
		// JUnit runs the base class's @Before startServer first, so the session is opened on a
		// running stub server before its token goes to ApiToken.
		ApiToken.getInstance().setToken(StubServer.state().openSession("M001"));
	}

	/**
	 * Waits for the app to start the screen and answers the intent; other screens started meanwhile (such as the
	 * sign-in prompt after a call the home tab makes signed out) stay aside for later asks.
	 */
	Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
		// A one-slot array lets the lambda record the match, because a lambda can only capture
		// effectively final locals.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Moves every intent the screen has started so far into the shared list, one by one,
			// until the shadow has none left.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				startedScreens.add(i);
			}
			// The loop does not stop at the first hit, so when several intents name the same
			// screen the last one is chosen.
			for (Intent i : startedScreens) {
				if (screen.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			// remove(null) answers false while nothing matches, so waitFor keeps looping. Once a
			// match is found, removing it keeps a later ask from returning the same intent again.
			return startedScreens.remove(found[0]);
		});
		// If nothing matched within waitFor's ten seconds, the failure message quotes the latest
		// toast, which usually tells why the screen did not start.
		assertNotNull(screen.getSimpleName() + " not started, last toast: " + ShadowToast.getTextOfLatestToast(), found[0]);
		return found[0];
	}

	<T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
		// setup takes the screen built from the found intent through create, start and resume, so
		// its views are ready when it is returned.
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	static Activity caller() {
		// A plain activity whose shadow records the intents launched from it, for started to read.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The detail of film 501, launched as the home tab's films launch it. */
	MovieDetailActivity detailScreen() throws Exception {
		Activity from = caller();
		// Gson reads this lenient JSON, with unquoted names and single quotes, into the film model
		// that the detail launch expects.
		MovieIntnetUtil.launchMovieDetailActivity(from, new Gson().fromJson("{filmId:501,filmName:'星际旅人'}", MovieModel.class));
		return open(from, MovieDetailActivity.class);
	}

	/** Seller S2's price of show SH9001 (10:00, 39.90 a seat), as the show list hands it to the seat map. */
	static MovieSubmitModel submitModel() {
		// A new model is built on every call, so setSeats in confirm never changes the model
		// another test or helper sees.
		return new Gson().fromJson("{date:'2026-03-01',dateTitle:'03月01日',movieName:'星际旅人',cinemaName:'人民广场影城',"
				+ "showId:'SH9001',sTime:'10:00',language:'国语',dimensional:'3D',hallName:'1号厅',sellerFrom:'S2',"
				+ "price:'39.90',priceId:'P9001B',ticketDelivey:'院线取票机取票'}", MovieSubmitModel.class);
	}

	MovieSelectSeatActivity seatScreen() throws Exception {
		Activity from = caller();
		MovieIntnetUtil.launchMovieSelectSeatActivity(from, submitModel());
		MovieSelectSeatActivity seats = open(from, MovieSelectSeatActivity.class);
		// The seat table fills only after the server answers, so seat lookups would fail until it
		// has at least one row.
		assertTrue(waitFor(() -> ((LinearLayout) seats.findViewById(R.id.seat_table)).getChildCount() > 0));
		return seats;
	}

	/** The seat of the map (row from 1, column from 0 as drawn, aisles included). */
	static View seat(Activity seats, int row, int column) {
		LinearLayout table = (LinearLayout) seats.findViewById(R.id.seat_table);
		// Rows count from 1 and columns from 0, so row 1 column 1 is table child 0, cell 1.
		return ((ViewGroup) table.getChildAt(row - 1)).getChildAt(column);
	}

	/** The confirm screen for the seats, as the seat map launches it, with the phone typed and the order submitted. */
	MovieConfirmOrderActivity confirm(String seatIds, String seatNames, int count) throws Exception {
		Activity from = caller();
		MovieSubmitModel model = submitModel();
		// The seat ids, the names shown to the user and the count are set together, just as the
		// seat map hands them on.
		model.setSeats(seatIds, seatNames, count);
		MovieIntnetUtil.launchMovieConfirmOrderActivity(from, 1, model);
		MovieConfirmOrderActivity confirm = open(from, MovieConfirmOrderActivity.class);
		((EditText) confirm.findViewById(R.id.phone)).setText("13800000001");
		// Only the click is made here; callers wait for the pay screen or for a toast themselves.
		confirm.findViewById(R.id.submit).performClick();
		return confirm;
	}

	static JsonObject lastOrder() {
		JsonArray orders = StubServer.state().array("movieOrders");
		// Takes the order the server stored most recently; with no stored orders, JsonArray.get
		// throws.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	/** Leaves only the pay way of the type checked, clicking rows as a user does. */
	static void choose(Activity pay, String payType) {
		ListView list = (ListView) pay.findViewById(R.id.payWaysView).findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			PayWay way = (PayWay) list.getAdapter().getItem(i);
			// A row is clicked only when its checked state differs from whether it is the wanted
			// type. For example, an unchecked row of the wanted type is clicked to check it, and a
			// checked row of another type is clicked to clear it.
			if (way.isChecked != payType.equals(way.getPayType())) {
				list.performItemClick(null, i, i);
			}
		}
		// Runs the main looper so the list and checks redraw before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of the type below root that shows the text and takes clicks. */
	static View find(View root, Class<?> type, String text) {
		// A view matches when it is of the type, has a click listener and has the text anywhere
		// among the visible texts below it. The search is depth first, so an outer clickable
		// container is found before its own children.
		if (type.isInstance(root) && root.hasOnClickListeners() && texts(root).contains(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), type, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
