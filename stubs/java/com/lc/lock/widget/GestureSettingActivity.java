/*
 * Stand-in for the gesture lock library's setting screen (the library is not served). The
 * pattern is entered as the dots 1-9 in a text field (4 to 9 of them), twice; when both entries
 * are alike it is stored in the preferences PREFS under KEY and the screen closes. Extra
 * "setType": "add" or "change".
 */
package com.lc.lock.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GestureSettingActivity extends Activity {
	public static final String PREFS = "lock";
	public static final String KEY = "gesture";

	protected TextView mTvHint;
	private EditText mEtPattern;
	private String mFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mTvHint = new TextView(this);
		mTvHint.setText("请绘制手势密码 (点 1-9)");
		mEtPattern = new EditText(this);
		mEtPattern.setInputType(InputType.TYPE_CLASS_NUMBER);
		Button btnSure = new Button(this);
		btnSure.setText("确定");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pattern = mEtPattern.getText().toString();
				mEtPattern.setText("");
				if (pattern.matches("[1-9]{4,9}")) {
					onPattern(pattern);
				} else {
					mTvHint.setText("至少连接4个点，请重新绘制");
				}
			}
		});
		layout.addView(mTvHint);
		layout.addView(mEtPattern);
		layout.addView(btnSure);
		setContentView(layout);
	}

	protected void onPattern(String pattern) {
		if (mFirst == null) {
			mFirst = pattern;
			mTvHint.setText("请再次绘制手势密码");
		} else if (mFirst.equals(pattern)) {
			getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY, pattern).commit();
			finish();
		} else {
			mFirst = null;
			mTvHint.setText("两次绘制不一致，请重新绘制");
		}
	}
}
