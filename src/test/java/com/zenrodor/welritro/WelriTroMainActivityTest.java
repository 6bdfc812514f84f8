/*
 * Drives the main social distancing screen under Robolectric. Each test turns Bluetooth on,
 * launches the activity and usually presses Start. It then feeds ACTION_FOUND broadcasts and moves
 * the paused main looper's clock forward so the discovery, refresh, notification and execution
 * timers fire. Assertions read the nearby list, status text, colour image and timer fields, and
 * the shadows of the adapter, LE advertiser and notification manager. Values written with store
 * before launch set the preferences the activity reads. The last two tests call recordDevice and
 * estimateDistance on an activity that is never launched, which checks the distance arithmetic on
 * its own.
 */
package com.zenrodor.welritro;

import static com.zenrodor.welritro.Broadcasts.LOUDSPEAKER;
import static com.zenrodor.welritro.Broadcasts.LAPTOP;
import static com.zenrodor.welritro.Broadcasts.SMARTPHONE;
import static com.zenrodor.welritro.Broadcasts.UNCATEGORIZED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toolbar;

import app.welritro.scan.LocationFailureListener;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zenrodor.socialdistancingapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelriTroMainActivityTest {
    /** Addresses of no listed vendor, of typeOneOuiPrefixes and of typeTwoOuiPrefixes. */
    private static final String PERSON = "00:11:22:33:44:55";
    private static final String OTHER = "00:11:22:33:44:66";
    private static final String TYPE_ONE = "FC:F1:36:00:00:01";
    private static final String TYPE_TWO = "FC:FC:48:00:00:02";

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private ActivityController<WelriTroMainActivity> controller;
    private WelriTroMainActivity activity;

    @Before
    public void bluetoothOn() {
        adapter = Broadcasts.bluetoothOn();
    }

    /**
     * setup takes the activity through create, start and resume; the idle then runs whatever those
     * posted, such as the location settings check, before any assert.
     */
    private void launch() {
        controller = Robolectric.buildActivity(WelriTroMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs only the main looper tasks that are already due, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward by the given time, running tasks posted with a delay up to
     * that point; this is how the timers are made to fire.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void clickStartStop() {
        activity.findViewById(R.id.id_startstopbutton).performClick();
        idle();
    }

    /**
     * Every broadcast uses the same device name, so tests differ only in address, class and RSSI.
     */
    private void found(String address, int deviceClass, int rssi) {
        activity.sendBroadcast(Broadcasts.found(address, "Bob", deviceClass, rssi));
        idle();
    }

    private List<String> nearby() {
        // Reads back the strings the list's adapter holds, in the order they appear on screen.
        ListAdapter shown = ((ListView) activity.findViewById(R.id.id_NearbyDevicesList)).getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < shown.getCount(); i++) {
            lines.add((String) shown.getItem(i));
        }
        return lines;
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.id_SocialDistMsg)).getText().toString();
    }

    private int colourCode() {
        // The colour image is identified by the drawable resource it was created from, which the
        // tests compare with black, yellow, red and green.
        return shadowOf(((ImageView) activity.findViewById(R.id.id_Colorcode)).getDrawable()).getCreatedFromResId();
    }

    private String buttonText() {
        return ((Button) activity.findViewById(R.id.id_startstopbutton)).getText().toString();
    }

    private void store(String file, String key, int value) {
        app.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Pops started-for-result intents until one with the wanted action turns up, discarding any
     * before it. It returns null when none is left.
     */
    private ShadowActivity.IntentForResult startedForResult(String action) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void launcherShowsTheStartScreen() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelriTroMainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(WelriTroMainActivity.class, launcher).setup();
        activity = controller.get();

        Toolbar toolbar = activity.findViewById(R.id.id_welriTroToolbar);
        // The same CharSequence object, which shows the toolbar is the activity's action bar.
        assertSame(toolbar.getTitle(), activity.getActionBar().getTitle());
        assertEquals("Social Distancing", toolbar.getTitle().toString());
        assertEquals(R.drawable.social_distancing, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals("Start", buttonText());
        // The Start button carries an animation that repeats without end.
        assertEquals(Animation.INFINITE, activity.startStopButton.getAnimation().getRepeatCount());
        assertEquals(app.getString(R.string.PleaseStart), status());
        assertEquals(R.drawable.black, colourCode());
        assertTrue(nearby().isEmpty());
    }

    @Test
    public void withoutBluetoothTheTaskCloses() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        launch();
        assertEquals(app.getString(R.string.BTNotSupp), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bluetoothOffIsEnabledWhenTheUserAccepts() {
        shadowOf(adapter).setEnabled(false);
        launch();
        ShadowActivity.IntentForResult prompt = startedForResult(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // receiveResult below answers this request, so onActivityResult gets back request code 5.
        assertEquals(5, prompt.requestCode);

        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.BTPerGrant), ShadowToast.getTextOfLatestToast());
        assertTrue(adapter.isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bluetoothOffClosesTheTaskWhenTheUserDeclines() {
        shadowOf(adapter).setEnabled(false);
        launch();
        ShadowActivity.IntentForResult prompt = startedForResult(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationOnIsReportedToTheSuccessListener() {
        launch();
        // With location on, the settings check succeeds: the success listener logs this line, and
        // no resolution is started.
        assertTrue(ShadowLog.getLogsForTag(WelriTroMainActivity.LOG_TAG).stream()
                .anyMatch(log -> log.msg.equals("Location Settings Response:")));
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void locationOffStartsTheSettingsResolution() {
        // Location off in the shadow location manager makes the settings check fail with a status
        // the activity resolves, using request code 6.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        launch();
        ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(6, resolution.requestCode);
        // Sending the resolution opens the system location settings screen, which the next started
        // activity shows.
        resolution.send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Results are fed straight to onActivityResult: OK toasts and keeps the screen open, while
        // CANCELED finishes it.
        activity.onActivityResult(6, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.LocServPerGntd), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onActivityResult(6, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unresolvableLocationFailureIsOnlyLogged() {
        launch();
        // SETTINGS_CHANGE_UNAVAILABLE cannot be resolved, so the listener starts no resolution.
        new LocationFailureListener(activity).a(new b.b.a.a.d.m.b_2(
                new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, null)));
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void onlyPermissionsNotGrantedAreRequested() {
        // Everything except fine location is granted beforehand, so the single request made at
        // launch lists only that permission, with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.VIBRATE);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertEquals(1, request.requestCode);
    }

    @Test
    public void startScansAdvertisesAndStartsTheTimers() {
        launch();
        clickStartStop();

        assertEquals(app.getString(R.string.clickedStart), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.CalcSocialDistSpace), status());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // The notification channel exists as soon as Start is pressed, before any notification is
        // posted.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("com.zenrodor.welritro8"));
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(activity.leAdvertiser);
        // One advertisement request shows Start began LE advertising; Stop brings the count back
        // to 0.
        assertEquals(1, advertiser.getAdvertisementRequestCount());
        assertNotNull(activity.discoveryTimer);
        assertNotNull(activity.notificationTimer);
        assertNotNull(activity.refreshTimer);
        assertNotNull(activity.appExecTimer);
        assertEquals("Stop", buttonText());

        // Cancelling discovery and moving one tick on shows the discovery timer starts it again,
        // rather than discovery being started once.
        assertTrue(adapter.isDiscovering());
        adapter.cancelDiscovery();
        advance(activity.tickInterval);
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void nearbyPeopleAreListedWithTheirDistance() {
        launch();
        clickStartStop();

        // The image follows the count of listed people: one gives yellow, two or more give red.
        // The progress bar hides once the first person is listed.
        found(PERSON, SMARTPHONE, -60);
        assertEquals(Collections.singletonList("A person smartphone about 1.0 foot"), nearby());
        assertEquals("One person is within 6 feet of you", status());
        assertEquals(R.drawable.yellow, colourCode());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        found(OTHER, LAPTOP, -65);
        assertEquals(List.of("A person smartphone about 1.0 foot", "A person laptop about 3.0 feet"), nearby());
        assertEquals("More than one person is within 6 feet of you", status());
        assertEquals(R.drawable.red, colourCode());
    }

    @Test
    public void eachVendorListGivesItsOwnDistance() {
        launch();
        clickStartStop();
        // Same RSSI but different vendor prefixes: no listed vendor, type one and type two give 2,
        // 3 and 5 feet, listed in the order found.
        found(PERSON, SMARTPHONE, -62);
        found(TYPE_ONE, SMARTPHONE, -62);
        found(TYPE_TWO, SMARTPHONE, -62);
        assertEquals(List.of("A person smartphone about 2.0 feet", "A person smartphone about 3.0 feet",
                "A person smartphone about 5.0 feet"), nearby());
    }

    @Test
    public void weakUnknownAudioAndPairedDevicesAreLeftOut() {
        String paired = "00:11:22:33:44:77";
        // Two bonded devices are set, and only one of them is then broadcast.
        shadowOf(adapter).setBondedDevices(Set.of(adapter.getRemoteDevice(paired), adapter.getRemoteDevice("00:11:22:33:44:88")));
        launch();
        clickStartStop();
        // -129 is too weak to list, the uncategorized and loudspeaker classes are not counted as
        // people, and the paired address is skipped. So nothing is listed and the status stays at
        // the calculating message.
        found(PERSON, SMARTPHONE, -129);
        found(OTHER, UNCATEGORIZED, -60);
        found(TYPE_ONE, LOUDSPEAKER, -60);
        found(paired, SMARTPHONE, -60);
        assertTrue(nearby().isEmpty());
        assertEquals(app.getString(R.string.CalcSocialDistSpace), status());

        // Beside other bonded devices, a device that is not paired is recorded once a broadcast:
        // the estimate averages the last two broadcasts.
        found(PERSON, SMARTPHONE, -60);
        found(PERSON, SMARTPHONE, -60);
        found(PERSON, SMARTPHONE, -70);
        assertEquals(List.of("A person smartphone about 3.0 feet"), nearby());
    }

    @Test
    public void aKnownDeviceRefreshesTheWholeList() {
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -60);
        found(OTHER, LAPTOP, -65);
        // A new reading for a device already listed rebuilds every line in the order first seen,
        // so the first line changes to 4.0 feet while the second keeps its distance.
        found(PERSON, SMARTPHONE, -67);
        assertEquals(List.of("A person smartphone about 4.0 feet", "A person laptop about 3.0 feet"), nearby());
    }

    @Test
    public void fiveEmptyCyclesWhileScanningShowGreen() {
        launch();
        clickStartStop();
        // Four weak broadcasts leave the list empty and the image black; the fifth completes five
        // empty cycles and turns it green.
        for (int cycle = 0; cycle < 4; cycle++) {
            found(PERSON, SMARTPHONE, -90);
        }
        assertEquals(R.drawable.black, colourCode());
        found(PERSON, SMARTPHONE, -90);
        assertEquals("Nobody is within 6 feet of you", status());
        assertEquals(R.drawable.green, colourCode());
    }

    @Test
    public void contactHistoryIsSavedOnDestroyAndReadBackOnStart() {
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -60);
        found(PERSON, SMARTPHONE, -60);
        // Copied because the stored row can change with later broadcasts. The row holds address,
        // name, two times, distance and a sighting count, and two broadcasts give a count of 2.
        String[] row = activity.contactHistory[0].clone();
        assertEquals(PERSON, row[0]);
        assertEquals("Bob", row[1]);
        assertEquals("1.0 foot", row[4]);
        assertEquals("2", row[5]);
        assertNull(activity.contactHistory[1][0]);
        // Destroy saves the history, so the next launch reads the same row back into position 0.
        controller.pause().stop().destroy();

        launch();
        assertArrayEquals(row, activity.contactHistory[0]);
        found(PERSON, SMARTPHONE, -60);
        // Back from another screen, the saved rows do not replace the rows of this session.
        controller.pause().stop().restart().start().resume();
        assertEquals("3", activity.contactHistory[0][5]);
        controller.pause().stop().destroy();
        // The history screen shows the saved rows. Table child 2 is the first contact because the
        // header and its divider line come before it.
        WelriTroContactHistoryActivity history =
                Robolectric.buildActivity(WelriTroContactHistoryActivity.class).setup().get();
        TableRow shown = (TableRow) ((TableLayout) history.findViewById(R.id.id_contactHistoryList)).getChildAt(2);
        assertEquals("1. Bob", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("3", ((TextView) shown.getChildAt(4)).getText().toString());
    }

    @Test
    public void eachRefreshTickEmptiesTheList() {
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -60);
        // One refreshTimeout after Start, the list is cleared, and the status and image return to
        // calculating and black.
        advance(activity.refreshTimeout);
        assertTrue(nearby().isEmpty());
        assertEquals(app.getString(R.string.CalcSocialDistSpace), status());
        assertEquals(R.drawable.black, colourCode());
    }

    @Test
    public void notificationTickPostsTheLatestContact() {
        // Refresh is longer than the notification time, so the contact is still listed when the 20
        // s notification tick fires.
        store("REFRESH_CYCLE", "Refresh Timeout", 30000);
        store("APP_NOTIFICATION_TIME", "Notification Timeout", 20000);
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -60);
        advance(20000);

        // Notification id 8 is posted on the channel created at Start.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8);
        assertEquals("com.zenrodor.welritro8", notification.getChannelId());
        assertEquals("Social Distancing", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A person smartphone about 1.0 foot",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationsOffPostNone() {
        store("REFRESH_CYCLE", "Refresh Timeout", 30000);
        // A notification time of -1 leaves the notification timer unset, so nothing is posted even
        // after 20 s.
        store("APP_NOTIFICATION_TIME", "Notification Timeout", -1);
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -60);
        advance(20000);
        assertNull(activity.notificationTimer);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void stopEndsAdvertisingAndTheScanTimers() {
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -60);
        clickStartStop();

        assertEquals(app.getString(R.string.clickedStop), ShadowToast.getTextOfLatestToast());
        // Stop ends LE advertising, so the shadow's request count drops back to 0.
        assertEquals(0, shadowOf(activity.leAdvertiser).getAdvertisementRequestCount());
        assertNull(activity.discoveryTimer);
        assertNull(activity.notificationTimer);
        assertNull(activity.refreshTimer);
        assertFalse(adapter.isDiscovering());
        assertEquals(app.getString(R.string.Stopped), status());
        assertEquals(R.drawable.black, colourCode());
        assertTrue(nearby().isEmpty());
        assertEquals("Start", buttonText());

        // onStop listens for disconnect requests too, and one that comes in is only logged.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
        idle();
    }

    @Test
    public void appExecutionTimerKeepsTheAdapterDiscoverableThenClosesTheTask() {
        launch();
        clickStartStop();
        // Start leaves the adapter discoverable. When appExecTimeout runs out, the activity
        // toasts, turns discoverability and discovery off, and finishes.
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, adapter.getScanMode());

        advance(activity.appExecTimeout);
        assertEquals(app.getString(R.string.AppExecTimerExpired), ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothAdapter.SCAN_MODE_NONE, adapter.getScanMode());
        assertFalse(adapter.isDiscovering());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedThresholdTakesEffectAtTheNextStart() {
        // A stored threshold of 4 feet: the device at -70 is not listed, while the one at 3.0 feet
        // is.
        store("SOCIAL_DISTANCING", "Social Distancing", 4);
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -70);
        assertTrue(nearby().isEmpty());
        found(OTHER, SMARTPHONE, -65);
        assertEquals(Collections.singletonList("A person smartphone about 3.0 feet"), nearby());
    }

    @Test
    public void storedRefreshTimeSetsWhenTheListEmpties() {
        // A 10 s refresh: the contact is still listed after 5 s and gone after 10 s.
        store("REFRESH_CYCLE", "Refresh Timeout", 10000);
        launch();
        clickStartStop();
        found(PERSON, SMARTPHONE, -60);
        advance(5000);
        assertEquals(1, nearby().size());
        advance(5000);
        assertTrue(nearby().isEmpty());
    }

    @Test
    public void changedPreferencesRestartOnlyTheirTimersWhileScanning() {
        launch();
        clickStartStop();
        // Kept so the timers can be compared by identity after the resume.
        Object appExecTimer = activity.appExecTimer;
        Object refreshTimer = activity.refreshTimer;
        store("REFRESH_CYCLE", "Refresh Timeout", 10000);
        store("APP_EXEC_TIME_CYCLE", "Discovery Timeout", 600000);
        store("APP_NOTIFICATION_TIME", "Notification Timeout", 30000);
        // Pause and resume while scanning re-read the preferences. The refresh timer is replaced
        // and takes the new 10 s period, while the execution timer stays the same object even
        // though its stored value changed too.
        controller.pause().resume();

        assertSame(appExecTimer, activity.appExecTimer);
        assertNotSame(refreshTimer, activity.refreshTimer);
        assertEquals(10000, activity.refreshTimeout);
    }

    @Test
    public void comingBackWhileScanningWithNothingStoredKeepsScanning() {
        launch();
        clickStartStop();
        // With no preferences stored, coming back through restart leaves scanning on. The button
        // still reads Stop, and the discovery timer restarts a cancelled discovery.
        controller.pause().stop().restart().resume();
        idle();

        assertFalse(activity.isFinishing());
        assertEquals("Stop", buttonText());
        adapter.cancelDiscovery();
        advance(activity.tickInterval);
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void distanceEstimateCombinesBandPathLossAndRegression() {
        // Built directly and never launched, so only the device table and the arithmetic are
        // exercised; the last two arguments are the same in every call.
        WelriTroMainActivity estimator = new WelriTroMainActivity();
        estimator.recordDevice(TYPE_ONE, -59, 512, 524);
        // Band 4, path loss 2 and regression 2 average to 2.
        assertEquals(2.0, estimator.estimateDistance(TYPE_ONE), 0);
        estimator.recordDevice(TYPE_TWO, -70, 512, 524);
        // Outside the type's bands the rounded regression stands in for the band.
        assertEquals(12.0, estimator.estimateDistance(TYPE_TWO), 0);
        estimator.recordDevice(PERSON, -99, 512, 524);
        // A regression more than 2 feet above the path loss leaves the path loss out.
        assertEquals(150.0, estimator.estimateDistance(PERSON), 0);
        // An address that was never recorded gives -1.
        assertEquals(-1.0, estimator.estimateDistance(OTHER), 0);
    }

    @Test
    public void distanceEstimateAveragesTheLastTwoReadings() {
        WelriTroMainActivity estimator = new WelriTroMainActivity();
        estimator.recordDevice(PERSON, -60, 512, 524);
        estimator.recordDevice(PERSON, -70, 512, 524);
        // Band 7, path loss 5 and regression 6 average to 6.
        assertEquals(6.0, estimator.estimateDistance(PERSON), 0);
        estimator.recordDevice(PERSON, -80, 512, 524);
        assertEquals(10.0, estimator.estimateDistance(PERSON), 0);
        // After -80, the last two readings are -70 and -80, so the first row stores their mean,
        // -75, as text in column 1.
        assertEquals("-75", estimator.deviceTable[0][1]);
    }
}
