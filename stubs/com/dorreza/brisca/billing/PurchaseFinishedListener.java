package com.dorreza.brisca.billing;

/**
 * Plain stand-in for the app's Play Billing helper package: the purchase flow callback under
 * its second name (see PurchaseListener).
 */
public interface PurchaseFinishedListener extends PurchaseListener {
}
