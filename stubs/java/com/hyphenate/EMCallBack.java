/*
 * Stand-in for the chat SDK's callback (a sign-in service, not rebuilt).
 */
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
