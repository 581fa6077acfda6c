/*
 * Gathers the new-game form and starts a CreateGameTask behind a progress dialog, but only after
 * validateFriendsName accepts the friends field. The game type decides the friends value and the
 * country flag. The three checkboxes become the two rule flags and the chat flag, and the spinner
 * position picks the time limit.
 */
package com.dorreza.brisca.Online;

import android.view.View;

import com.caldebex.brisca.R;

class GameNewCreateClickListener implements View.OnClickListener {
    final GameNewActivity activity;

    GameNewCreateClickListener(GameNewActivity gameNewActivity) {
        activity = gameNewActivity;
    }

    public void onClick(View arg0) {

        if (this.activity.validateFriendsName()) {
            String friends = this.activity.friendsEdit.getText().toString();

            // For public or public-country, the friends value sent is an empty string. For private
            // with an empty field it is "*", and otherwise the typed text is sent as is. Country
            // is "1" only for public-country.
            if (!this.activity.publicRadio.isChecked() && !this.activity.publicCountryRadio.isChecked()) {
                if (this.activity.privateRadio.isChecked() && (friends == null || friends.length() == 0)) {
                    friends = "*";
                }
            } else {
                friends = "";
            }

            String country = (this.activity.publicCountryRadio.isChecked()) ? "1" : "";
            boolean allow72 = this.activity.change72Check.isChecked();
            boolean allow1312 = this.activity.win1312Check.isChecked();
            boolean allowChat = this.activity.useChatCheck.isChecked();

            int index = this.activity.timeSpinner.getSelectedItemPosition();

            // This default is used when the spinner has no valid selection, for example index -1
            // or an index past the end of timeOptions.
            int timeLimit = 40;
            if ((index >= 0) && (index < this.activity.timeOptions.length)) {
                timeLimit = this.activity.timeOptions[index];
            }

            new CreateGameTask(this.activity, this.activity.sessionId, friends, country, allow72, allow1312, allowChat, timeLimit).show(this.activity,
                    this.activity.getResources().getString(R.string.dialog_creatinggame_title),
                    this.activity.getResources().getString(R.string.dialog_creatinggame_message),
                    R.drawable.iconinetserver);
        }
    }
}
