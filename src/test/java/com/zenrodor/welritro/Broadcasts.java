/*
 * Test helpers shared by the screen tests. One call turns the shadow Bluetooth adapter on. The
 * other builds the ACTION_FOUND intent that discovery would deliver for a device, carrying the
 * device, its class and its signal strength. Tests pass that intent to sendBroadcast, so a
 * screen's registered receiver handles it as it would a real discovery result.
 */
package com.zenrodor.welritro;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

/** The Bluetooth the screens find, and the ACTION_FOUND broadcast that discovery sends for a device. */
final class Broadcasts {
    /**
     * Device classes the tests feed in: smartphones and laptops get listed, while audio devices
     * and uncategorized ones are left out.
     */
    static final int SMARTPHONE = BluetoothClass.Device.PHONE_SMART;
    static final int LAPTOP = BluetoothClass.Device.COMPUTER_LAPTOP;
    static final int LOUDSPEAKER = BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER;
    static final int UNCATEGORIZED = BluetoothClass.Device.Major.UNCATEGORIZED;

    private Broadcasts() {}

    /** Bluetooth on, with a name short enough for one legacy advertisement. */
    static BluetoothAdapter bluetoothOn() {
        // Static fields outlive a single test in the same JVM, so this flag is reset before every
        // test that turns Bluetooth on.
        WelriTroMainActivity.btEnabledByApp = Boolean.FALSE;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("P");
        return adapter;
    }

    static Intent found(String address, String name, int deviceClass, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // RSSI goes in as a short, the type discovery broadcasts use for that extra, so a receiver
        // reading it with getShortExtra finds the value.
        return new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_CLASS, new BluetoothClass(deviceClass))
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi);
    }
}
