package com.dorreza.brisca;

import android.view.View;

import com.DraviZo.ChangeLogDialog;
import com.facebook.ads.R;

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
        final ChangeLogDialog fullLog =  new ChangeLogDialog(activity.context, R.anim.abc_slide_in_bottom, com.caldebex.brisca.R.string.changelog_full_title,
                com.caldebex.brisca.R.string.changelog_title, com.caldebex.brisca.R.string.changelog_ok_button,
                com.caldebex.brisca.R.string.changelog_show_full);
        fullLog.getFullLogDialog().show();
    }
}
