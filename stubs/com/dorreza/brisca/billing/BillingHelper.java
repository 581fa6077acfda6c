package com.dorreza.brisca.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the app's Play Billing helper, which talks to the Google Play store service
 * that cannot be had here. Only the members the app calls. It answers UNPAID: setup succeeds,
 * the inventory holds no purchase, and a purchase flow does not complete (it reports a failure).
 * Only a test's own call to {@link #setOwnedForTest(String)} makes it report an item as bought.
 */
public class BillingHelper {
	/** Set only by a test: the item the stand-in store then reports as bought. */
	private static String ownedForTest = null;

	private boolean disposed = false;

	public BillingHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: make the stand-in store report this item as bought (null: nothing). */
	public static void setOwnedForTest(String sku) {
		ownedForTest = sku;
	}

	public void startSetup(SetupListener listener) {
		listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
	}

	public void queryInventory(InventoryListener listener) {
		Inventory inventory = new Inventory();
		if (ownedForTest != null)
			inventory.add(new Purchase(ownedForTest, ""));
		listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
		if (disposed)
			throw new IllegalStateException("Billing helper was disposed of.");
		if (sku.equals(ownedForTest))
			listener.onIabPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), new Purchase(sku, payload));
		else
			listener.onIabPurchaseFinished(new BillingResult(BillingResult.ITEM_UNAVAILABLE, "The store is not available"), null);
	}

	/** No purchase flow is ever left pending, so no activity result belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}
}
