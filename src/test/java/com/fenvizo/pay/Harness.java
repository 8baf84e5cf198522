package com.fenvizo.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.pay.activity.LoginActivity;
import com.fenvizo.pay.activity.MainActivity;
import com.fenvizo.pay.operation.BaseOperation;
import com.ftkjd.fcshop.R;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.function.BooleanSupplier;

import model.User;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import server.StubServer;

/**
 * Starts the stub server, points the app at it, signs in and waits for answers. A test class
 * that extends it has the server running in mServer for each test.
 */
public abstract class Harness {
	protected StubServer mServer;

	@Before
	public void startServer() throws Exception {
		mServer = start();
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	public static StubServer start() throws Exception {
		StubServer server = new StubServer();
		BaseOperation.URL = server.url();
		BaseOperation.ROOT_URL = server.url() + "/mapi/index.php?";
		PgyUpdateManager.FEED_URL = server.url() + "/update";
		User.logoutCurrentUser();
		return server;
	}

	/** runs the main looper until the condition holds, for at most 5 s */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** runs the main looper for 300 ms, for answers that should not come */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** the login screen, after a tap on its button with this name and password */
	public static LoginActivity login(String userName, String pwd) {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_user_name)).setText(userName);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** signs in through the login screen; returns the screen it opens */
	public static Intent signIn(String userName, String pwd) throws InterruptedException {
		LoginActivity login = login(userName, pwd);
		waitFor(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** signs in as alice and opens the main screen */
	public static MainActivity main() throws InterruptedException {
		return Robolectric.buildActivity(MainActivity.class, signIn("alice", "123456")).setup().get();
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** scrolls the list to its top (dy > 0) or its end (dy < 0), then a finger pulls it by dy */
	public static void pull(ListView list, float dy) {
		int direction = dy > 0 ? -1 : 1;
		while (list.canScrollList(direction)) {
			list.scrollListBy(direction * list.getHeight());
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
	}

	/** the text of a view, null while it is not in the screen */
	public static String text(View root, int id) {
		TextView view = (TextView) root.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** the screen that a tap on this view opens */
	public static Intent tap(Activity host, View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(host).getNextStartedActivity();
	}
}
