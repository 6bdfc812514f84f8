package app.welritro.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.CountDownTimer;
import android.util.Log;

import com.zenrodor.welritro.WelriTroFindAllDevicesActivity;

/**
 * Asks again for discoverable mode on every tick, and turns scanning off when the countdown ends.
 */
public class ScanModeTimer extends CountDownTimer {

    public final WelriTroFindAllDevicesActivity activity;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     * @param activity          Activity whose Bluetooth scan mode is set.
     */
    public ScanModeTimer(final WelriTroFindAllDevicesActivity activity,
                         final long millisInFuture,
                         final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The 120 in this message is fixed text, whatever the timer's length.
        Log.i(WelriTroFindAllDevicesActivity.logTag, "Scan Mode: Timer Count Down 120 seconds");
        // Asked for again on each tick so the adapter stays discoverable for the whole countdown.
        if (!activity.setScanModeCompat(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)) {
            Log.i(WelriTroFindAllDevicesActivity.logTag,
                    "Set Scan mode to Connectable & Discoverable failed");
        } else {
            // Prints the actual scan mode beside the requested constant so the two can be
            // compared.
            Log.i(WelriTroFindAllDevicesActivity.logTag, "BT Scan getScanMode() in ScanModeTimer: " +
                    activity.bluetoothAdapter.getScanMode() + " = " + BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
        }
    }

    @Override
    public void onFinish() {
        activity.bluetoothAdapter.cancelDiscovery();
        // SCAN_MODE_NONE leaves the device neither discoverable nor connectable.
        activity.setScanModeCompat(BluetoothAdapter.SCAN_MODE_NONE);
    }
}
