/*
 * Tests the rules behind movie seat choice in three ways. The first test feeds rows drawn as
 * strings straight to MovieSeatCheckUtil.checkSeat. The second places an unpaid order in the stub
 * server's state before the seat map loads, then clicks seats and submits. The third confirms two
 * overlapping seat sets one after the other through the MovieTestCase helpers, so the second has
 * to meet the first one's lock.
 */
package com.welmeto.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmeto.movie.model.MovieSeatModel;
import com.welmeto.movie.ui.MovieConfirmOrderActivity;
import com.welmeto.movie.ui.MovieOrderPayActivity;
import com.welmeto.movie.ui.seat.MovieSelectSeatActivity;
import com.welmeto.movie.utils.MovieSeatCheckUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** The rules the movie jobs rest on: the single-seat check, taken seats, and the server's seat locks. */
public class MovieRulesTest extends MovieTestCase {

	/** A row as drawn: O free, X sold, S selected, _ aisle. */
	private static List<MovieSeatModel> row(String seats) {
		// Each character of the drawing becomes one seat, in order, so the string index is the
		// position that checkSeat receives.
		List<MovieSeatModel> row = new ArrayList<>();
		for (char c : seats.toCharArray()) {
			MovieSeatModel seat = new MovieSeatModel();
			// Only '_' makes a seat invalid, and only 'X' and 'S' set a flag, so 'O' and any other
			// character yield a free, valid seat.
			seat.setValidSeat(c != '_');
			seat.setSold(c == 'X');
			seat.setSelected(c == 'S');
			row.add(seat);
		}
		return row;
	}

	/**
	 * checkSeat gets the application context along with the row, presumably so it can show its own
	 * message when a choice is refused.
	 */
	private static boolean check(String seats, int position) {
		return MovieSeatCheckUtil.checkSeat(RuntimeEnvironment.getApplication(), row(seats), position);
	}

	@Test
	public void aChoiceMayNotLeaveOneFreeSeatAlone() {
		// In "OSOOO" the seat chosen at 1 would leave seat 0 free between it and the row's edge,
		// so the check answers false.
		assertFalse("free edge seat left of it", check("OSOOO", 1));
		assertTrue(check("SSOOO", 1));
		assertFalse("free seat between a sold one and it", check("XOSOO", 2));
		assertTrue(check("XSOOO", 1));
		assertFalse("free edge seat right of it", check("OOOSO", 3));
		// The aisle at index 1 is not a seat, yet seat 0 still counts as a lone free seat beside
		// the choice at 2.
		assertFalse("an aisle does not end the row", check("O_SOO", 2));
		assertTrue("next to sold seats on both sides", check("OXSXO", 2));
		assertTrue("at most one unsold seat is left", check("XXXSO", 3));
	}

	@Test
	public void theSeatMapShowsSoldAndLockedSeatsAndRefusesASingleGap() throws Exception {
		// another member's unpaid order holds seat 2-1 while its pay time runs
		JsonObject held = new JsonObject();
		held.addProperty("orderId", "MO1");
		held.addProperty("memberId", "M002");
		held.addProperty("showId", "SH9001");
		JsonArray heldSeats = new JsonArray();
		heldSeats.add("SH9001_2_1");
		held.add("seats", heldSeats);
		held.addProperty("status", "1");
		// The pay time ends ten minutes (600000 ms) from now, so the hold is still in force for
		// the whole test.
		held.addProperty("payExpireDT", System.currentTimeMillis() + 600000);
		StubServer.state().array("movieOrders").add(held);

		MovieSelectSeatActivity seats = seatScreen();
		View total = seats.findViewById(R.id.total_price);
		// Row 2 column 0 and row 3 column 5 are the held and sold places on this map, so clicking
		// them must leave the total untouched.
		seat(seats, 2, 0).performClick();
		seat(seats, 3, 5).performClick();
		assertEquals("held and sold seats take no choice", "¥0", texts(total).get(0));

		seat(seats, 1, 1).performClick();
		// One seat at 39.90 shows as ¥39.9.
		assertEquals("¥39.9", texts(total).get(0));
		seats.findViewById(R.id.submit).performClick();
		// With only 1-1 chosen, the seat at 1-0 would stay free alone at the edge, so submitting
		// starts no screen.
		assertNull("seat 1-1 would be left alone", shadowOf(seats).getNextStartedActivity());
		seat(seats, 1, 0).performClick();
		seats.findViewById(R.id.submit).performClick();
		// Once 1-0 is chosen too, no lone seat is left and the submit opens the confirm screen.
		assertTrue(started(seats, MovieConfirmOrderActivity.class) != null);
	}

	@Test
	public void seatsOrderedByAnotherWhileConfirmingAreRefused() throws Exception {
		// This first order takes 4-1 and 4-2 and reaches the pay screen, which means the server
		// has stored the order and locked its seats.
		MovieConfirmOrderActivity first = confirm("SH9001_4_1,SH9001_4_2", "4排1座 4排2座", 2);
		started(first, MovieOrderPayActivity.class);
		// The order count is taken before the second confirm so the last check can show that the
		// refused order added nothing.
		int orders = StubServer.state().array("movieOrders").size();
		// The second set shares 4-2 with the first, so the server must refuse it: a toast appears,
		// the screen stays open, and no order is stored.
		MovieConfirmOrderActivity second = confirm("SH9001_4_2,SH9001_4_3", "4排2座 4排3座", 2);
		assertTrue(waitFor(() -> "座位已被选，请重新选座".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(second.isFinishing());
		assertEquals(orders, StubServer.state().array("movieOrders").size());
	}
}
