/*
 * Shared base for fragments that mirrors BaseActivity's request callbacks: every failure overload
 * goes through didFail(BaseOperation) to close the waiting dialog, then shows a toast. Subclasses
 * must assign mRootView before calling initBaseView. Toasts use the application context, so they
 * do not depend on getActivity().
 */
package com.fenvizo.pay.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.operation.BaseOperation;
import com.ftkjd.fcshop.R;

/**
 * 所有 Fragment 的基类：请求回调、等待框、提示
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected View mRootView;
	/**
	 * Created on the first showWaittingDialog call and reused afterwards; it is bound to the
	 * activity present at that time.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * 标题栏的返回键关闭所在界面
	 */
	protected void initBaseView() {
		// Throws if mRootView is null or lacks the back view, so call this only from fragments
		// that have a title bar.
		mRootView.findViewById(R.id.linear_head_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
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

	public void didFail(Throwable error, String responseBody) {
		// Passing null means overrides of didFail(BaseOperation) must accept a null operation.
		didFail((BaseOperation) null);
		showShortToast("网络异常，请稍后重试");
	}

	public void didFail() {
		didFail((BaseOperation) null);
		showShortToast("获取数据失败");
	}

	public void didFail(String msg) {
		didFail((BaseOperation) null);
		showShortToast(msg);
	}

	public void showWaittingDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("加载中…");
		}
		mProgressDialog.show();
	}

	public void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void hideKey() {
		InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mRootView != null) {
			imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
		}
	}

	public void showShortToast(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 所在界面的连续点击判断
	 */
	protected boolean isFastDoubleClick() {
		// Shares the host activity's click timestamp, so clicks in the fragment and in the
		// activity count toward the same 800 ms window. The cast fails if the host is not a
		// BaseActivity.
		return ((BaseActivity) getActivity()).isFastDoubleClick();
	}
}
