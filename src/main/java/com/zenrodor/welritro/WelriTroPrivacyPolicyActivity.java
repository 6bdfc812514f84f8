/*
 * Shows the privacy policy text and records acceptance in a private SharedPreferences file.
 * onCreate reads the stored acceptance marker, and when it matches the fixed marker string the
 * button is relabelled with the back string. A click stores the marker only while the button still
 * shows the Accept label, then closes the screen. The activity also finishes itself in onStop and
 * offers the same options menu as the other screens.
 */
package com.zenrodor.welritro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrodor.socialdistancingapp.R;

public class WelriTroPrivacyPolicyActivity extends AppCompatActivity {
	public static final String TAG = WelriTroPrivacyPolicyActivity.class
			.getName();
	/**
	 * Default for the getString lookup below, so a missing entry comes back as null.
	 */
	public static final String PLACEHOLDER=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ACCEPTED_DATE from shared preferences.
		final SharedPreferences prefs = getSharedPreferences(
				"ACCEPTED_DATE",
				Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		Log.i(TAG, "On Create Method() - Privacy Policy class");
		// Set view
		setContentView(R.layout.socialdistance_privacypolicy_menu_item);
		// Creating the toolbar
		Toolbar toolbar = findViewById(R.id.id_welriTroToolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.social_distancing);
		toolbar.setTitle(getString(R.string.privacy_policy));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			toolbar.setTitleTextColor(getColor(R.color.colorBlack));
		}

		TextView text = findViewById(R.id.id_PrivacyPolicy);
		// Deprecated method
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Text is set only on API 24 and later; on older releases the TextView keeps whatever
			// the layout gives it.
			text.setText(Html.fromHtml(getString(R.string.AboutPrivPolicy),
					Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
		}

		// Lets the TextView scroll its content inside its own bounds.
		text.setMovementMethod (new ScrollingMovementMethod());
		String acceptStored = prefs.getString("ACCEPTED_DATE",PLACEHOLDER);
		Button acceptButton = findViewById(R.id.id_AcceptButton);
		// The null check covers the first visit, when nothing has been stored yet.
		if (acceptStored !=null && acceptStored.equals("April 06th 2020")){
			acceptButton.setText(R.string.back);
		}
		acceptButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Acceptance is decided by the button's label: once it reads back, a click only
				// closes the screen and leaves the stored value unchanged.
				if (getString(R.string.Accept).equals(acceptButton.getText())) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("ACCEPTED_DATE",
							"April 06th 2020");
					// apply queues the write in the background and returns at once, so finish()
					// does not wait for the disk.
					editor.apply();
				}
				finish();
			}
		});
	}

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
		switch (id) {
			case R.id.id_Preferences:
				Log.i(TAG, "Preferences Selected");
				intent = new Intent(this, WelriTroPreferencesActivity.class);
				break;
			case R.id.id_findAllBTDevices:
				Log.i(TAG, "Find All Bluetooth Devices Selected");
				intent = new Intent(this, WelriTroFindAllDevicesActivity.class);
				break;
			case R.id.id_contactHistoryList:
				Log.i(TAG, "Contact History Selected");
				intent = new Intent(WelriTroPrivacyPolicyActivity.this, WelriTroContactHistoryActivity.class);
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
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT,
						getString(R.string.Share) + " " + "https://play.google.com/store/apps/details?id=com.zenrodor.socialdistancingapp");
				break;
			default:
				return true;
		}
		startActivity(intent);
		return true;
	}

	@Override
	public void onStop() {
		// Since the screen closes whenever it is hidden, leaving it through the menu, Home or
		// another app means a later visit recreates it instead of resuming it.
		super.onStop();
		Log.i(TAG, "onStop() - Privacy policy");
		// Remove the activity from the stack once it is no longer visible
		finish();
	}
}
