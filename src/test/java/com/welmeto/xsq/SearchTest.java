/*
 * Exercises search against the stub server and the app's local database. The home search bar opens
 * the search screen, which shows hot words and then suggestions as text is typed. Submitted
 * keywords are kept as history, newest first and without repeats, and cleared on demand. A search
 * without hits shows a toast. Sell mode sends a guest to login but gives a member the add-ticket
 * search. Helpers start the screen, find its edit box and submit a keyword.
 */
package com.welmeto.xsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.SearchActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.account.LoginActivity;
import com.welmeto.xsq.db.utils.DbHandler;
import com.welmeto.xsq.fragment.home.AddTckSearchFragment;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.widget.search.SearchBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search from the home tab: hot words, suggestions, results, history; the sell-side mode. */
public class SearchTest extends HomeAreaTestCase {

	@Test
	public void aSuggestionFromTheHomeSearchOpensTheShow() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.fnh_search_ll).performClick();
		SearchActivity search = open(next(main));
		View screen = search.getWindow().getDecorView();
		// All four hot words must show before anything is typed.
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("星光之夜", "雷雨", "交响", "篮球"))));

		// Typing alone, without submitting, fills as_resultList with suggestions.
		edit(search).setText("星光");
		assertTrue(waitFor(() -> withText(search.findViewById(R.id.as_resultList), "星光之夜演唱会") != null));
		clickText(search.findViewById(R.id.as_resultList), "星光之夜演唱会");
		Intent detail = next(search);
		assertEquals(TicketChooseListActivity.class.getName(), target(detail));
		assertEquals("A1001", ((ActModel) detail.getSerializableExtra(ActModel.class.getSimpleName())).getActCode());
	}

	@Test
	public void historyListsTheNewestSearchFirstOnceAndIsCleared() throws Exception {
		SearchActivity search = startSearch();
		submit(search, "雷雨");
		assertTrue(waitFor(() -> withText(search.findViewById(R.id.as_resultList), "经典话剧《雷雨》") != null));
		submit(search, "交响");
		// 雷雨 is submitted again after 交响, so history must list 雷雨 once, at the top.
		submit(search, "雷雨");

		// A new screen reads history from the database, which outlives the first screen.
		SearchActivity again = startSearch();
		View history = again.findViewById(R.id.history_search_key);
		assertEquals(Arrays.asList("雷雨", "交响"), texts(history));
		again.findViewById(R.id.clear_history).performClick();
		// Clearing empties the list, hides the clear button and deletes every stored keyword row.
		assertEquals(0, ((android.widget.AdapterView<?>) history).getCount());
		assertEquals(View.GONE, again.findViewById(R.id.clear_history).getVisibility());
		assertEquals(0, DbHandler.getDaoSession().getSearchKeywordDao().count());
	}

	@Test
	public void aSearchWithoutHitsSaysSo() throws Exception {
		SearchActivity search = startSearch();
		submit(search, "没有这场演出");
		assertTrue(waitFor(() -> "暂无此演出".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theSellSideSearchAsksAGuestToSignInAndShowsAMemberTheSellSearch() throws Exception {
		MainActivity main = startMain();
		SearchActivity.startActivity(main, SearchActivity.TYPE_SELL);
		Intent sellIntent = next(main);
		// The same sell intent is opened twice. The first time is as a guest, and that screen
		// starts the login screen.
		SearchActivity guest = open(sellIntent);
		assertEquals(LoginActivity.class.getName(), target(next(guest)));

		signIn("M001");
		SearchActivity member = open(sellIntent);
		// After signIn, the second screen keeps running and puts AddTckSearchFragment into
		// as_container.
		assertTrue(waitFor(() -> member.getSupportFragmentManager().findFragmentById(R.id.as_container) instanceof AddTckSearchFragment));
		assertTrue(!member.isFinishing());
	}

	private SearchActivity startSearch() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
		waitFor(() -> true);
		return search;
	}

	private static EditText edit(android.app.Activity screen) {
		// Uses the bar with id as_sb, or fas_sb when the first is absent. A screen with neither
		// fails with a NullPointerException at the cast's use.
		View bar = screen.findViewById(R.id.as_sb);
		if (bar == null) {
			bar = screen.findViewById(R.id.fas_sb);
		}
		return ((SearchBar) bar).getSearchEdit();
	}

	/** Types the keyword and presses the keyboard's search key. */
	private static void submit(android.app.Activity screen, String keyword) throws Exception {
		EditText edit = edit(screen);
		edit.setText(keyword);
		// Sends IME_ACTION_SEARCH straight to the field, as the keyboard's search key would, so
		// the screen's editor action handling runs.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> true);
	}
}
