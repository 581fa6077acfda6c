package com.dorreza.brisca.billing;

/**
 * Plain stand-in for the app's Play Billing helper package: the inventory query callback under
 * its second name (see InventoryListener).
 */
public interface QueryInventoryListener extends InventoryListener {
}
