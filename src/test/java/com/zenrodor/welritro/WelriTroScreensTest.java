/*
 * Opens each secondary screen under Robolectric and checks what it shows and what it stores.
 * Covered are the shared toolbar menu and share intent on every screen, the preference spinners
 * and the files they write, and the contact history table built from its saved string. So are the
 * find-all-devices list and its discovery timer, the about and privacy policy texts, and the map
 * marker. Preferences are written to the same files and keys the screens read.
 */
package com.zenrodor.welritro;

import static com.zenrodor.welritro.Broadcasts.LAPTOP;
import static com.zenrodor.welritro.Broadcasts.SMARTPHONE;
import static com.zenrodor.welritro.Broadcasts.UNCATEGORIZED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.zenrodor.socialdistancingapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelriTroScreensTest {
    private static final String SHARE_TEXT =
            "Keep your distance with this app: https://play.google.com/store/apps/details?id=com.zenrodor.socialdistancingapp";

    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        adapter = Broadcasts.bluetoothOn();
    }

    /**
     * setup runs create through resume, and the idle then runs anything those steps posted.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(TableRow row, int cell) {
        return ((TextView) row.getChildAt(cell)).getText().toString();
    }

    private SharedPreferences preferences(String file) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Every screen that has a back button finishes when it is pressed.
     */
    private static void clickBack(Activity activity) {
        activity.findViewById(R.id.id_backbutton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyScreenMenuOpensItsScreenAndShares() {
        // The five menu items that open screens; the sixth, share, is checked separately. Both
        // maps keep insertion order, so screens are visited in a fixed order.
        Map<Integer, Class<?>> targets = new LinkedHashMap<>();
        targets.put(R.id.id_Preferences, WelriTroPreferencesActivity.class);
        targets.put(R.id.id_contactHistoryList, WelriTroContactHistoryActivity.class);
        targets.put(R.id.id_findAllBTDevices, WelriTroFindAllDevicesActivity.class);
        targets.put(R.id.id_privacyPolicy, WelriTroPrivacyPolicyActivity.class);
        targets.put(R.id.id_aboutMenu, WelriTroAboutActivity.class);
        Map<Class<? extends Activity>, Integer> titles = new LinkedHashMap<>();
        titles.put(WelriTroMainActivity.class, R.string.app_name);
        titles.put(WelriTroPreferencesActivity.class, R.string.preferences);
        titles.put(WelriTroContactHistoryActivity.class, R.string.contactHistory);
        titles.put(WelriTroFindAllDevicesActivity.class, R.string.find_all_bluetooth_devices);
        titles.put(WelriTroAboutActivity.class, R.string.about);
        titles.put(WelriTroPrivacyPolicyActivity.class, R.string.privacy_policy);
        for (Class<? extends Activity> screen : titles.keySet()) {
            Activity activity = open(screen);
            // Emptying the started-activity queue here means the next intent read is the one
            // started by the menu.
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // Drops the Bluetooth and permission prompts of the start.
            }
            Toolbar toolbar = activity.findViewById(R.id.id_welriTroToolbar);
            // The screen name is the assert message, so a failure says which screen broke.
            assertEquals(screen.getName(), app.getString(titles.get(screen)), toolbar.getTitle().toString());
            Menu menu = toolbar.getMenu();
            assertEquals(screen.getName(), 6, menu.size());
            for (Map.Entry<Integer, Class<?>> target : targets.entrySet()) {
                // performIdentifierAction runs the item as a click would, and each item must start
                // the screen mapped to it.
                menu.performIdentifierAction(target.getKey(), 0);
                assertEquals(screen.getName(), target.getValue().getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            menu.performIdentifierAction(R.id.id_share, 0);
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals(SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void preferencesShowTheStoredChoiceAndStoreNewOnesAtOnce() {
        // Stored 10 feet and notifications -1 select positions 3 and 4. The refresh and execution
        // spinners have nothing stored and show positions 1 and 2.
        preferences("SOCIAL_DISTANCING").edit().putInt("Social Distancing", 10).commit();
        preferences("APP_NOTIFICATION_TIME").edit().putInt("Notification Timeout", -1).commit();
        Activity screen = open(WelriTroPreferencesActivity.class);
        Spinner distance = screen.findViewById(R.id.id_WelriTroDropDown);
        Spinner refresh = screen.findViewById(R.id.id_Refresh_Dropdown);
        assertEquals(3, distance.getSelectedItemPosition());
        assertEquals(1, refresh.getSelectedItemPosition());
        assertEquals(2, ((Spinner) screen.findViewById(R.id.id_ExecutionTime)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) screen.findViewById(R.id.id_NotificationTime)).getSelectedItemPosition());
        assertEquals("10 feet", distance.getSelectedItem());

        // Choosing an item stores its value at once, without Save. Refresh position 2 stores 10000
        // ms, and execution position 4 stores 3600000 ms, one hour.
        refresh.setSelection(2);
        idle();
        assertEquals(10000, preferences("REFRESH_CYCLE").getInt("Refresh Timeout", 0));
        ((Spinner) screen.findViewById(R.id.id_ExecutionTime)).setSelection(4);
        idle();
        assertEquals(3600000, preferences("APP_EXEC_TIME_CYCLE").getInt("Discovery Timeout", 0));

        // Save only toasts and closes, since the choices are already stored.
        screen.findViewById(R.id.id_Save).performClick();
        assertEquals(app.getString(R.string.PrefSaveSucc), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnlistedStoredValueShowsThePromptWhichStoresNothing() {
        // 7 is not a listed distance, so the spinner shows position 0, the prompt, and the stored
        // 7 is left as it was.
        preferences("SOCIAL_DISTANCING").edit().putInt("Social Distancing", 7).commit();
        Activity screen = open(WelriTroPreferencesActivity.class);
        assertEquals(0, ((Spinner) screen.findViewById(R.id.id_WelriTroDropDown)).getSelectedItemPosition());
        assertEquals(7, preferences("SOCIAL_DISTANCING").getInt("Social Distancing", 0));
    }

    @Test
    public void contactHistoryListsEachSavedContact() {
        // One bracketed group per contact, with the fields in order: address, name, two times,
        // distance and count. A trailing comma comes before the closing bracket.
        preferences("PREFERRED_DEVICE_LIST").edit().putString("PREFERRED_DEVICE_LIST",
                "[[00:11:22:33:44:55,Ann,1 May 2020 1:5 PM,1 May 2020 1:9 PM,2.0 feet,3],"
                        + "[00:11:22:33:44:66,Ben,2 May 2020 9:0 AM,2 May 2020 9:0 AM,1.0 foot,1],]").commit();
        Activity screen = open(WelriTroContactHistoryActivity.class);
        TableLayout table = screen.findViewById(R.id.id_contactHistoryList);
        // Header, two contacts, each followed by its divider line.
        assertEquals(6, table.getChildCount());
        assertEquals(app.getString(R.string.DeviceName), text((TableRow) table.getChildAt(0), 0));
        TableRow ann = (TableRow) table.getChildAt(2);
        List<String> cells = new ArrayList<>();
        for (int cell = 0; cell < ann.getChildCount(); cell++) {
            cells.add(text(ann, cell));
        }
        // The first cell numbers the contact before the name, and the address comes last.
        assertEquals(List.of("1. Ann", "1 May 2020 1:5 PM", "1 May 2020 1:9 PM", "2.0 feet", "3", "00:11:22:33:44:55"),
                cells);
        assertEquals("2. Ben", text((TableRow) table.getChildAt(4), 0));
        clickBack(screen);
    }

    @Test
    public void contactHistoryWithNothingSavedShowsTheHeaderAlone() {
        Activity screen = open(WelriTroContactHistoryActivity.class);
        // Only the header row and its divider line.
        assertEquals(2, ((TableLayout) screen.findViewById(R.id.id_contactHistoryList)).getChildCount());
    }

    @Test
    public void findAllDevicesListsEachDeviceOnce() {
        ActivityController<WelriTroFindAllDevicesActivity> controller =
                Robolectric.buildActivity(WelriTroFindAllDevicesActivity.class).setup();
        WelriTroFindAllDevicesActivity screen = controller.get();
        idle();
        // Both location permissions go in one request: a second request made while one is pending is dropped.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Opening the screen makes the adapter discoverable.
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, adapter.getScanMode());
        screen.sendBroadcast(Broadcasts.found("00:11:22:33:44:55", "Ann", SMARTPHONE, -60));
        screen.sendBroadcast(Broadcasts.found("00:11:22:33:44:66", "Ben", LAPTOP, -90));
        // A repeat broadcast for the first address is not added again and the uncategorized device
        // is left out, so two lines remain in the order first found.
        screen.sendBroadcast(Broadcasts.found("00:11:22:33:44:55", "Ann", SMARTPHONE, -61));
        screen.sendBroadcast(Broadcasts.found("00:11:22:33:44:77", "Cat", UNCATEGORIZED, -60));
        idle();
        ListAdapter shown = ((ListView) screen.findViewById(R.id.id_FindAllDevicesList)).getAdapter();
        assertEquals(2, shown.getCount());
        assertEquals("(Ann - 00:11:22:33:44:55 - smartphone)", shown.getItem(0));
        assertEquals("(Ben - 00:11:22:33:44:66 - laptop)", shown.getItem(1));

        adapter.cancelDiscovery();
        // After a cancel, one discoveryIntervalMillis later the screen's timer has started
        // discovery again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(screen.discoveryIntervalMillis));
        assertTrue(adapter.isDiscovering());

        // Back on the screen after leaving it, discovery and discoverability start again.
        controller.pause().stop();
        assertFalse(adapter.isDiscovering());
        controller.restart().start().resume();
        idle();
        assertTrue(adapter.isDiscovering());
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, adapter.getScanMode());

        // Back also stops discovery and turns discoverability off.
        clickBack(screen);
        assertFalse(adapter.isDiscovering());
        assertEquals(BluetoothAdapter.SCAN_MODE_NONE, adapter.getScanMode());
    }

    @Test
    public void aboutShowsTheAboutText() {
        Activity screen = open(WelriTroAboutActivity.class);
        String about = text(screen, R.id.id_AboutApp);
        assertTrue(about, about.startsWith("Social Distancing"));
        assertFalse(about.contains("<"));
        // The scrolling movement method lets the long text scroll inside its view.
        assertTrue(((TextView) screen.findViewById(R.id.id_AboutApp)).getMovementMethod() instanceof ScrollingMovementMethod);
        clickBack(screen);
    }

    @Test
    public void privacyPolicyIsAcceptedOnce() {
        Activity screen = open(WelriTroPrivacyPolicyActivity.class);
        assertTrue(text(screen, R.id.id_PrivacyPolicy).startsWith("Privacy Policy"));
        Button accept = screen.findViewById(R.id.id_AcceptButton);
        assertEquals("Accept", accept.getText().toString());
        accept.performClick();
        // Accept stores the policy's date string under ACCEPTED_DATE and closes the screen.
        assertEquals("April 06th 2020", preferences("ACCEPTED_DATE").getString("ACCEPTED_DATE", null));
        assertTrue(screen.isFinishing());

        screen = open(WelriTroPrivacyPolicyActivity.class);
        Button back = screen.findViewById(R.id.id_AcceptButton);
        assertEquals("Back", back.getText().toString());
        // The stored value is changed by a trailing space, so the next assert shows whether Back
        // rewrites it.
        preferences("ACCEPTED_DATE").edit().putString("ACCEPTED_DATE", "April 06th 2020 ").commit();
        back.performClick();
        assertEquals("April 06th 2020 ", preferences("ACCEPTED_DATE").getString("ACCEPTED_DATE", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mapShowsTheDallasMarkerWithTheCameraOnIt() {
        WelriTroMapsActivity screen = open(WelriTroMapsActivity.class);
        b.b.a.a.i.a_2.MapView map = screen.map.a_4;
        assertEquals(1, map.markers.size());
        assertEquals("Marker in Dallas", map.markers.get(0).c);
        LatLng dallas = map.markers.get(0).b_4;
        // Coordinates are compared exactly, with a tolerance of 0.
        assertEquals(32.7818, dallas.latitude, 0);
        assertEquals(-96.7959, dallas.longitude, 0);
        assertEquals(dallas, map.cameraTarget);
        assertTrue(map.isShown());
    }
}
