package com.google.android.gms.common.api;

/**
 * Plain stand-in for the Google Play services API client, which cannot be had here.
 * Only what the sign-in base class (com.dorreza.brisca.basegameutils.BaseGameActivity) uses:
 * connecting always succeeds, no service is reached.
 */
public class GoogleApiClient {
	private boolean connected = false;

	public void connect() {
		// Connects at once, while the real client connects asynchronously.
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
