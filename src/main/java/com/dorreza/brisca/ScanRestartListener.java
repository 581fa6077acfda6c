/*
 * Starts Bluetooth discovery again and hides both scan buttons, so neither can be pressed while
 * the scan runs.
 */
package com.dorreza.brisca;

import android.view.View;

import com.caldebex.brisca.R;

class ScanRestartListener implements View.OnClickListener {
	final DeviceListActivity activity;
	
	ScanRestartListener(DeviceListActivity activityObj)
	{
		activity = activityObj;
	}
	@Override
	public void onClick(View v)
	{
		activity.startDiscovery();
		activity.findViewById(R.id.button_scan).setVisibility(View.GONE);
		activity.findViewById(R.id.button_scan1).setVisibility(View.GONE);
	}
	

}
