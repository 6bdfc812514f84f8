/*
 * Runs a Bluetooth proximity monitor on one screen. Start begins BLE advertising and four
 * CountDownTimers, and deviceReceiver turns each discovery result into a distance estimate and a
 * warning. Each ACTION_FOUND broadcast passes through recordDevice, which stores the RSSI in a row
 * of deviceTable, then estimateDistance, which averages the newest readings into feet, then into
 * recentAddresses, the contactMessages list shown through messageAdapter, and the contactHistory
 * log. The refresh timer clears the list and recentAddresses on each tick, and the notification
 * timer posts the newest message. onStart reloads contactHistory from shared preferences and
 * onDestroy writes it back; onResume applies the user's threshold and timeouts and restarts
 * changed timers while running.
 */
package com.zenrodor.welritro;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.welritro.scan.DiscoveryTimer;
import app.welritro.scan.LocationFailureListener;
import app.welritro.scan.LocationSettingsListener;

import b.b.a.a.d.m.d;
import b.b.a.a.d.m.e;
import b.b.a.a.d.n.a0;
import b.b.a.a.d.n.b0;
import b.b.a.a.d.n.p;
import b.b.a.a.g.d.s;
import b.b.a.a.g.d.t;
import b.b.a.a.l.f;
import b.b.a.a.l.g;
import b.b.a.a.l.j;
import b.b.a.a.l.l;
import b.b.a.a.l.q;

import com.google.android.gms.location.LocationRequest;
import com.zenrodor.socialdistancingapp.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

/**
 * All shared state lives in instance fields that the click listener, the broadcast receiver and
 * the timer callbacks read and write. Receivers registered without a handler and CountDownTimers
 * created on the main thread both run their callbacks on the main thread, so these fields are not
 * accessed concurrently.
 */
public class WelriTroMainActivity extends AppCompatActivity {
    /* Constants */
    public static final String LOG_TAG = WelriTroMainActivity.class.getName();
    /**
     * Rows are indexed by the address type from classifyMacAddress, and estimateDistance fills
     * rows 0, 1 and 2 before reading them. The three columns are the factor, the exponent and the
     * offset of the power regression c0 * (rssi / reference)^c1 + c2, which gives metres before
     * conversion to feet. The array is static, so every instance shares it.
     */
    public final static double[][] distanceCoefficients = new double[10][3];
    /**
     * Set to TRUE in onCreate as soon as the enable prompt is shown, before the user answers.
     * onDestroy turns the adapter off only while this holds, so Bluetooth that was already on is
     * left on.
     */
    public static Boolean btEnabledByApp = Boolean.FALSE;
    /**
     * Passed as the default of the saved history lookup in onStart, so a missing key comes back as
     * null.
     */
    public static final String defaultDeviceList =  null;
    /* Main GUI elements */
    public Button startStopButton;
    /**
     * Assigned in onCreate only when an adapter exists; the Start branch clears its blinking
     * animation.
     */
    public TextView statusMessage;
    /**
     * Shown on Start and on each refresh tick while running; the receiver hides it when the first
     * accepted device is found.
     */
    public ProgressBar progressBar;

    /* Timers for managing the application execution */
    public CountDownTimer discoveryTimer;          // Discovery timer, runs for the discovery timeout
    public CountDownTimer notificationTimer;       // Periodically notifies the user of the nearby contacts
    public CountDownTimer refreshTimer;            // Periodically refreshes the list of nearby contacts
    /**
     * appExecTimeout sets its length and scanModeTimeout its tick interval.
     */
    public CountDownTimer appExecTimer;            // Total app execution timer, resets the scan mode on each tick

    public BluetoothAdapter   bluetoothAdapter;    // Represents the Bluetooth radio adapter on the user mobile device
    public BluetoothLeAdvertiser leAdvertiser;     // BLE advertiser of the user mobile device
    public AdvertiseCallback advertisingCallback;  // Callback of the running advertisement; Stop hands it back to stop it
    /**
     * Fetched at the end of onStart. The Start handler uses it to create the channel and the
     * notification timer uses it to post, so both rely on onStart having run first.
     */
    public NotificationManager   notificationManager;

    /* Global list array for the contact messages and contact distances */
    public ArrayList<String> contactMessages;
    /**
     * Backs the nearby-devices ListView with contactMessages. onStart creates a new list and a new
     * adapter each time, and every change to the list is followed by notifyDataSetChanged so the
     * view redraws.
     */
    public ArrayAdapter<String> messageAdapter;
    /**
     * Latest result of estimateDistance for the device in the current broadcast; -1 means no valid
     * RSSI was available.
     */
    public double currentDistance = 0.000;
    /**
     * Warning distance in feet. Only devices whose estimate is below it are listed and logged in
     * the history; onResume replaces it with the stored preference when one exists.
     */
    public int distanceThreshold = 6;
    /**
     * Counts broadcasts in a row that leave the list empty with a valid estimate while running; at
     * 5 the status turns green and the count restarts.
     */
    public int safeCycleCount = 0;
    /**
     * Only the history overflow branch writes it, always setting it to 0, and that branch then
     * uses it as the row index.
     */
    public static int currentIndex = 0;
    /**
     * Addresses already listed since the last clear, filled from index 0 without gaps. When all
     * 100 slots are taken, slot 0 is overwritten. The refresh tick, onPause and onDestroy empty
     * it.
     */
    public String[] recentAddresses = new String[100];
    /**
     * Each row is one device: column 0 its address, column 1 the first RSSI and later the last
     * averaged RSSI, column 2 the next RSSI column as a decimal string, columns 3 and 4 the major
     * and full device class, and columns 5 to 94 a ring of RSSI strings. No code here writes
     * columns 95 to 99.
     */
    public String[][] deviceTable = new String[100][100];                  // current device table (row) + scan result (columns)
    /**
     * Each row is address, name, first contact time, last contact time, distance text and contact
     * count as a string. Rows are filled from index 0, and onStart and onDestroy stop at the first
     * null address.
     */
    public String[][] contactHistory = new String[10000][6];               // Cumulative log of devices recorded in user's preferences

    /* Default execution and timer values, replaced by the user's settings in the preferences */
    public long refreshTimeout = 5000;                     // Refresh timer set for 5 sec (5,000 millis)
    public long discoveryTimeout = 600000;                  // Discovery timer set for 10 min (600,000 millis)
    public long tickInterval = 2250;                       // Timer tick interval for calling CountdownTimer onTick
    public long appExecTimeout = 600000;                    // App timer set for 10 min (600,000 millis)
    public long scanModeTimeout = 120000;                    // Scan mode timer set for 120 sec (120,000 millis); the scan mode is set to SCAN_MODE_CONNECTABLE_DISCOVERABLE on every tick
    /**
     * 0 while idle and 1 while running; the click listener is the only code that changes it.
     */
    public Integer toggleState = 0;
    /**
     * Evaluates to "com.zenrodor.welritro8". Channel sound, vibration and importance
     * cannot be changed after creation, so new channel settings only take effect under a new id.
     */
    public String notificationChannelId = String.format("com.zenrodor.welritro%d", 8);
    public long notificationWindow = 3600000;             // Notification timer set for 60 min (3,600,000 millis)
    public long notificationCooldown = 30000;          // Notification interval set for 30 seconds (30,000 millis)


    /* Button listener method for the Event Toggle Button on the MainActivity GUI */
    public final View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The listener is only attached to startStopButton, but the check keeps other views
            // from toggling the state.
            if (v.equals(startStopButton)) {
                if (toggleState == 0)   {
                    Toast.makeText(getApplicationContext(), getString(R.string.clickedStart), Toast.LENGTH_SHORT).show();
                    startStopButton.clearAnimation();
                    statusMessage.clearAnimation();
                    // Shows the calculating message with a black color code until the receiver
                    // reports nearby devices.
                    setMessage(R.id.id_SocialDistMsg, getString(R.string.CalcSocialDistSpace));
                    setColorCode(R.id.id_Colorcode, R.drawable.black);
                    progressBar.setVisibility(View.VISIBLE);

                    /*
                        API Level 26 - Create the NotificationChannel, but only on API 26+ because
                        the NotificationChannel class is new and not in the support library */

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            notificationManager.getNotificationChannel(notificationChannelId) == null) {

                        CharSequence name               = getString(R.string.channel_name);
                        String description                    = getString(R.string.channel_description);
                        Uri soundUri                                = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        // No delay before vibrating, then vibrate for 1000 ms.
                        long[] vibrationPattern                     = { 0, 1000 };

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(notificationChannelId, name,
                                    NotificationManager.IMPORTANCE_DEFAULT);

                            // Register the channel with the system; you can't change the importance
                            // or other notification behaviors after this

                            channel.setDescription(description);
                            channel.enableVibration(true);
                            channel.setVibrationPattern(vibrationPattern);
                            channel.setSound(soundUri, new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                    .build());
                            // Creating a channel that already exists only updates its name and
                            // description, which is why the lookup guard above decides when the
                            // sound and vibration are set.
                            notificationManager.createNotificationChannel(channel);
                        }
                    }

