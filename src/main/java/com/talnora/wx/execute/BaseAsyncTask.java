/*
 * Runs one HTTP GET off the main thread while a cancelable progress dialog is shown. A non-empty
 * response body then goes to the subclass's postExecute on the main thread. An empty result shows
 * a localized timeout toast instead, and a cancel by the user drops the result.
 */
package com.talnora.wx.execute;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.http.HttpRequest;
import com.talnora.wechat.util.EfunWechatUtil;

public abstract class BaseAsyncTask extends AsyncTask<Void, Integer, String> {

	private String url;

	public Activity ctx;

	private ProgressDialog pd;

	/**
	 * Set by the dialog's cancel listener and read in onPostExecute; it does not stop the request
	 * itself.
	 */
	private boolean isCanceled = false;

	@SuppressWarnings("unused")
	private BaseAsyncTask() {
	}

	public BaseAsyncTask(Activity ctx, String url) {
		this.ctx = ctx;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		String showStr = EfunWechatUtil.findStringByName(ctx, "efun_wechatpay_load");
		showDialog(showStr, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				isCanceled = true;
			}
		});
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpRequest.get(url, false);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// After a cancel, postExecute is skipped, so subclass listeners hear nothing; the dialog
		// has already closed itself.
		if (isCanceled) {
			return;
		}

		if (!TextUtils.isEmpty(result)) {
			postExecute(result);
		} else {
			String strInternetTimeOut = EfunWechatUtil.findStringByName(ctx, "efun_wechatpay_internet_timeout");
			if (!TextUtils.isEmpty(strInternetTimeOut)) {
				Toast.makeText(ctx, "" + strInternetTimeOut, Toast.LENGTH_SHORT).show();
			}
		}
		// Runs after postExecute, which may start a follow-up task. That task shows its own dialog
		// in its own pd during execute, so only this task's dialog closes here.
		dismissDialog();
	}

	public abstract void postExecute(String result);

	protected void showDialog(int msgRes, DialogInterface.OnCancelListener onCancelListener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(ctx);
			pd.setMessage(ctx.getString(msgRes));
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(onCancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showDialog(String msgRes, DialogInterface.OnCancelListener onCancelListener) {
		dismissDialog();
		try {
			pd = new ProgressDialog(ctx);
			pd.setMessage("" + msgRes);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(onCancelListener);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissDialog() {
		try {
			if (null != pd && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
