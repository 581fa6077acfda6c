/*
 * Base class for background jobs: subclasses override the hook methods, then call show to run
 * doWork behind an indeterminate progress dialog, or runSilently to run it with no dialog. Both
 * paths hand this runner to a ProgressAsyncTask, which calls onStart, doWork and onFinished in
 * that order. Cancelling the dialog calls onCancelled and cancels the task.
 */
package com.DraviZo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

public abstract class ProgressTaskRunner {
	protected Activity activity;
	protected ProgressDialog progressDialog = null;
	protected boolean showProgress = true;
	private boolean notCancellable = false;
	private int themeResId = 0;
	
	// Override to customize
	public void onStart () { }
	public int doWork () { return 0; }
	public void onCancelled () { }
	public void onFinished (int result) { }
	
	public ProgressTaskRunner () {
	}
	
	public boolean isActive () {
		try {
			// Any exception from the activity check counts as inactive, so the dialog is simply
			// not shown.
			return (activity != null && !activity.isFinishing ());
		} catch (Exception ex) { return false; }
	}
	
	
	public void show (Activity activity, String title, String message, int resIconId) {
		this.showProgress = true;
		this.activity = activity;
		progressDialog = null;
		// The themed constructor needs API 11; a zero themeResId means no theme was chosen, so the
		// default dialog is built.
		if (themeResId != 0 && Build.VERSION.SDK_INT >= 11)
			progressDialog = new ProgressDialog(activity, themeResId);
		else progressDialog = new ProgressDialog(activity);
		ProgressAsyncTask progressor = new ProgressAsyncTask (this, progressDialog);
		
		if (progressDialog != null) {
			if (resIconId != 0)
				progressDialog.setIcon(resIconId);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(!notCancellable);
			
			// The listener holds the same task that execute starts below, so cancelling the dialog
			// stops that run.
			progressDialog.setOnCancelListener (new CancelListener (this, progressor));
		}
		progressor.execute ();
	}
	public void runSilently () {
		showProgress = false;
		new ProgressAsyncTask (this, null).execute ();
	}


	
}
