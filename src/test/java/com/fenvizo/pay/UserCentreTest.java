/*
 * Checks the user centre both as MainActivity's user tab and as UserCenterActivity.
 * assertShowsAlice waits for the phone line and then compares the other fields with the server's
 * data for alice. Editing that data lets a test tell a reload from a cached view. tapAs swaps the
 * current user for a JSON one and reports either the screen a row opens or its dialog's text, so
 * each gate on level, is_merchant and parterlevel is checked case by case. Logout is checked for
 * its confirm dialog and for clearing user, gesture, cache and open screens.
 */
package com.fenvizo.pay;

import static com.fenvizo.pay.Harness.text;
import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.activity.AccountListActivity;
import com.fenvizo.pay.activity.BankCardListActivity;
import com.fenvizo.pay.activity.BecomePartnerActivity;
import com.fenvizo.pay.activity.BecomeTraderActivity;
import com.fenvizo.pay.activity.BecomeVipNewActivity;
import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.activity.MoreActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.RechargeActivity;
import com.fenvizo.pay.activity.TuiJianLisActivity;
import com.fenvizo.pay.activity.UserCenterActivity;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.enums.Type;
import com.ftkjd.fcshop.R;

import common.Utils.JsonUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.ACache;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends Harness {

	private void assertShowsAlice(Activity screen, String phone) throws Exception {
		View root = screen.getWindow().getDecorView();
		// The phone line is the wait's signal that loading ended. The other fields are read only
		// after it matches.
		Harness.waitFor(() -> ("手机号码:" + phone).equals(text(root, R.id.tv_center_activity_phone)));
		assertEquals("省级(A)合伙人|钻石会员|商户会员", text(root, R.id.tv_center_activity_panter));
		assertEquals("500.00", text(root, R.id.tv_user_center_yue));
		assertEquals("¥20.00", text(root, R.id.tv_user_center_yunb));
		assertEquals("¥1.50", text(root, R.id.tv_user_center_yesterday_yue));
		assertEquals("¥36.00", text(root, R.id.tv_user_center_yesterday_yue_tol));
		assertEquals("我的推荐人:root", text(root, R.id.tv_center_activity_tuijian));
	}

	@Test
	public void userTabShowsServerValuesAndReloadsOnUserEvent() throws Exception {
		MainActivity main = Harness.main();
		main.findViewById(R.id.btn_main_user).performClick();
		assertShowsAlice(main, "13800000001");
		// Only the server's mobile changes, so a matching second check proves a new request was
		// made.
		mServer.mData.getJSONObject("users").getJSONObject("alice").put("mobile", "13900000009");
		// Posting Type.USER's value on the default bus makes the user tab load again.
		EventBus.getDefault().post(Type.USER.getValue());
		assertShowsAlice(main, "13900000009");
	}

	@Test
	public void userCenterShowsServerValuesAndReloadsOnPullDown() throws Exception {
		Harness.signIn("alice", "123456");
		UserCenterActivity centre = Harness.open(UserCenterActivity.class);
		assertEquals("个人中心", text(centre.getWindow().getDecorView(), R.id.tv_head_view_title));
		assertShowsAlice(centre, "13800000001");
		mServer.mData.getJSONObject("users").getJSONObject("alice").put("mobile", "13900000009");
		Harness.pull((ListView) centre.findViewById(R.id.lv_comment_list), 300);
		assertShowsAlice(centre, "13900000009");
	}

	@Test
	public void refusedRefreshStopsTheSpinnerAndNoLoginPutsThePasswordInItsAddress() throws Exception {
		MainActivity main = Harness.main();
		main.findViewById(R.id.btn_main_user).performClick();
		assertShowsAlice(main, "13800000001");
		UserCenterActivity centre = Harness.open(UserCenterActivity.class);
		assertShowsAlice(centre, "13800000001");
		// Changing the server-side password makes each refresh's login fail with the server's
		// message.
		mServer.mData.getJSONObject("users").getJSONObject("alice").put("pwd", "000000");
		for (Activity screen : new Activity[] { main, centre }) {
			// The first child of the refresh header is its progress bar, read here as the spinner.
			View spinner = ((AbPullListView) screen.findViewById(R.id.lv_comment_list)).getHeaderView().getChildAt(0);
			Harness.pull((ListView) screen.findViewById(R.id.lv_comment_list), 300);
			// The spinner must show right after the pull and then be hidden once the refused
			// answer arrives.
			assertEquals(View.VISIBLE, spinner.getVisibility());
			Harness.waitFor(() -> spinner.getVisibility() == View.GONE);
			assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		}
		// Every recorded login, refreshes included, must leave the password out of its query.
		for (Map<String, String> login : mServer.requests("login")) {
			assertFalse(login.get("query").contains("pwd"));
		}
	}

	/** taps the row as this user: the screen it opens, or the text of the dialog it shows */
	private String tapAs(Activity host, String user, int row) {
		User.setCurrentUser(JsonUtil.getObjectFromString(user, User.class));
		Intent next = Harness.tap(host, host.findViewById(row));
		if (next != null) {
			return next.getComponent().getClassName();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		return text(dialog.getWindow().getDecorView(), R.id.tv_auth_shop_content);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void userCenterRowsOpenTheirScreens() throws Exception {
		Harness.signIn("alice", "123456");
		UserCenterActivity centre = Harness.open(UserCenterActivity.class);
		Harness.waitFor(() -> text(centre.getWindow().getDecorView(), R.id.tv_center_activity_phone).endsWith("13800000001"));
		// rows and screens are paired by index, so both arrays must keep the same order and
		// length.
		int[] rows = { R.id.llyt_user_center_more, R.id.llyt_user_center_become_agent, R.id.llyt_user_center_become_shop,
				R.id.llyt_user_center_become_panter, R.id.llyt_user_center_chongz, R.id.llyt_user_center_my_code,
				R.id.llyt_user_center_tuijian, R.id.llyt_user_center_my_bank };
		Class<?>[] screens = { MoreActivity.class, BecomeVipNewActivity.class, AccountListActivity.class, BecomePartnerActivity.class,
				RechargeActivity.class, MyCodeActivity.class, TuiJianLisActivity.class, BankCardListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), Harness.tap(centre, centre.findViewById(rows[i])).getComponent().getClassName());
		}
		// Under the signed-in user the partner row opens BecomePartnerActivity, but a level '1'
		// user gets the partner_gold_toast dialog instead.
		assertEquals(string(R.string.partner_gold_toast), tapAs(centre, "{level:'1'}", R.id.llyt_user_center_become_panter));
	}

	@Test
	public void userTabShopAndPartnerRowsFollowTheirGates() throws Exception {
		MainActivity main = Harness.main();
		main.findViewById(R.id.btn_main_user).performClick();
		Harness.waitFor(() -> "手机号码:13800000001".equals(text(main.getWindow().getDecorView(), R.id.tv_center_activity_phone)));
		int shop = R.id.llyt_user_center_become_shop;
		int partner = R.id.llyt_user_center_become_panter;
		// Shop row cases: level 2 with is_merchant 1 and level 1 with is_merchant 2 get messages,
		// level 0 gets shop_gold_toast, and level 1 with is_merchant 0 opens BecomeTraderActivity.
		assertEquals(string(R.string.isshop_gold_toast), tapAs(main, "{level:'2',is_merchant:'1'}", shop));
		assertEquals("商户正在审核中", tapAs(main, "{level:'1',is_merchant:'2'}", shop));
		assertEquals(string(R.string.shop_gold_toast), tapAs(main, "{level:'0'}", shop));
		assertEquals(BecomeTraderActivity.class.getName(), tapAs(main, "{level:'1',is_merchant:'0'}", shop));
		// Partner row cases: parterlevel 5 gets the applying text, level 1 gets
		// partner_gold_toast, and level 2 with parterlevel 2 opens BecomePartnerActivity.
		assertEquals(string(R.string.applying), tapAs(main, "{level:'2',parterlevel:'5'}", partner));
		assertEquals(string(R.string.partner_gold_toast), tapAs(main, "{level:'1'}", partner));
		assertEquals(BecomePartnerActivity.class.getName(), tapAs(main, "{level:'2',parterlevel:'2'}", partner));
	}

	@Test
	public void logoutAsksThenSignsOutEverywhere() throws Exception {
		MainActivity main = Harness.main();
		Context app = RuntimeEnvironment.getApplication();
		// Waits for the shop list cache to exist, so its removal by logout can be checked.
		Harness.waitFor(() -> ACache.get(app).getAsObject("ShopListData") != null);
		// A gesture saved under "lock" makes the isPasswordEmpty check below meaningful.
		app.getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putString("gesture", "1235").commit();
		UserCenterActivity centre = Harness.open(UserCenterActivity.class);
		centre.findViewById(R.id.btn_user_center_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否确定退出？", text(confirm.getWindow().getDecorView(), R.id.tv_auth_name_text));
		// Cancelling must close the dialog and keep the user signed in.
		confirm.findViewById(R.id.btn_auth_name_calcle).performClick();
		assertFalse(confirm.isShowing());
		assertNotNull(User.getCurrentUser());

		centre.findViewById(R.id.btn_user_center_exit).performClick();
		// Confirming clears the user, gesture and cached list, finishes both screens and opens
		// LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth_name_sure).performClick();
		assertNull(User.getCurrentUser());
		assertTrue(MyApplication.isPasswordEmpty(app));
		assertNull(ACache.get(app).getAsObject("ShopListData"));
		assertTrue(main.isFinishing());
		assertTrue(centre.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}
}
