package com.dorreza.brisca.Online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.Friend;
import com.dorreza.brisca.AppGlobal;
import com.caldebex.brisca.R;

import java.util.ArrayList;

/**
 * Lists the friends of the user of sessionId. The first button uses addButtonListener, and a long press on a
 * row offers to delete that friend.
 */
public class FriendsActivity extends Activity {
	
	// *******************************************************************************************
	
	Context context;
	
	/**
	 * Comes from the "UserInfo" extra, or from a freshly constructed UserInfo when none was
	 * passed.
	 */
	int sessionId 					= 0;				// This is the current profile's user's session id. We receive it at the beginning.
	
	// *******************************************************************************************
	
	private final String titlePrefix	= "@@@@ Brisca";
	
	Typeface	typeface	= null;
	
	TextView counterView;							// Reference to the counter TextView.
	
	FriendsAdapter friendsAdapter;
	
	ListView friendsListView;
	
	int selectedPosition		= -1;
	
	/**
	 * The adapter is built on this list, and onFriendsLoaded refills it in place so the adapter
	 * keeps seeing it.
	 */
	ArrayList friends;								// This is the arraylist of Friend items which holds the loaded friends.
	
	// *******************************************************************************************
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// ===========================================================================================
		
		// Get the intent which raised the activity:
				
		Bundle extras = getIntent().getExtras();
		
		InternetClient.UserInfo userInfo = extras != null ? extras.getParcelable("UserInfo") : null;
		if ( userInfo == null ) userInfo = new InternetClient.UserInfo();
				
		sessionId = userInfo.sessionId;
		
		// ===========================================================================================
		
