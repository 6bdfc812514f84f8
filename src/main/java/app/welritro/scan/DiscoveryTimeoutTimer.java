package app.welritro.scan;

import android.os.CountDownTimer;
import android.util.Log;

import com.zenrodor.welritro.WelriTroFindAllDevicesActivity;

/**
 * Restarts Bluetooth discovery on every tick. When the countdown ends, it stops discovery and
 * clears the recent addresses.
 */
public class DiscoveryTimeoutTimer extends CountDownTimer {

    public final WelriTroFindAllDevicesActivity activity;

    /**
     *
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     * @param activity Activity whose Bluetooth adapter runs the discovery.
     */
    public DiscoveryTimeoutTimer(final WelriTroFindAllDevicesActivity activity,
                                 final long millisInFuture,
                                 final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Logs the configured interval, not millisUntilFinished. For example, 12000 is logged as
        // 12.
        Log.i(WelriTroFindAllDevicesActivity.logTag,
                String.format("Timeout in %d seconds", activity.discoveryIntervalMillis / 1000L));
        // Any running discovery is cancelled first, so each tick starts a fresh one.
        activity.bluetoothAdapter.cancelDiscovery();

        if (!activity.bluetoothAdapter.startDiscovery()) {
            Log.i(WelriTroFindAllDevicesActivity.logTag,
                    "In Timer callback - Find All Devices - Failed Discovery");
        }
    }

    @Override
    public void onFinish() {
        activity.bluetoothAdapter.cancelDiscovery();
        // Cleared only at the end, so addresses found during the countdown are kept until then.
        WelriTroFindAllDevicesActivity.clearRecentAddresses(activity);
    }
}
