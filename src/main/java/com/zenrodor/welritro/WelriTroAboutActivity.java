/*
 * Shows the About screen: a toolbar with icon and title, the about text rendered from HTML and
 * scrollable in place, and a back button that closes the screen. The options menu is inflated from
 * a shared menu resource, and choosing an item starts the matching activity or opens the system
 * share flow with a plain-text message.
 */
package com.zenrodor.welritro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrodor.socialdistancingapp.R;

public class WelriTroAboutActivity extends AppCompatActivity {

    /**
     * The fully qualified class name is used as the tag for every log line written here.
     */
    public static final String logTag = WelriTroAboutActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i(logTag, "On Create Method() - About class");

        setContentView(R.layout.socialdistance_about_menu_item);

        Toolbar toolbar = findViewById(R.id.id_welriTroToolbar);
        this.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.social_distancing);
        toolbar.setTitle(getString(R.string.about));

        // Context.getColor(int) exists only from API 23, so older devices keep the toolbar's
        // default title colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getColor(R.color.colorBlack));
        }

        TextView aboutText =  findViewById(R.id.id_AboutApp);
        // Html.fromHtml with a flags argument exists only from API 24, so on older devices the
        // text view keeps whatever text the layout gives it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The about text is stored as HTML
            aboutText.setText(Html.fromHtml(getString(R.string.AboutApp),
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        }
        // Lets the TextView scroll its own content, so long about text is reachable without a
        // surrounding ScrollView.
        aboutText.setMovementMethod(new ScrollingMovementMethod());

        Button backButton = findViewById(R.id.id_backbutton);

        backButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                // Closing this activity returns the user to whichever screen started it.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.socialdistancingmenu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every case that breaks assigns intent and the default returns first, so intent is never
        // null when startActivity runs.
        Intent intent = null;

        switch (item.getItemId()) {

            case R.id.id_aboutMenu:
                Log.i(logTag, "About Menu Selected");
                // Choosing About while already on About starts another instance on top of this
                // one.
                intent = new Intent(this, WelriTroAboutActivity.class);
                break;

            case R.id.id_contactHistoryList:
                Log.i(logTag, "Contact History Selected");
                intent = new Intent(this, WelriTroContactHistoryActivity.class);
                break;

            case R.id.id_Preferences:
                Log.i(logTag, "Preferences Selected");
                intent = new Intent(this, WelriTroPreferencesActivity.class);
                break;

            case R.id.id_findAllBTDevices:
                Log.i(logTag, "Find All Bluetooth Devices Selected");
                intent = new Intent(this, WelriTroFindAllDevicesActivity.class);
                break;

            case R.id.id_privacyPolicy:
                Log.i(logTag, "Privacy Policy Selected");
                intent = new Intent(this, WelriTroPrivacyPolicyActivity.class);
                break;

            case R.id.id_share:
                Log.i(logTag, "Please share Selected");
                // ACTION_SEND with type text/plain lets the system offer any app that accepts
                // shared text.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareBody = getString(R.string.Share) + " " + "https://play.google.com/store/apps/details?id=com.zenrodor.socialdistancingapp";
                intent.putExtra(Intent.EXTRA_TEXT,shareBody);

                break;

            default:
                // Unknown item ids are reported as handled without starting anything, which also
                // keeps intent from reaching startActivity while still null.
                return true;
        }
        startActivity(intent);
        return true;
    }

}