		// Hide the window title bar and set the theme (API 14+):
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );	
	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) 
	    	setTheme( R.style.AppTheme );
			
		// ===========================================================================================
		
		// Establish the application's main window:
		
		setContentView( R.layout.online_friends );
		
		// Apply custom fonts:
		
		com.dorreza.brisca.TypefaceApplier.applyTypefaceToActivity(this);
		
		// ===========================================================================================
		
		// Obtain reference to typeface:
		
		typeface = ( (AppGlobal)context.getApplicationContext() ).getTypeface( context, 2 );
		
		// ===========================================================================================
		
		friends = new ArrayList();
				
		// ===========================================================================================
		
		// Obtain the counter text view:
		
		counterView = (TextView)findViewById( R.id.CounterId );
		
		// ===========================================================================================
		
		// Create the adapter which is going to handle the list of friends:
		
		friendsAdapter = new FriendsAdapter( this, this, android.R.layout.simple_list_item_1, friends );
		
		// Create the list view, set its adapter, & attach the item click event listener:
		
		friendsListView = (ListView)findViewById( R.id.ListViewId );
		
		friendsListView.setAdapter( friendsAdapter );
		friendsListView.setOnItemClickListener( itemClickListener );
		// Makes a long press on a row call onCreateContextMenu.
		registerForContextMenu( friendsListView );
		
				                    
		// ===========================================================================================
		
		// Attach the 1st button event:
		
		Button but1 = (Button)findViewById( R.id.But1Id );
		but1.setOnClickListener( addButtonListener );
		
		// Attach the 2nd button event:
		
		Button but2 = (Button)findViewById( R.id.But2Id );
		but2.setOnClickListener( closeButtonListener );
						
		// ===========================================================================================
				
		// Load the list of friends:
		
		loadFriends();		
	}
	
	private View.OnClickListener addButtonListener		= new FriendsAddClickListener(this);
	private View.OnClickListener closeButtonListener 	= new FriendsCancelClickListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new FriendsItemClickListener(this);
	
	// *******************************************************************************************
	
	@Override
	public void onCreateContextMenu( ContextMenu cm, View v, ContextMenu.ContextMenuInfo menuInfo )
	{		
		// Clear the selected position:
		
		if ( v.getId() != R.id.ListViewId ) return;
		// Every time the menu opens there is no selection (-1); a row is recorded only when delete
		// is picked.
		selectedPosition = -1;
		
		// Cast the handle of the context menu:
		
		AdapterView.AdapterContextMenuInfo aconMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
		
		// Load the menu:
		
		cm.setHeaderTitle( getResources().getString( R.string.dialog_friends_Friend ) + " : " + ( (Friend)friends.get( aconMenuInfo.position ) ).name );
		// A score of 0 or below gives iconfriend1 and a positive score gives iconfriend2, the same
		// threshold onFriendsLoaded uses for its onlines count.
		cm.setHeaderIcon(  ( (Friend)friends.get( aconMenuInfo.position ) ).status <= 0 ? R.drawable.iconfriend1 : R.drawable.iconfriend2 );
		
		cm.add( Menu.NONE, 1, 0, R.string.dialog_friends_del );
	}
	
	@Override
	public boolean onContextItemSelected( MenuItem menuItem ) 
	{			
		// Process the menu item selection:
		
		AdapterView.AdapterContextMenuInfo acon = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
		
		switch ( menuItem.getItemId() ) 
		{
			case 1:         
				// Remembers the row for deleteConfirmListener. Yes and No share that listener, so
				// it has to tell them apart by the button argument.
				selectedPosition = acon.position;
							    			
				AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
				adBuilder.setMessage( R.string.dialog_friends_delconfirm ).setPositiveButton( R.string.yes, deleteConfirmListener ).setNegativeButton( R.string.no, deleteConfirmListener ).show();				
				break;			
				
		}
			
		// Returns true for every id, so unknown items are consumed too.
		return true;
	}
	 	 
	DialogInterface.OnClickListener deleteConfirmListener = new FriendsDeleteDialogListener(this);
	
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
	
	// *******************************************************************************************
	
	public void loadFriends()
	{	
		new FriendsLoadTask( this, sessionId ).show( this, getResources().getString( R.string.dialog_friends_loadtitle ), getResources().getString( R.string.dialog_friends_loadmessage ), R.drawable.iconinetserver );		
	}
	
	/**
	 * synchronized on the activity, so a load result and a friend action result are never handled
	 * at the same time. On error the list and the counter are left as they were.
	 */
	final synchronized void onFriendsLoaded( int errorCode, ArrayList newFriends )
	{
		if ( errorCode == 0 )
		{			
			// Display the friends list:
			
			friends.clear();
			// newFriends must not be null on success, because addAll(null) throws.
			friends.addAll( newFriends );
			
			friendsAdapter.notifyDataSetChanged();
			
			// Update the top row counter:
			
			if ( newFriends.size() > 0 )
			{		
				int onlines = 0;
				
				for( int idx = 0; idx < newFriends.size(); idx++ )
				{
					// Only a positive score counts. For example, 5 friends of whom 2 have score >
					// 0 give "... : 5 (... : 2 )".
					if ( ((Friend)newFriends.get( idx )).status > 0 ) onlines++;
				}
				
				counterView.setTextColor( 0xFF40A020 );
				counterView.setText( getResources().getString( R.string.dialog_friends_counter1 ) + " : " + newFriends.size() + " (" + getResources().getString( R.string.dialog_friends_counter2 ) + " : " + onlines + " )" );		
			}
			else
			{
				counterView.setTextColor( 0xFF404040 );
				counterView.setText( getResources().getString( R.string.dialog_friends_nofriends ) );				
			}
		}
		else
		{
			// Report the error:
			
			Crypto.showMessage( this, ErrorMessages.getErrorMessage( context, errorCode ) );
		}
	}
	
	/**
	 * The list is reloaded even after a failed action, so it always reflects the server; an error
	 * is shown first.
	 */
	final synchronized void onFriendActionResult( int errorCode )
	{
		if ( errorCode != 0 ) 
		{
			// Show the error to the user:
			
			Crypto.showMessage( this, ErrorMessages.getErrorMessage( context, errorCode ) );
		}
		
		// Refresh the list:
		
		loadFriends();
	}
	
	// ===========================================================================================
	
	public synchronized void showAddFriendDialog()
	{
		// Fetch the player name:
		
		final EditText edittext = new EditText(this);		
		// The typed name is capped at 80 characters.
		edittext.setFilters( new InputFilter[] { new InputFilter.LengthFilter( 80 ) } );
		
		// Layout the Dialog:
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setTitle( R.string.dialog_friends_add );
		alert.setMessage( R.string.dialog_friends_addtext );				
		alert.setView( edittext );
		
		// The listener gets the EditText so it can read the name when Add is pressed.
		alert.setPositiveButton( R.string.dialog_friends_add, new FriendsAddDialogListener( this, edittext, this ) );		
		alert.setNegativeButton( R.string.dialog_friends_cancel, new FriendsDialogCancelListener(this) );
		
		AlertDialog dialog = alert.create();
		// Runs once the dialog is on screen, with the same EditText it will act on.
		dialog.setOnShowListener( new FriendsShowKeyboardListener( this, edittext ) );
		dialog.show();
	}
	
	// ===========================================================================================
	
}
