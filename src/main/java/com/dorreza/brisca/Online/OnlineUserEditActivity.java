/*
 * Edits the user name, e-mail, country and avatar of an account and returns the saved UserInfo as
 * the activity result. onCreate fills the fields from the passed UserInfo, builds the country
 * spinner from the raw countries resource and attaches listener objects, each built with this
 * activity, to four buttons, the avatar button and two text fields. The avatar picker's answer
 * reaches onActivityResult and replaces avatarPath. onSaveResult takes the outcome of a save, and
 * validateFields checks the two text fields.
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

/**
 * Edits the profile of the logged-in user. sessionId is taken from the UserInfo passed in
 * "UserInfo", and a missing extra gives an empty UserInfo.
 */
public class OnlineUserEditActivity extends Activity {

	Context context;
	
	int sessionId = 0;
	EditText usernameField = null;
	EditText emailField = null;
	Spinner countrySpinner = null;
	ImageButton avatarButton = null;
	
	/**
	 * Starts as the stored avatar and changes only when the picker returns a non-empty path.
	 */
	String avatarPath = "";
	/**
	 * CountryEntry objects in resource order; spinner positions match these indexes.
	 */
	List countries = null;

	private View.OnClickListener saveListener = new OnlineUserSaveListener(this);

	private View.OnClickListener cancelListener = new OnlineUserCancelListener(
			this);

	private View.OnClickListener changePassListener = new ChangePassListener(this);

	private View.OnClickListener blocksListener = new AdminBlocksListener(this);

	private View.OnClickListener avatarListener = new AvatarPickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		Bundle extras = getIntent().getExtras();
		UserInfo userInfo = null;
		if (extras != null) {
			userInfo = extras.getParcelable("UserInfo");
		}
		if (null == userInfo)
			userInfo = new UserInfo();
		sessionId = userInfo.sessionId;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setTheme(R.style.AppTheme);
		setContentView(com.caldebex.brisca.R.layout.online_useredit);
		TypefaceApplier.applyTypefaceToActivity(this);

		Button btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But1Id);
		btn.setOnClickListener(saveListener);
		btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But2Id);
		btn.setOnClickListener(cancelListener);
		btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But3Id);
		btn.setOnClickListener(changePassListener);
		btn = (Button) this.findViewById(com.caldebex.brisca.R.id.But4Id);
		btn.setOnClickListener(blocksListener);

		CountryLoader loader = new CountryLoader();
		countries = loader.loadCountries(this, R.raw.countries);

		// Stays -1 when no code matches, and then the spinner keeps its default selection.
		int position = -1;
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		usernameField = (EditText) this.findViewById(com.caldebex.brisca.R.id.username);
		emailField = (EditText) this.findViewById(com.caldebex.brisca.R.id.email);
		countrySpinner = (Spinner) this.findViewById(com.caldebex.brisca.R.id.country);
		avatarButton = (ImageButton) this.findViewById(com.caldebex.brisca.R.id.ButAvatarId);
		usernameField.addTextChangedListener(new UserEditFieldWatcher(this,
				usernameField));
		emailField.addTextChangedListener(new UserEditFieldWatcher(this,
				emailField));

		countrySpinner.setAdapter(spinnerArrayAdapter);
		usernameField.setText(userInfo.name);
		emailField.setText(userInfo.email);
		CountryEntry country;
		// Each entry is shown as name and code, such as "Spain (ES)". The last entry whose code
		// equals the stored country, ignoring case, gives the position, so a stored "es" selects
		// "ES". A null country matches nothing, because equalsIgnoreCase returns false for null.
		for (int i = 0; i < countries.size(); i++) {
			country = (CountryEntry) countries.get(i);
			spinnerArrayAdapter.add(country.name + " (" + country.code + ")");
			if (country.code.equalsIgnoreCase(userInfo.country))
				position = i;
		}
		if (position >= 0)
			countrySpinner.setSelection(position, true);
		// If loadAvatar returns null, the button keeps the image from the layout.
		avatarPath = userInfo.avatar;
		Bitmap bitmap = ((AppGlobal) context.getApplicationContext())
				.loadAvatar(context, avatarPath);
		if (null != bitmap)
			avatarButton.setImageBitmap(bitmap);
		avatarButton.setOnClickListener(avatarListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request 1 is the avatar picker
		if (1 == requestCode) {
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
	}

	/**
	 * Only the name is rewritten in preferences, and only when remember is on or was never stored;
	 * the stored password is left untouched.
	 */
	final void onSaveResult(int errorCode, UserInfo userInfo) {
		if (0 == errorCode) {
			Intent intent = new Intent();
			intent.putExtra("UserInfo", userInfo);
			setResult(RESULT_OK, intent);
			SharedPreferences gameSettings = context.getSharedPreferences(
					"gamesets", MODE_PRIVATE);
			if ((null != gameSettings)
					&& (gameSettings.getBoolean("login_remember", true))) {
				SharedPreferences.Editor edt = gameSettings.edit();
				edt.putBoolean("login_remember", true);
				edt.putString("login_nick", userInfo.name);
				edt.commit();
			}
			finish();
		} else {
			String message = ErrorMessages.getErrorMessage(context, errorCode);
			Crypto.showMessage(this, message);
		}
	}

	final boolean validateFields() {
		boolean validated = true;
		EditText textEdit = this.usernameField;
		CharSequence text = textEdit.getText();
		if ((null == text) ||
				(text.length() < 4)
				|| (text.length() > 24)
				|| (!Pattern.matches("^[a-zA-Z0-9]{4,24}$", text))) {
			textEdit.setError(getResources().getString(
					com.caldebex.brisca.R.string.dialog_err_chkusername));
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
