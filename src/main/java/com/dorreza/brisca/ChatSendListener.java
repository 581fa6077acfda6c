/*
 * Sends a chat line typed in a dialog. The trimmed text, with a local "me" label, is put in front
 * of the chat view's contents under owner.chatLock. The text is then escaped and sent as a "CHAT"
 * report when the connection is enabled.
 */
package com.dorreza.brisca;

import android.content.DialogInterface;
import android.widget.EditText;

import com.caldebex.brisca.R;

class ChatSendListener implements DialogInterface.OnClickListener {
    final GameView owner;
    final EditText input;

    ChatSendListener (GameView context, EditText text) {
        owner = context;
        input  = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String message = input.getText().toString().trim();
        if ((message != null) && (message.length() > 0) && (owner.chatView != null))
            synchronized (owner.chatLock)
            {
                // The newest message goes on top, e.g. "Me: hi\n" followed by the old text. That
                // is why the view scrolls to the top and not the bottom.
                String temp = owner.context.getResources().getString(R.string.game_chatsend_me) + ": " + message + "\n" + owner.chatView.getText().toString();
                owner.chatView.setText(temp);
                owner.scrollChatToTop();
            }

        // Blank input is not sent either; the send does not depend on the chat view.
        if (message.length() > 0 && owner.connection.isEnabled())
            owner.connection.report("CHAT", com.DraviZo.Crypto.escape(message));
    }
}
