/*
 * Stand-in for the gesture lock library's verify screen (the library is not served): the pattern
 * entered like GestureSettingActivity's is compared with the stored one. When alike, extra
 * "type" "close" clears it and "change" opens the setting screen; a wrong one keeps all.
 */
package com.lc.lock.widget;

import android.content.Intent;

public class GestureVerifyActivity extends GestureSettingActivity {

	@Override
	protected void onPattern(String pattern) {
		if (!pattern.equals(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY, null))) {
			mTvHint.setText("手势密码错误，请重新绘制");
			return;
		}
		if ("close".equals(getIntent().getStringExtra("type"))) {
			getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove(KEY).commit();
		} else {
			startActivity(new Intent(this, GestureSettingActivity.class).putExtra("setType", "change"));
		}
		finish();
	}
}
