/*
 * Shows a text as a long Android Toast on the BluetoothChat's activity, posted through
 * runOnUiThread by its error reporting.
 */
package com.DraviZo.bluetooth;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final BluetoothChat outer;
	final String text;
	
	ToastRunnable(BluetoothChat outer, String text) {
		this.outer = outer;
		this.text = text;
	}
	
	@Override
	public void run() {
		Toast.makeText(outer.activity, text, Toast.LENGTH_LONG).show();
    }

}
