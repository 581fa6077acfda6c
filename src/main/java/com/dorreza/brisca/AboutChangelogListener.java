/*
 * Click listener for the about screen that opens the changelog dialog, built from the owner
 * activity's context, the raw changelog resource and four string resources.
 */
package com.dorreza.brisca;

import android.view.View;

import com.caldebex.brisca.R;

class AboutChangelogListener implements View.OnClickListener {
    final AboutActivity owner;

    AboutChangelogListener(AboutActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // A new dialog object is created and shown on every click.
        new com.DraviZo.ChangelogDialog(owner.context, R.raw.changelog,
                com.caldebex.brisca.R.string.changelog_full_title,
                com.caldebex.brisca.R.string.changelog_title,
                com.caldebex.brisca.R.string.changelog_ok_button,
                com.caldebex.brisca.R.string.changelog_show_full).getDialog().show();
    }
}
