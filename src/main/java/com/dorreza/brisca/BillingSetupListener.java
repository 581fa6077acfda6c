/*
 * Handles the result of in-app billing setup for an InAppBilling owner. On failure it shows an
 * error and stops. On success it starts an inventory query that reports to the owner's purchase
 * listener.
 */
package com.dorreza.brisca;

import com.DraviZo.Crypto;
import com.dorreza.brisca.billing.BillingResult;
import com.dorreza.brisca.billing.SetupListener;

class BillingSetupListener implements SetupListener {
    final InAppBilling owner;

    BillingSetupListener(InAppBilling owner) {
        this.owner = owner;
    }

    @Override        // Called when setup done
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            // The message ends with the result's string form.
            Crypto.showError(owner.activity,"Problem setting up in-app billing: " + result);
            return;
        }
        // Have we been disposed of in the meantime? If so, quit.
        if (owner.billingHelper != null) {
            owner.billingHelper.queryInventory(owner.purchaseListener);
        }
    }
}
