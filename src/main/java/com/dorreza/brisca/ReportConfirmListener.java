/*
 * First step of a two-step report confirmation. Yes opens a second yes/no dialog whose two buttons
 * are both handled by owner.confirmListener. No only closes the dialog.
 */
package com.dorreza.brisca;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.caldebex.brisca.R;

class ReportConfirmListener implements DialogInterface.OnClickListener {
    final GameView owner;

    ReportConfirmListener (GameView context)
    {
        owner = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // This second prompt is what owner.confirmListener answers, so a report is sent
                // only after two confirmations.
                new AlertDialog.Builder(owner.context)
                        .setMessage(R.string.game_user_reportquestion2)
                        .setPositiveButton(R.string.yes, owner.confirmListener)
                        .setNegativeButton(R.string.no, owner.confirmListener)
                        .show();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
