package com.dorreza.brisca;

import android.view.View;

/**
 * Cerrar la actividad de compra.
 */

class BuyCloseListener implements View.OnClickListener {
    final JDPInApp.JDPInAppBuyActivity activity;

    BuyCloseListener(JDPInApp.JDPInAppBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
