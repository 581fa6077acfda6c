package com.dorreza.brisca;

import android.view.View;

import com.facebook.ads.R;

class ChangelogClickListener2 implements View.OnClickListener {
    final AboutActivity owner;

    ChangelogClickListener2(AboutActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // The animation comes from the ads library's R class, the strings from the app's own R.
        new com.DraviZo.ChangelogDialog(owner.context, R.anim.abc_slide_in_bottom,
                com.caldebex.brisca.R.string.changelog_full_title,
                com.caldebex.brisca.R.string.changelog_title,
                com.caldebex.brisca.R.string.changelog_ok_button,
                com.caldebex.brisca.R.string.changelog_show_full).getDialog().show();
    }
}