                    /*
                        API 21 - Start the Bluetooth LE Broadcaster to allow other mobile devices discovery for this application
                    */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                            bluetoothAdapter != null &&
                            bluetoothAdapter.isMultipleAdvertisementSupported()) {

                        // May return null, for example while Bluetooth is off, so it is checked
                        // before use.
                        leAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();

                        if (leAdvertiser != null) {

                            // Low latency mode with high transmit power advertises as often and as
                            // strongly as the API allows; non-connectable means peers can see the
                            // advertisement but cannot open a connection through it.
                            AdvertiseSettings     advertiseSettings           = new AdvertiseSettings.Builder()
                                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                                    .setConnectable(false)
                                    .build();
                            // UUID.fromString throws IllegalArgumentException if the resource
                            // string is not a valid UUID, which would stop the Start handler here.
                            ParcelUuid            pUuid             = new ParcelUuid(UUID.fromString(getString(R.string.ble_uuid)));
                            // The advertisement carries the device name and the service UUID from
                            // resources.
                            AdvertiseData         advertiseData               = new AdvertiseData.Builder()
                                    .setIncludeDeviceName(true)
                                    .addServiceUuid(pUuid)
                                    .build();

                            // Kept in a field because stopAdvertising must be given the same
                            // callback instance that started the advertisement.
                            advertisingCallback         = new AdvertiseCallback() {
                                @Override
                                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                                    super.onStartSuccess(settingsInEffect);
                                    Log.i(LOG_TAG, "Advertising onCreateSuccessful");
                                }

                                @Override
                                public void onStartFailure(int errorCode) {

                                    // Failures are only logged; the session goes on with discovery
                                    // and timers even without advertising.
                                    Log.i(LOG_TAG, "Advertising onStartFailure: " + errorCode);
                                    super.onStartFailure(errorCode);
                                }
                            };
                            // The same AdvertiseData object is passed both as the advertisement
                            // and as the scan response.
                            leAdvertiser.startAdvertising(advertiseSettings, advertiseData, advertiseData, advertisingCallback);
                        }
                    }
                    // All four timers start here. onStop cancels all except appExecTimer, which is
                    // only cancelled in onDestroy, on a preference change in onResume, by the next
                    // Start, or by its own expiry.
                    startNotificationTimer();

                    // Starts the application scan timer for SCAN_MODE_CONNECTABLE_DISCOVERABLE user preference 120 seconds
                    startScanModeTimer();

                    // Starts the discovery timer for the user's preference discovery timeout
                    discoveryTimer = new DiscoveryTimer(WelriTroMainActivity.this, discoveryTimeout, tickInterval).start();

                    // Starts the refresh timer for the list of nearby users
                    startUserFrequencyTimer();

                    // Switched only after every timer is started, so a Stop click always finds the
                    // timers to cancel.
                    toggleState = 1;
                    startStopButton.setText(R.string.Stop);

                } else if (toggleState == 1)    {
                    // Stop does not restore the blinking animations that Start cleared.
                    Toast.makeText(getApplicationContext(), getString(R.string.clickedStop), Toast.LENGTH_SHORT).show();

                    /*
                        Pause and stop the activity to stop the timers and the discovery,
                        then stop the advertising
                    */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && leAdvertiser != null) {

                        // Reuses the lifecycle teardown. onPause clears the list and
                        // recentAddresses, cancels discovery and sets scan mode to none; onStop
                        // cancels and nulls the discovery, notification and refresh timers. Both
                        // call through to the framework methods first.
                        WelriTroMainActivity.this.onPause();
                        WelriTroMainActivity.this.onStop();
                        // Stops the advertisement started in the Start branch, identified by its
                        // callback.
                        leAdvertiser.stopAdvertising(advertisingCallback);

                    } else {
                        WelriTroMainActivity.this.onPause();
                        WelriTroMainActivity.this.onStop();

                    }

                    // Both branches end in the idle state with the button showing Start again.
                    progressBar.setVisibility(View.GONE);
                    toggleState = 0;
                    startStopButton.setText(R.string.Start);
                }
            }
        }
    };

    /**
     * Handles Bluetooth broadcasts on the main thread. An ACTION_FOUND result is filtered,
     * recorded, turned into a distance, shown when near, and logged in the history; the other
     * actions are only logged.
     */
    public final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String                      action = intent.getAction();
            BluetoothDevice             device;

            // Read on every broadcast, before the action is known, so bluetoothAdapter must be
            // non-null whenever this receiver is registered.
            Set<BluetoothDevice>  pairedDevices = bluetoothAdapter.getBondedDevices();
            // Null for adapter-level actions such as discovery started or finished, which carry no
            // device.
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // An intent without an action is ignored.
            if (action != null) {
                switch (action) {
                    // These two adapter actions are only logged.
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        Log.i(LOG_TAG, "Bluetooth Discovery Started ...");
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        Log.i(LOG_TAG, "Bluetooth Discovery Finished ...");
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        // The class of the found device, used for filtering and for the type name
                        // in messages.
                        BluetoothClass btDevClass = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
                        // Short.MIN_VALUE (-32768) is returned when the intent has no RSSI, and
                        // the filter below drops that value, since it is below -128.
                        short    btDevRSSI = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                        String btDevName = device.getName();
                        String btDevAddress = device.getAddress();
                        // getDeviceClass returns the full device class (major and minor bits),
                        // which is the form the BluetoothClass.Device constants in
                        // getDeviceTypeName compare against.
                        int btDevMajor = btDevClass.getMajorDeviceClass();
                        int btDevMinor = btDevClass.getDeviceClass();

                        // If the signal strength observed by BT is too weak filter the device
                        if (btDevRSSI < -128) {
                            // Skips recording, distance, list and history for this device.
                            break;
                        }
                        // Filter out unknown devices and audio / video devices
                        if ((getDeviceTypeName(btDevMajor, btDevMinor)).equals(getString(R.string.DevFound)) ||
                                (getDeviceTypeName(btDevMajor, btDevMinor)).equals(getString(R.string.AVDev))) {
                            break;
                        }

                        // Remove the ProgressBar element from the application display window once found a device in discovery mode
                        progressBar.setVisibility(View.GONE);

                        // With no bonded devices every found device is recorded; otherwise only
                        // addresses that match none of them.
                        if (!(pairedDevices.isEmpty())) {

                            boolean isPaired = false;
                            for (BluetoothDevice dev : pairedDevices) {
                                if (dev.getAddress().equals(btDevAddress)) {
                                    Log.i(LOG_TAG, "Paired Device: " + pairedDevices);
                                    // The loop does not break, so the whole set is logged again
                                    // for each match.
                                    isPaired = true;
                                }
                            }
                            // Recorded once when no bonded device matches; a paired device is not.
                            if (!isPaired) {
                                recordDevice(btDevAddress, btDevRSSI, btDevMajor, btDevMinor);
                            }
                        } else {
                            // Nothing is bonded, so no check is needed.
                            recordDevice(btDevAddress, btDevRSSI, btDevMajor, btDevMinor);
                        }

                        // Looked up again here for the message text.
                        String btDevTypeName = getDeviceTypeName(btDevMajor, btDevMinor);

                        // Computed even when the device was not recorded. A paired device that was
                        // never recorded has no row, so the estimate is -1 and it is neither
                        // listed nor logged in the history.
                        currentDistance = estimateDistance(btDevAddress);


                        // Linear search over all 100 slots; null slots are skipped.
                        boolean isRecent = false;
                        for (int i = 0; i < 100; i++) {
                            if (recentAddresses[i] != null && recentAddresses[i].equals(btDevAddress)) {
                                isRecent = true;
                                break;
                            }
                        } // End for each new device observed by the bluetooth scan

                        // A device already listed triggers a full rebuild of the list, so each
                        // listed entry shows a fresh estimate from its latest readings.
                        if (isRecent) {                                              /* Check to see if device has already been recorded */

                            // Emptied first so the loop below does not duplicate entries.
                            contactMessages.clear();
                            messageAdapter.notifyDataSetChanged();

                            // arrayLength counts up to the first null slot, which covers every
                            // filled slot because recentAddresses is filled from index 0.
                            for (int c = 0, len = arrayLength(recentAddresses); c < len; c++) {
                                String devAddr = recentAddresses[c];
                                // Only addresses with a deviceTable row can be estimated.
                                if (hasDeviceEntry(devAddr)) {
                                    double devDistance = estimateDistance(devAddr);
                                    // An address that has moved to the threshold or beyond drops
                                    // out of the rebuilt list, though it stays in recentAddresses
                                    // until the next clear.
                                    if (devDistance < distanceThreshold) {
                                        int devIndex = getTableIndex(devAddr);
                                        // Columns 3 and 4 hold the classes as decimal strings. A
                                        // value that is not all digits becomes 9999, which matches
                                        // no major class, so the name falls back to DevFound.
                                        boolean isNumericType = deviceTable[devIndex][3].matches("[0-9]+");
                                        int deviceMajorClass = isNumericType ? Integer.parseInt(deviceTable[devIndex][3]) : 9999;
                                        int deviceMinorClass =
                                                deviceTable[devIndex][4].matches("[0-9]+") ? Integer.parseInt(deviceTable[devIndex][4]) : 9999;

                                        String deviceTypeName = getDeviceTypeName(deviceMajorClass, deviceMinorClass);

                                        // An estimate of 1 foot or less uses the singular unit;
                                        // larger ones use the plural.
                                        if (devDistance <= 1.0) {
                                            contactMessages.add(getString(R.string.Aperson) + " " + deviceTypeName + " " + getString(R.string.ApersonAbout) + " " + devDistance + " " + getString(R.string.Apersonfoot));
                                        } else {
                                            contactMessages.add(getString(R.string.Aperson) + " " + deviceTypeName + " " + getString(R.string.ApersonAbout) + " " + devDistance + " " + getString(R.string.Apersonfeet));
                                        }
                                        // Called after each add so the ListView tracks the
                                        // rebuild.
                                        messageAdapter.notifyDataSetChanged();
                                    }
                                }
                            } // End for each device observed in the recentAddresses array

                        } else {
                            // A new device is listed only when it has a valid estimate below the
                            // threshold. With the default threshold of 6, an estimate of 4 is
                            // added and an estimate of 6 is not.
                            if ((currentDistance != -1.000) && currentDistance < distanceThreshold) {
                                int i;
                                // Takes the first free slot, which keeps the slots filled from
                                // index 0.
                                for (i = 0; i < 100; i++) {
                                    if (recentAddresses[i] == null) {
                                        recentAddresses[i] = btDevAddress;
                                        break;
                                    }
                                }

                                // All 100 slots were taken, so slot 0 is overwritten.
                                if (i == 100) {
                                    i = 0;
                                    recentAddresses[i] = btDevAddress;
                                }

                                // Appends at the end, so the newest device is the last entry,
                                // which the notification timer posts.
                                int msgIndex = contactMessages.size();

                                if (currentDistance <= 1.0) {
                                    contactMessages.add(msgIndex, getString(R.string.Aperson) + " " + btDevTypeName + " " +
                                            getString(R.string.ApersonAbout) + " " + currentDistance + " " +
                                            getString(R.string.Apersonfoot));
                                } else {
                                    contactMessages.add(msgIndex, getString(R.string.Aperson) + " " + btDevTypeName + " " +
                                            getString(R.string.ApersonAbout) + " " + currentDistance + " " +
                                            getString(R.string.Apersonfeet));
                                }
                                // Redraws the list after the new entry.
                                messageAdapter.notifyDataSetChanged();
                            }
                        }

                        /* Update the status message and the color code by the number of nearby contacts */
                        if (contactMessages.size() == 1) {
                            // Issue first warning message that another user is within the distance threshold
                            setMessage(R.id.id_SocialDistMsg, getString(R.string.OnePer6FeetP1) + " " + distanceThreshold + " " + getString(R.string.OnePer6FeetP2));
                            // Exactly one nearby device gives a yellow code.
                            setColorCode(R.id.id_Colorcode, R.drawable.yellow);
                            // Any listed contact restarts the count toward the green status.
                            safeCycleCount = 0;
                        } else if (contactMessages.size() > 1) {
                            // Issue warning message that more than one other user is within the distance threshold
                            setMessage(R.id.id_SocialDistMsg, getString(R.string.MoreThanOneP1) + " " + distanceThreshold + " " + getString(R.string.MoreThanOneP2));
                            // Two or more nearby devices give a red code.
                            setColorCode(R.id.id_Colorcode, R.drawable.red);
                            safeCycleCount = 0;
                        }
                        else if (contactMessages.size() == 0 && currentDistance != -1.000 && getString(R.string.Stop).equals(startStopButton.getText())) {
                            // Counted only while running, with an empty list and a valid estimate.
                            safeCycleCount++;
                            // Five such broadcasts in a row switch the status to green, after
                            // which counting starts again.
                            if (safeCycleCount >= 5) {
                                // Issue positive message that there are no contacts within the distance threshold
                                setMessage(R.id.id_SocialDistMsg, getString(R.string.Notin6feetdistP1) + " " + distanceThreshold + " " + getString(R.string.Notin6feetdistP2));
                                setColorCode(R.id.id_Colorcode, R.drawable.green);
                                safeCycleCount = 0;
                            }
                        }

                        /* Add to the recent contact history log */
                        if (currentDistance != -1.000 && currentDistance < distanceThreshold) {

                            // The pattern gives day, full month name, year, then hour on a 12-hour
                            // clock and minute, both without zero padding, and the AM or PM
                            // marker, in the default locale.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM y h:m a");
                            boolean matchFound = false;
                            // First pass only decides whether the address is already in the
                            // history, so the second pass knows whether to update or append.
                            for (int j = 0; j < 10000; j++) {
                                if (contactHistory[j][0] != null && contactHistory[j][0].equals(btDevAddress)) {
                                    matchFound = true;
                                    break;
                                }
                            }

                            // When no match and no free row exist, the loop ends with i at 10000,
                            // which the overflow branch checks.
                            int i;
                            for (i = 0; i < 10000; i++) {
                                // Rows fill from index 0 without gaps, so every row before the
                                // matching one has a non-null address.
                                if (matchFound) {      /* Check to see if device has already been recorded */
                                    if (contactHistory[i][0].equals(btDevAddress)) {

                                        /* At i index Insert the date time for the end of contact date time. */
                                        contactHistory[i][3] = simpleDateFormat.format(new Date());

                                        /* At i index insert the distance differential for the device contact */
                                        if (currentDistance == 1.000) {
                                            contactHistory[i][4] = String.format("%s %s", currentDistance, getString(R.string.Apersonfoot));
                                        } else {
                                            contactHistory[i][4] = String.format("%s %s", currentDistance, getString(R.string.Apersonfeet));
                                        }

                                        /* At i index Insert the contact counter management */
                                        int intCounter;
                                        // A loaded or stored count that is not all digits starts
                                        // over at 1.
                                        if (contactHistory[i][5].matches("[0-9]+")) {
                                            intCounter = Integer.parseInt(contactHistory[i][5]);
                                            intCounter += 1;
                                        } else {
                                            intCounter = 1;
                                        }
                                        // Stored back as a decimal string, as onDestroy expects.
                                        contactHistory[i][5] = String.format("%d", intCounter);

                                        break;
                                    }
                                } else if (contactHistory[i][0] == null) {
                                    /* At i index add device MAC Address, Device Name and Contact Date Time as unique record in the contactHistory array */
                                    contactHistory[i][0] = btDevAddress;
                                    contactHistory[i][1] = btDevName;
                                    // First and last contact times start out equal.
                                    contactHistory[i][2] = simpleDateFormat.format(new Date());

                                    /* At i index Insert the date time for the end of contact date time. */
                                    contactHistory[i][3] = simpleDateFormat.format(new Date());

                                    /* At i index insert the distance differential for the device contact */
                                    if (currentDistance == 1.000) {
                                        contactHistory[i][4] = String.format("%s %s", currentDistance, getString(R.string.Apersonfoot));
                                    } else {
                                        contactHistory[i][4] = String.format("%s %s", currentDistance, getString(R.string.Apersonfeet));
                                    }
                                    /* At i index Insert the contact counter management */
                                    contactHistory[i][5] = String.format("%d", 1);
                                    break;
                                }
                            }

                            // Reached when the address is new and all 10000 rows are filled; row 0
                            // is overwritten.
                            if (i == 10000) {
                                currentIndex = 0;
                                /* At index 0 add device MAC Address, Device Name, Contact Date Time, and Distance Differential as unique record in the contactHistory array */
                                contactHistory[0][0] = btDevAddress;
                                contactHistory[0][1] = btDevName;
                                contactHistory[0][2] = simpleDateFormat.format(new Date());

                                /* Insert the date time for the end of contact date time. */
                                contactHistory[currentIndex][3] = simpleDateFormat.format(new Date());

                                /* Insert the distance differential for the device contact */
                                contactHistory[currentIndex][4] = String.format("%s", currentDistance);

                                contactHistory[currentIndex][5] = String.format("%d", 1);
                            }
                        }

                        // Both logs run for every device that passed the filters, listed or not.
                        Log.i(LOG_TAG, String.format("%s --> %s --> %d dBm", btDevAddress, btDevName, btDevRSSI));
                        Log.i(LOG_TAG, String.format("Bluetooth Class: %d --> %d", btDevMajor, btDevMinor));
                        break;
                    case BluetoothDevice.ACTION_UUID:

                        // The UUIDs a device reports, delivered after a UUID fetch; only logged.
                        Parcelable[] uuid = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);

                        if (uuid != null) {
                            Log.i(LOG_TAG, String.format("UUID: %s", Arrays.toString(uuid)));
                        }
                        break;
                    // Only logged.
                    case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
                        Log.i(LOG_TAG, "Bluetooth ACL Disconnect Requested ...");
                        break;
                    default:
                        // Any action without a case throws IllegalStateException, so a new action
                        // added to an IntentFilter for this receiver needs a case here.
                        throw new IllegalStateException("Unexpected value: " + action);
                }
            }
        }
    };

    /* Utility method to accumulate the RSSI values in the deviceTable for distance estimate processing */
    public void recordDevice(String devAddress, int devRSSI, int devMajor, int devMinor) {
        // Keeps a ring of RSSI readings per address in deviceTable for estimateDistance to
        // average.
        int table_COL;

        // Finds the first row with an address. empty stays true when every row is null, or becomes
        // true when that address is an empty string.
        boolean empty = true;
        for (int i = 0; i < 100; i++) {
            if (deviceTable[i][0] != null) {
                empty = deviceTable[i][0].isEmpty();
                break;
            }
        }

        // A new address gets a row before the loop below searches for it, so the loop finds a row
        // to write.
        if (empty || !(hasDeviceEntry(devAddress))) {
            addDeviceEntry(devAddress);
        }

        // The table stores everything as decimal strings; estimateDistance parses them back.
        String rssiString = String.format("%d", devRSSI);
        String majorClass = String.format("%d", devMajor);
        String minorClass = String.format("%d", devMinor);

        // Stops at the first row whose address matches.
        for (int i = 0; i < 100; i++) {
            if (deviceTable[i][0].equals(devAddress)) {

                // Column 2 is null only before the first reading of the row.
                if (deviceTable[i][2] != null) {
                    // Column 2 holds the next column to write the RSSI to; columns 5 to 94 are used
                    table_COL = Integer.parseInt(deviceTable[i][2]);

                    // Writes at the stored position, then moves forward. Writing at 94 makes the
                    // next position 95, which wraps to 5, so the ring keeps the latest 90
                    // readings.
                    deviceTable[i][table_COL] = rssiString;
                    table_COL += 1;
                    if (table_COL == 95) {
                        table_COL = 5;
                        deviceTable[i][2] = String.format("%d", table_COL);
                    } else {
                        deviceTable[i][2] = String.format("%d", table_COL);
                    }
                } else {
                    // Write the first RSSI to columns 1 and 5
                    deviceTable[i][1] = rssiString;
                    table_COL = 5;
                    deviceTable[i][2] = String.format("%d", table_COL);
                    deviceTable[i][5] = rssiString;
                }

                // The classes are rewritten on every sighting, so the table always holds the
                // latest ones.
                deviceTable[i][3] = majorClass;
                deviceTable[i][4] = minorClass;
                break;
            }
        }
    }

    /*
        Distance Estimate: estimates the distance in feet to a device from its averaged RSSI.
        Three estimates are combined: a log-distance path loss estimate, a distance taken from
        RSSI ranges and a power regression with the coefficients of the device's address type.
        Returns -1 when no valid RSSI has been recorded for the device.
     */
    public double estimateDistance(String devAddress) {
        // Colons are removed before classification, so a colon-separated address is passed as a
        // 12-character hex string. The returned type chooses the reference RSSI, the range table
        // and the regression row.
        int addressType = WelriTroMACAddress.classifyMacAddress(devAddress.replace(":",""));

        double            accuAvgRSSI;
        double   expectedRSSIat1Meter;

        // Types 1 and 2 have their own reference RSSI at one metre and coefficients; any other
        // type uses -66 and writes row 0.
        switch (addressType) {
            case 1:
                expectedRSSIat1Meter = -65.0;
                distanceCoefficients[addressType][0] = 1.17659167;
                distanceCoefficients[addressType][1] = 4.75507444;
                distanceCoefficients[addressType][2] = -1.0 * 0.176591674;
                break;
            case 2:
                expectedRSSIat1Meter = -58.0;
                distanceCoefficients[addressType][0] = 0.834134234;
                distanceCoefficients[addressType][1] = 7.471358206;
                distanceCoefficients[addressType][2] = 0.165865766;
                break;
            default:
                expectedRSSIat1Meter = -66.0;
                distanceCoefficients[0][0] = 1.07569629;
                distanceCoefficients[0][1] = 9.25933506;
                distanceCoefficients[0][2] = -1.0 * 0.075696287;
                break;
        }

        int deviceRow;
        // Finds the device row; deviceRow ends at 100 when no row matches.
        for (deviceRow = 0; deviceRow < 100; deviceRow++) {
            if (deviceTable[deviceRow][0] != null && deviceTable[deviceRow][0].equals(devAddress)) {
                break;
            }
        }

        if (deviceRow < 100) {
            // Column 2 holds the next column to write, so readings end just before it.
            int nextColumn = Integer.parseInt(deviceTable[deviceRow][2]);
            // Average over the last two recorded RSSI values
            int startColumn = (nextColumn > 6) ? nextColumn - 2 : 5;
            double averageSum = 0;
            double rssiCount = 0;

            // Averages forward from the start, stopping early at an unwritten column.
            if (startColumn != nextColumn) {
                for (int col = startColumn; col < nextColumn; col++) {
                    if (deviceTable[deviceRow][col] != null) {
                        averageSum += Integer.parseInt(deviceTable[deviceRow][col]);
                        rssiCount += 1;
                    } else {
                        break;
                    }
                }
            } else {
                // Start and next column are equal only right after a wrap to column 5, which then
                // holds a reading.
                averageSum = Integer.parseInt(deviceTable[deviceRow][startColumn]);
            }

            if (rssiCount > 1) {
                // Rounds the mean to a whole RSSI: readings -60 and -63 give -61.5, which
                // Math.round turns into -61.
                accuAvgRSSI = (int) Math.round(averageSum / rssiCount);
            } else {
                // With one reading the sum is that reading; with none, 0 remains and makes the
                // estimate invalid.
                accuAvgRSSI = averageSum;
            }

        } else {
            // No row means no readings, and the 0 yields -1 below.
            accuAvgRSSI = 0;
        }

        double devDistancePathLoss;
        double devRangeDistance;
        double devDistanceRegression;
        double accuDistance = -1.000;

        // Only averages from -128 to -1 are used; a valid average is stored back in column 1.
        if (accuAvgRSSI != 0 && (accuAvgRSSI >= -128 && accuAvgRSSI < 0)) {
            deviceTable[deviceRow][1] = String.format("%d", (int) accuAvgRSSI);

            // Each address type has a table of RSSI bands for 1 to 7 feet. An average stronger
            // than -20 or weaker than the last band gives -1, which hands the range estimate to
            // the regression below.
            switch (addressType) {
                case 1:
                    if (accuAvgRSSI <= -20 && accuAvgRSSI >= -41) {
                        devRangeDistance = 1;
                    } else if (accuAvgRSSI <= -42 && accuAvgRSSI >= -46) {
                        devRangeDistance = 2;
                    } else if (accuAvgRSSI <= -47 && accuAvgRSSI >= -57) {
                        devRangeDistance = 3;
                    } else if (accuAvgRSSI <= -58 && accuAvgRSSI >= -60) {
                        devRangeDistance = 4;
                    } else if (accuAvgRSSI <= -61 && accuAvgRSSI >= -63) {
                        devRangeDistance = 5;
                    } else if (accuAvgRSSI <= -64 && accuAvgRSSI >= -65) {
                        devRangeDistance = 6;
                    } else if (accuAvgRSSI == -66) {
                        devRangeDistance = 7;
                    } else {
                        devRangeDistance = -1;
                    }
                    break;
                case 2:
                    if (accuAvgRSSI <= -20 && accuAvgRSSI >= -50) {
                        devRangeDistance = 1;
                    } else if (accuAvgRSSI <= -51 && accuAvgRSSI >= -55) {
                        devRangeDistance = 2;
                    } else if (accuAvgRSSI <= -56 && accuAvgRSSI >= -58) {
                        devRangeDistance = 3;
                    } else if (accuAvgRSSI <= -59 && accuAvgRSSI >= -60) {
                        devRangeDistance = 4;
                    } else if (accuAvgRSSI <= -61 && accuAvgRSSI >= -62) {
                        devRangeDistance = 5;
                    } else if (accuAvgRSSI <= -63 && accuAvgRSSI >= -64) {
                        devRangeDistance = 6;
                    } else if (accuAvgRSSI == -65) {
                        devRangeDistance = 7;
                    } else {
                        devRangeDistance = -1;
                    }
                    break;
                default:
                    if (accuAvgRSSI <= -20 && accuAvgRSSI >= -55) {
                        devRangeDistance = 1;
                    } else if (accuAvgRSSI <= -56 && accuAvgRSSI >= -63) {
                        devRangeDistance = 2;
                    } else if (accuAvgRSSI <= -64 && accuAvgRSSI >= -66) {
                        devRangeDistance = 3;
                    } else if (accuAvgRSSI == -67) {
                        devRangeDistance = 4;
                    } else if (accuAvgRSSI == -68) {
                        devRangeDistance = 5;
                    } else if (accuAvgRSSI == -69) {
                        devRangeDistance = 6;
                    } else if (accuAvgRSSI == -70) {
                        devRangeDistance = 7;
                    } else {
                        devRangeDistance = -1;
                    }
                    break;
            }

            if (devRangeDistance == -1) {
                // Default type at -75: (75 / 66)^9.25933506 is about 3.266; times 1.07569629 minus
                // 0.0757 gives about 3.438 metres.
                double power = distanceCoefficients[addressType][0] *
                        Math.pow((accuAvgRSSI / expectedRSSIat1Meter),distanceCoefficients[addressType][1]) +
                        distanceCoefficients[addressType][2];

                // Multiplying by 3.28084 turns metres into feet: 3.438 m is about 11.28 ft.
                devDistanceRegression = (power * 3.28084);

                if (devDistanceRegression < 0.5) {
                    // Values below 0.5 round up, so a positive result never becomes 0; others
                    // round to the nearest foot, so 11.28 gives 11.
                    devRangeDistance = Math.ceil(devDistanceRegression);
                } else {
                    devRangeDistance = Math.round(devDistanceRegression);
                }
            }

            // Log-distance path loss with exponent 2 (20 = 10 * 2): at -75 with reference -66,
            // nPow is 0.45 and 10^0.45 is about 2.818 metres, or about 9.25 ft.
            double nPow = (expectedRSSIat1Meter - accuAvgRSSI) / 20;
            devDistancePathLoss = (Math.pow(10,nPow) * 3.28084);

            // 9.25 rounds to 9; values below 0.5 round up.
            if (devDistancePathLoss < 0.5) {
                devDistancePathLoss = Math.ceil(devDistancePathLoss);
            } else {
                devDistancePathLoss = Math.round(devDistancePathLoss);
            }

            // The same regression as the range fallback, evaluated again for the combination
            // below.
            double power = distanceCoefficients[addressType][0] *
                    Math.pow((accuAvgRSSI / expectedRSSIat1Meter),distanceCoefficients[addressType][1]) +
                    distanceCoefficients[addressType][2];

            devDistanceRegression = (power * 3.28084);

            // Results at or below 0 and results under 1 foot all become 1, so the regression is at
            // least 1.
            if (devDistanceRegression <= 0.0) {
                devDistanceRegression = 1;
            } else if (devDistanceRegression < 1) {
                devDistanceRegression = Math.ceil(devDistanceRegression);
            } else {
                devDistanceRegression = Math.round(devDistanceRegression);
            }

            // Log all three distance estimates
            Log.i(LOG_TAG, String.format("DevMacAddr: %s AvgRSSI: %d devDistance: %f devRangeDistance: %f devDistancePowerRegression: %f",
                    deviceTable[deviceRow][0], (int) accuAvgRSSI, devDistancePathLoss, devRangeDistance, devDistanceRegression));

            // The path loss estimate is dropped only when the regression is more than 2 feet
            // larger. At -75 the estimates are 9, 11 and 11; the difference is 2, so all three are
            // averaged: 31 / 3 is 10.33, floored to 10.
            if (devDistanceRegression - devDistancePathLoss <= 2) {
                accuDistance = Math.floor(((devDistancePathLoss) + (devRangeDistance) + (devDistanceRegression)) / 3.0);
            } else {
                // Without path loss only the range and regression estimates are averaged and
                // floored.
                accuDistance = Math.floor(((devRangeDistance) + (devDistanceRegression)) / 2.0);
            }
        }

        // -1 unless the average RSSI was valid; otherwise a whole number of feet.
        return accuDistance;
    }

    /**
     * Builds the screen, checks for Bluetooth and asks for it to be enabled, starts a location
     * settings check, and shows the initial status with its animations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i(LOG_TAG, "On Create Method()");

        setContentView(R.layout.socialdistance_main_activity);
        // Portrait only, so the activity is not recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.id_welriTroToolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.social_distancing);

        // Context.getColor needs API 23; older devices keep the toolbar's default title color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getColor(R.color.colorBlack));
        }

        startStopButton = findViewById(R.id.id_startstopbutton);
        /* Button listener method for the Event Toggle Button on the MainActivity GUI */
        startStopButton.setOnClickListener(toggleClickListener);

        startStopButton.setText(R.string.Start);
        // Fades the button from invisible to visible and back without end, until Start clears it.
        Animation buttonAnimation = new AlphaAnimation(0.0f, 1); // Change alpha from invisible to fully visible
        buttonAnimation.setDuration(750);                               // duration <milliseconds>
        buttonAnimation.setStartOffset(250);                            // start animation after <milliseconds>
        buttonAnimation.setRepeatMode(Animation.REVERSE);               // toggle
        buttonAnimation.setRepeatCount(Animation.INFINITE);             // repeat animation indefinitely

        startStopButton.startAnimation(buttonAnimation);

        /* ProgressBar shown while searching for nearby users */
        progressBar = findViewById(R.id.id_findNearbyUsers);
        progressBar.setVisibility(View.GONE);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark),
                PorterDuff.Mode.MULTIPLY);

        // Null on devices without Bluetooth, which the branch below handles.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        /* Basic Bluetooth Device Support - Verify that Bluetooth is available on the Users' Device */
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(WelriTroMainActivity.this, R.string.BTNotSupp, Toast.LENGTH_LONG).show();
            // Ends onCreate before statusMessage and the location check are set up.
            finishAffinity();                                                   // Close all activities of the task
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                /* Basic Bluetooth Device Activation Prompt - Ask the user to turn on Bluetooth */
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 5 is matched in onActivityResult, which enables the adapter or
                // closes the task.
                startActivityForResult (enableBtIntent, 5);
                btEnabledByApp = Boolean.TRUE;
            }

            // Builds one location request with balanced power priority and puts it in a list for
            // the settings check below.
            LocationRequest locationRequest         = new LocationRequest();
            LocationRequest.i(20000);
            locationRequest.c                       = 20000;
            if (!locationRequest.e)
                locationRequest.d       = (long)(20000 / 6.0);
            LocationRequest.i(10000 );

            locationRequest.e                       = true;
            locationRequest.d                       = 10000;
            locationRequest.b_4                            = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

            ArrayList<LocationRequest> locationRequests = new ArrayList<>();
            locationRequests.add(locationRequest);

            // Check whether the location settings for the request are satisfied;
            // the listeners below handle the success and the failure.
            b.b.a.a.d.m.c client            = b.b.a.a.h.a_2.a(this);
            b.b.a.a.h.b_2 settingsRequest          = new b.b.a.a.h.b_2(locationRequests, false, false, null);
            s checkSettings                  = b.b.a.a.h.a_2.d;
            d apiClient                 = client.g;

            if (checkSettings == null) {
                throw null;
            }

            e              pendingResult  = apiClient.a(new t(apiClient, settingsRequest));
            b.b.a.a.h.c           settingsResponse = new b.b.a.a.h.c();
            b0         responseConverter   = new b0(settingsResponse);
            p.b_2      statusConverter    = p.a;

            f taskSource          = new f<>();
            pendingResult.a(new a0(pendingResult, taskSource, responseConverter, statusConverter));

            q           settingsTask                    = taskSource.a_4;
            LocationSettingsListener        locationSettingsListener        = new LocationSettingsListener();

            if (settingsTask == null) {
                throw null;
            }

            l  locationSettingsListenerWrapper = new l<>(g.a, locationSettingsListener);
            settingsTask.b.b(locationSettingsListenerWrapper);
            q.a_2.j(this).k(locationSettingsListenerWrapper);

            settingsTask.c();
            LocationFailureListener locationFailureListener         = new LocationFailureListener(this);

            j  locationFailureListenerWrapper = new j<>(g.a, locationFailureListener);
            settingsTask.b.b(locationFailureListenerWrapper);
            q.a_2.j(this).k(locationFailureListenerWrapper);

            settingsTask.c();

            // The status view is only looked up when an adapter exists.
            statusMessage = findViewById(R.id.id_SocialDistMsg);
            // Asks the user to press Start, with a black code.
            setMessage(R.id.id_SocialDistMsg, getString(R.string.PleaseStart));
            setColorCode(R.id.id_Colorcode, R.drawable.black);

            // A slower pulse than the button's: 5000 ms per fade, reversed without end.
            Animation messageAnimation = new AlphaAnimation(0.0f, 1); // Change alpha from invisible to fully visible
            messageAnimation.setDuration(5000);                         // duration - 5000 ms (5s) Scroll Messages <milliseconds>
            messageAnimation.setStartOffset(100);                       // start animation after <milliseconds>
            messageAnimation.setRepeatMode(Animation.REVERSE);          // toggle
            messageAnimation.setRepeatCount(Animation.INFINITE);        // repeat animation indefinitely
            statusMessage.startAnimation(messageAnimation);
        }
    } // End onCreate

    /**
     * Saves the contact history, clears in-memory tables, cancels the app execution timer, turns
     * Bluetooth off if this app turned it on, and unregisters the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(LOG_TAG, "On Destroy Method");

        /* Save the contact history to the Shared Preferences */
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERRED_DEVICE_LIST", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // One row of six fields is written as [[f0,f1,f2,f3,f4,f5],] with a comma after every row,
        // the form onStart's parser expects. A null field is appended as the text null.
        StringBuilder jsonArray = new StringBuilder();
        jsonArray.append('[');

        // Stops at the first null address, since rows are filled from index 0.
        for (int i = 0; i < 10000; i++) {
            if (contactHistory[i][0] != null) {
                jsonArray.append('[');
                for (int ii = 0; ii < 6; ii++) {
                    jsonArray.append(contactHistory[i][ii]);
                    if (ii != 5) {
                        jsonArray.append(",");
                    }
                }
                jsonArray.append(']');
                jsonArray.append(",");
            } else {
                break;
            }
        }
        jsonArray.append(']');

        /* Replace the stored device list with the current contact history */

        editor.remove("PREFERRED_DEVICE_LIST");
        // Each apply queues an asynchronous write; the later putString leaves the new string as
        // the stored value.
        editor.apply();

        editor.putString("PREFERRED_DEVICE_LIST", jsonArray.toString());
        editor.apply();

        /* clean up array */
        for (int ROW = 0; ROW < 100; ROW++) {
            for (int COL = 0; COL < 100; COL++) {
                deviceTable[ROW][COL] = null;
            }
        }

        clearRecentAddresses();

        /* Kill system timers */
        if (appExecTimer != null) {
            // The scan mode is reset only together with the app execution timer.
            setScanModeReflective(BluetoothAdapter.SCAN_MODE_NONE);
            appExecTimer.cancel();
            appExecTimer = null;
        }

        // Identity comparison works because the flag is only ever assigned the Boolean.TRUE and
        // Boolean.FALSE constants.
        if (btEnabledByApp == Boolean.TRUE) {
            bluetoothAdapter.disable();
        }

        // Without an adapter onCreate finishes the task, so onStart does not run and nothing is
        // registered.
        if (bluetoothAdapter != null) {
            unregisterReceiver(deviceReceiver);
        }

        Toast.makeText(getApplicationContext(), getString(R.string.ThanksForUsingApp), Toast.LENGTH_LONG).show();
    }

    /**
     * Reads four stored preferences, requests runtime permissions, and either applies the values
     * to a running session by restarting changed timers or stores them for the next Start.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.i(LOG_TAG, "On Resume");
        SharedPreferences sharedPreferences;

        sharedPreferences = getSharedPreferences("SOCIAL_DISTANCING", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("Social Distancing")) {
            // The default of 0 is never used, because the key was checked first.
            distanceThreshold = sharedPreferences.getInt("Social Distancing", 0);
        }

        sharedPreferences = getSharedPreferences("REFRESH_CYCLE", Context.MODE_PRIVATE);
        long userRefreshTimeoutPreference = 0;
        if (sharedPreferences.contains("Refresh Timeout")) {
            // Stored as an int and widened to long; 0 stands for no stored value in the branches
            // below.
            userRefreshTimeoutPreference = sharedPreferences.getInt("Refresh Timeout", 0);
        }

        sharedPreferences = getSharedPreferences("APP_EXEC_TIME_CYCLE", Context.MODE_PRIVATE);
        long discoveryTimeoutPreferences = 0;
        if (sharedPreferences.contains("Discovery Timeout")) {
            discoveryTimeoutPreferences = sharedPreferences.getInt("Discovery Timeout", 0);
        }

        sharedPreferences = getSharedPreferences("APP_NOTIFICATION_TIME", Context.MODE_PRIVATE);
        long notificationTimeoutPreferences = 0;
        if (sharedPreferences.contains("Notification Timeout")) {
            notificationTimeoutPreferences = sharedPreferences.getInt("Notification Timeout", 0);
        }

        Log.i(LOG_TAG, String.format("Social Distancing %d Discover timeout %d Refresh timeout %d Notification Timeout %d" ,
                distanceThreshold,
                discoveryTimeoutPreferences,
                userRefreshTimeoutPreference,
                notificationTimeoutPreferences));

        /* Ensure that the permission to enable and scan for devices have been approved by user */
        requestPermission(Manifest.permission.BLUETOOTH, 3);
        // Each permission is requested only when not yet granted; the request code tags the
        // permission result callback.
        requestPermission(Manifest.permission.BLUETOOTH_ADMIN, 4);
        requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 2);
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1);
        requestPermission(Manifest.permission.VIBRATE, 7);

        // The button text is the running test: Stop is shown only during a session.
        if (getString(R.string.Stop).equals(startStopButton.getText())) {
            // As while idle, 0 means the key is missing and the running value stays.
            long notificationWindowPreference = discoveryTimeoutPreferences != 0L ? discoveryTimeoutPreferences : notificationWindow;
            // Values missing from preferences fall back to the current ones, so the comparisons
            // below see no change for them.
            discoveryTimeoutPreferences = discoveryTimeoutPreferences != 0L ? discoveryTimeoutPreferences : discoveryTimeout;
            notificationTimeoutPreferences = notificationTimeoutPreferences != 0L ? notificationTimeoutPreferences : notificationCooldown;
            userRefreshTimeoutPreference = userRefreshTimeoutPreference != 0L ? userRefreshTimeoutPreference : refreshTimeout;

            /* Restart timer with updated notification user preference values when changed */
            if (notificationCooldown != notificationTimeoutPreferences ||
                    notificationWindow != notificationWindowPreference) {

                // The new window and interval only take effect in a newly started timer, so the
                // old one is cancelled first.
                notificationCooldown = notificationTimeoutPreferences;
                notificationWindow = notificationWindowPreference;

                if (notificationTimer != null) {
                    notificationTimer.cancel();
                    notificationTimer = null;
                }

                startNotificationTimer();
            }

            /* Restart timer with updated app execution user preference values when changed */
            if (discoveryTimeout != discoveryTimeoutPreferences) {

                // The discovery preference also sets the app execution length, which
                // startScanModeTimer reads.
                appExecTimeout = discoveryTimeoutPreferences;

                if (appExecTimer != null) {
                    appExecTimer.cancel();
                    appExecTimer = null;
                }
                startScanModeTimer();
            }

            /* Restart timer with updated refresh user preference values when changed */
            if (refreshTimeout != userRefreshTimeoutPreference ||
                    discoveryTimeout != discoveryTimeoutPreferences) {

                // discoveryTimeout is assigned only here, after both comparisons against the old
                // value, so a changed discovery timeout restarts both the app execution timer and
                // the refresh timer.
                refreshTimeout = userRefreshTimeoutPreference;
                discoveryTimeout = discoveryTimeoutPreferences;

                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                startUserFrequencyTimer();
            }

            // onStop nulls the notification, refresh and discovery timers, so on return from
            // another screen these checks restart them at full length.
            if (notificationTimer == null) {
                startNotificationTimer();
            }

            if (appExecTimer == null) {
                startScanModeTimer();
            }

            if (refreshTimer == null) {
                startUserFrequencyTimer();
            }

            if (discoveryTimer == null) {
                // DiscoveryTimer receives this activity, the discovery timeout and the tick
                // interval.
                discoveryTimer = new DiscoveryTimer(WelriTroMainActivity.this, discoveryTimeout, tickInterval).start();
            }
            // Enable device to bluetooth device connectability & discoverability
            setScanModeReflective(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);

        } else if (getString(R.string.Start).equals(startStopButton.getText())) {
            // While idle the values are only stored; the timers read them at the next Start.
            if ((notificationTimeoutPreferences != 0L)) {
                notificationCooldown = notificationTimeoutPreferences;
            }

            if (userRefreshTimeoutPreference != 0L) {
                refreshTimeout = userRefreshTimeoutPreference;
            }

            if (discoveryTimeoutPreferences != 0L) {
                // One stored discovery timeout sets the notification window, the discovery timeout
                // and the app execution length.
                notificationWindow = discoveryTimeoutPreferences;
                discoveryTimeout = discoveryTimeoutPreferences;
                appExecTimeout = discoveryTimeoutPreferences;
            }
        }
    }

    /**
     * Registers the receiver, binds a new message list to the ListView, reloads the saved history
     * when the in-memory one is empty, and fetches the notification manager.
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.i(LOG_TAG, "On Start");

        // Register for broadcasts when a device is discovered
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction(BluetoothDevice.ACTION_FOUND);
        myFilter.addAction(BluetoothDevice.ACTION_UUID);
        // Registered on every onStart and unregistered only in onDestroy.
        registerReceiver(deviceReceiver, myFilter);

        ListView nearbyDevicesList = findViewById(R.id.id_NearbyDevicesList);
        // A new list and adapter on every start, so listed devices do not survive leaving the
        // screen.
        contactMessages = new ArrayList<>();
        messageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contactMessages);
        nearbyDevicesList.setAdapter(messageAdapter);
        nearbyDevicesList.smoothScrollByOffset(1);

        String deviceListCache;
        String[] deviceArray;
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERRED_DEVICE_LIST", Context.MODE_PRIVATE);
        // A null default means nothing has been saved yet, and parsing is skipped. The saved rows
        // are read only while the history is empty, so a return from another screen keeps the
        // rows of this session.
        deviceListCache = sharedPreferences.getString("PREFERRED_DEVICE_LIST", defaultDeviceList);

        // The saved text [] means no rows were saved.
        if (deviceListCache != null && !deviceListCache.equals("[]") && contactHistory[0][0] == null) {
            deviceListCache = deviceListCache.replace("[", "");
            // From [[f0,f1,f2,f3,f4,f5],[g0,g1,g2,g3,g4,g5],] removing every [ leaves
            // f0,...,f5],g0,...,g5],] and dropping the last three characters leaves
            // f0,...,f5],g0,...,g5, which splits on ], into one string per row.
            deviceListCache = deviceListCache.substring(0, (deviceListCache.length() - 3));
            deviceArray = deviceListCache.split("],");
            for (int j = 0; j < deviceArray.length; j++) {
                // Removes spaces at the ends of each row string.
                deviceArray[j] = deviceArray[j].trim();
                String[] deviceSubArray;
                // A field that itself holds a comma would shift the following fields.
                deviceSubArray = deviceArray[j].split(",");
                if (deviceSubArray != null) {
                    // Copies six fields into row j, so saved rows load at the same indexes from 0.
                    for (int i = 0; i < 6; i++) {
                        contactHistory[j][i] = deviceSubArray[i];
                    }
                }
            }
        }
        // Logs the whole 10000-row history.
        Log.i(LOG_TAG, String.format("Device List: %s", Arrays.deepToString(contactHistory)));
        // Needed by the Start handler and the notification timer.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    } // End onStart Method

    /**
     * Empties all 100 slots, so every device is treated as new at its next sighting.
     */
    public final void clearRecentAddresses() {
        // Clean up recentAddress memory after each user's scan settings timeout period
        for (int i = 0; i < 100; i++) {
            recentAddresses[i] = null;
        }
    }

    /**
     * Puts the address in the first row with no address. When all 100 rows are taken, only column
     * 0 of row 0 changes, so the previous occupant's readings and next-column pointer stay in that
     * row.
     */
    public final void addDeviceEntry(String devAddress) {
        int i;
        for (i = 0; i < 100; i++) {
            if (deviceTable[i][0] == null) {
                deviceTable[i][0] = devAddress;
                break;
            }
        }

        if (i == 100) {
            i = 0;
            deviceTable[i][0] = devAddress;
        }
    }

    /**
     * Linear scan over all 100 rows; rows without an address are skipped.
     */
    public final boolean hasDeviceEntry(String devAddress) {
        for (int i = 0; i < 100; i++) {
            if (deviceTable[i][0] != null && deviceTable[i][0].equals(devAddress)) {
                return true;
            }
        }

        return false;
    }

    /* Number of addresses stored before the first empty slot */
    private int arrayLength(String[] addresses) {
        int length = 0;
        for (int i = 0; i < 100 && addresses[i] != null; i++) {
            length = i + 1;
        }
        return length;
    }

    /* Row of the device in the deviceTable, or -1 when not found */
    private int getTableIndex(String devAddress) {
        for (int i = 0; i < 100; i++) {
            if (deviceTable[i][0].equals(devAddress)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a major class and a full device class to a display name from string resources. DevFound
     * and AVDev are the fallbacks that the receiver uses to drop devices.
     */
    public String getDeviceTypeName(int deviceMajorClass, int deviceMinorClass) {
        String devicetypeName;
        switch (deviceMajorClass)   {
            case BluetoothClass.Device.Major.PHONE:
                switch (deviceMinorClass) {
                    case BluetoothClass.Device.PHONE_CELLULAR:
                        devicetypeName = getString(R.string.Cellphone);
                        break;
                    case BluetoothClass.Device.PHONE_SMART:
                        devicetypeName = getString(R.string.Smartphone);
                        break;
                    default:
                        devicetypeName = getString(R.string.Phone);
                        break;
                }
                break;
            case BluetoothClass.Device.Major.COMPUTER:
                switch (deviceMinorClass) {
                    case BluetoothClass.Device.COMPUTER_LAPTOP:
                        devicetypeName = getString(R.string.Laptop);
                        break;
                    case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                        devicetypeName = getString(R.string.iPad);
                        break;
                    case BluetoothClass.Device.COMPUTER_WEARABLE:
                        devicetypeName = getString(R.string.WComp);
                        break;
                    case 284:       // Computer minor class without a named constant
                        devicetypeName = getString(R.string.Tablet);
                        break;
                    default:
                        devicetypeName = getString(R.string.Handheld);
                        break;
                }
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                // Wrist watches are the only named wearable; other wearables get DevFound and are
                // filtered out.
                if (deviceMinorClass == BluetoothClass.Device.WEARABLE_WRIST_WATCH) {
                    devicetypeName = getString(R.string.Watch);
                } else {
                    devicetypeName = getString(R.string.DevFound);
                }
                break;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                switch (deviceMinorClass) {
                    case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                        devicetypeName = getString(R.string.WHead);
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                        devicetypeName = getString(R.string.Handsfree);
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                        devicetypeName = getString(R.string.Headphones);
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                        devicetypeName = getString(R.string.PortAudio);
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                        devicetypeName = getString(R.string.VC);
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                        devicetypeName = getString(R.string.Camcoder);
                        break;
                    default:
                        devicetypeName = getString(R.string.AVDev);
                        break;
                }
                break;
            // Any other major class gets DevFound.
            default: devicetypeName = getString(R.string.DevFound);
                break;
        }

        return devicetypeName;
    }

    /**
     * Sets the Bluetooth scan mode through the hidden BluetoothAdapter.setScanMode method.
     *
     * @return whether the call succeeded or not.
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    public final boolean setScanModeReflective(int newScanMode) {

        Method setScanModeMethod;
        try {
            setScanModeMethod = bluetoothAdapter.getClass().getMethod("setScanMode", int.class);
        } catch (SecurityException | NoSuchMethodException e) {
            return false;
        }
        try {
            setScanModeMethod.invoke(bluetoothAdapter, newScanMode);
            return true;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    } // End setScanModeReflective

    /**
     * Looks up the view on every call and shows the drawable resource.
     */
    public void setColorCode(int id, int drawable) {
        ImageView imageView = findViewById(id);
        imageView.setImageResource(drawable);
    }

    /**
     * Looks up the view on every call, centres it and shows the text.
     */
    public void setMessage(int id, String message) {
        TextView contactMessage = findViewById(id);
        contactMessage.setGravity(Gravity.CENTER);
        contactMessage.setText(String.format("%s", message));
    }

    /* App execution timer - resets the scan mode on each tick and closes the app when it expires */
    public void startScanModeTimer() {

        // With a 600,000 ms total and a 120,000 ms interval, the scan mode is reasserted about
        // every 2 minutes, about 5 times. onStop does not cancel this timer, so when it expires
        // the task closes even after Stop. A new Start replaces it.
        if (appExecTimer != null) {
            // The old timer is cancelled so two app execution timers never run together.
            appExecTimer.cancel();
        }
        // CountDownTimer calls onTick once right after start, so the scan mode is set immediately
        // and then at each interval.
        appExecTimer = new CountDownTimer(appExecTimeout, scanModeTimeout) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(LOG_TAG, "Scan Mode: Timer Count Down 120 seconds");

                if (!setScanModeReflective(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)) {
                    Log.i(LOG_TAG, "Set Scan mode to Connectable & Discoverable failed");
                } else {
                    Log.i(LOG_TAG,
                            "BT Scan getScanMode() in ScanModeTimer: " +
                                    bluetoothAdapter.getScanMode() + " = " +
                                    BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                }
            }

            @Override
            public void onFinish() {
                // On expiry discovery stops, scan mode is set to none, and every activity of the
                // task closes.
                bluetoothAdapter.cancelDiscovery();
                setScanModeReflective(BluetoothAdapter.SCAN_MODE_NONE);
                Toast.makeText(getApplicationContext(), R.string.AppExecTimerExpired, Toast.LENGTH_LONG).show();
                WelriTroMainActivity.this.finishAffinity();            // Close all activities of the task
            }
        }.start();
    }

    public void startNotificationTimer() {

        // -1 is set by onFinish when the window ends; while it holds, this method starts nothing.
        // onResume in a running session can replace it with a stored preference.
        if (notificationCooldown != -1) {
            // Ticks every cooldown for the length of the window: with 3,600,000 and 30,000 ms that
            // is up to 120 checks.
            notificationTimer = new CountDownTimer(notificationWindow, notificationCooldown) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.i(LOG_TAG, String.format("Notification Timeout in %d seconds", (notificationCooldown/1000)));
                    // Only a non-empty list produces a notification, and only its last entry, the
                    // newest device, is posted.
                    if (!contactMessages.isEmpty()) {
                        long[] vibrationPattern = {0, 1000};

                        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        String notificationLast = contactMessages.get(contactMessages.size() - 1);
                        Notification notification;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On API 24 and later nothing is posted while the user has
                            // notifications turned off for the app.
                            if (!notificationManager.areNotificationsEnabled()) {
                                // Do not send notification !!!
                                return;
                            }

                            // Otherwise, build the notification and send it to the user
                            a.f.d.g builder = new a.f.d.g(WelriTroMainActivity.this, notificationChannelId);

                            builder.r_2.icon = R.drawable.social_distancing;
                            builder.l = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark);    // Set the accent color of the notification
                            builder.d = a.f.d.g.b(getString(R.string.app_name));
                            builder.e = a.f.d.g.b(notificationLast);

                            builder.c(true);

                            builder.r_2.sound = soundUri;
                            builder.r_2.audioStreamType = Notification.STREAM_DEFAULT;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder.r_2.audioAttributes = new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                        .build();
                            }
                            notification = builder.a();
                            // The fixed id 8 makes each post replace the previous notification
                            // instead of stacking.
                            notificationManager.notify(8, notification);
                        } else {

                            // Below API 24, tapping the notification opens this activity; the
                            // builder here sets sound and vibration directly, as channels do not
                            // apply there.
                            Intent     notificationIntent              = new Intent(WelriTroMainActivity.this, WelriTroMainActivity.class);
                            PendingIntent pendingNotificationIntent    = PendingIntent.getActivity(WelriTroMainActivity.this, 0, notificationIntent, 0);

                            notification = new Notification.Builder(WelriTroMainActivity.this)
                                    .setSmallIcon(R.drawable.social_distancing)
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentText(notificationLast)
                                    .setContentIntent(pendingNotificationIntent)
                                    .setSound(soundUri)
                                    .setVibrate(vibrationPattern)
                                    .setAutoCancel(true)
                                    .build();

                            notificationManager.notify(8, notification);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Disables later starts until a new value is set; see the check at the top.
                    WelriTroMainActivity.this.notificationCooldown = -1;
                }
            }.start();
        }
    }

    /**
     * Ticks every refreshTimeout for discoveryTimeout in total: with 5,000 and 600,000 ms that is
     * about 120 ticks.
     */
    public void startUserFrequencyTimer() {

        refreshTimer = new CountDownTimer(discoveryTimeout, refreshTimeout) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(LOG_TAG, String.format("User Freq Timeout in %d seconds", (refreshTimeout / 1000)));
                // Each tick starts a new listing window: the list and recentAddresses are emptied
                // so the next sightings rebuild them.
                contactMessages.clear();
                messageAdapter.notifyDataSetChanged();
                clearRecentAddresses();
                // Only a running session returns to the calculating display.
                if (getString(R.string.Stop).equals(startStopButton.getText())) {
                    progressBar.setVisibility(View.VISIBLE);
                    setMessage(R.id.id_SocialDistMsg, getString(R.string.CalcSocialDistSpace));
                    setColorCode(R.id.id_Colorcode, R.drawable.black);
                }
            }

            @Override
            public void onFinish() {
                // On expiry only discovery is cancelled; the list stays as it is.
                bluetoothAdapter.cancelDiscovery();
            }
        }.start();
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();

        Log.i(LOG_TAG, "On Pause");

        // Stopped replaces the status only when a session was running.
        if (getString(R.string.Stop).equals(startStopButton.getText())) {
            setMessage(R.id.id_SocialDistMsg, getString(R.string.Stopped));
        }

        // Every pause resets the code to black.
        setColorCode(R.id.id_Colorcode, R.drawable.black);

        // The adapter exists only after onStart, so the list is cleared only when it has been set
        // up.
        if (messageAdapter != null) {
            contactMessages.clear();
            messageAdapter.notifyDataSetChanged();
            clearRecentAddresses();
        }

        // Stops discovery and hides the device whenever the screen is left.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            setScanModeReflective(BluetoothAdapter.SCAN_MODE_NONE);
        }
    } // End onPause

    /**
     * Cancels and nulls three timers so onResume can tell which to restart; appExecTimer keeps
     * running.
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.i(LOG_TAG, "On Stop");

        // Nulling after cancel is what makes onResume's null checks restart the timer.
        if(discoveryTimer!=null) {
            discoveryTimer.cancel();
            discoveryTimer = null;
        }

        if(notificationTimer!=null) {
            notificationTimer.cancel();
            notificationTimer = null;
        }

        if(refreshTimer!=null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        // Repeats the discovery cancel and scan mode reset, which covers the Stop path as well.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            setScanModeReflective(BluetoothAdapter.SCAN_MODE_NONE);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);

        // Adds ACL disconnect requests to what deviceReceiver receives; the receiver only logs
        // them.
        registerReceiver(deviceReceiver, intentFilter);
    } // End onStop

    /* Method to handle runtime permissions - according to documentation,
     * for APIs >= 23 user needs to grant permissions at runtime.
     */
    public final void requestPermission(String permission, Integer requestCode) {

        // Requests the permission only when it is not yet granted; both branches make the same
        // request.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                // Permission denied before: request it again
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            } else {

                // Display dialog with permissions to allow user to approve
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            Log.i(LOG_TAG, String.format("%s is already granted.", permission));
        }
    } // End requestPermission

    /**
     * Handles the result of activities started for a result, keyed by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Code 5 is the enable-Bluetooth prompt from onCreate.
        if (requestCode == 5) {
            // Make sure the request was successful - Bluetooth approved by user
            Context context = getApplicationContext();
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, R.string.BTPerGrant, Toast.LENGTH_SHORT).show();
                // The adapter is enabled only after the user accepts.
                bluetoothAdapter.enable();
            } else {
                Toast.makeText(context, R.string.BTPerNotGrant, Toast.LENGTH_SHORT).show();
                finishAffinity();            // Close all activities of the task
            }
        }

        // Code 6 is handled the same way for location; declining either prompt closes the task.
        if (requestCode == 6) {
            // Make sure the location request was successful - Location approved by user
            Context context = getApplicationContext();
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, R.string.LocServPerGntd, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.LocServPerNotGntd, Toast.LENGTH_SHORT).show();
                finishAffinity();            // Close all activities of the task
            }
        }
    } // End onActivityResult

    /**
     * Returning true shows the inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.socialdistancingmenu, menu);
        return true;
    }

    /**
     * Runs the default key handling, then reports every key as handled, whatever super returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);

        Log.i(LOG_TAG, String.format("onKeyDown: %d%s", keyCode, event));
        return true;
    } // End onKeyDown

    /**
     * Each known item starts another screen or a plain-text share; true is returned for every
     * item, known or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case R.id.id_Preferences:
                Log.i(LOG_TAG, "Preferences Selected");
                intent = new Intent(WelriTroMainActivity.this, WelriTroPreferencesActivity.class);
                startActivity(intent);
                break;

            case R.id.id_contactHistoryList:
                Log.i(LOG_TAG, "Contact History Selected");
                intent = new Intent(WelriTroMainActivity.this, WelriTroContactHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.id_findAllBTDevices:
                Log.i(LOG_TAG, "Find All Bluetooth Devices Selected");
                intent = new Intent(WelriTroMainActivity.this, WelriTroFindAllDevicesActivity.class);
                startActivity(intent);
                break;

            case R.id.id_share:
                Log.i(LOG_TAG, "Please share Selected");
                // ACTION_SEND with text/plain lets the user pick any app that accepts shared text.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share) + " https://play.google.com/store/apps/details?id=com.zenrodor.socialdistancingapp");
                startActivity(intent);
                break;

            case R.id.id_privacyPolicy:
                Log.i(LOG_TAG, "Privacy Policy Selected");
                intent = new Intent(this, WelriTroPrivacyPolicyActivity.class);
                startActivity(intent);
                break;

            case R.id.id_aboutMenu:
                Log.i(LOG_TAG, "About Menu Selected");
                intent = new Intent(this, WelriTroAboutActivity.class);
                startActivity(intent);
                break;

            default:
                // Unrecognized item: nothing to do
        }

        return true;
    } // End onOptionsItemSelected
}
