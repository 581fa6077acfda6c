package com.dorreza.brisca.basegameutils;

import com.caldebex.supersudoku.BaseUmengFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Plain stand-in for the Google Play Games sign-in base activity, which cannot be had here
 * (no Play services). It keeps the app's ad/analytics base class under it. Sign-in always
 * succeeds when the activity starts, without reaching any service, and then calls
 * onSignInSucceeded().
 */
public class BaseGameActivity extends BaseUmengFragmentActivity {
	private final GoogleApiClient apiClient = new GoogleApiClient();

	@Override
	protected void onStart() {
		super.onStart();
		if (!apiClient.isConnected()) {
			apiClient.connect();
			// Sign-in finishes at once here. The real Play Games helper connects asynchronously
			// and may call onSignInFailed instead.
			onSignInSucceeded();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		apiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	/** Called once the sign-in has succeeded. */
	public void onSignInSucceeded() {
	}
}
