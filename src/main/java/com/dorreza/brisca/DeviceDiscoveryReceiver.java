/*
 * Receives Bluetooth discovery broadcasts for the device list screen. Each device found that is
 * not already bonded is added to newDevicesAdapter as "name\naddress", the format
 * DeviceClickListener splits on. When discovery finishes, the progress indicator is hidden, the
 * title is reset, and a "none found" line is added if the adapter is still empty.
 */
package com.dorreza.brisca;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldebex.brisca.R;

class DeviceDiscoveryReceiver extends BroadcastReceiver {
	final DeviceListActivity activity;
	
	DeviceDiscoveryReceiver(DeviceListActivity activityObj)
	{
		activity = activityObj;
	}
	
    @Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bonded devices are skipped, so this adapter lists only unpaired ones.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        	activity.setProgressBarIndeterminateVisibility(false);
            activity.setTitle(R.string.BT_select_device);
            // The placeholder is added only when nothing was found, so it never sits among real
            // entries.
            if (activity.newDevicesAdapter.getCount() == 0) {
                String noDevices = activity.getResources().getText(R.string.BT_none_found).toString();
                activity.newDevicesAdapter.add(noDevices);
            }
        }
    }
}
