package com.dorreza.brisca.billing;

/**
 * Plain stand-in for the app's Play Billing helper package (purchase flow callback), which
 * talks to the Google Play store service that cannot be had here. The app names it both
 * PurchaseListener and PurchaseFinishedListener; the second extends this one.
 */
public interface PurchaseListener {
	void onIabPurchaseFinished(BillingResult result, Purchase purchase);
}
