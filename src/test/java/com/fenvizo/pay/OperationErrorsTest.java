/*
 * Checks how failed logins reach the user: each case starts a login, waits for one expected toast
 * and requires the login screen to stay open. With no active network the test also lets pending
 * work run and requires that the test server recorded no request at all. With ROOT_URL repointed,
 * a reachable server gives one toast, and once the server is stopped the same address gives
 * another.
 */
package com.fenvizo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.operation.BaseOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseOperation's failures, as the login screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationErrorsTest extends Harness {

	/**
	 * Polls the latest toast rather than reading it once, so it tolerates the login answer
	 * arriving on another thread.
	 */
	private void assertLoginFailsWith(String toast) throws Exception {
		LoginActivity login = Harness.login("alice", "123456");
		Harness.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		assertLoginFailsWith("网络不畅，请稍后再次尝试");
		// Lets queued work finish before counting, so a request sent after the toast would still
		// be caught.
		Harness.settle();
		assertEquals(0, mServer.mRequests.size());
	}

	@Test
	public void unreadableAnswerAndUnreachableServerAreReported() throws Exception {
		BaseOperation.ROOT_URL = mServer.url() + "/wap/index.php?type=1&";
		assertLoginFailsWith("获取数据失败");
		// Reuses the repointed ROOT_URL, so the only change between the two logins is that nothing
		// answers any more.
		mServer.stop();
		assertLoginFailsWith("网络异常，请稍后重试");
	}
}
