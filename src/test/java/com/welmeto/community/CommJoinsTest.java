/*
 * Signs in member M001 and opens the community home. The test climbs from a hot post's text to its
 * list row and taps that row's avatar. It expects the homepage that opens to be M001's own: the
 * more menu is visible and there is no follow label.
 */
package com.welmeto.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.cm.CommMainActivity;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The community knows a signed-in member once entered: one's own avatar opens one's own homepage. */
public class CommJoinsTest extends CommunityTestCase {

	@Test
	public void ownAvatarOnAHotPostOpensOwnHomepageWithTheDiaryMenu() throws Exception {
		login("M001");
		CommMainActivity home = Robolectric.buildActivity(CommMainActivity.class).setup().get();
		assertShows(home, "求同行");
		View row = find(home.getWindow().getDecorView(), "求同行");
		// Climbs until the parent is the RecyclerView, so row is the whole list item and the
		// avatar lookup stays within that post.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.head).performClick();
		CommPersonalHomepageActivity own = next(home, CommPersonalHomepageActivity.class);
		assertShows(own, "小观众");
		// The visible more menu and the missing follow label together distinguish one's own
		// homepage from another member's.
		assertEquals(View.VISIBLE, own.findViewById(R.id.ccph_more).getVisibility());
		assertFalse(texts(own).contains("+ 关注"));
	}
}
