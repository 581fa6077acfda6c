/*
 * Click handler that finishes the JDPInAppBuyActivity it was built with, closing the purchase
 * screen from whichever view was tapped.
 */
package com.dorreza.brisca;

import android.view.View;

/**
 * Cerrar la actividad de compra.
 */

public class BuyCloseListener implements View.OnClickListener {
    final com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity activity;

    public BuyCloseListener(com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
