/*
 * Checks sign-in against the test server. The right password yields a MainActivity intent and a
 * current user whose name and mobile come from the server's data. The user also keeps the
 * password, yet no recorded login query contains "pwd". A wrong password shows the server's
 * message, leaves the screen open, sets no user and starts nothing.
 */
package com.fenvizo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MainActivity;

import model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends Harness {

	@Test
	public void rightPasswordOpensMainScreenAndKeepsPassword() throws Exception {
		Intent next = Harness.signIn("alice", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("alice", User.getCurrentUser().getUser_name());
		assertEquals("123456", User.getCurrentUser().getPwd());
		// The mobile number is not typed in at login, so it must come from the server's answer.
		assertEquals("13800000001", User.getCurrentUser().getMobile());
		// The password must be missing from the recorded query string even though getPwd still
		// returns it.
		assertFalse(mServer.requests("login").get(0).get("query").contains("pwd"));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		LoginActivity login = Harness.login("alice", "000000");
		Harness.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(User.getCurrentUser());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
