/*
 * Keeps a static reference to the application object for code that has no Context, reports the
 * app's version code, and reads or clears the gesture password that GestureSettingActivity stores
 * in shared preferences. getInstance returns null until onCreate runs.
 */
package com.fenvizo.pay.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lc.lock.widget.GestureSettingActivity;

public class MyApplication extends Application {

	private static MyApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public static int getVersionCode() {
		try {
			return mInstance.getPackageManager().getPackageInfo(mInstance.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 marks a failed lookup of this app's own package info.
			return 0;
		}
	}

	/**
	 * 手势密码由锁屏界面保存
	 */
	public static boolean isPasswordEmpty(Context context) {
		return TextUtils.isEmpty(context.getSharedPreferences(GestureSettingActivity.PREFS, Context.MODE_PRIVATE).getString(GestureSettingActivity.KEY, null));
	}

	public static void clearPwd(Context context) {
		context.getSharedPreferences(GestureSettingActivity.PREFS, Context.MODE_PRIVATE).edit().remove(GestureSettingActivity.KEY).commit();
	}
}
