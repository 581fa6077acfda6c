package com.dorreza.brisca;

import android.content.DialogInterface;

import com.caldebex.brisca.R;

import java.util.List;

/**
 * code picks which settings dialog this listener serves; which is the index of the tapped item.
 */
class SettingsChoiceListener implements DialogInterface.OnClickListener {
    final MenuView owner;
    final int code;

    SettingsChoiceListener(MenuView owner, int code) {
        this.owner = owner;
        this.code = code;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 50:
                //Change the level of the device
                owner.settings.setAiLevel(owner.context,which+1);
                break;
            case 53:
                //Set rounds
                owner.settings.setTotalRounds(owner.context, com.DraviZo.Crypto.getCodeAt(owner.context,which,R.array.set_rounds_codes));
                break;
            case 54:
                //Set points
                owner.settings.setTotalPoints(owner.context, com.DraviZo.Crypto.getCodeAt(owner.context,which,R.array.set_points_codes));
                break;
            case 40:
                //Query dialog for which table to show
                owner.statsQuery.what=com.DraviZo.Crypto.getCodeAt(owner.context,which,R.array.onlstats_what_codes);
                owner.layout.updateStats(40,owner.statsQuery);
                owner.showStatsList(true);
                break;
            case 41:
                //Query dialog for the statistics period
                owner.statsQuery.setMode(com.DraviZo.Crypto.getCodeAt(owner.context,which,R.array.onlstats_period_codes));
                owner.layout.updateStats(41,owner.statsQuery);
                owner.showStatsList(true);
                break;
            // Indices 0 and 1 are fixed entries, so countries start at index 2: which 5 picks
            // lst.get(3). An index past the list leaves the label unchanged.
            case 44:
                //Query dialog for filtering by country
                List<com.dorreza.brisca.Online.CountryEntry> lst=owner.getOnlineCountries();
                //If selected first, then clear label
                if (which==0) owner.statsQuery.country="";
                else
                if (which==1) //Get user's current country
                    owner.statsQuery.country=owner.userInfo.country;
                else
                if (which-2<lst.size()) //Found in the list
                    owner.statsQuery.country=lst.get(which-2).code;

                owner.showStatsList(true);
                break;
        }
        // Dismissed for every code, including ones with no case above.
        dialog.dismiss();
    }
}
