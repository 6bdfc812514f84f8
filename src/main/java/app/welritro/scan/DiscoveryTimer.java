package app.welritro.scan;

import android.os.CountDownTimer;
import android.util.Log;

import com.zenrodor.welritro.WelriTroMainActivity;

/**
 * Restarts discovery on each tick. When the countdown ends, it only cancels discovery and clears
 * no addresses.
 */
public class DiscoveryTimer extends CountDownTimer {

    public final WelriTroMainActivity activity;

    /**
     *
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     * @param activity Activity whose Bluetooth adapter runs the discovery.
     */
    public DiscoveryTimer(final WelriTroMainActivity activity,
                          final long millisInFuture,
                          final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.i(WelriTroMainActivity.LOG_TAG,
                String.format("Discovery Timeout in %d seconds", activity.tickInterval / 1000L));
        // Cancelled first so startDiscovery begins a fresh inquiry.
        activity.bluetoothAdapter.cancelDiscovery();

        if (!activity.bluetoothAdapter.startDiscovery()) {
            Log.i(WelriTroMainActivity.LOG_TAG, "In Timer callback - Failed Discovery");
        }
    }

    @Override
    public void onFinish() {
        activity.bluetoothAdapter.cancelDiscovery();
    }
}
