package com.dorreza.brisca.Online;

import android.content.DialogInterface;

/** Listener de evento seleccionado en el mensaje de confirmación de salir */
class ExitDialogListener implements DialogInterface.OnClickListener {
    /**
     * Only the positive button closes the games screen; any other choice just dismisses the
     * dialog.
     */
    final GamesActivity activity;

    ExitDialogListener(GamesActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
