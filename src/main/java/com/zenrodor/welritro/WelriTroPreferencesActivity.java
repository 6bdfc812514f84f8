/*
 * Shows a settings screen with four drop-down lists, each backed by its own private
 * SharedPreferences file. For each list, onCreate reads the stored int, maps it to an adapter
 * position through a switch, fills the spinner from a string-array resource, and then hands that
 * file's editor to a listener object that handles later choices. The Save button writes nothing
 * itself; it only shows a confirmation toast and closes the screen. The options menu, shared with
 * the other screens, starts the chosen activity or a plain-text share intent.
 */
package com.zenrodor.welritro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import app.welritro.scan.DiscoveryTimeoutSpinnerListener;
import app.welritro.scan.NotificationTimeoutSpinnerListener;
import app.welritro.scan.RefreshTimeoutSpinnerListener;
import app.welritro.scan.WelriTroSpinnerListener;

import com.zenrodor.socialdistancingapp.R;

/**
 * Portrait-only preferences screen; all of its state lives in the four preference files, so
 * nothing is kept in fields between calls.
 */
public class WelriTroPreferencesActivity extends AppCompatActivity {
	public static final String TAG = WelriTroPreferencesActivity.class
			.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "On Create Method() - Preferences class");
		// Get View
		setContentView(R.layout.socialdistance_preferences_menu_item);
		// Set the screen orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Creating the toolbar
		Toolbar toolbar = findViewById(R.id.id_welriTroToolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.social_distancing);
		// The title is set after setSupportActionBar, because installing the toolbar as the action
		// bar applies the activity's own title and would replace one set earlier.
		toolbar.setTitle(getString(R.string.preferences));
		// Context.getColor(int) exists only from API 23, so older devices keep the theme's title
		// color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			toolbar.setTitleTextColor(getColor(R.color.colorBlack));
		}

		// AboutPreferences section
		TextView preferenceText = findViewById(R.id.id_preferences_text);
		// Deprecated method
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The two-argument fromHtml exists only from API 24; older releases show a separate
			// plain-text resource instead of parsing HTML.
			preferenceText.setText(Html.fromHtml(getString(R.string.AboutPreferences),
					Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
		} else {
			preferenceText.setText(getResources().getText(R.string.NoHTMLAboutPreferences));
		}

// Social Distancing Section
		final SharedPreferences welriTroPreference = getSharedPreferences(
				"SOCIAL_DISTANCING", Context.MODE_PRIVATE);
		// The file name and the key read below must match whatever the listener writes, or the
		// saved choice is never found.
		final SharedPreferences.Editor editor = welriTroPreference
				.edit();

		AppCompatSpinner spinner = findViewById(R.id.id_WelriTroDropDown);
		// An absent key reads as 0, which the switch below handles as its own case.
		int savedDistance = welriTroPreference.getInt(
				"Social Distancing",
				0);
		String[] items = getResources().getStringArray(R.array.socialDistance);
		Log.i(TAG, String.format("Spinner: %s size: %d", items, items.length));
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, items);
		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);

		// Maps the stored value to a list position, so the positions must follow the order of the
		// socialDistance array. Both 0 (nothing saved) and 6 select position 2, so a first launch
		// shows the same entry as a saved 6. A saved 10 selects position 3, while any unlisted
		// value, such as 8, falls to position 0.
		switch (savedDistance) {
			case 0:
				spinner.setSelection(2);
				break;
			case 4:
				spinner.setSelection(1);
				break;
			case 6:
				spinner.setSelection(2);
				break;
			case 10:
				spinner.setSelection(3);
				break;
			case 20:
				spinner.setSelection(4);
				break;
			default:
				spinner.setSelection(0);
		}

		// The listener gets this activity and the SOCIAL_DISTANCING editor, so later picks reach
		// the preferences through it and not through the Save button.
		spinner.setOnItemSelectedListener(new WelriTroSpinnerListener(
				this, editor));

		// Refresh Timeout section
		final SharedPreferences refreshTimeoutPreference = getSharedPreferences(
				"REFRESH_CYCLE", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editorRefreshTimeout = refreshTimeoutPreference
				.edit();

		AppCompatSpinner refreshSpinner = findViewById(R.id.id_Refresh_Dropdown);
		// Same pattern as the distance list, but with its own file and key, again defaulting to 0.
		int savedRefreshTimeout = refreshTimeoutPreference.getInt(
				"Refresh Timeout",
				0);
		String[] refreshItems = getResources().getStringArray(R.array.refreshTO);
		Log.i(TAG,
				String.format("Spinner: %s size: %d", refreshItems,
						refreshItems.length));
		// Creating adapter for spinner
		ArrayAdapter<String> refreshDataAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, refreshItems);
		// Drop down layout style - list view with radio button
		refreshDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Attaching data adapter to spinner
		refreshSpinner.setAdapter(refreshDataAdapter);

		// Nothing saved (0) and 5000 both select position 1; 10000 selects 2, 20000 selects 3,
		// 30000 selects 4, and any other value selects 0.
		switch (savedRefreshTimeout) {
			case 0:
				refreshSpinner.setSelection(1);
				break;
			case 5000:
				refreshSpinner.setSelection(1);
				break;
			case 10000:
				refreshSpinner.setSelection(2);
				break;
			case 20000:
				refreshSpinner.setSelection(3);
				break;
			case 30000:
				refreshSpinner.setSelection(4);
				break;
			default:
				refreshSpinner.setSelection(0);
		}

		refreshSpinner
				.setOnItemSelectedListener(new RefreshTimeoutSpinnerListener(
						this, editorRefreshTimeout));
		
		// App execution time cycle

		final SharedPreferences appExecutionPreference = getSharedPreferences(
				"APP_EXEC_TIME_CYCLE", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editorAppExecutionCycle = appExecutionPreference
				.edit();

		AppCompatSpinner appExecutionSpinner = findViewById(R.id.id_ExecutionTime);
		// Read from APP_EXEC_TIME_CYCLE under the key Discovery Timeout; the listener attached
		// below has to write that same key for the saved choice to be restored.
		int savedDiscoveryTimeout = appExecutionPreference.getInt(
				"Discovery Timeout",
				0);
		String[] discoveryItems = getResources().getStringArray(R.array.appExecTime);
		Log.i(TAG, String.format("Spinner: %s size: %d", discoveryItems,
				discoveryItems.length));
		// Creating adapter for spinner
		ArrayAdapter<String> appExecutionDataAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, discoveryItems);
		// Drop down layout style - list view with radio button
		appExecutionDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Attaching data adapter to spinner
		appExecutionSpinner.setAdapter(appExecutionDataAdapter);

		// The case labels are compile-time constant products. For example, 10 * 60 * 1000 is
		// 600000, so a stored 600000 and nothing saved (0) both select position 2, while 3600000
		// selects position 4.
		switch (savedDiscoveryTimeout) {
			case 0:
				appExecutionSpinner.setSelection(2);
				break;
			case 5 * 60 * 1000:
				appExecutionSpinner.setSelection(1);
				break;
			case 10 * 60 * 1000:
				appExecutionSpinner.setSelection(2);
				break;
			case 15 * 60 * 1000:
				appExecutionSpinner.setSelection(3);
				break;
			case 60 * 60 * 1000:
				appExecutionSpinner.setSelection(4);
				break;
			default:
				appExecutionSpinner.setSelection(0);
		}

		appExecutionSpinner
				.setOnItemSelectedListener(new DiscoveryTimeoutSpinnerListener(
						this, editorAppExecutionCycle));
		
		// App Notification Timeout
		final SharedPreferences appNotificationTimePreference = getSharedPreferences(
				"APP_NOTIFICATION_TIME", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editorAppNotification = appNotificationTimePreference
				.edit();

		AppCompatSpinner appNotificationSpinner = findViewById(R.id.id_NotificationTime);
		int savedNotificationTimeout = appNotificationTimePreference.getInt(
				"Notification Timeout",
				0);
		String[] notificationItems = getResources().getStringArray(R.array.notificationTime);
		Log.i(TAG, String.format("Spinner: %s size: %d", notificationItems,
				notificationItems.length));
		// Creating adapter for spinner
		ArrayAdapter<String> appNotificationDataAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, notificationItems);
		// Drop down layout style - list view with radio button
		appNotificationDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Attaching data adapter to spinner
		appNotificationSpinner.setAdapter(appNotificationDataAdapter);

		// Here -1 is also a recognised stored value and selects position 4. The default 0 selects
		// position 2, the same as 30000; 20000 selects 1, 60000 selects 3, and anything else
		// selects 0.
		switch (savedNotificationTimeout) {
			case -1:
				appNotificationSpinner.setSelection(4);
				break;
			case 0:
				appNotificationSpinner.setSelection(2);
				break;
			case 20 * 1000:
				appNotificationSpinner.setSelection(1);
				break;
			case 30 * 1000:
				appNotificationSpinner.setSelection(2);
				break;
			case 60 * 1000:
				appNotificationSpinner.setSelection(3);
				break;
			default:
				appNotificationSpinner.setSelection(0);
		}

		appNotificationSpinner
				.setOnItemSelectedListener(new NotificationTimeoutSpinnerListener(
						this, editorAppNotification));

		// Save Button
		Button saveButton = findViewById(R.id.id_Save);
		// The choices have already been given to the editors by the spinner listeners, so a click
		// only confirms and closes the screen.
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Toast.makeText(WelriTroPreferencesActivity.this,
						R.string.PrefSaveSucc, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Inflates the menu that the other screens also use; returning true makes the menu appear.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.socialdistancingmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle menu items
		int id = item.getItemId();
		Intent intent;
		// Each recognised item assigns the intent and breaks to the single startActivity call
		// below. Unknown ids return early, so the intent is never read before it is assigned.
		switch (id) {
			case R.id.id_Preferences:
				Log.i(TAG, "Preferences Selected");
				// Choosing Preferences here starts this same activity class again.
				intent = new Intent(this, WelriTroPreferencesActivity.class);
				break;
			case R.id.id_findAllBTDevices:
				Log.i(TAG, "Find All Bluetooth Devices Selected");
				intent = new Intent(this, WelriTroFindAllDevicesActivity.class);
				break;
			case R.id.id_contactHistoryList:
				Log.i(TAG, "Contact History Selected");
				intent = new Intent(this,
						WelriTroContactHistoryActivity.class);
				break;
			case R.id.id_aboutMenu:
				Log.i(TAG, "About Menu Selected");
				intent = new Intent(this, WelriTroAboutActivity.class);
				break;
			case R.id.id_privacyPolicy:
				Log.i(TAG, "Privacy Policy Selected");
				intent = new Intent(this, WelriTroPrivacyPolicyActivity.class);
				break;
			case R.id.id_share:
				Log.i(TAG, "Please share Selected");
				// An implicit send intent with a text/plain body lets the user pick any installed
				// app that accepts shared text.
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share) + " " +
						"https://play.google.com/store/apps/details?id=com.zenrodor.socialdistancingapp");
				break;
			default:
				return true;

		}
		startActivity(intent);
		return true;
	}
}
