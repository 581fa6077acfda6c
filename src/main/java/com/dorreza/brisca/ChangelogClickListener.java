/*
 * Click handler for the help screen that builds a ChangelogDialog from the raw changelog resource
 * and its title, button and show-full strings, then shows its full log. A new dialog is built on
 * every click.
 */
package com.dorreza.brisca;

import android.view.View;

import com.DraviZo.ChangelogDialog;
import com.caldebex.brisca.R;

/**
 * Mostrar el changelog completo.
 */

class ChangelogClickListener implements View.OnClickListener {
    final HelpActivity activity;

    ChangelogClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ChangelogDialog fullLog =  new ChangelogDialog(activity.context, R.raw.changelog, com.caldebex.brisca.R.string.changelog_full_title,
                com.caldebex.brisca.R.string.changelog_title, com.caldebex.brisca.R.string.changelog_ok_button,
                com.caldebex.brisca.R.string.changelog_show_full);
        fullLog.getFullLogDialog().show();
    }
}
