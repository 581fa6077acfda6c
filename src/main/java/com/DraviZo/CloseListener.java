package com.DraviZo;

/**
 * A single callback, invoked from AdEventListener.e(String) through the adapter's listener field.
 */
public interface CloseListener {
	public void onClosed();
}
