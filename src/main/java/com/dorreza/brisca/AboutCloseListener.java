/*
 * Click handler that finishes the AboutActivity it was constructed with.
 */
package com.dorreza.brisca;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
