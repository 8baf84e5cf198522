/*
 * Runs each check twice: once on the stand-alone More screen and once on the main screen's More
 * tab, both against the stub server from Harness. Helpers keep the controller and host of the
 * current screen, pick the row's view id for that screen, and read the intent that a tap starts.
 * The tests cover the help pages, sign-in gating of rows, and setting, changing and clearing a
 * gesture lock through the lock screens. They also cover the update check, including a repeat
 * check that must not reach the server, and logout.
 */
package com.fenvizo.pay;

import static com.fenvizo.pay.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.fenvizo.pay.activity.ChangeLoginPwdActivity;
import com.fenvizo.pay.activity.ChangePayPwdActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.activity.MessageCenterListActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.SafeSettingActivity;
import com.fenvizo.pay.activity.TuiJianLisActivity;
import com.fenvizo.pay.activity.WebViewActivity;
import com.fenvizo.pay.app.MyApplication;
import com.ftkjd.fcshop.R;
import com.lc.lock.widget.GestureSettingActivity;
import com.lc.lock.widget.GestureVerifyActivity;

import common.Utils.JsonUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import tools.ACache;

/**
 * Each test runs on MoreActivity and on MainActivity's More tab (MoreFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends Harness {
	/**
	 * false is MoreActivity and true is MainActivity's More tab. Because true comes last, mHost is
	 * the tab screen after each loop.
	 */
	private static final boolean[] SCREENS = { false, true };
	private ActivityController<? extends Activity> mController;
	private Activity mHost;
	private boolean mTab;

	/**
	 * For the tab, the More button is tapped and the looper idled, so the fragment's views exist
	 * before any lookup.
	 */
	private void open(boolean tab) {
		mTab = tab;
		Class<? extends Activity> screen = tab ? MainActivity.class : MoreActivity.class;
		mController = Robolectric.buildActivity(screen).setup();
		mHost = mController.get();
		if (tab) {
			mHost.findViewById(R.id.btn_main_more).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** the row's view that has the screen's listener */
	private View row(int activityId, int fragmentId) {
		// The same row has different ids on the two screens, so every caller passes both.
		return mHost.findViewById(mTab ? fragmentId : activityId);
	}

	private Intent tap(int activityId, int fragmentId) {
		return Harness.tap(mHost, row(activityId, fragmentId));
	}

	private String screen(int activityId, int fragmentId) {
		// Gives the class name of the screen that the tap started.
		return tap(activityId, fragmentId).getComponent().getClassName();
	}

	@Test
	public void aboutAndHelpOpenTheServersPages() throws Exception {
		for (boolean tab : SCREENS) {
			open(tab);
			Intent about = tap(R.id.llyt_more_activity_about_us, R.id.llyt_more_activity_about);
			// About and help open server pages of type 1 and 2, passed as URL and Title extras.
			assertEquals(mServer.url() + "/wap/index.php?ctl=gethelp&type=1", about.getStringExtra("URL"));
			assertEquals("关于我们", about.getStringExtra("Title"));
			Intent help = tap(R.id.llyt_more_activity_help, R.id.llyt_more_activity_help);
			assertEquals(mServer.url() + "/wap/index.php?ctl=gethelp&type=2", help.getStringExtra("URL"));
			assertEquals("用户帮助", help.getStringExtra("Title"));
		}
		// mHost is now the tab screen; the help row has the same id there, so either id finds it.
		Intent help = Harness.tap(mHost, mHost.findViewById(R.id.llyt_more_activity_help));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
		assertEquals("用户帮助", text(page.getWindow().getDecorView(), R.id.tv_head_view_title));
		// The WebView shadow records the last URL loaded, which must be the one from the intent.
		assertEquals(help.getStringExtra("URL"), shadowOf((WebView) page.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
		// The page is also fetched straight from the stub server to check that its content matches
		// the title.
		try (InputStream in = new URL(help.getStringExtra("URL")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户帮助"));
		}
	}

	@Test
	public void rowsOpenTheirScreensAndGatedOnesAskForLogin() throws Exception {
		// Each pair gives the activity id and the fragment id of a row that needs sign-in. screens
		// lists the expected targets in the same order.
		int[][] gated = { { R.id.llyt_more_activity_s, R.id.llyt_more_activity_scan },
				{ R.id.llyt_more_activity_change_login_pwd, R.id.llyt_more_activity_change_password },
				{ R.id.llyt_more_activity_change_pay_pwd, R.id.llyt_more_activity_change_password_one },
				{ R.id.llyt_more_activity_safe_setting, R.id.llyt_more_activity_safe_setting } };
		Class<?>[] screens = { MyCodeActivity.class, ChangeLoginPwdActivity.class, ChangePayPwdActivity.class, SafeSettingActivity.class };
		for (boolean tab : SCREENS) {
			// The user is signed out before each screen, so every gated row must open the login
			// screen.
			User.logoutCurrentUser();
			open(tab);
			assertEquals(TuiJianLisActivity.class.getName(), screen(R.id.llyt_more_activity_tuijian, R.id.llyt_more_activity_tui_jian));
			assertEquals(MessageCenterListActivity.class.getName(), screen(R.id.llyt_more_activity_message_center, R.id.llyt_more_activity_msg));
			for (int[] ids : gated) {
				assertEquals(LoginActivity.class.getName(), screen(ids[0], ids[1]));
			}
			// Sets the current user directly rather than through the login screen; the gated rows
			// must then open their own screens.
			User.setCurrentUser(JsonUtil.getObjectFromString("{user_name:'alice',pwd:'123456'}", User.class));
			for (int i = 0; i < gated.length; i++) {
				assertEquals(screens[i].getName(), screen(gated[i][0], gated[i][1]));
			}
		}
	}

	/** types the pattern in a lock screen and confirms it */
	private static void enter(Activity lock, String pattern) {
		// Reaches the pattern field and the confirm button by position in the content view's first
		// child, so a change to that layout breaks these tests.
		ViewGroup form = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(pattern);
		form.getChildAt(2).performClick();
	}

	private Activity lockScreen(Intent intent) {
		// Robolectric needs the concrete class to build, so it is chosen from the intent's target
		// name.
		Class<? extends Activity> screen = intent.getComponent().getClassName().endsWith("VerifyActivity")
				? GestureVerifyActivity.class : GestureSettingActivity.class;
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void assertLock(boolean on) {
		// Pausing and resuming the host before reading makes the check see the screen as it is
		// after returning from a lock screen.
		mController.pause().resume();
		assertEquals(on, ((ToggleButton) mHost.findViewById(R.id.toggle)).isChecked());
		assertEquals(on ? View.VISIBLE : View.GONE, mHost.findViewById(R.id.llyt_more_activity_change_hand_pwd).getVisibility());
	}

	@Test
	public void gestureLockIsSetChangedAndClearedThroughTheLockScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (boolean tab : SCREENS) {
			open(tab);
			Intent add = Harness.tap(mHost, mHost.findViewById(R.id.toggle));
			assertEquals("add", add.getStringExtra("setType"));
			Activity setting = lockScreen(add);
			// A second entry that does not match must keep the setting screen open and save no
			// pattern. Two matching entries then save it and close the screen.
			enter(setting, "1235");
			enter(setting, "1236");
			assertFalse(setting.isFinishing());
			assertTrue(MyApplication.isPasswordEmpty(app));
			enter(setting, "1235");
			enter(setting, "1235");
			assertTrue(setting.isFinishing());
			assertLock(true);

			Intent change = Harness.tap(mHost, mHost.findViewById(R.id.llyt_more_activity_change_hand_pwd));
			assertEquals("change", change.getStringExtra("type"));
			Activity verify = lockScreen(change);
			// Verifying the current pattern starts a new setting screen, where the new pattern is
			// entered twice.
			enter(verify, "1235");
			Activity again = lockScreen(shadowOf(verify).getNextStartedActivity());
			enter(again, "74123");
			enter(again, "74123");
			assertLock(true);

			Intent close = Harness.tap(mHost, mHost.findViewById(R.id.toggle));
			assertEquals("close", close.getStringExtra("type"));
			verify = lockScreen(close);
			// The old pattern no longer verifies, so the lock stays on. The current pattern closes
			// the screen and turns the lock off.
			enter(verify, "1235");
			assertFalse(verify.isFinishing());
			assertLock(true);
			enter(verify, "74123");
			assertTrue(verify.isFinishing());
			assertLock(false);
		}
	}

	private long feedRequests() {
		// Counts the requests that reached the update feed path.
		return mServer.mRequests.stream().filter(request -> "/update".equals(request.get("path"))).count();
	}

	@Test
	public void updateCheckOffersNewerVersionElseShowsInstalledOne() throws Exception {
		for (boolean tab : SCREENS) {
			open(tab);
			// The clock is moved on before each check that must reach the server. The click below
			// without an advance must send no new feed request.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			// With version code 3 on the server, the dialog must show the installed version name
			// V1.2.
			mServer.mData.getJSONObject("update").put("versionCode", 3);
			row(R.id.llyt_more_activity_updata, R.id.llyt_more_activity_updata_verson).performClick();
			Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_updata_verson) != null);
			Dialog upToDate = ShadowDialog.getLatestDialog();
			assertEquals("V1.2", text(upToDate.getWindow().getDecorView(), R.id.tv_more_updata_verson));
			upToDate.dismiss();

			long asked = feedRequests();
			row(R.id.llyt_more_activity_updata, R.id.llyt_more_activity_updata_verson).performClick();
			Harness.settle();
			assertEquals(asked, feedRequests());

			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			// Code 4 with name 1.3 must bring up an offer. Its negative button opens the server's
			// download link with ACTION_VIEW.
			mServer.mData.getJSONObject("update").put("versionCode", 4).put("versionName", "1.3");
			row(R.id.llyt_more_activity_updata, R.id.llyt_more_activity_updata_verson).performClick();
			Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("最新版本1.3", shadowOf(offer).getMessage().toString());
			Intent download = Harness.tap(mHost, offer.getButton(AlertDialog.BUTTON_NEGATIVE));
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(mServer.url() + "/download/app.apk", download.getDataString());
			offer.dismiss();
		}
	}

	@Test
	public void logoutAsksThenSignsOut() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (boolean tab : SCREENS) {
			// Signs in again on each pass, because the previous pass ends by signing out.
			Harness.main();
			// Seeds a cached Address and a saved gesture, so the test can check what logout
			// clears.
			ACache.get(app).put("Address", new User());
			app.getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putString("gesture", "1235").commit();
			open(tab);
			tap(R.id.llyt_more_activity_login_out, R.id.llyt_see_activity_loginout);
			// Cancel must leave the user signed in.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth_name_calcle).performClick();
			assertTrue(User.getCurrentUser() != null);
			tap(R.id.llyt_more_activity_login_out, R.id.llyt_see_activity_loginout);
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("是否确定退出？", text(confirm.getWindow().getDecorView(), R.id.tv_auth_name_text));
			confirm.findViewById(R.id.btn_auth_name_sure).performClick();
			assertNull(User.getCurrentUser());
			assertTrue(MyApplication.isPasswordEmpty(app));
			// The cached Address is expected to be cleared only from the tab screen; MoreActivity
			// leaves it.
			assertEquals(tab, ACache.get(app).getAsObject("Address") == null);
			// After confirming, the host finishes and starts the login screen.
			assertTrue(mHost.isFinishing());
			assertEquals(LoginActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
