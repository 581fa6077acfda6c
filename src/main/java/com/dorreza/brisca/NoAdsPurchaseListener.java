/*
 * Purchase completion listener for the in-app billing owner: it reports a failed purchase, a
 * purchase rejected by consumePurchase, or a successful no-ads purchase as a message to the user.
 */
package com.dorreza.brisca;

import com.dorreza.brisca.billing.BillingResult;
import com.dorreza.brisca.billing.Purchase;
import com.dorreza.brisca.billing.PurchaseFinishedListener;
import com.caldebex.brisca.R;

class NoAdsPurchaseListener implements PurchaseFinishedListener {
    final InAppBilling owner;

    NoAdsPurchaseListener(InAppBilling owner) {
        this.owner = owner;
    }
    @Override
    public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
        if (owner.billingHelper==null) return;
        // if we were disposed of in the meantime, quit.

        if (result.isFailure()) {
            com.DraviZo.Crypto.showMessage(owner.activity,"Error purchasing: " + result);
        } else if (!owner.consumePurchase(purchase)) {
            com.DraviZo.Crypto.showMessage(owner.activity,"Error purchasing. Authenticity verification failed.");
        } else if (purchase.getSku().equals("noads01")) {
            com.DraviZo.Crypto.showMessage(owner.activity,R.string.buy_premium_bought);
        }
    }
}
