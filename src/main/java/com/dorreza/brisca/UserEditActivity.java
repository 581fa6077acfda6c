/*
 * Screen for editing a player's name and avatar. onCreate takes the initial name and avatar path
 * from the launching intent, fills the name field and shows the avatar bitmap loaded through
 * AppGlobal. It also attaches the save, cancel and avatar-pick listeners, each given this
 * activity. A picker result with request code 1 replaces avatarPath and the shown image.
 * validateUsername checks the field's length and marks it with an error when it is out of range.
 */
package com.dorreza.brisca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.caldebex.brisca.R;

public class UserEditActivity extends Activity {

	Context context;
	EditText usernameField = null;
	ImageButton avatarButton = null;
	/**
	 * Current avatar path: set from the intent in onCreate and replaced by a non-empty picker
	 * result.
	 */
	String avatarPath = "";

	/**
	 * The listeners are created during field initialisation, each holding this activity so it can
	 * read the field and avatarPath.
	 */
	private View.OnClickListener saveListener = new UserEditOkListener(this);
	private View.OnClickListener cancelListener = new UserEditCancelListener(this);
	private View.OnClickListener avatarListener = new AvatarPickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		Bundle extras;
		String username = "";
		String avatar = "";
		extras = getIntent().getExtras();
		// Without extras both values stay empty strings. With extras but no such key,
		// Bundle.getString yields null instead.
		if(extras !=null)
		    username = extras.getString("name");
		if(extras !=null)
		    avatar = extras.getString("avatar");

		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= 14) {
            setTheme(R.style.AppTheme);
		}
		setContentView(com.caldebex.brisca.R.layout.useredit);
		TypefaceApplier.applyTypefaceToActivity(this);

		Button saveButton = (Button)findViewById(com.caldebex.brisca.R.id.But1Id);
		saveButton.setOnClickListener(saveListener);
		Button cancelButton = (Button)findViewById(com.caldebex.brisca.R.id.But2Id);
		cancelButton.setOnClickListener(cancelListener);

		usernameField = (EditText)findViewById(com.caldebex.brisca.R.id.username);
		avatarButton = (ImageButton)findViewById(com.caldebex.brisca.R.id.ButAvatarId);

		// The watcher is attached before setText, so it also sees the initial name.
		usernameField.addTextChangedListener(new UsernameTextWatcher(this, usernameField));
		usernameField.setText(username);

		avatarPath = avatar;
		Bitmap imgAvatar = ((AppGlobal)context.getApplicationContext()).loadAvatar(context, avatarPath);
		// When no bitmap can be loaded, the button keeps the image from the layout.
		if (imgAvatar != null)
			avatarButton.setImageBitmap(imgAvatar);
		avatarButton.setOnClickListener(avatarListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		//cases for new user
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String avatarStr = intent.getExtras().getString("avatar");
				if (avatarStr != null && !avatarStr.equals("")) {
					avatarPath = avatarStr;
					Bitmap imgAvatar = ((AppGlobal)context.getApplicationContext()).loadAvatar(context, avatarPath);
					if (imgAvatar != null)
						avatarButton.setImageBitmap(imgAvatar);
				}
			}
			return;
		}
	}

	final boolean validateUsername() {
		EditText userEditText = usernameField;
		boolean isOk = true;
		CharSequence username = userEditText.getText();

		// Valid names are 2 to 30 characters inclusive. For example, "A" (length 1) fails and a
		// 30-character name passes. A failure puts the error text on the field itself.
		if (username == null || username.length() < 2 || username.length() > 30) {
		    userEditText.setError(getResources().getString(com.caldebex.brisca.R.string.dialog_pl_err_chkusername));
		    isOk = false;
		}
		return isOk;
	}
}
