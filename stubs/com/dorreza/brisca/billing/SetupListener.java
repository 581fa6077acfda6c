package com.dorreza.brisca.billing;

/**
 * Plain stand-in for the app's Play Billing helper package (setup callback), which talks to the
 * Google Play store service that cannot be had here.
 */
public interface SetupListener {
	void onSetupFinished(BillingResult result);
}
