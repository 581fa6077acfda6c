/*
 * Handles a tap on an entry in the Bluetooth device list. An entry without a newline, such as the
 * text added when no device is found, just closes the list. A "name\naddress" entry shows a
 * connecting toast and returns the address to the caller as EXTRA_ADDRESS with RESULT_OK.
 */
package com.dorreza.brisca;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldebex.brisca.R;

class DeviceClickListener implements AdapterView.OnItemClickListener {
	final DeviceListActivity activity;
	
	DeviceClickListener(DeviceListActivity activityObj)
	{
		activity = activityObj;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// Discovery is stopped as soon as any entry is tapped, whether or not it leads to a
		// connection.
		activity.bluetoothAdapter.cancelDiscovery();
		String info = ((TextView) v).getText().toString();
        // Only entries built as "name\naddress" carry an address to return.
        if (!info.contains ("\n"))
        	activity.finish();
        else
        {
        	// The device address is the last 17 characters of the entry.
        	String address = info.substring(info.length() - 17);
    		
    		Toast tst=Toast.makeText(activity.context, R.string.BT_connecting, Toast.LENGTH_LONG);
    		tst.setGravity(Gravity.CENTER_VERTICAL,0,0);
    		tst.show();
            Intent intent = new Intent();
            intent.putExtra(DeviceListActivity.EXTRA_ADDRESS, address);
            // The result must be set before finish so the calling activity receives it.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
	}
}
