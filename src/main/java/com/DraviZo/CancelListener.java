package com.DraviZo;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ProgressTaskRunner owner;
	final ProgressAsyncTask task;
	
	CancelListener (ProgressTaskRunner owner, ProgressAsyncTask task) {
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public void onCancel (DialogInterface dialog) {
		owner.onCancelled ();
		// The owner hears of the cancel first. cancel(true) interrupts doWork.
		task.cancel(true);
	}
}
