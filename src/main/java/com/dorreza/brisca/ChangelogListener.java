/*
 * Dialog button handler that opens the full changelog. It builds a ChangelogDialog from the raw
 * changelog resource and its title, button and "show full" strings, then shows the full-log
 * dialog. Which button was clicked is ignored.
 */
package com.dorreza.brisca;

import android.app.Activity;
import android.content.DialogInterface;

import com.DraviZo.ChangelogDialog;
import com.caldebex.brisca.R;

final class ChangelogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ChangelogListener (Activity context) {
        activity = context;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        new ChangelogDialog(activity, R.raw.changelog, com.caldebex.brisca.R.string.changelog_full_title,com.caldebex.brisca.R.string.changelog_title,com.caldebex.brisca.R.string.changelog_ok_button,com.caldebex.brisca.R.string.changelog_show_full).getFullLogDialog().show();
    }
}
