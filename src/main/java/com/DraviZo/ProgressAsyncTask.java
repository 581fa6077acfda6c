/*
 * Runs a ProgressTaskRunner's doWork on the AsyncTask background thread. Beforehand it shows the
 * optional dialog, if the runner's activity is still active, and calls onStart. Afterwards it
 * dismisses the dialog and passes the result to onFinished, with -6 in place of the result after a
 * cancel.
 */
package com.DraviZo;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class ProgressAsyncTask extends AsyncTask <String, String, Integer> {
	final ProgressTaskRunner owner;
	ProgressDialog dialog;
	
	ProgressAsyncTask (ProgressTaskRunner runner, ProgressDialog dialog) {
		this.owner = runner;
		this.dialog = dialog;
	}
	
	@Override
	protected void onPreExecute () {
	    if (dialog != null && owner.isActive ()) try { dialog.show(); } catch (Exception ex) { }
	    owner.onStart ();
	}
	
	@Override
	protected Integer doInBackground (String... params) {
		return runWork (params);
	}
	protected Integer runWork (String... params) {
		return owner.doWork ();
	}
	
	@Override
	protected void onPostExecute (Integer result) {
		finish (result);
	}
	
	@Override
	protected void onCancelled (Integer result) {
		finish (result);
	}
	
	
	protected void finish (Integer result) {
		if (dialog != null) try {
			dialog.dismiss ();
			// Cleared only after a successful dismiss, so a second finish does not dismiss again.
			dialog = null;
		} catch (Exception ex) { }
		owner.onFinished(isCancelled () ? -6 : result);
	}
	
}
