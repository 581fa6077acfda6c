/*
 * Keeps the three game-type radio buttons mutually exclusive by unchecking the other two by hand.
 * The friends field is enabled only for the private type.
 */
package com.dorreza.brisca.Online;

import android.view.View;

class GameNewTypeChangeListener implements View.OnClickListener {
    final GameNewActivity activity;

    GameNewTypeChangeListener(GameNewActivity gameNewActivity) {
        activity = gameNewActivity;
    }

    public void onClick(View v) {
        if (v.getId() == activity.privateRadio.getId()) {
            activity.publicRadio.setChecked(false);
            activity.publicCountryRadio.setChecked(false);
            activity.friendsEdit.setEnabled(true);
        } else if (v.getId() == activity.publicCountryRadio.getId()) {
            activity.publicRadio.setChecked(false);
            activity.privateRadio.setChecked(false);
            activity.friendsEdit.setEnabled(false);
        } else {
            activity.publicCountryRadio.setChecked(false);
            activity.privateRadio.setChecked(false);
            activity.friendsEdit.setEnabled(false);
        }

    }
}
