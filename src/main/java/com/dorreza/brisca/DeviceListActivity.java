package com.dorreza.brisca;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.caldebex.brisca.R;

import java.util.Set;

/**
 * Lists the paired devices and the devices a scan finds. Picking one returns its address in
 * EXTRA_ADDRESS, which BluetoothChat reads to connect.
 */
public class DeviceListActivity extends Activity {
	public static final String EXTRA_ADDRESS = "device_address";

	BluetoothAdapter bluetoothAdapter;
	Context context;
	ArrayAdapter<String> newDevicesAdapter;
	DeviceDiscoveryReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.device_list);
		// Closing the list without a pick cancels.
		setResult(RESULT_CANCELED);
		context = this;

		findViewById(R.id.button_scan).setOnClickListener(new ScanStartListener(this));
		findViewById(R.id.button_scan1).setOnClickListener(new ScanRestartListener(this));

		// Entries are "name\naddress"; message lines have no newline.
		ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		newDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(new DeviceClickListener(this));
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(new DeviceClickListener(this));

		receiver = new DeviceDiscoveryReceiver(this);
		registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices)
				pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
		} else
			pairedDevicesAdapter.add(getResources().getText(R.string.BT_none_paired).toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bluetoothAdapter.cancelDiscovery();
		unregisterReceiver(receiver);
	}

	/** Starts a scan; DeviceDiscoveryReceiver fills the list and ends the spinner. */
	void startDiscovery() {
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.BT_scanning);
		if (bluetoothAdapter.isDiscovering())
			bluetoothAdapter.cancelDiscovery();
		bluetoothAdapter.startDiscovery();
	}
}
