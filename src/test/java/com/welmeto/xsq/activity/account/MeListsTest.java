/*
 * Drives screens reached from the Me tab: favourites, settings, a refused permission, and
 * subscriptions. Helpers of AccountTestCase open the tab and follow or read started screens.
 * Results are checked against the StubServer state, SharedValueUtils values, toasts and shown
 * texts. The subscription case also re-measures an act name at two widths to show that its line
 * breaks come and go with the width.
 */
package com.welmeto.xsq.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.umeng.message.PushAgent;
import com.welmeto.xsq.activity.AboutActivity;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.PermissionsActivity;
import com.welmeto.xsq.activity.SystemSettingActivity;
import com.welmeto.xsq.activity.account.favorite.MyFavoriteActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.photo.PhotoAlbumActivity;
import com.welmeto.xsq.activity.subscription.MySubscriptionActivity;
import com.welmeto.xsq.activity.subscription.SubSelectActivity;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.widget.img.upload.UploadHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.State;
import stub.server.StubServer;

/** Favourites, settings and permissions, and subscriptions. */
public class MeListsTest extends AccountTestCase {

	@Test
	public void favouritesListTheSavedShowsAndOpenOne() throws Exception {
		signIn();
		MainActivity main = meTab();
		// The favourites item needs a member, so signIn comes first; the list then fills from the
		// server.
		me(main).findViewById(R.id.itemLayout2_4).performClick();
		final MyFavoriteActivity favourites = follow(MyFavoriteActivity.class);
		assertTrue(waitFor(() -> shows(favourites, "星光之夜演唱会")));
		ListView list = (ListView) favourites.findViewById(R.id.lv_list);
		// The shadow's item click fires the list's listener, which opens the show with its act
		// code, A1001.
		shadowOf(list).performItemClick(0);
		Intent detail = started(TicketChooseListActivity.class);
		assertNotNull(detail);
		assertEquals("A1001", ((ActModel) detail.getSerializableExtra(ActModel.class.getSimpleName())).getActCode());
	}

	@Test
	public void settingsSwitchPushClearTheCacheAndOpenAbout() throws Exception {
		MainActivity main = meTab();
		((ViewGroup) me(main).findViewById(R.id.action_bar_left)).getChildAt(0).performClick();
		SystemSettingActivity settings = follow(SystemSettingActivity.class);
		// Nobody is signed in here, so the logout button is hidden.
		assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());

		CheckBox push = (CheckBox) settings.findViewById(R.id.cb_push);
		// Push starts on; one click stores pushSwitch as false and turns PushAgent off, and a
		// second click turns it on again.
		assertTrue(push.isChecked());
		push.performClick();
		// Idling lets the switch's work finish before the stored flag is read.
		idle();
		assertFalse(SharedValueUtils.getBoolean("pushSwitch", true));
		assertFalse(PushAgent.getInstance(settings).isEnabled());
		push.performClick();
		assertTrue(PushAgent.getInstance(settings).isEnabled());

		File cached = new File(settings.getCacheDir(), "img/old.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// Writes 2 × 1024 × 1024 bytes, which the settings screen shows as 2.00M, that is
			// 2,097,152 / 1,048,576.
			out.write(new byte[2 * 1024 * 1024]);
		}
		// A new settings screen is opened so that it measures the cache with the file in it.
		settings = start(SystemSettingActivity.class, null);
		assertTrue(shows(settings, "2.00M"));
		click(settings, R.id.rl_clear_cache);
		assertFalse(cached.exists());
		assertEquals("缓存已清除", toast());
		assertTrue(shows(settings, "0.00M"));

		click(settings, R.id.rl_about);
		assertNotNull(started(AboutActivity.class));
	}

	/** A screen that needs a permission asks for it first; refusing it closes the screen. */
	@Test
	public void refusingAPermissionClosesTheScreenThatNeedsIt() {
		MainActivity main = meTab();
		// Picking an image by camera starts PhotoAlbumActivity, which asks PermissionsActivity for
		// read storage by startActivityForResult.
		UploadHelper.pickImageByPhotograff(main, 1);
		ActivityController<PhotoAlbumActivity> controller =
				Robolectric.buildActivity(PhotoAlbumActivity.class, started(PhotoAlbumActivity.class)).setup();
		PhotoAlbumActivity album = controller.get();
		ShadowActivity.IntentForResult asked = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());

		PermissionsActivity permissions = start(PermissionsActivity.class, asked.intent);
		String[] wanted = asked.intent.getStringArrayExtra("permissions");
		assertTrue(java.util.Arrays.asList(wanted).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
		// Refusing the one asked permission finishes the permission screen with PERMISSIONS_DENIED
		// as its result.
		permissions.onRequestPermissionsResult(0, wanted, new int[]{PackageManager.PERMISSION_DENIED});
		assertTrue(permissions.isFinishing());
		assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());

		// The refusal goes back to the album as its activity result; pausing and resuming it as on
		// return closes it too.
		shadowOf(album).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), null);
		controller.pause().resume();
		assertTrue(album.isFinishing());
	}

	@Test
	public void cancelASubscriptionWithAReasonFromTheMeTab() throws Exception {
		signIn();
		MainActivity main = meTab();
		me(main).findViewById(R.id.itemLayout2_7).performClick();
		final MySubscriptionActivity subs = follow(MySubscriptionActivity.class);
		// Waits for both the cancel button and the stored list of reasons, since the reasons
		// dialog needs both.
		assertTrue(waitFor(() -> withText(subs.getWindow().getDecorView(), "取消订阅") != null
				&& SharedValueUtils.getString("reason", null) != null));
		TextView name = (TextView) subs.findViewById(R.id.act_name);
		// At 8 px the shown name gains line breaks, and at 4000 px it loses them again, because
		// each measure re-splits the text as it was set.
		name.measure(View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(name.getText().toString().contains("\n"));
		name.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertFalse(name.getText().toString().contains("\n"));
		withText(subs.getWindow().getDecorView(), "取消订阅").performClick();
		android.app.Dialog reasons = dialogWith(R.id.rg_radios);
		// The reason chosen, 不想去了, reaches the server as cancelReason "2".
		withText(reasons.getWindow().getDecorView(), "不想去了").performClick();
		reasons.findViewById(R.id.tv_cancel).performClick();
		// Cancelling empties the subscriptions array, and the screen then shows its empty text.
		assertTrue(waitFor(() -> StubServer.state().array("subscriptions").size() == 0));
		assertEquals("2", State.str(StubServer.state().array("subCancels").get(0).getAsJsonObject(), "cancelReason"));
		assertTrue(waitFor(() -> shows(subs, "暂无订阅")));
	}

	/** A sold-out show offers the ticket alert: subscribing sends the number the alert goes to. */
	@Test
	public void subscribeToTheTicketAlertOfASoldOutShow() throws Exception {
		signIn();
		MainActivity main = meTab();
		SubSelectActivity.startActivity(main, "9001", "A1001");
		final SubSelectActivity sub = follow(SubSelectActivity.class);
		// The subscribe button turns on only once the page has loaded, together with the number
		// the alert will go to.
		assertTrue(waitFor(() -> sub.findViewById(R.id.btn_sub).isEnabled() && shows(sub, "手机号码:" + MOBILE)));
		assertTrue(shows(sub, "订阅到票提醒"));
		click(sub, R.id.btn_sub);
		assertTrue(waitFor(() -> shows(sub, "取消订阅")));
		assertEquals(2, StubServer.state().array("subscriptions").size());
		click(sub, R.id.btn_beg);
		// The beg button finishes this screen.
		assertTrue(sub.isFinishing());
	}
}
