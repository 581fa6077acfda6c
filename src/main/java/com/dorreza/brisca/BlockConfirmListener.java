/*
 * First step of a two-step block confirmation. Yes opens a second yes/no dialog whose two buttons
 * are both handled by owner.optionListener. No only closes the dialog.
 */
package com.dorreza.brisca;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.caldebex.brisca.R;

class BlockConfirmListener implements DialogInterface.OnClickListener {
    final GameView owner;

    BlockConfirmListener (GameView context)
    {
        owner = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                // This second prompt is what owner.optionListener answers, so the block itself
                // happens only after two confirmations.
                new AlertDialog.Builder(owner.context)
                        .setMessage(R.string.game_user_blockquestion2)
                        .setPositiveButton(R.string.yes, owner.optionListener)
                        .setNegativeButton(R.string.no, owner.optionListener)
                        .show();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
