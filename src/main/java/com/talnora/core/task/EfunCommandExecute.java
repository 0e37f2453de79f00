package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands off the main thread. While one runs, an Activity context shows a progress dialog
 * with the command's message (when it has one); then, on the main thread, the dialog goes and the
 * command's callback gets the command.
 */
public class EfunCommandExecute {
	private static EfunCommandExecute instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private EfunCommandExecute() {
	}

	public static synchronized EfunCommandExecute getInstance() {
		if (instance == null) {
			instance = new EfunCommandExecute();
		}
		return instance;
	}

	public void asynExecute(Context context, final EfunCommand command) {
		final ProgressDialog dialog = showDialog(context, command.getCommandMsg());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					command.execute();
				} catch (RuntimeException e) {
					EfunLogUtil.logE("command " + command.getClass().getSimpleName() + " failed: " + e);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (RuntimeException e) {
								// the activity's window is already gone
							}
						}
						if (command.getCallback() != null) {
							command.getCallback().cmdCallBack(command);
						}
					}
				});
			}
		});
	}

	private static ProgressDialog showDialog(Context context, String msg) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing() || EfunStringUtil.isEmpty(msg)) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
