package com.dorreza.brisca.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the app's Play Billing helper package (the items the user owns), which
 * talks to the Google Play store service that cannot be had here.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void add(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	/** The owned purchase of this item, or null. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
