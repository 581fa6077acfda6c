package com.dorreza.brisca.billing;

/**
 * Plain stand-in for the app's Play Billing helper package (inventory query callback), which
 * talks to the Google Play store service that cannot be had here. The app names it both
 * InventoryListener and QueryInventoryListener; the second extends this one.
 */
public interface InventoryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
