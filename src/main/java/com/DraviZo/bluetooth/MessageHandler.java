package com.DraviZo.bluetooth;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the Looper thread of the BluetoothChat that created it. Codes shared with the connection
 * threads: 1 state, 2 read, 3 write, 4 device name.
 */
class MessageHandler extends Handler {
    final BluetoothChat outer;
    
    MessageHandler(BluetoothChat outer) {
    	this.outer = outer;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Cambio de estado de la conexión
            switch (msg.arg1) {
            // The queue is cleared on connect so leftovers from an earlier session are never taken
            // as new.
            case 3:
                // Conectado
                outer.clearMessages();
                outer.owner.setEnabled(true);
                break;
            case 2:
                // Situación de conexión
            	outer.owner.setEnabled(false);
                break;
            case 1:
                // Esperando conexión entrante / conexión fallida
            	outer.owner.setEnabled(false);
                break;
            case 0:
                // No hay conexión 
            	outer.owner.setEnabled(false);
                break;
            }
            break;
        case 3:
            // Mensaje enviado
            byte[] writeBuf = (byte[]) msg.obj;
        	new String(writeBuf);
            break;
        case 2:
            // Mensaje recibido
            byte[] readBuf = (byte[]) msg.obj;
        	// Only the first arg1 bytes of the buffer are valid.
        	String readMessage = new String(readBuf, 0, msg.arg1);
        	
        	// Guardar mensaje entrante
        	outer.enqueueMessages(readMessage);
        	
            break;
        case 4:
            // save the connected device's name

        	outer.connectedDeviceName = msg.getData().getString("device_name");
            break;
        }
    }
}
