/*
 * Dialog button handler with no action of its own; any closing is left to the dialog.
 */
package com.dorreza.brisca;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final GameView owner;
	
	DismissListener (GameView context) {
		owner = context;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
	}
}
