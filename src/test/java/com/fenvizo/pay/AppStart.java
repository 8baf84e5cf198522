/*
 * Starts the stub server and builds the launcher screen that the package manager reports. It signs
 * in through that screen's form, then builds the main screen from the intent that login started.
 * Once the shop list has more than four items, it prints the main screen's visible texts to
 * standard output. Nothing is asserted beyond the waits, which fail the run after their timeout.
 */
package com.fenvizo.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.pay.activity.MainActivity;
import com.ftkjd.fcshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The start (mvn -B test -Dtest=AppStart): the stub server with its seed, the manifest's launcher
 * screen, a sign-in as alice, then the texts that the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		StubServer server = Harness.start();
		// The launcher class is read from the manifest's launch intent rather than named, so the
		// run follows whatever screen the manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ftkjd.fcshop");
		Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("launcher: " + login.getClass().getName());
		((EditText) login.findViewById(R.id.et_login_user_name)).setText("alice");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Harness.waitFor(() -> login.isFinishing());
		// getNextStartedActivity returns the intent that login started on finishing, which carries
		// whatever extras the main screen expects.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		ListView shops = (ListView) main.findViewById(R.id.lv_shop_comment_list);
		Harness.waitFor(() -> shops.getAdapter().getCount() > 4);
		System.out.println("main screen:");
		print(main.getWindow().getDecorView());
		// AppStart does not extend Harness, so the server it started is stopped here by hand.
		server.stop();
	}

	/**
	 * Walks the view tree depth first and prints each shown TextView with non-empty text, indented
	 * by two spaces.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
