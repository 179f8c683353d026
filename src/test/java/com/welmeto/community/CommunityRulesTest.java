/*
 * Checks community list paging and the like state of a post against the StubServer state, through
 * screens built with Robolectric. The paging test seeds eleven posts, reads the adapter's display
 * list and footer status, and drives paging by scrolling the scroll view. The like test goes from
 * a refused, signed-out tap through login to a counted like. It then checks that the like is kept
 * per post on the details screen, and not carried onto a recycled row.
 */
package com.welmeto.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.ui.cm.CommMainActivity;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.community.utils.CommLikeSharedUtils;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.community.widget.view.PHNestedScrollView;
import com.welmeto.publicRes.commadapter.adapter.FooterLoadMoreAdapterWrapper;
import com.welmeto.xsq.activity.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.State;
import stub.server.StubServer;

/** Rules the community's jobs rest on: list paging with its footer states, and the like state of a post. */
public class CommunityRulesTest extends CommunityTestCase {

	/**
	 * Runs the community home screen through its full lifecycle with setup before returning it.
	 */
	private static CommMainActivity home() {
		return Robolectric.buildActivity(CommMainActivity.class).setup().get();
	}

	@Test
	public void hotPostsLoadTenAPageAndTheFooterFollowsTheState() throws Exception {
		// The eleven posts join those the state already holds, which together reach the fourteen
		// rows asserted after the second page.
		for (int i = 1; i <= 11; i++) {
			JsonObject post = new JsonObject();
			post.addProperty("postId", "X" + i);
			post.addProperty("circleId", "102");
			post.addProperty("memberId", "M001");
			post.addProperty("title", "第" + i + "帖");
			post.addProperty("msg", "内容");
			post.add("imgList", new com.google.gson.JsonArray());
			// Each seeded post gets its own postDate, one second apart.
			post.addProperty("postDate", 1767000000 + i);
			post.addProperty("likeNum", 0);
			StubServer.state().array("commPosts").add(post);
		}
		CommMainActivity home = home();
		assertShows(home, "星光之夜现场太燃了", "点击加载更多");
		RecyclerView posts = home.findViewById(R.id.recyclerView);
		FooterLoadMoreAdapterWrapper adapter = (FooterLoadMoreAdapterWrapper) posts.getAdapter();
		// A first page holds ten rows, and the footer offers to load more while more may follow.
		assertEquals(10, adapter.getDisplayList().size());
		assertEquals(FooterLoadMoreAdapterWrapper.STATUS_LOAD_MORE, adapter.getFooterStatus());

		PHNestedScrollView scroll = home.findViewById(R.id.scrollView);
		// Scrolling to the bottom of the scroll view's child asks for the next page, and the
		// footer turns to loading before the answer arrives.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		assertEquals(FooterLoadMoreAdapterWrapper.STATUS_LOADING, adapter.getFooterStatus());
		assertShows(home, "---  到底了  ---");
		// The second page brings the other four rows, ten plus four making fourteen, and the
		// footer turns to no more.
		assertEquals(14, adapter.getDisplayList().size());
		assertEquals(FooterLoadMoreAdapterWrapper.STATUS_NO_MORE, adapter.getFooterStatus());

		// Scrolling up and back to the bottom again must not ask for another page once the footer
		// says there are no more.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		assertEquals("no more pages asked for", FooterLoadMoreAdapterWrapper.STATUS_NO_MORE, adapter.getFooterStatus());
	}

	@Test
	public void aLikeNeedsLoginCountsOnceAndIsRememberedForThePost() throws Exception {
		CommMainActivity home = home();
		assertShows(home, "星光之夜现场太燃了", "5");
		// Signed out, tapping the like count of 5 starts the login screen instead of counting.
		tap(home, "5");
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// Once M001 is signed in, the same tap counts: the screen shows 6, the server's likeNum is
		// 6 and P1 is saved locally as liked.
		login("M001");
		tap(home, "5");
		assertShows(home, "6");
		JsonObject p1 = StubServer.state().find("commPosts", "postId", "P1");
		assertEquals(6, State.num(p1, "likeNum", 0));
		assertTrue(CommLikeSharedUtils.isLike(app(), "P1"));
		View like = find(home.getWindow().getDecorView(), "6");
		// Climbs from the text view showing 6 to the CommButton holding it, since it is the button
		// that gets disabled.
		while (!(like instanceof CommButton)) {
			like = (View) like.getParent();
		}
		assertFalse(like.isEnabled());

		PostDetailsModel model = new PostDetailsModel();
		model.setPostId("P1");
		// The details screen reads the same saved like, so its like control is off too; P3 stays
		// unliked, so the memory is per post.
		CommPostDetailsActionbarActivity.launch(home, model);
		CommPostDetailsActionbarActivity details = next(home, CommPostDetailsActionbarActivity.class);
		assertShows(details, "6");
		assertFalse("a liked post cannot be liked again", details.findViewById(R.id.like).isEnabled());
		assertFalse(CommLikeSharedUtils.isLike(app(), "P3"));

		CommCommunityActivity.launch(home, "101");
		CommCommunityActivity circle = next(home, CommCommunityActivity.class);
		assertShows(circle, "星光之夜现场太燃了", "求同行");
		View likedRow = find(circle.getWindow().getDecorView(), "星光之夜现场太燃了");
		// Climbs to the row that is a direct child of the RecyclerView, so that its holder can be
		// found.
		while (!(likedRow.getParent() instanceof RecyclerView)) {
			likedRow = (View) likedRow.getParent();
		}
		RecyclerView posts = (RecyclerView) likedRow.getParent();
		RecyclerView.ViewHolder holder = posts.findContainingViewHolder(likedRow);
		// Binding the liked row's holder to the other position acts as recycling: its like text
		// must return to the hint color.
		int other = holder.getAdapterPosition() == 0 ? 1 : 0;
		posts.getAdapter().onBindViewHolder(holder, other);
		TextView rebound = holder.itemView.findViewById(R.id.like).findViewById(R.id.lcb_tv);
		assertEquals("a recycled row shows the next post unliked", app().getResources().getColor(R.color.comm_hint_text_color), rebound.getCurrentTextColor());
	}
}
