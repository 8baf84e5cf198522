/*
 * Opens the More screen with no sign-in and no server, and checks its title. It also checks that,
 * on a fresh start, the gesture-lock toggle is off and the change-pattern row is hidden.
 */
package com.fenvizo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvizo.pay.activity.MoreActivity;
import com.ftkjd.fcshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void showsTitleAndNoGestureLock() {
		MoreActivity more = Harness.open(MoreActivity.class);
		assertEquals("更多", ((TextView) more.findViewById(R.id.tv_head_view_title)).getText().toString());
		assertFalse(((ToggleButton) more.findViewById(R.id.toggle)).isChecked());
		assertEquals(View.GONE, more.findViewById(R.id.llyt_more_activity_change_hand_pwd).getVisibility());
	}
}
