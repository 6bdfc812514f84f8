/*
 * Lists nearby Bluetooth devices while discovery runs and labels each one with a device type taken
 * from its Bluetooth class. onCreate checks for an adapter and asks for the Bluetooth and location
 * permissions. It then registers foundDeviceReceiver, binds deviceList to the ListView and starts
 * ScanModeTimer and DiscoveryTimeoutTimer, passing this activity and the millis fields. Each
 * ACTION_FOUND broadcast adds a row unless its address is already held in recentAddresses, the
 * 25-slot memory shared by the receiver and the lifecycle methods. onStop and the back button
 * cancel the timers and wipe that memory, onRestart starts the timers again, and onDestroy
 * unregisters the receiver only when it was registered.
 */
package com.zenrodor.welritro;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.welritro.scan.DiscoveryTimeoutTimer;
import app.welritro.scan.ScanModeTimer;

import com.zenrodor.socialdistancingapp.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class WelriTroFindAllDevicesActivity extends AppCompatActivity {
    public static final String logTag = WelriTroFindAllDevicesActivity.class.getName();
    //Timing Controls Application scanning intervals.
    public long discoveryMillis = 600000;
    /**
     * Assigned in onCreate only when an adapter exists, so it stays null on devices without
     * Bluetooth; onRestart and onStop check bluetoothAdapter before touching it.
     */
    public CountDownTimer discoveryTimer;
    /**
     * 2250 ms ticks over the 600000 ms (ten minute) discovery give about 266 ticks.
     */
    public long discoveryIntervalMillis = 2250;
    /**
     * Like discoveryTimer, it is created and started only in the adapter branch of onCreate.
     */
    public CountDownTimer scanModeTimer;
    public long scanModeMillis = 600000;
    /**
     * 120000 ms ticks over the 600000 ms scan mode run give five ticks.
     */
    public long scanModeIntervalMillis = 120000;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Wraps the same deviceList object, so the receiver adds to deviceList and then calls
     * notifyDataSetChanged for the ListView to redraw.
     */
    public ArrayAdapter<String> deviceAdapter;
    public ArrayList<String> deviceList;
    public ProgressBar findAllProgress;
    /**
     * Fixed memory of up to 25 addresses already listed, where null marks an empty slot.
     * rememberAddress fills it, containsRecentAddress searches it, and onStop and
     * clearRecentAddresses reset every slot to null.
     */
    public String[] recentAddresses = new String[25];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button backToMainButton;
        Log.i(logTag, "On Create Method() - Find All Devices class");
        setContentView(R.layout.socialdistance_findalldevices_menu_item);
        // ProgressBar Spinning Wheel Start
        findAllProgress = findViewById(R.id.id_findallprogress);
        findAllProgress.setVisibility(View.VISIBLE);
        // The spinner drawable is tinted by multiplying with colorPrimaryDark; it stays visible
        // until the first ACTION_FOUND hides it.
        findAllProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY);
        // Toolbar Code Instantiation
        Toolbar toolbar = findViewById(R.id.id_welriTroToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.social_distancing);
        toolbar.setTitle(getString(R.string.find_all_bluetooth_devices));
        // Context.getColor(int) only exists from API 23, so older versions keep the toolbar's
        // default title colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getColor(R.color.colorBlack));
        }
        TextView findAllDevicesText = findViewById(R.id.id_FindAllDevicesText);
        // The two-argument Html.fromHtml needs API 24; below that the text view keeps whatever
        // text the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findAllDevicesText.setText(Html.fromHtml(getString(R.string.FindAllDevicesList),
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter==null) {
            Toast.makeText(this, R.string.BTNotSupp, Toast.LENGTH_LONG).show();
            // finishAffinity closes this activity and those below it in the same task. The else
            // branch is skipped, so the timers, receiver and list are never set up.
            finishAffinity();
        } else {
            //Stop any previous or current bluetooth discovery
            bluetoothAdapter.cancelDiscovery();
            //Reconfigure scan
            setScanModeCompat(BluetoothAdapter.SCAN_MODE_NONE);
            // Each request gets its own request code, so the results can be told apart.
            requestPermission(android.Manifest.permission.BLUETOOTH , 3);
            requestPermission(android.Manifest.permission.BLUETOOTH_ADMIN , 4);
            // Coarse and fine location go in one request, since a request made while another is
            // pending is dropped.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Asked only when fine location is missing. Request code 1 keeps this result apart
                // from codes 3 and 4 used above.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
            //Broadcast Receiver Intent Filter for Device Found Broadcast
            IntentFilter foundDeviceFilter = new IntentFilter();
            // Only these two actions are in the filter. Any other action that reaches onReceive
            // falls to its default case and throws IllegalStateException.
            foundDeviceFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_FOUND);
            foundDeviceFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_UUID);
            // Registered only in this branch; onDestroy unregisters it under the same adapter
            // check, so the two calls stay paired.
            registerReceiver(foundDeviceReceiver, foundDeviceFilter);
            ListView scanListView = findViewById(R.id.id_FindAllDevicesList);
            deviceList = new ArrayList<>();
            deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1 , deviceList);
            scanListView.setAdapter(deviceAdapter);
            scanListView.smoothScrollByOffset(1);
            //Start the scan mode and discovery timers.
            scanModeTimer = new ScanModeTimer(this, scanModeMillis, scanModeIntervalMillis).start();
            discoveryTimer = new DiscoveryTimeoutTimer(this, discoveryMillis, discoveryIntervalMillis).start();
        }
        backToMainButton = findViewById(R.id.id_backbutton);
        backToMainButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // Same teardown order as onStop: stop discovery, cancel both timers, forget the
                // addresses, reset scan mode, then close the screen.
                bluetoothAdapter.cancelDiscovery();
                discoveryTimer.cancel();
                scanModeTimer.cancel();
                // The static helper needs the outer instance, which the anonymous listener reaches
                // through WelriTroFindAllDevicesActivity.this.
                clearRecentAddresses(WelriTroFindAllDevicesActivity.this);
                setScanModeCompat(BluetoothAdapter.SCAN_MODE_NONE);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "FindAllDevices - On Start");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from onStop, which cancelled them: each timer starts again with its first tick.
        if (bluetoothAdapter != null) {
            // The guard matches onCreate, which builds the timers only when an adapter exists.
            // start() runs the full 600000 ms count again.
            scanModeTimer.start();
            discoveryTimer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(logTag, "FindAllDevices - On Resume");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.i(logTag, "FindAllDevices - On Pause");
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onStop() {
        super.onStop();
        Log.i(logTag, "FindAllDevices - On Stop");
        // Forgetting the addresses lets devices be listed again after a restart. deviceList is not
        // cleared, so a device already shown can get a second row once discovery resumes.
        for (int i=0; i < 25; i++) {
            this.recentAddresses[i] = null;
        }
        // Nothing was started when Bluetooth is not supported
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            discoveryTimer.cancel();
            scanModeTimer.cancel();
            // Scan mode goes through the reflective helper, and its false result on failure is
            // ignored here.
            setScanModeCompat(BluetoothAdapter.SCAN_MODE_NONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "FindAllDevices - On Destroy");
        // The receiver is only registered when Bluetooth is supported
        if (bluetoothAdapter != null) {
            unregisterReceiver(this.foundDeviceReceiver);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu welriTroMenu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.socialdistancingmenu , welriTroMenu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Stays null for an unknown menu id, and then nothing is started.
        Intent itemIntent = null;
        switch (menuItem.getItemId()) {
            case R.id.id_contactHistoryList: {
                // Logs 'Contact History Selected' App Event.
                Log.i(logTag, "Contact History Selected");
                itemIntent = new Intent(this, WelriTroContactHistoryActivity.class);
                break;
            }
            case R.id.id_findAllBTDevices: {
                Log.i(logTag, "Find All Bluetooth Devices Selected");
                // Starts a new intent for this same activity class from within it.
                itemIntent = new Intent(this, WelriTroFindAllDevicesActivity.class);
                break;
            }
            case R.id.id_Preferences: {
                Log.i(logTag, "Preferences Selected");
                itemIntent = new Intent(this, WelriTroPreferencesActivity.class);
                break;
            }
            case R.id.id_privacyPolicy: {
                Log.i(logTag, "Privacy Policy Selected");
                itemIntent = new Intent(this, WelriTroPrivacyPolicyActivity.class);
                break;
            }
            case R.id.id_aboutMenu: {
                Log.i(logTag, "About Menu Selected");
                itemIntent = new Intent(this, WelriTroAboutActivity.class);
                break;
            }
            case R.id.id_share: {
                Log.i(logTag, "Please share Selected");
                itemIntent = new Intent(Intent.ACTION_SEND);
                itemIntent.setType("text/plain");
                // Shares plain text made of the Share string, a space and the store link; the
                // intent is sent without a chooser.
                itemIntent.putExtra(Intent.EXTRA_TEXT, (getString(R.string.Share) + " " + "https://play.google.com/store/apps/details?id=com.zenrodor.socialdistancingapp"));
                break;
            }
            default:
                //Does nothing for Default.
        }
        if (itemIntent==null) {
            return true;
        } else {
            startActivity(itemIntent);
        }
        // True is returned on both paths, so every menu item is reported as handled.
        return true;
    }


    /**
     * Requests the single permission only when it is not yet granted. Both rationale branches make
     * the same request, so no explanation is ever shown. appPermNumber is unboxed into the int
     * request code, as with 3 and 4 from onCreate.
     */
    public final void requestPermission(String permission, Integer appPermNumber)
    {
        if ((ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED)) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission)) {
                // No explanation is shown; the permission is requested directly
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        appPermNumber);
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        appPermNumber);
            }
        } else {
            // Permission has already been granted
            Log.i(logTag, String.format("%s is already granted.", permission));
        }

    }



    /**
     * Registered without a handler, so onReceive runs on the main thread and can update the
     * spinner and the list directly.
     */
    public final BroadcastReceiver foundDeviceReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice foundDevice = null;
            BluetoothClass foundDeviceClass = null;
            String foundDeviceName = null;
            String foundDeviceAddress = null;
            String foundDeviceTypeString = null;
            int majorFoundDeviceClass;
            int foundDeviceClassMinor;
            // A broadcast with a null action does nothing.
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        // Logs 'Bluetooth Discovery Started'
                        Log.i(logTag, "FindAllDevices - Bluetooth Discovery Started ...");
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        // Logs 'Bluetooth Discovery Finished'
                        Log.i(logTag, "FindAllDevices - Bluetooth Discovery Finished ...");
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        //Remove the busy spinner here: Turn off
                        findAllProgress.setVisibility(View.GONE);
                        // Captures Bluetooth device found.
                        foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // The class extra is read separately from the device and used for both
                        // major and full class values.
                        foundDeviceClass = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
                        // getName can return null; String.format then prints "null" in the row's
                        // name position.
                        foundDeviceName = foundDevice.getName();
                        foundDeviceAddress = foundDevice.getAddress();
                        // The major value keeps only the major bits; for example, a laptop's full
                        // class 268 gives major 256 (COMPUTER).
                        majorFoundDeviceClass = foundDeviceClass.getMajorDeviceClass();
                        // getDeviceClass returns the major and minor bits together, so the inner
                        // cases compare full values, e.g. COMPUTER_LAPTOP (268) = COMPUTER (256) + 12.
                        foundDeviceClassMinor = foundDeviceClass.getDeviceClass();
                        // A device is skipped when its major value or full class is uncategorized
                        // (7936), or when its address is already stored.
                        if ((majorFoundDeviceClass != BluetoothClass.Device.Major.UNCATEGORIZED)
                                && (!(foundDeviceClassMinor==BluetoothClass.Device.Major.UNCATEGORIZED))
                                && !(containsRecentAddress(foundDeviceAddress)))
                        {
                            // The outer switch picks by major value and each inner switch by full
                            // class. For example, full class 524 has major 512 (PHONE) and matches
                            // PHONE_SMART, giving the Smartphone label.
                            switch (majorFoundDeviceClass) {
                                case BluetoothClass.Device.Major.COMPUTER: {
                                    switch (foundDeviceClassMinor) {
                                        case BluetoothClass.Device.COMPUTER_LAPTOP: {
                                            foundDeviceTypeString = getString(R.string.Laptop);
                                            break;
                                        }
                                        case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA: {
                                            foundDeviceTypeString = getString(R.string.iPad);
                                            break;
                                        }
                                        case BluetoothClass.Device.COMPUTER_WEARABLE: {
                                            foundDeviceTypeString = getString(R.string.WComp);
                                            break;
                                        }
                                        case 284: {
                                            foundDeviceTypeString = getString(R.string.Tablet);
                                            break;
                                        }
                                        // Any other computer class, such as COMPUTER_DESKTOP
                                        // (260), gets the Handheld label.
                                        default: {
                                            foundDeviceTypeString = getString(R.string.Handheld);
                                            break;
                                        } }
                                    break;
                                }
                                case BluetoothClass.Device.Major.PHONE: {
                                    switch (foundDeviceClassMinor) {
                                        case BluetoothClass.Device.PHONE_CELLULAR: {
                                            foundDeviceTypeString = getString(R.string.Cellphone);
                                            break;
                                        }
                                        case BluetoothClass.Device.PHONE_SMART: {
                                            foundDeviceTypeString = getString(R.string.Smartphone);
                                            break;
                                        }
                                        // Phone classes other than cellular or smart, for example
                                        // cordless, get the generic Phone label.
                                        default: {
                                            foundDeviceTypeString = getString(R.string.Phone);
                                            break;
                                        } }
                                    break;
                                }
                                case BluetoothClass.Device.Major.AUDIO_VIDEO: {
                                    switch (foundDeviceClassMinor) {
                                        case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET: {
                                            foundDeviceTypeString = getString(R.string.WHead);
                                            break;
                                        }
                                        case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE: {
                                            foundDeviceTypeString = getString(R.string.Handsfree);
                                            break;
                                        }
                                        case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES: {
                                            foundDeviceTypeString = getString(R.string.Headphones);
                                            break;
                                        }
                                        case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO: {
                                            foundDeviceTypeString = getString(R.string.PortAudio);
                                            break;
                                        }
                                        case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA: {
                                            foundDeviceTypeString = getString(R.string.VC);
                                            break;
                                        }
                                        case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER: {
                                            foundDeviceTypeString = getString(R.string.Camcoder);
                                            break;
                                        }
                                        // Audio/video classes not listed above, such as
                                        // loudspeakers, get the AVDev label.
                                        default: {
                                            foundDeviceTypeString = getString(R.string.AVDev);
                                            break;
                                        } }
                                    break;
                                }
                                case BluetoothClass.Device.Major.WEARABLE: {
                                    // Both branches end in break, which leaves the outer switch;
                                    // without it, control would fall into default and set DevFound
                                    // again.
                                    if (foundDeviceClassMinor==BluetoothClass.Device.WEARABLE_WRIST_WATCH)
                                    {
                                        foundDeviceTypeString = getString(R.string.Watch);
                                        break;
                                    } else {
                                        foundDeviceTypeString = getString(R.string.DevFound);
                                        break;
                                    }
                                }
                                // Majors with no case of their own, such as PERIPHERAL or HEALTH,
                                // get the DevFound label.
                                default:
                                    foundDeviceTypeString = getString(R.string.DevFound);
                            }
                            // Each row reads "(name - address - type)". The row is added before
                            // the address is remembered, in the same call.
                            deviceList.add(String.format("(%s - %s - %s)", foundDeviceName, foundDeviceAddress, foundDeviceTypeString));
                            deviceAdapter.notifyDataSetChanged();
                            // Checks whether the first stored entry among the first 10 slots is empty (true when none is stored)
                            boolean firstRecentAddressEmpty = true;
                            // Only the first ten slots are checked, and the loop stops at the
                            // first non-null slot. If all ten are null, the flag stays true.
                            for (int i = 0; i < 10; i++) {
                                if (recentAddresses[i] != null) {
                                    firstRecentAddressEmpty = recentAddresses[i].isEmpty();
                                    break;
                                }
                            }
                            // Inside this branch containsRecentAddress was already false for this
                            // address, so the address is always passed to rememberAddress.
                            if (firstRecentAddressEmpty || !containsRecentAddress(foundDeviceAddress))
                            {
                                rememberAddress(foundDeviceAddress);
                            }
                        }
                        break;
                    case BluetoothDevice.ACTION_UUID:
                        //If BluetoothDevice.EXTRA_UUID is present, it is logged.
                        Parcelable[] foundDeviceUUID = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                        // EXTRA_UUID is null when the broadcast carries no UUIDs. UUIDs are only
                        // logged and never change the list.
                        if (foundDeviceUUID != null)
                        {
                            Log.i(logTag, String.format("UUID: %s", Arrays.toString(foundDeviceUUID)));
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + action);
                }
            }
        }
    };


    /**
     * A linear scan of all 25 slots that skips nulls. A null query never matches, because
     * equals(null) is false.
     */
    public final boolean containsRecentAddress(String query) {
        for (int i = 0; i < 25; i++) {
            if ((recentAddresses[i] != null) && recentAddresses[i].equals(query)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stores the address in the first null slot. When all 25 are full, i ends at 25 and slot 0 is
     * overwritten; a 26th and a 27th address would both land in slot 0.
     */
    public final void rememberAddress(String item) {
        int i = 0;
        for (; i < 25; i++) {
            if (recentAddresses[i] == null) {
                recentAddresses[i] = item;
                break;
            }
        }
        if (i == 25) {
            recentAddresses[0] = item;
        }
    }


    /**
     * Calls setScanMode through reflection because it is looked up by name at runtime. Every
     * failure returns false instead of throwing, so lifecycle callers go on.
     */
    public final boolean setScanModeCompat(int scanMode) {
        Method setScanModeMethod;
        try {
            Class<? extends BluetoothAdapter> adapterClass = bluetoothAdapter.getClass();
            // getMethod finds only public methods, looking them up on the adapter's runtime class
            // with one int parameter.
            setScanModeMethod = adapterClass.getMethod("setScanMode", int.class);
        } catch (SecurityException softSecurity) {
            return false;
        } catch (NoSuchMethodException noSuchMethod) {
            return false;
        }
        try {
            // invoke's return value is dropped, so true means only that the call did not throw.
            setScanModeMethod.invoke(bluetoothAdapter, scanMode);
            return true;
        } catch (IllegalArgumentException ill) {
            return false;
        } catch (IllegalAccessException illAccess) {
            return false;
        } catch (InvocationTargetException ITE) {
            return false;
        }
    }


    /**
     * Does the same reset as the loop in onStop, but for an activity passed in, so the back
     * button's anonymous listener can use it.
     */
    public static void clearRecentAddresses(WelriTroFindAllDevicesActivity activity) {
        for (int i = 0; i < 25; i++) {
            activity.recentAddresses[i] = null;
        }
    }

}
