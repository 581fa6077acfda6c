package com.dorreza.brisca.Online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.DraviZo.BlockedUser;
import com.dorreza.brisca.AppGlobal;
import com.caldebex.brisca.R;

import java.util.ArrayList;

/**
 * Lists the blocks held by the user of sessionId, loaded from the server. A long press on a row offers to
 * remove that block.
 */
public class BlocksActivity extends Activity {
	
	// *******************************************************************************************
	
	Context context;
	
	/**
	 * Comes from the "UserInfo" extra, or from a freshly constructed UserInfo when none was
	 * passed.
	 */
	int sessionId = 0;			// This is the online user's session id we receive at the beginning.
	
	// *******************************************************************************************
	
	private final String titlePrefix	= "@@@@ Brisca";
	
	Typeface	typeface	= null;
	
	TextView counterView;			// Reference to the counter TextView.
	
	ArrayList blocks;

	BlocksAdapter blocksAdapter;
	
	ListView blocksListView;
	
	int selectedPosition		= -1;
	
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
		
		setContentView( R.layout.online_blocks );
		
		// Apply custom fonts:
		
		com.dorreza.brisca.TypefaceApplier.applyTypefaceToActivity(this);
		
		// ===========================================================================================
		
		// Obtain reference to typeface:
		
		typeface = ( (AppGlobal)context.getApplicationContext() ).getTypeface( context, 2 );
		
		// The adapter is built on this same list, so it must exist first. onBlocksLoaded refills
		// it in place rather than replacing it, so the adapter keeps seeing the current data.
		blocks = new ArrayList();
		
		// ===========================================================================================
		
		// Obtain the counter text view:
		
		counterView = (TextView)findViewById( R.id.CounterId );
		
		// ===========================================================================================
		
		// Create the adapter which is going to handle the list of blocks:
		
		blocksAdapter = new BlocksAdapter( this, this, android.R.layout.simple_list_item_1, blocks );
		
		// Create the list view, set its adapter, & attach the item click event listener:
		
		blocksListView = (ListView)findViewById( R.id.ListViewId );
		
		blocksListView.setAdapter( blocksAdapter );
		blocksListView.setOnItemClickListener( itemClickListener );
		// Makes a long press on a row call onCreateContextMenu.
		registerForContextMenu( blocksListView );
		
		// Attach the button event:
		
		Button closeButton = (Button)findViewById( R.id.But1Id );
		closeButton.setOnClickListener( closeButtonListener );	
		
		loadBlocks();
	}
	private AdapterView.OnItemClickListener itemClickListener = new BlocksItemClickListener(this);
	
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
		
		cm.setHeaderTitle( getResources().getString( R.string.dialog_blocks_block ) + " : " + ( (BlockedUser)blocks.get( aconMenuInfo.position ) ).name );
		cm.setHeaderIcon( R.drawable.iconblock );
		
		// Item id 1 is the only id onContextItemSelected acts on.
		cm.add( Menu.NONE, 1, 0, R.string.dialog_blocks_del );		
	}
	
	@Override
	public boolean onContextItemSelected( MenuItem menuItem ) {
			
		// Process the menu item selection:
		
		AdapterView.AdapterContextMenuInfo acon = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
		
		switch ( menuItem.getItemId() ) 
		{
			case 1:         
				// Remembers the row for deleteConfirmListener. Both Yes and No go to that
				// listener, so it has to tell them apart by the button argument.
				selectedPosition = acon.position;
							    			
				AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
				adBuilder.setMessage( R.string.dialog_blocks_delconfirm ).setPositiveButton( R.string.yes, deleteConfirmListener ).setNegativeButton( R.string.no, deleteConfirmListener ).show();
				break;						
				
			default:
				break;
		}
			
		// Returns true for every id, so unknown items are consumed too.
		return true;
	}
	
	// The delete dialog response:
	 	 
	DialogInterface.OnClickListener deleteConfirmListener = new BlocksDeleteDialogListener(this);
	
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
	
	public void loadBlocks()
	{
		new BlocksLoadTask( this, sessionId ).show( this, getResources().getString( R.string.dialog_blocks_loadtitle ), getResources().getString( R.string.dialog_blocks_loadmessage ), R.drawable.iconinetserver );		
	}
	
	/**
	 * synchronized on the activity, so a load result and a block action result are never handled
	 * at the same time. On error the list and the counter keep their previous content.
	 */
	final synchronized void onBlocksLoaded( int errorCode, ArrayList newBlocks )
	{
		if ( errorCode == 0 )
		{			
			// Display the blocks list:
			
			blocks.clear();
			// newBlocks must not be null on success, because addAll(null) throws.
			blocks.addAll( newBlocks );
			
			blocksAdapter.notifyDataSetChanged();
			
			// Update the top row counter:
			
			if ( newBlocks.size() > 0 )
			{				
				// Green when there are blocks, grey when the list is empty.
				counterView.setTextColor( 0xFF40A020 );
				counterView.setText( getResources().getString( R.string.dialog_blocks_counter1 ) + " : " + newBlocks.size() );		
			}
			else
			{
				counterView.setTextColor( 0xFF404040 );
				counterView.setText( getResources().getString( R.string.dialog_blocks_nocounter ) );				
			}
		}
		else
		{
			// Report the error:
			
			Crypto.showMessage( this, ErrorMessages.getErrorMessage( context, errorCode ) );
		}
	}
	
	private final View.OnClickListener closeButtonListener	= new BlocksCancelClickListener(this);
	
	/**
	 * The list is reloaded whether the action failed or not, so it always shows the server's
	 * state; an error is reported first.
	 */
	final synchronized void onBlockActionResult( int errorCode )
	{
		if ( errorCode != 0 ) 
		{
			// Show the error to the user:
			
			Crypto.showMessage( this, ErrorMessages.getErrorMessage( context, errorCode ) );
		}
		
		// Refresh the list:
		
		loadBlocks();
	}
	
}
