/*
 * Walks the community screens end to end. Each test signs in a member or stays signed out, opens a
 * screen the way the app does, and acts by taps and typing. It then checks both the texts shown
 * and the rows in StubServer's state. host supplies a started CommMainActivity to launch other
 * screens from, and hasRow reads server collections directly, so a write is proven and not only a
 * label change. Where a screen returns a result, the test reads lastIntent right after reaching it
 * and later passes that intent to finishInto with the screen that started it.
 */
package com.welmeto.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalralor.androidxsq001.R;
import com.google.gson.JsonObject;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.service.CommPushMsgService;
import com.welmeto.community.ui.activity.CommActFollowUserActionbarActivity;
import com.welmeto.community.ui.activity.CommClubUserActionbarActivity;
import com.welmeto.community.ui.activity.CommCommnityUsersActionbarActivity;
import com.welmeto.community.ui.activity.CommFansActionbarActivity;
import com.welmeto.community.ui.activity.CommFollowActionbarActivity;
import com.welmeto.community.ui.activity.CommFollowCommunityActionbarActivity;
import com.welmeto.community.ui.activity.CommSubCommunityListActionbarActivity;
import com.welmeto.community.ui.add.circle.CommEditCircleActivity;
import com.welmeto.community.ui.add.diary.CommEditDiaryActivity;
import com.welmeto.community.ui.add.plan.CommEditPlanActivity;
import com.welmeto.community.ui.add.post.CommEditPostActivity;
import com.welmeto.community.ui.add.post.CommPostPreviewActivity;
import com.welmeto.community.ui.cm.CommMainActivity;
import com.welmeto.community.ui.cm.CommMainToquanFilterActivity;
import com.welmeto.community.ui.cm.CommSubSearchActivity;
import com.welmeto.community.ui.cm.CommToquActivity;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.community.ui.community.CommSubCommunityActivity;
import com.welmeto.community.ui.msg.CommMsgMainActivity;
import com.welmeto.community.ui.msg.CommMsgUserTalkActivity;
import com.welmeto.community.ui.msg.CommSystemMsgActiivty;
import com.welmeto.community.ui.ph.CommPersonalHomepageActivity;
import com.welmeto.community.ui.post.CommPostDetailsActionbarActivity;
import com.welmeto.community.utils.CommUtils;
import com.welmeto.publicRes.view.MainCommunityToquView;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.model.photo.PhotoModel;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

import stub.server.State;
import stub.server.StubServer;

/** The community's jobs, each from its entry as the app starts it, against the server stand-in. */
public class CommunityJobsTest extends CommunityTestCase {

	/** A screen of the community to start other screens from, as their hosts do. */
	private static Activity host() {
		// A new CommMainActivity is built on every call and serves only as the context other
		// screens are started from.
		return Robolectric.buildActivity(CommMainActivity.class).setup().get();
	}

