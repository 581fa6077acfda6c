package com.dorreza.brisca.billing;

/**
 * Plain stand-in for the app's Play Billing helper package (an owned item), which talks to the
 * Google Play store service that cannot be had here.
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
