/*
 * Collects a user name and password, keeps them in the shared "gamesets" preferences when the
 * remember box is checked, and returns the logged-in UserInfo to the caller. onCreate fills the
 * fields from the stored values and attaches listener objects, each built with this activity, to
 * the three buttons and both text fields. onLoginResult and onPasswordResult take the error code
 * of a finished request and either finish the screen or show the mapped error message.
 * validateForm and validateUsername check the fields against fixed patterns and mark each failing
 * field with setError.
 */
package com.dorreza.brisca.Online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;
import com.dorreza.brisca.TypefaceApplier;

import java.util.regex.Pattern;

public class LoginActivity extends Activity {

	Context context;

	EditText usernameField = null;
	EditText passwordField = null;
	CheckBox rememberBox = null;
	/**
	 * While false, validateForm checks only the user name; onCreate sets it false after filling
	 * stored credentials.
	 */
	boolean checkPassword = false;

	private View.OnClickListener loginListener = new LoginSubmitListener(this);

	private View.OnClickListener cancelListener = new LoginCancelListener(
			this);

	private View.OnClickListener recoveryListener = new PasswordRecoveryListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setTheme(R.style.AppTheme);
		setContentView(com.caldebex.brisca.R.layout.online_login);
		TypefaceApplier.applyTypefaceToActivity(this);

		Button btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But1Id);
		btn.setOnClickListener(loginListener);
		TypefaceApplier.applyTypefaceToActivity(this);

		btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But2Id);
		btn.setOnClickListener(cancelListener);
		btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But3Id);
		btn.setOnClickListener(recoveryListener);

		usernameField = (EditText) this.findViewById(com.caldebex.brisca.R.id.username);
		passwordField = (EditText) this.findViewById(com.caldebex.brisca.R.id.password);
		rememberBox = (CheckBox) this.findViewById(com.caldebex.brisca.R.id.login_remember);
		usernameField.addTextChangedListener(new LoginFieldWatcher(this,
				usernameField));
		passwordField.addTextChangedListener(new LoginFieldWatcher(this,
				passwordField));
		SharedPreferences gameSettings = context.getSharedPreferences(
				"gamesets", MODE_PRIVATE);
		if (null != gameSettings) {
			// Remember defaults to true, so on a first start the box is checked and both fields
			// get empty strings.
			if (gameSettings.getBoolean("login_remember", true)) {
				rememberBox.setChecked(true);
				usernameField.setText(gameSettings
						.getString("login_nick", ""));
				passwordField.setText(gameSettings
						.getString("login_pass", ""));
				checkPassword = false;
			} else
				rememberBox.setChecked(false);
		}
	}

	/**
	 * The result intent is set before finish so the caller receives UserInfo. The stored name and
	 * password come from the returned userInfo, not from the fields, and an unchecked box blanks
	 * them.
	 */
	final void onLoginResult(int errorCode, UserInfo userInfo) {
		if (0 == errorCode) {
			Intent intent = new Intent();
			intent.putExtra("UserInfo", userInfo);
			setResult(RESULT_OK, intent);

			SharedPreferences gameSettings = context.getSharedPreferences(
					"gamesets", MODE_PRIVATE);
			SharedPreferences.Editor edt = gameSettings.edit();
			if (rememberBox.isChecked()) {
				edt.putBoolean("login_remember", true);
				edt.putString("login_nick", userInfo.name);
				edt.putString("login_pass", userInfo.password);
			} else {
				edt.putBoolean("login_remember", false);
				edt.putString("login_nick", "");
				edt.putString("login_pass", "");
			}
			// commit writes synchronously, so the values are stored before finish.
			edt.commit();

			finish();
		} else {
			// error -2 without a network connection is reported as -1
			if (errorCode == -2
					&& !InternetClient.isNetworkAvailable(context)) {
				errorCode = -1;
			}
			String message = ErrorMessages.getErrorMessage(context, errorCode);
			Crypto.showMessage(this, message);
		}
	}

	/**
	 * Success shows the sent notice and closes the screen; a failure keeps it open with the mapped
	 * message.
	 */
	final void onPasswordResult(int errorCode) {
		if (0 == errorCode) {
			Crypto.showMessageResource(this, com.caldebex.brisca.R.string.dialog_loginpassword_sent);
			this.finish();
		} else {
			String message = ErrorMessages.getErrorMessage(context, errorCode);
			Crypto.showMessage(this, message);
		}
	}

	/**
	 * Both checks run even after the first fails, so every bad field gets its own error mark. The
	 * length tests repeat the bounds in the pattern; for example "abc" fails on length and "ab_cd"
	 * fails on the pattern.
	 */
	final boolean validateForm() {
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

		if (checkPassword) {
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
		}

		return validated;
	}

	final boolean validateUsername() {
		boolean validated = true;
		EditText textEdit = this.usernameField;
		CharSequence text = textEdit.getText();

		if ((null == text)
				|| (text.length() < 4)
				|| (text.length() > 64)
				|| (!Pattern.matches("^[-_@A-Za-z0-9\\.]{4,64}$", text))) {
			validated = false;
			textEdit.setError(getResources().getString(
					com.caldebex.brisca.R.string.dialog_loginpassword_error));
		}

		return validated;
	}
}
