/*
 * Shows a grid of avatars for the user to pick from and returns the chosen one to the activity
 * that started it. onCreate sets up the window, fills the GridView through AvatarsAdapter and
 * attaches AvatarItemClickListener to the grid, DefaultAvatarListener to the first button and
 * AvatarsCancelClickListener to the second. Each of these helpers takes this activity as a
 * constructor argument. returnAvatar is the exit path for a choice: it puts the name in the result
 * Intent and finishes.
 */
package com.dorreza.brisca.Online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.caldebex.brisca.R;

public class AvatarsActivity extends Activity {
	
	// *******************************************************************************************
	
	Context activityContext;
	
	// *******************************************************************************************
	
	private final String titlePrefix	= "@@@@ Brisca";
	
	// *******************************************************************************************
	
	static final String[] avatarCodes = new String[] {
		
		"A02", "A04", "A01", "A03", "B04", "B01", "B03", "B05", "C02", "C03", "C04", "E01", "H05", "L01", "L02", "L03",
		"D01", "D02", "D03", "D05", "E02", "E04", "E05", "F01", "F02", "F03", "F04", "F05", "G01", "G03", "G05",
		"H01", "H02", "I01", "I02", "I03", "J01", "J02", "J03", "J04", "K01", "K02", "K03", "M01", "M02", "M04", "O01", "O05",	
        	
		"FA01", "FA05", "FB01", "FB02", "FB03", "FB04", "FC01", "FC04", "FD01", "FD02", "FD03", "FD05",
		"FE01", "FE02", "FE04", "FE05", "FG01", "FG04", "FH01", "FH02", "FH03", "FH04", "FH05",
		"FI02", "FI03",
		
		"N01", "N02", "N03", "N04", "N05",
		
		"JD01",	"JD02",
		"AV01", "AV03", "AV04", "AV05", "AV06", "AV07", "AV08", "AV09", "AV11", "AV12",
		"ZH01", "ZH02", "ZH03", "ZH04", "ZH05", "ZH06", "ZH07", "ZH08", "ZH09"
	};

	/**
	 * Icon size in pixels, computed from 11.0 by Crypto.toPixels as the last step of onCreate; it
	 * holds 0 until then, including while the grid adapter is being set.
	 */
	int iconSize = 0;
	
	// *******************************************************************************************
	
	private static final String[] defaultAvatarCodes = new String[] {
		"A01", "A02", "A04", "B01", "B03", "B05", "C02", "C04",
		"D01", "D02", "D03", "E01", "E02", "E04", "E05",
		"F01", "F02", "F03", "F04", "F05", "FA01", "FA05", "FB01", "FB02", "FB03",
		"FC01", "FC04", "FD01", "FD02", "FD03", "FE01", "FE02", "FE04",
		"FG01", "FG04", "FH01", "FH02", "FH03", "FH05",
		"FI02", "FI03", "G01", "G03", "G05", "H01", "H02", "H05", "I01", "I03",
		"J01", "J03", "K01", "K03", "L01", "L02", "L03", "M01", "M02", "O01", "O05" };

	// *******************************************************************************************
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityContext = this;
		
		// ===========================================================================================
		
		// Get the intent which raised the activity:
				
		Bundle extras = getIntent().getExtras();
		
		// A missing extras bundle or a missing "UserInfo" entry gives null here, and the next line
		// puts a default UserInfo in its place so userInfo is never null.
		InternetClient.UserInfo userInfo = extras != null ? extras.getParcelable("UserInfo") : null;
		if ( userInfo == null ) userInfo = new InternetClient.UserInfo();
		
		// ===========================================================================================
		
		// Hide the window title bar and set the theme (API 14+):
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );	
	    // requestWindowFeature has to run before setContentView, because Android rejects window
	    // features once content has been set. The theme is applied only on API 14 or later.
	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) 
	    	setTheme( R.style.AppTheme );
			
		// ===========================================================================================
		
		// Establish the application's main window:
		
		setContentView( R.layout.online_avatars );
		
		// Apply custom fonts:
		
		com.dorreza.brisca.TypefaceApplier.applyTypefaceToActivity(this);
		
		// ===========================================================================================
		
		// Populate the avatars easel:
		
		GridView avatars = (GridView)findViewById(R.id.GridViewId);
		avatars.setAdapter( new AvatarsAdapter( this, this ) );
		avatars.setOnItemClickListener( new AvatarItemClickListener(this) );		
		
		// ===========================================================================================
		
		// Attach the 1st button event:
		
		Button but1 = (Button)findViewById( R.id.But1Id );
		but1.setOnClickListener( defaultListener );
		
		// Attach the 2nd button event:
		
		Button but2 = (Button)findViewById( R.id.But2Id );
		but2.setOnClickListener( cancelListener );
		
		// ===========================================================================================
		
		// Obtain avatar icon size:
		
		iconSize = (int)Crypto.toPixels( this, 11.0F );
	}
	
	/**
	 * Field initializers run when the activity object is constructed, before onCreate. These
	 * listeners therefore exist by the time onCreate attaches them to the buttons, but they are
	 * built before any view or extra has been loaded.
	 */
	private View.OnClickListener defaultListener = new DefaultAvatarListener(this);
	private View.OnClickListener cancelListener = new AvatarsCancelClickListener(this);
	
	/**
	 * Ends the activity with a result: the caller receives avatarName in the "avatar" extra
	 * together with RESULT_OK. setResult comes before finish so the result is set when the
	 * activity closes.
	 */
	public void returnAvatar( String avatarName )
	{
		// Return the chosen avatar to the caller:
		
		Intent intent = new Intent();
		intent.putExtra( "avatar", avatarName );
		
		setResult( RESULT_OK, intent );
		finish();
	}
	
	// *******************************************************************************************
	
	@Override
	public void onDestroy() {
		super.onDestroy();	
	
	}
	
	// ===========================================================================================
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	
	}
	
	// ===========================================================================================
	
}
