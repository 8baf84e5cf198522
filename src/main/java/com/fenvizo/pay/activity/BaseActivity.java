/*
 * Shared base for the app's screens: it wires the title bar, holds the progress dialog that
 * subclasses create, and receives request callbacks. Every failure overload goes through
 * didFail(BaseOperation) to close the dialog and then shows its own toast. Subclasses that
 * override didSucceed or didFail should call super so the dialog is dismissed.
 */
package com.fenvizo.pay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.pay.operation.BaseOperation;
import com.ftkjd.fcshop.R;

/**
 * 所有界面的基类：标题栏、请求回调、等待框
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	protected TextView mTvTitle;
	/**
	 * Subclasses create this with ProgressDialog.show before a request; it stays null on screens
	 * that never show one.
	 */
	protected ProgressDialog mProgressDialog;
	private long mLastClickTime;

	/**
	 * 标题栏：标题默认为清单中的 label，返回键关闭界面
	 */
	protected void initBaseView() {
		mTvTitle = (TextView) findViewById(R.id.tv_head_view_title);
		mTvTitle.setText(getTitle());
		findViewById(R.id.linear_head_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	public void didSucceed(BaseOperation operation) {
		dismissDialog();
	}

	/**
	 * 请求失败的收尾，下面各种失败都经过这里 (无网络时 BaseOperation 已提示)
	 */
	public void didFail(BaseOperation operation) {
		dismissDialog();
	}

	/**
	 * 请求失败
	 */
	public void didFail(Throwable error, String responseBody) {
		// The null means any subclass override of didFail(BaseOperation) must accept a null
		// operation.
		didFail((BaseOperation) null);
		Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 返回数据无法解析
	 */
	public void didFail() {
		didFail((BaseOperation) null);
		Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 服务器返回的提示
	 */
	public void didFail(String msg) {
		didFail((BaseOperation) null);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 800 毫秒内的第二次点击
	 */
	public boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		// The > 0 test makes the very first call return false. Example: for clicks at 1000 ms and
		// 1500 ms, the second returns true. A third click at 1700 ms is still measured from 1000,
		// because a detected double click does not update mLastClickTime.
		if (mLastClickTime > 0 && time - mLastClickTime < 800) {
			return true;
		}
		mLastClickTime = time;
		return false;
	}
}
