/*
 * Walks the city choice from the home tab's city button through hot cities, more cities and city
 * search, picking Nanjing. Results are passed back between screens by hand, as the system would
 * pass them. The test then checks that the saved city code is 320100 and that the home tab shows
 * the name again after it resumes.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.city.CityHotActivity;
import com.welmeto.xsq.activity.city.CityMoreActivity;
import com.welmeto.xsq.activity.city.CitySearchActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.search.SearchBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Choosing a city: hot cities, more cities, city search; the choice is saved and the home tab shows it. */
public class CityTest extends HomeAreaTestCase {

	@Test
	public void aCityFoundThroughMoreCitiesIsSavedAndTheHomeTabShowsIt() throws Exception {
		// Marking the guide as shown keeps MainActivity from starting the guide in place of the
		// home tab.
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.fnh_city_ll).performClick();
		CityHotActivity hot = open(next(main));

		RecyclerView hotCities = (RecyclerView) hot.findViewById(R.id.ach_rv);
		// Four hot cities plus a fifth entry, which is the one that opens more cities.
		assertTrue(settle(() -> hotCities.getChildCount() == 5));
		assertTrue(texts(hotCities).containsAll(java.util.Arrays.asList("Beijing\n北京", "Shanghai\n上海", "Guangzhou\n广州", "Shenzhen\n深圳")));
		hotCities.getChildAt(4).performClick();
		Intent moreIntent = next(hot);
		CityMoreActivity more = open(moreIntent);
		// A single settle pass lets the more cities list lay out before its texts are read.
		settle(() -> true);
		assertTrue(texts(more.findViewById(R.id.acm_rv)).containsAll(java.util.Arrays.asList("Hangzhou\n杭州", "Nanjing\n南京", "Chengdu\n成都", "Wuhan\n武汉")));

		more.findViewById(R.id.acm_search).performClick();
		Intent searchIntent = next(more);
		CitySearchActivity search = open(searchIntent);
		((SearchBar) search.findViewById(R.id.acs_sb)).getSearchEdit().setText("南");
		// Searching for the one character must list Nanjing and nothing else.
		assertTrue(settle(() -> texts(search.findViewById(R.id.acs_rv)).equals(java.util.Arrays.asList("Nanjing\n南京"))));
		clickText(search.findViewById(R.id.acs_rv), "Nanjing\n南京");

		// Picking a city finishes the search screen at once.
		assertTrue(search.isFinishing());
		// Results go back in reverse order of opening; each screen finishes on receiving
		// RESULT_OK, which passes the choice up to hot cities.
		passResult(more, searchIntent, search);
		passResult(hot, moreIntent, more);
		assertTrue(hot.isFinishing());
		assertEquals("320100", XsqUtils.getCityCode());

		// Pausing and resuming MainActivity makes the home tab read the saved city again and show
		// its name.
		controller.pause().resume();
		assertEquals("南京", ((TextView) main.findViewById(R.id.fnh_city_tv)).getText().toString());
	}

	/** Hands the finished screen's result to the screen that started it, as the system does. */
	private static void passResult(Activity opener, Intent request, Activity finished) {
		// The finished screen must have set RESULT_OK before it is handed on; the opener then
		// receives that result with no data.
		assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
		shadowOf(opener).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(opener.isFinishing());
	}
}