	/**
	 * fieldValues alternates a field name and its expected value, and a row matches only when
	 * every pair is equal as a string. For example, ("memberId", "M001", "thirdId", "M002") checks
	 * two pairs. An odd count throws when the last name has no value.
	 */
	private static boolean hasRow(String collection, String... fieldValues) {
		for (com.google.gson.JsonElement e : StubServer.state().array(collection)) {
			JsonObject o = e.getAsJsonObject();
			boolean all = true;
			for (int i = 0; i < fieldValues.length; i += 2) {
				// The &= keeps evaluating later pairs after a miss, but all stays false once any
				// pair fails.
				all &= fieldValues[i + 1].equals(State.str(o, fieldValues[i]));
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void meTabOpensCommunityHomeWithHotCirclesAndHotPosts() throws Exception {
		// Sets the guide-shown flag before MainActivity starts, so the launch goes straight to the
		// main screen.
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, true);
		// Starts through the app's own launcher method with argument 3, and the intent it queued
		// is then built into the activity.
		MainActivity.startActivity(app(), 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		// The tab item may not exist right after setup, so the test waits for it before clicking.
		waitFor(() -> main.findViewById(R.id.itemLayout2_8) != null);
		main.findViewById(R.id.itemLayout2_8).performClick();
		CommMainActivity home = next(main, CommMainActivity.class);

		assertShows(home, "热门圈子", "演唱会圈", "话剧圈", "热门帖子", "星光之夜现场太燃了", "小观众:羡慕！");
		java.util.List<String> t = texts(home);
		assertFalse("only hot circles in the gallery", t.contains("古典音乐圈"));
		assertTrue("hot posts by likes", t.indexOf("星光之夜现场太燃了") < t.indexOf("《雷雨》观后")
				&& t.indexOf("《雷雨》观后") < t.indexOf("求同行"));

		tap(home, "演唱会圈");
		// The tapped circle's id reaches the circle page as the circleId extra.
		assertEquals("101", next(home, CommCommunityActivity.class).getIntent().getStringExtra("circleId"));
	}

	@Test
	@Config(qualifiers = "w360dp-h720dp")
	public void circlesListJoinsAndFiltersByTag() throws Exception {
		login("M001");
		Activity host = host();
		// The entry view is built on the host, and clicking its content area is the path that
		// starts CommToquActivity.
		new MainCommunityToquView(host).findViewById(R.id.content).performClick();
		CommToquActivity toqu = next(host, CommToquActivity.class);
		assertShows(toqu, "演唱会圈", "星光之夜小组", "话剧圈", "已加入");

		tap(toqu, "加 入");
		assertShows(toqu, "已加入");
		// Polls until the membership row appears in the server state, not just the label.
		assertTrue(waitFor(() -> hasRow("commCircleMembers", "circleId", "101", "memberId", "M001")));

		tap(toqu, "筛选");
		CommMainToquanFilterActivity filter = next(toqu, CommMainToquanFilterActivity.class);
		// Captured right after the filter screen is reached, so its finish can be routed back into
		// the circles list.
		Intent filterIntent = lastIntent;
		assertShows(filter, "类型", "城市", "话剧");
		tap(filter, "话剧");
		tap(filter, "完 成");
		// Feeding the filter result with the 话剧 tag back into the circles list leaves only
		// matching circles.
		finishInto(filter, filterIntent, toqu);
		assertShows(toqu, "话剧圈");
		assertFalse(texts(toqu).contains("演唱会圈"));
	}

	@Test
	public void searchMoreListsMatchingCirclesAndOpensOne() throws Exception {
		// Started directly, with 圈 as the key extra, so the search runs on open.
		CommSubSearchActivity search = Robolectric.buildActivity(CommSubSearchActivity.class,
				new Intent(app(), CommSubSearchActivity.class).putExtra("key", "圈")).setup().get();
		assertShows(search, "演唱会圈", "话剧圈", "帖子2   |   活动1   |   同圈1");
		tap(search, "话剧圈");
		assertEquals("102", next(search, CommCommunityActivity.class).getIntent().getStringExtra("circleId"));
	}

	@Test
	public void circlePageJoinsAndItsMoreMenuCreatesAndListsGroups() throws Exception {
		login("M001");
		Activity host = host();
		CommCommunityActivity.launch(host, "101");
		CommCommunityActivity circle = next(host, CommCommunityActivity.class);
		assertShows(circle, "帖子2", "同圈1", "成员1", "帖 子", "活 动", "求同行", "星光之夜现场太燃了");

		tap(circle, "加 入");
		assertShows(circle, "已加入");
		// Checked at once here, whereas the circles-list test polls for the same row.
		assertTrue(hasRow("commCircleMembers", "circleId", "101", "memberId", "M001"));

		ViewGroup right = circle.findViewById(R.id.action_bar_right);
		// The more button is the last child of the action bar's right side.
		right.getChildAt(right.getChildCount() - 1).performClick();
		tapMenu("创建小组");
		CommEditCircleActivity edit = next(circle, CommEditCircleActivity.class);
		Intent editIntent = lastIntent;
		type(edit, R.id.title, "新小组");
		tap(edit, "提交");
		waitFor(edit::isFinishing);
		// Returning the editor's result to the circle page raises the group count from 同圈1 to 同圈2.
		finishInto(edit, editIntent, circle);
		assertShows(circle, "同圈2");

		// The same action-bar container found earlier is reused to reopen the more menu.
		right.getChildAt(right.getChildCount() - 1).performClick();
		tapMenu("全部小组");
		CommSubCommunityListActionbarActivity groups = next(circle, CommSubCommunityListActionbarActivity.class);
		assertShows(groups, "星光之夜小组", "新小组");
		tap(groups, "星光之夜小组");
		CommSubCommunityActivity group = next(groups, CommSubCommunityActivity.class);
		// The opened group has no list items, so only the empty label shows.
		assertShows(group, "星光之夜小组", "暂无数据");
		assertFalse("no footer under an empty list", texts(group).contains("---  到底了  ---"));
	}

	@Test
	public void postDetailsShowCommentsAndRelevantPostsAndTakeAComment() throws Exception {
		login("M001");
		Activity host = host();
		// Only the post id is set; everything asserted below comes from the server state.
		PostDetailsModel model = new PostDetailsModel();
		model.setPostId("P1");
		CommPostDetailsActionbarActivity.launch(host, model);
		CommPostDetailsActionbarActivity details = next(host, CommPostDetailsActionbarActivity.class);
		assertShows(details, "票友", "星光之夜现场太燃了", "第一次看这么大的场。", "相关帖子", "求同行", "评论 1", "羡慕！");

		type(details, R.id.input, "我也想去");
		tap(details, "发送");
		assertShows(details, "评论 2", "我也想去");
		assertTrue(hasRow("commComments", "postId", "P1", "memberId", "M001", "content", "我也想去"));
		// After commenting, the details screen sets RESULT_OK for its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
	}

	@Test
	public void postWrittenOnACirclePageGoesThroughThePreview() throws Exception {
		login("M001");
		shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
		Activity host = host();
		CommCommunityActivity.launch(host, "102");
		CommCommunityActivity circle = next(host, CommCommunityActivity.class);
		assertShows(circle, "《雷雨》观后");
		tap(circle, "发 帖");
		CommEditPostActivity edit = next(circle, CommEditPostActivity.class);
		Intent editIntent = lastIntent;
		assertShows(edit, "发表帖子", "话剧圈");

		type(edit, R.id.title, "新帖");
		type(edit, R.id.content, "正文");
		tap(edit, "预览");
		assertEquals("a post needs a picture", null, shadowOf(edit).getNextStartedActivity());
		// The photo viewer hands back the pictures already uploaded (request 23333, extra "urls").
		PhotoModel photo = new PhotoModel(StubServer.state().find("commCircles", "circleId", "102").get("circleImgUrl").getAsString(), "/sdcard/a.jpg", 1);
		photo.setType(1);
		ArrayList<PhotoModel> photos = new ArrayList<>();
		photos.add(photo);
		shadowOf(edit).callOnActivityResult(23333, Activity.RESULT_OK, new Intent().putExtra("urls", photos));
		tap(edit, "预览");
		CommPostPreviewActivity preview = next(edit, CommPostPreviewActivity.class);
		assertShows(preview, "话剧圈", "新帖", "正文");
		tap(preview, "发布");
		waitFor(preview::isFinishing);
		// Results unwind in order: first the preview into the editor, then the editor into the
		// circle page, which then lists the new post.
		finishInto(preview, lastIntent, edit);
		finishInto(edit, editIntent, circle);
		assertShows(circle, "新帖");
		// The saved post carries the circle, the author, and the title and body typed into the
		// editor.
		assertTrue(hasRow("commPosts", "circleId", "102", "memberId", "M001", "title", "新帖", "msg", "正文"));
	}

	@Test
	public void ownHomepageDiaryAndPlanSwitchTheFootprintType() throws Exception {
		login("M002");
		shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
		Activity host = host();
		// A null member id opens the signed-in member's own homepage, as opposed to the M002 id
		// used when viewing another member.
		CommPersonalHomepageActivity.launch(host, null);
		CommPersonalHomepageActivity home = next(host, CommPersonalHomepageActivity.class);
		assertShows(home, "票友", "北京", "金币 35", "足迹", "关注", "计划看星光之夜", "《雷雨》观后");

		home.findViewById(R.id.ccph_more).performClick();
		tapMenu("发布随记");
		CommEditDiaryActivity diary = next(home, CommEditDiaryActivity.class);
		Intent diaryIntent = lastIntent;
		// today() produces the same text the date picker writes, so the typed date reads as a
		// picked one.
		type(diary, R.id.time, today());
		type(diary, R.id.content, "今天的随记");
		tap(diary, "发布");
		waitFor(diary::isFinishing);
		finishInto(diary, diaryIntent, home);
		// Result 5666: the footprints show diaries only.
		assertShows(home, "今天的随记", "新年第一天，写点随记。");
		assertFalse(texts(home).contains("计划看星光之夜"));

		home.findViewById(R.id.ccph_more).performClick();
		tapMenu("发布计划");
		CommEditPlanActivity plan = next(home, CommEditPlanActivity.class);
		Intent planIntent = lastIntent;
		type(plan, R.id.time, today());
		type(plan, R.id.content, "将来的计划");
		tap(plan, "发布");
		waitFor(plan::isFinishing);
		finishInto(plan, planIntent, home);
		// Result 7468: the footprints show show plans and memories only.
		assertShows(home, "将来的计划", "计划看星光之夜");
		assertFalse(texts(home).contains("今天的随记"));
	}

	/** Today as the date pickers write it. */
	private static String today() {
		// Locale.ROOT keeps the digits and separators the same on any machine, and the spaced
		// hyphens match the pickers' format.
		return new java.text.SimpleDateFormat("yyyy - MM - dd", java.util.Locale.ROOT).format(new java.util.Date());
	}

	@Test
	public void otherMembersHomepageFollowsThenLeavesAMessage() throws Exception {
		login("M001");
		Activity host = host();
		CommPersonalHomepageActivity.launch(host, "M002");
		CommPersonalHomepageActivity home = next(host, CommPersonalHomepageActivity.class);
		assertShows(home, "票友", "+ 关注", "计划看星光之夜");
		// The more menu is hidden on another member's homepage.
		assertTrue(home.findViewById(R.id.ccph_more).getVisibility() != View.VISIBLE);

		tap(home, "+ 关注");
		// After following, 留言 appears on the homepage.
		assertShows(home, "留言");
		assertTrue(hasRow("commFollows", "memberId", "M001", "thirdId", "M002"));

		tap(home, "留言");
		CommMsgUserTalkActivity talk = next(home, CommMsgUserTalkActivity.class);
		assertShows(talk, "票友", "你好，一起去看演唱会吗？");
		type(talk, R.id.input, "好啊");
		tap(talk, "发送");
		assertShows(talk, "好啊");
		// Polls for the dialogue row in the server state, with the sender, recipient and message
		// text.
		assertTrue(waitFor(() -> hasRow("commDialogues", "fromMid", "M001", "toMid", "M002", "message", "好啊")));

		// The homepage is still held, so tapping 圈子 there opens the list of groups the viewed
		// member joined.
		tap(home, "圈子");
		assertShows(next(home, CommFollowCommunityActionbarActivity.class), "加入的小组", "星光之夜小组");
	}

	@Test
	public void userListsFollowAndShowTheFollowState() throws Exception {
		login("M001");
		Activity host = host();
		CommCommunityActivity.launch(host, "101");
		CommCommunityActivity circle = next(host, CommCommunityActivity.class);
		assertShows(circle, "成员1");
		RecyclerView heads = circle.findViewById(R.id.users_list);
		// The first avatar in users_list opens the circle's member list.
		heads.getChildAt(0).findViewById(R.id.ichlv_civ).performClick();
		CommCommnityUsersActionbarActivity members = next(circle, CommCommnityUsersActionbarActivity.class);
		assertShows(members, "圈子成员", "票友", "发布 2", "关注TA");
		tap(members, "关注TA");
		assertShows(members, "已关注");
		assertTrue(hasRow("commFollows", "memberId", "M001", "thirdId", "M002"));

		// M002 follows M001 in the seed, so the fan is now a mutual follow.
		CommFansActionbarActivity.launch(host, "M001");
		assertShows(next(host, CommFansActionbarActivity.class), "粉丝", "票友", "互相关注");
		CommFollowActionbarActivity.launch(host, "M001");
		assertShows(next(host, CommFollowActionbarActivity.class), "票友", "互相关注");
		CommClubUserActionbarActivity.launch(host);
		assertShows(next(host, CommClubUserActionbarActivity.class), "票友");
		CommActFollowUserActionbarActivity.launch(host, "A1001");
		assertShows(next(host, CommActFollowUserActionbarActivity.class), "票友");
	}

	@Test
	public void messagesListOpensSystemMessagesAndChats() throws Exception {
		login("M001");
		Activity host = host();
		CommPersonalHomepageActivity.launch(host, null);
		CommPersonalHomepageActivity home = next(host, CommPersonalHomepageActivity.class);
		assertShows(home, "小观众");
		// The message entry sits on the signed-in member's own homepage.
		home.findViewById(R.id.msg).performClick();
		CommMsgMainActivity messages = next(home, CommMsgMainActivity.class);
		assertShows(messages, "消息", "系统消息", "欢迎来到社区", "票友", "你好，一起去看演唱会吗？");

		tap(messages, "系统消息");
		assertShows(next(messages, CommSystemMsgActiivty.class), "欢迎来到社区");
		tap(messages, "票友");
		CommMsgUserTalkActivity talk = next(messages, CommMsgUserTalkActivity.class);
		assertShows(talk, "你好，一起去看演唱会吗？");
		assertEquals("M002", talk.getIntent().getStringExtra("toMid"));
		assertFalse("read messages are no longer new", hasRow("commSysMsgs", "memberId", "M001", "read", "false"));
	}

	@Test
	public void ownHomepageStartsTheNewMessagePollWhichNotifiesOnceACountChanges() throws Exception {
		login("M001");
		Activity host = host();
		CommPersonalHomepageActivity.launch(host, null);
		assertShows(next(host, CommPersonalHomepageActivity.class), "小观众");
		// Opening one's own homepage schedules a repeating alarm every 5000 ms, whose pending
		// intent targets CommPushMsgService.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(5000, alarm.getIntervalMs());
		Intent poll = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CommPushMsgService.class.getName(), poll.getComponent().getClassName());

		NotificationManager notifications = app().getSystemService(NotificationManager.class);
		// The service is run by hand with the alarm's intent and start id 1, standing for one
		// poll.
		Robolectric.buildService(CommPushMsgService.class, poll).create().startCommand(0, 1);
		// After the new-message flag is set, the first notification must read 您有2条新消息 and open the
		// message list.
		assertTrue(waitFor(() -> CommUtils.isNewMsg(app())));
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("您有2条新消息", shadowOf(shown).getContentText().toString());
		assertEquals(CommMsgMainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		notifications.cancelAll();
		// A second poll, with start id 2, finds the same count as before.
		Robolectric.buildService(CommPushMsgService.class, poll).create().startCommand(0, 2);
		// There is no event to wait for here, so the test lets one second pass before asserting
		// that no notification was posted.
		long answered = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > answered);
		assertTrue("same count, no new notice", shadowOf(notifications).getAllNotifications().isEmpty());
	}
}
