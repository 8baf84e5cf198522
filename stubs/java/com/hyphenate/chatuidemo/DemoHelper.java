/*
 * Stand-in for the chat SDK's helper (a sign-in service, not rebuilt): logout signs out of
 * nothing and reports success.
 */
package com.hyphenate.chatuidemo;

import com.hyphenate.EMCallBack;

public class DemoHelper {
	private static DemoHelper mInstance = new DemoHelper();

	public static DemoHelper getInstance() {
		return mInstance;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		callback.onSuccess();
	}
}
