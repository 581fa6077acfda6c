/*
 * Dialog button listener that does nothing, so a click only closes the dialog.
 */
package com.DraviZo;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
	final PolicyDialog dialog;
	
	NoOpClickListener(final PolicyDialog dialog)
	{
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(final DialogInterface dlg, final int button)
    {
    }
}
