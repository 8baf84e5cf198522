/*
 * Robolectric tests that sign in against the stub server started by Harness, open account screens,
 * and check what the screens show and what they send. Rows are read through the list's adapter,
 * with helpers that skip header and footer views. Each wait runs the main looper until the answers
 * arrive. The tests cover the paged referral list with pull-to-load and a failed refresh, a VIP
 * upgrade paid from balance with its error toasts, the first rows of three list screens, and the
 * mobile code request.
 */
package com.fenvizo.pay;

import static com.fenvizo.pay.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvizo.pay.activity.AccountListActivity;
import com.fenvizo.pay.activity.BankCardListActivity;
import com.fenvizo.pay.activity.BecomeVipNewActivity;
import com.fenvizo.pay.activity.MessageCenterListActivity;
import com.fenvizo.pay.activity.MyCodeActivity;
import com.fenvizo.pay.activity.TuiJianLisActivity;
import com.fenvizo.pay.activity.UserCenterActivity;
import com.fenvizo.pay.operation.SendCodeOperation;
import com.ftkjd.fcshop.R;

import java.util.TimeZone;

import model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends Harness {
	@Before
	public void setUp() {
		// Pins the default zone, so expected date texts do not depend on the machine running the
		// tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	/** the texts of row i of the list, in the order given */
	private static String row(ListView list, int i, int... ids) {
		// The adapter position counts header views, so row 0 is the first data row. A null convert
		// view makes the adapter build a fresh row.
		View view = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			texts.append(texts.length() == 0 ? "" : "|").append(text(view, id));
		}
		return texts.toString();
	}

	private static int rows(ListView list) {
		// Counts data rows only: 0 before an adapter is set, otherwise the adapter count less
		// headers and footers.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void referralListShowsReferredUsersPageByPageAndServerMessages() throws Exception {
		Harness.signIn("alice", "123456");
		Activity screen = Harness.open(TuiJianLisActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_produce_three);
		// The first page holds two referred users; carol's empty name is expected to show as a
		// placeholder text.
		Harness.waitFor(() -> rows(list) == 2);
		int[] ids = { R.id.tv_tuijian_list_huiyuan, R.id.tv_tuijian_list_user_name, R.id.tv_tuijian_list_time };
		assertEquals("会员号:bob|姓名:李四|2023-11-15 07:13:20", row(list, 0, ids));
		assertEquals("会员号:carol|姓名: 无|2023-11-15 08:13:20", row(list, 1, ids));
		// The first referral request must carry type 1.
		assertEquals("1", mServer.requests("uc_getrecperson").get(0).get("type"));

		// Pulling up at the end of the list loads the next page, which adds dave as the third row.
		Harness.pull(list, -300);
		Harness.waitFor(() -> rows(list) == 3);
		assertEquals("会员号:dave|姓名:王五|2023-11-15 09:13:20", row(list, 2, ids));
		// A further pull at the end must send no new request; settle waits without a condition,
		// and the count stays at 2.
		Harness.pull(list, -300);
		Harness.settle();
		assertEquals(2, mServer.requests("uc_getrecperson").size());

		// With a password the stub server should not accept, a pull-down refresh must show the
		// log-in toast and keep all three rows.
		User.getCurrentUser().setPwd("wrong");
		Harness.pull(list, 300);
		Harness.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows(list));
	}

	/**
	 * Fills the amount and the pay password, then taps submit; the level radio button is left as
	 * chosen by the caller.
	 */
	private static void upgrade(Activity form, String money, String payPwd) {
		((EditText) form.findViewById(R.id.et_vip_money)).setText(money);
		((EditText) form.findViewById(R.id.et_vip_pay_pwd)).setText(payPwd);
		form.findViewById(R.id.btn_vip_submit).performClick();
	}

	@Test
	public void vipUpgradePaysFromBalanceAndTheUserCentreShowsTheNewLevel() throws Exception {
		Harness.signIn("bob", "654321");
		UserCenterActivity centre = Harness.open(UserCenterActivity.class);
		View root = centre.getWindow().getDecorView();
		// Waits for the user centre to show the starting ordinary member level before the upgrade.
		Harness.waitFor(() -> "普通会员".equals(text(root, R.id.tv_center_activity_panter)));
		BecomeVipNewActivity form = Harness.open(BecomeVipNewActivity.class);
		assertEquals("升级VIP", text(form.getWindow().getDecorView(), R.id.tv_head_view_title));
		// A wrong pay password is refused first. Then 80 with the right password fails on balance,
		// and the form must stay open.
		upgrade(form, "30", "000000");
		Harness.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		upgrade(form, "80", "111111");
		Harness.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());

		// Choosing gold and paying 30 finishes the form. Its request is the third transfer, at
		// index 2 after the two refused ones, and carries level 2 with the upgrade memo.
		form.findViewById(R.id.rb_vip_level_gold).performClick();
		upgrade(form, "30", "111111");
		Harness.waitFor(() -> form.isFinishing());
		assertEquals("2", mServer.requests("go_pay_transfer").get(2).get("level"));
		assertEquals("升级VIP", mServer.requests("go_pay_transfer").get(2).get("memo"));
		// The open user centre is expected to refresh by itself to the diamond level and a balance
		// of 20.00.
		Harness.waitFor(() -> "钻石会员".equals(text(root, R.id.tv_center_activity_panter)));
		assertEquals("20.00", text(root, R.id.tv_user_center_yue));
	}

	@Test
	public void listScreensShowTheSignedInUsersRows() throws Exception {
		Harness.signIn("alice", "123456");
		ListView messages = (ListView) Harness.open(MessageCenterListActivity.class).findViewById(R.id.lv_list);
		ListView banks = (ListView) Harness.open(BankCardListActivity.class).findViewById(R.id.lv_list);
		ListView accounts = (ListView) Harness.open(AccountListActivity.class).findViewById(R.id.lv_list);
		// One wait covers all three screens, so rows are read only after every list has loaded.
		Harness.waitFor(() -> rows(messages) == 2 && rows(banks) == 1 && rows(accounts) == 2);
		assertEquals("您的账户已升级|2023-11-16 10:00:00",
				row(messages, 0, R.id.tv_message_center_item_content, R.id.tv_message_center_item_time));
		assertEquals("张*丰|62**********3445", row(banks, 0, R.id.bank_card_item_name, R.id.bank_card_item_code));
		assertEquals("消费|-25.00|2023-11-20 12:00",
				row(accounts, 0, R.id.tv_account_list_content, R.id.tv_account_list_money, R.id.tv_account_list_time));
	}

	@Test
	public void sendCodeReceivesTheCodeTheServerKeepsForTheMobile() throws Exception {
		Harness.signIn("alice", "123456");
		SendCodeOperation send = new SendCodeOperation("send_mobile_code", "13912345678", true, "");
		send.startPostRequest(Harness.open(MyCodeActivity.class));
		// Polls until mCode is no longer empty, which marks the answer as received.
		Harness.waitFor(() -> !send.mCode.isEmpty());
		assertEquals(mServer.mCodes.get("13912345678"), send.mCode);
		assertTrue(send.mCode.matches("\\d{6}"));
		// The request names the signed-in user under email and must carry no password in its query
		// text.
		assertEquals("alice", mServer.requests("send_mobile_code").get(0).get("email"));
		assertFalse(mServer.requests("send_mobile_code").get(0).get("query").contains("pwd"));
	}
}
