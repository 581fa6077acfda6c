/*
 * Collects the settings for a new online game and hands the new game's id back to the activity
 * that started it. onCreate reads "sessionid" and "country" from the intent, wires the buttons,
 * radio buttons and friends text watcher, and fills the time spinner from timeOptions. It then
 * restores the last choices from the "gamesets" preferences, and onDestroy writes them back, so
 * the form reopens as the user left it. onGameCreated handles a creation result, and
 * validateFriendsName checks the friends field when the private option is chosen.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.DraviZo.Crypto;
import com.caldebex.brisca.R;

import java.util.regex.Pattern;

public class GameNewActivity extends Activity {
	
	// *******************************************************************************************
	
	Context context;
	
	/**
	 * Session id read from the "sessionid" extra in onCreate; it stays 0 until then.
	 */
	int sessionId				= 0;
	
	/**
	 * Country inserted into the public-by-country label. It is never null after onCreate, because
	 * a missing extra becomes the empty string.
	 */
	String country				= "";
	
	// *******************************************************************************************
	
	RadioButton publicRadio			= null;
	RadioButton publicCountryRadio	= null;
	RadioButton privateRadio		= null;
	
	EditText friendsEdit			= null;
	
	CheckBox change72Check			= null;
	
	CheckBox win1312Check			= null;
	
	CheckBox useChatCheck			= null;
	
	Spinner timeSpinner				= null;
	
	private final int timeOptionCount		= 5;
	/**
	 * Time limits in seconds, filled in onCreate. Spinner position idx always shows
	 * timeOptions[idx], and onDestroy stores the value from this array, not the position.
	 */
	int timeOptions[]				= new int[ timeOptionCount ];
		
	// *******************************************************************************************
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// ===========================================================================================
		
		// Get the intent which raised the activity:
				
		Bundle extras = getIntent().getExtras();
		// extras is used without a null check, so the starting Intent must carry extras. getInt
		// yields 0 when "sessionid" is absent.
		sessionId = extras.getInt( "sessionid" );
		
		country = extras.getString( "country" );
		if ( country == null ) country = "";
		
		// ===========================================================================================
		
		// Hide the window title bar and set the theme (API 14+):
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );	
	    // As in the other online screens, the no-title feature is requested before setContentView,
	    // which Android requires; the theme is applied only on API 14 and up.
	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) 
	    	setTheme( R.style.AppTheme );
			
		// ===========================================================================================
		
		// Establish the application's main window:
		
		setContentView( R.layout.online_gamenew );
		
		// Apply custom fonts:
		
		com.dorreza.brisca.TypefaceApplier.applyTypefaceToActivity(this);
		
		// ===========================================================================================
		
		// Attach the button events:
			
		Button but1 = (Button)findViewById( R.id.But1Id );
		Button but2 = (Button)findViewById( R.id.But2Id );
		
		but1.setOnClickListener( createClickListener );
		but2.setOnClickListener( cancelClickListener );
		
		// ===========================================================================================
		
		// Obtain pointers to the switch & dropdown widgets:
				
		publicRadio			= (RadioButton)findViewById( R.id.radpublic );
		publicCountryRadio	= (RadioButton)findViewById( R.id.radpubliccou );
		privateRadio		= (RadioButton)findViewById( R.id.radprivate );
		
		friendsEdit			= (EditText)findViewById( R.id.friends );
		
		change72Check		= (CheckBox)findViewById( R.id.change72 );
		
		win1312Check		= (CheckBox)findViewById( R.id.win1312 );
		
		useChatCheck		= (CheckBox)findViewById( R.id.usechat );
		
		timeSpinner			= (Spinner)findViewById( R.id.time );
		
		// Attach the change event of the entry control:
		
		friendsEdit.addTextChangedListener( new FriendsTextWatcher( this, friendsEdit ) );
		
		// Attach the click event of the public type:
		
		publicRadio.setOnClickListener( typeClickListener );
		publicCountryRadio.setOnClickListener( typeClickListener );
		privateRadio.setOnClickListener( typeClickListener );
		
		// ===========================================================================================
		
		// Show the country in the public-by-country option:
		
		publicCountryRadio.setText( String.format( context.getString( R.string.layout_gamenew_publiccou ), country ) );
		
		// ===========================================================================================
		
		// Populate the time limit spinner:
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String> ( this, android.R.layout.simple_spinner_item );
	    spinnerArrayAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	    
	    // The values are seconds, matching the label built below. For example, position 3 reads as
	    // the time string, then ": 40 ", then the seconds string.
	    timeOptions[0] = 10;
	    timeOptions[1] = 15;
	    timeOptions[2] = 25;
	    timeOptions[3] = 40;
	    timeOptions[4] = 60;
	    
	    // Labels are added in array order, which keeps spinner positions and timeOptions indexes
	    // aligned.
	    for ( int idx = 0; idx < timeOptions.length; idx++ )
	    	spinnerArrayAdapter.add( getResources().getString( R.string.dialog_gamenew_time ) + ": " + timeOptions[idx] + " " + getResources().getString( R.string.dialog_gamenew_seconds ) );
	    
	    timeSpinner.setAdapter( spinnerArrayAdapter );
	    
		// ===========================================================================================
		
		// Retrieve stored game preferences:
		
		int selindex = 3;
		
		SharedPreferences gameSettings = context.getSharedPreferences( "gamesets", MODE_PRIVATE );
		if ( gameSettings != null )
		{
			// On the first run the defaults give public checked and the other two options
			// unchecked. Each flag is restored separately from its own key.
			publicRadio.setChecked( gameSettings.getBoolean( "gamenew_public", true ) );
			publicCountryRadio.setChecked( gameSettings.getBoolean( "gamenew_publiccou", false ) );
			privateRadio.setChecked( gameSettings.getBoolean( "gamenew_private", false ) );
			
			// The text watcher was attached earlier, so this setText already passes through
			// FriendsTextWatcher.
			friendsEdit.setText( gameSettings.getString( "gamenew_friends", "" ) );
			
			change72Check.setChecked( gameSettings.getBoolean( "gamenew_change72", true ) );
			
			win1312Check.setChecked( gameSettings.getBoolean( "gamenew_win1312", true ) );
			
			useChatCheck.setChecked( gameSettings.getBoolean( "gamenew_usechat", true ) );
			
			// Enable/Disable the friends field:
			
			friendsEdit.setEnabled( privateRadio.isChecked() );
			
			// The default of 40 agrees with the starting selindex of 3, so with nothing stored the
			// spinner starts on 40 seconds. A stored value that is not in timeOptions, say 30,
			// matches no entry and also leaves position 3.
			int stored = gameSettings.getInt( "gamenew_time", 40 );
			for ( int idx = 0; idx < timeOptions.length; idx++ )
				if ( stored == timeOptions[idx] ) selindex = idx;					
		}
		
		// Setup the selected table time limit option:
		
		timeSpinner.setSelection( selindex, true );
	}
	
	private final View.OnClickListener typeClickListener = new GameNewTypeChangeListener(this);
	
	private final View.OnClickListener createClickListener 	= new GameNewCreateClickListener(this);
	private final View.OnClickListener cancelClickListener 	= new GameNewCloseListener(this);
	
	// *******************************************************************************************
	
	@Override
	public void onDestroy() {
		// Every control is written back here so that the next onCreate can restore it. commit
		// writes synchronously before onDestroy returns.
		super.onDestroy();
		
		// ===========================================================================================
		
		// Store game preferences:
		
		SharedPreferences gameSettings = context.getSharedPreferences( "gamesets", MODE_PRIVATE );
		if ( gameSettings != null )
		{
			SharedPreferences.Editor editor = gameSettings.edit();
			
	        editor.putBoolean( "gamenew_public", publicRadio.isChecked() );
	        editor.putBoolean( "gamenew_publiccou", publicCountryRadio.isChecked() );
	        editor.putBoolean( "gamenew_private", privateRadio.isChecked() );
	        
	        editor.putString( "gamenew_friends", friendsEdit.getText().toString() );
	        
	        editor.putBoolean( "gamenew_change72", change72Check.isChecked() );
	        
	        editor.putBoolean( "gamenew_win1312", win1312Check.isChecked() );
	        
	        editor.putBoolean( "gamenew_usechat", useChatCheck.isChecked() );
	        
    		// getSelectedItemPosition returns -1 when nothing is selected. The range check then
    		// skips the put, and the previously stored time stays.
    		int selindex = timeSpinner.getSelectedItemPosition();
    		
    		if ( selindex >= 0 && selindex < timeOptions.length )
    			editor.putInt( "gamenew_time", timeOptions[selindex] );
			
	        // Apply the edits:
	        
	        editor.commit();
		}
	}
	
	// ===========================================================================================
	
	final void onGameCreated( int errorCode, int gameId )
	{
		// On success the caller gets the id in the "GameId" extra with RESULT_OK. On failure the
		// activity stays open with its current settings and shows the error text.
		if ( errorCode == 0 ) 
		{			
			Intent intent = new Intent();
			intent.putExtra( "GameId", gameId );
			
			setResult( RESULT_OK, intent );
			finish();
		}
		else
		{
			Crypto.showMessage( this, ErrorMessages.getErrorMessage( context, errorCode ) );
		}
	}
	
	// ===========================================================================================
	
	final boolean validateFriendsName()
	{
		// Returns true whenever either public option is chosen; only the private option triggers a
		// check of the field.
		boolean okResult = true;
		
		if ( privateRadio.isChecked() )
		{
			// Fetch buffer:
			
			EditText cedit = friendsEdit;
			
			CharSequence c = cedit.getText();
			
			// The field passes when it is empty, exactly "*", or 4 to 64 characters drawn from
			// letters, digits, '-', '_', '@' and '.'. For example, "ab" fails as too short, "*"
			// passes, "joe.doe" passes and "joe doe" fails on the space.
			if ( ( c == null || ( c.length() != 0 && !c.toString().equals( "*" ) ) ) && 
					( c == null || ( c.length() < 4 || c.length() > 64 || !Pattern.matches( "^[-_@A-Za-z0-9\\.]{4,64}$", c ) ) ) )
			{		
				okResult = false;	
				
				// The error is shown on the field itself, and the caller receives false.
				cedit.setError( getResources().getString( R.string.dialog_err_chkusername ) );			 
			}
		}
		
		return okResult;
	}
	
	// ===========================================================================================
	
}
