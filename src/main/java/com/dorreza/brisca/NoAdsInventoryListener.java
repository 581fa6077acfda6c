package com.dorreza.brisca;

import com.dorreza.brisca.billing.BillingResult;
import com.dorreza.brisca.billing.Inventory;
import com.dorreza.brisca.billing.Purchase;
import com.dorreza.brisca.billing.QueryInventoryListener;

class NoAdsInventoryListener implements QueryInventoryListener {
    final InAppBilling owner;

    NoAdsInventoryListener(InAppBilling owner) {
        this.owner = owner;
    }
    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        // A null helper means billing was released before this callback arrived, so nothing else
        // is touched.
        if (owner.billingHelper==null) return;
        // Have we been disposed of in the meantime? If so, quit.
        //Exit if query not successful
        if (result.isFailure()) {
            com.DraviZo.Crypto.showMessage(owner.activity, "IAB: Failed to query inventory: " + result);
            return;
        }

        //Check if the no-ads purchase is owned and valid
        boolean showMsg=false;
        // Only the "noads01" SKU is checked; any other owned purchase in the inventory is ignored.
        Purchase premiumPurchase=inventory.getPurchase("noads01");
        if (premiumPurchase!=null)
            showMsg=owner.consumePurchase(premiumPurchase);

        //Notify the handler
        if (showMsg && owner.handler!=null)
            owner.handler.sendEmptyMessage(1);

        //Release the in-app billing helper
        if (owner.started) {
            // Released only when started is set; nulling it makes both billing listeners return at
            // their first check.
            owner.billingHelper.dispose();
            owner.billingHelper = null;
        }
    }
}
