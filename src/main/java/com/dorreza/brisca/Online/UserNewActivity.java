/*
 * Registers a new account from a user name, password, e-mail, country and avatar, and returns the
 * new UserInfo to the caller. onCreate preselects the country that matches the device locale and
 * attaches listener objects, each built with this activity, to the register, cancel and avatar
 * buttons and to the three text fields. The avatar picker's answer arrives in onActivityResult.
 * onRegisterResult stores the credentials when remembering is on and finishes, and validateFields
 * checks all three text fields.
 */
package com.dorreza.brisca.Online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;
import com.dorreza.brisca.AppGlobal;
import com.dorreza.brisca.TypefaceApplier;

import java.util.List;
import java.util.regex.Pattern;

public class UserNewActivity extends Activity {

	Context context;
	
	EditText usernameField = null;
	EditText passwordField = null;
	EditText emailField = null;
	Spinner countrySpinner = null;
	ImageButton avatarButton = null;

	/**
	 * Stays empty unless the picker returns a non-empty path.
	 */
	String avatarPath = "";
	List countries = null;

	private View.OnClickListener registerListener = new UserNewSaveClickListener(
			this);

	private View.OnClickListener cancelListener = new UserNewCancelClickListener(
			this);

	private View.OnClickListener avatarListener = new UserNewAvatarClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setTheme(R.style.AppTheme);
		setContentView(com.caldebex.brisca.R.layout.online_usernew);
		TypefaceApplier.applyTypefaceToActivity(this);

		Button btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But1Id);
		btn.setOnClickListener(registerListener);
		btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But2Id);
		btn.setOnClickListener(cancelListener);

		CountryLoader loader = new CountryLoader();
		countries = loader.loadCountries(this, R.raw.countries);

		int position = -1;
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Locale.getCountry returns an empty string for a locale without a country; then nothing
		// matches and the spinner stays on its first entry.
		String currentCountry = this.getResources().getConfiguration().locale
				.getCountry();
		CountryEntry country;
		// The same matching as the profile screen: the last code that equals the locale country,
		// ignoring case, wins; for example a locale country "ES" selects the entry shown as "Spain
		// (ES)".
		for (int i = 0; i < countries.size(); i++) {
			country = (CountryEntry) countries.get(i);
			spinnerArrayAdapter.add(country.name + " (" + country.code + ")");
			if ((null != currentCountry)
					&& (country.code.equalsIgnoreCase(currentCountry)))
				position = i;
		}

		usernameField = (EditText) this.findViewById(com.caldebex.brisca.R.id.username);
		passwordField = (EditText) this.findViewById(com.caldebex.brisca.R.id.password);
		emailField = (EditText) this.findViewById(com.caldebex.brisca.R.id.email);
		countrySpinner = (Spinner) this.findViewById(com.caldebex.brisca.R.id.country);
		avatarButton = (ImageButton) this.findViewById(com.caldebex.brisca.R.id.ButAvatarId);
		usernameField.addTextChangedListener(new UserNewFieldWatcher(this,
				usernameField));
		passwordField.addTextChangedListener(new UserNewFieldWatcher(this,
				passwordField));
		emailField.addTextChangedListener(new UserNewFieldWatcher(this,
				emailField));

		// The adapter is attached already filled, and the locale match is applied only when one
		// was found.
		countrySpinner.setAdapter(spinnerArrayAdapter);
		if (position >= 0)
			countrySpinner.setSelection(position, true);
		avatarButton.setOnClickListener(avatarListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request 1 is the avatar picker
		if (1 == requestCode)
			if (resultCode == RESULT_OK) {
				Bundle bun = data.getExtras();
				String path = bun.getString("avatar");
				// A null or empty path keeps the previous avatar and image.
				if ((null != path) && !"".equals(path)) {
					avatarPath = path;
					Bitmap bitmap = ((AppGlobal) context.getApplicationContext())
							.loadAvatar(context, avatarPath);
					if (null != bitmap)
						avatarButton.setImageBitmap(bitmap);
				}
			}
	}

	/**
	 * Unlike the profile screen, both name and password from the returned userInfo are stored.
	 * When the login screen last saved remember as false, nothing is written. The result is set
	 * before finish so the caller receives it.
	 */
	final void onRegisterResult(int errorCode, UserInfo userInfo) {
		if (0 == errorCode) {
			Intent intent = new Intent();
			intent.putExtra("UserInfo", userInfo);
			this.setResult(RESULT_OK, intent);
			SharedPreferences gameSettings = context.getSharedPreferences(
					"gamesets", MODE_PRIVATE);
			if ((null != gameSettings)
					&& (gameSettings.getBoolean("login_remember", true))) {
				SharedPreferences.Editor edt = gameSettings.edit();
				edt.putBoolean("login_remember", true);
				edt.putString("login_nick", userInfo.name);
				edt.putString("login_pass", userInfo.password);
				edt.commit();
			}
			this.finish();
		} else {
			String message = ErrorMessages.getErrorMessage(context, errorCode);
			Crypto.showMessage(this, message);
		}
	}

	/**
	 * All three checks run, so each bad field gets its own error mark. The password must be 4 to
	 * 16 letters or digits, so "pass12" passes and "pa ss" fails on the pattern. The e-mail rule
	 * is the same one the profile screen uses.
	 */
	final boolean validateFields() {
		boolean validated = true;
		EditText textEdit = this.usernameField;
		CharSequence text = textEdit.getText();
		if ((null == text)
				|| (text.length() < 4)
				|| (text.length() > 24)
				|| (!Pattern.matches("^[a-zA-Z0-9]{4,24}$", text))) {
			textEdit.setError(getResources().getString(
					com.caldebex.brisca.R.string.dialog_err_chkusername));
			validated = false;
		}

		textEdit = this.passwordField;
		text = textEdit.getText();
		if ((null == text)
				|| (text.length() < 4)
				|| (text.length() > 16)
				|| (!Pattern.matches("^[a-zA-Z0-9]{4,16}$", text))) {
			textEdit.setError(getResources().getString(
					com.caldebex.brisca.R.string.dialog_err_chkpassword));
			validated = false;
		}

		textEdit = this.emailField;
		text = textEdit.getText();
		if ((null == text)
				|| (text.length() < 4)
				|| (text.length() > 64)
				|| (!Pattern.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", text))) {
			textEdit.setError(getResources().getString(
					com.caldebex.brisca.R.string.dialog_err_chkemail));
			validated = false;
		}

		return validated;
	}
}
