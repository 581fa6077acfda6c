package com.dorreza.brisca.billing;

/**
 * Plain stand-in for the app's Play Billing helper package (a result of a billing operation),
 * which talks to the Google Play store service that cannot be had here.
 */
public class BillingResult {
	public static final int OK = 0;
	public static final int ITEM_UNAVAILABLE = 4;

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return message + " (response: " + response + ")";
	}
}
