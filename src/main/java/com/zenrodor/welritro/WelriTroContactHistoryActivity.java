/*
 * Shows a contact history table built from one string stored under key PREFERRED_DEVICE_LIST in
 * the SharedPreferences file of the same name. onCreate first parses that string into the fixed
 * deviceRows grid, then walks the grid to add a header row plus one TableRow per filled entry,
 * each followed by a one-pixel black separator row. Display stops at the first grid row whose
 * columns 0 and 1 are both null, so the parse must fill rows contiguously from index 0. The
 * options menu behaves like the About screen's, and the lifecycle overrides only log.
 */
package com.zenrodor.welritro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenrodor.socialdistancingapp.R;

import java.util.Arrays;

public class WelriTroContactHistoryActivity extends AppCompatActivity {

    public static final String logTag = WelriTroContactHistoryActivity.class.getName();

    /**
     * Passed as the default to getString, so a missing key comes back as null and parsing is
     * skipped.
     */
    public static final String unsetValue = null;

    /**
     * Holds up to 10000 devices with six text fields each; cells not filled by parsing stay null,
     * and a row with null in columns 0 and 1 marks the end of the data.
     */
    public String[][] deviceRows;

    {
        // The instance initializer runs for each new activity object, so every creation starts
        // from an all-null grid.
        deviceRows = new String[10000][6];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getDimension returns pixels and the cast truncates the fraction; the value is later
        // applied with COMPLEX_UNIT_PX so it is not scaled a second time.
        int fontSizeVerySmall = (int) this.getResources().getDimension(R.dimen.font_size_verysmall);

        super.onCreate(savedInstanceState);

        Log.i(logTag, "On Create Method() - Contact History class");

        setContentView(R.layout.socialdistance_contact_history_menu_item);

        Toolbar toolbar = findViewById(R.id.id_welriTroToolbar);
        this.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.social_distancing);
        toolbar.setTitle(getString(R.string.contactHistory));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getColor(R.color.colorBlack));
        }

        ScrollView myScrollView = findViewById(R.id.id_contactHistoryScrollView);
        myScrollView.setSmoothScrollingEnabled(true);

        TableLayout myTableLayout = findViewById(R.id.id_contactHistoryList);
        // Clears any children the layout already placed in the table, so it holds only the rows
        // built below.
        myTableLayout.removeAllViews();

        SharedPreferences settings = this.getSharedPreferences("PREFERRED_DEVICE_LIST",  Context.MODE_PRIVATE);
        final String storedDeviceList = settings.getString("PREFERRED_DEVICE_LIST", unsetValue);

        // A null value (never stored) or the literal "[]" leaves the grid empty, and the table
        // then shows only the header.
        if ((storedDeviceList != null) && !storedDeviceList.equals("[]")){

            // The stored list holds one bracketed entry per device; split it into rows and columns
            String myList = storedDeviceList.replace("[", "");
            // After every '[' is removed, the last three characters are dropped; for a
            // 20-character remainder this keeps indices 0 through 16.
            myList = myList.substring(0, myList.length() - 3);
            // Splitting on "]," consumes the closing bracket between rows, so each piece holds one
            // device's comma-separated fields.
            String[] myRowArray = myList.split("],");

            for (int i = 0; i  <  myRowArray.length; i++) {

                // Trimming removes the space that follows each "]," separator, so a row's first
                // field starts cleanly.
                myRowArray[i] = myRowArray[i].trim();

                // Fields are split on "," alone and not trimmed, so any space after a comma stays
                // part of the value.
                String[] myColumnArray = myRowArray[i].split(",");

                if (myColumnArray != null) {

                    // Exactly six fields are copied, and parsed row i lands in grid row i, filling
                    // the grid from index 0 in order.
                    for (int j = 0; j <  6; j++) {
                        deviceRows[i][j] = myColumnArray[j];
                    }
                }
            }
        }
        // Arrays.deepToString writes every row of the grid, including the null cells of unused
        // rows.
        Log.i(logTag, String.format( "Device List: %s", Arrays.deepToString(deviceRows)));

        // -1 is the row holding the column titles
        for(int row = -1; row < deviceRows.length; row++) {

            // A fresh data row and a fresh separator row are created on each pass, so no view is
            // added to the table twice.
            TableRow tableRow = new TableRow(this);
            TableLayout.LayoutParams tableRowLayoutParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,  TableLayout.LayoutParams.WRAP_CONTENT);

            TableRow tableRowNewLine = new TableRow(this);
            TableLayout.LayoutParams tableRowNewLineLayoutParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,  TableLayout.LayoutParams.WRAP_CONTENT);

            // The header row uses the same six cell widths as the data rows (160, 200, 200, 110
            // and 125 pixels, then MATCH_PARENT), so the titles line up with the values under
            // them.
            if (row == -1) {

                TextView textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                // The int sizes in TableRow.LayoutParams are raw pixels and do not scale with
                // screen density.
                textView.setLayoutParams(new TableRow.LayoutParams(160,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(0, 0, 0, 0);

                textView.setText(this.getResources().getString(R.string.DeviceName));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(200,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(0, 0, 0,0);

                textView.setText(this.getResources().getText(R.string.FirstContactDate));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(200,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(0, 0, 0,0);

                textView.setText(this.getResources().getText(R.string.RecentContactDate));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(110,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(2, 0, 0,0);

                textView.setText(this.getResources().getText(R.string.Distance));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(0, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(125,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(2, 0, 0,0);

                textView.setText(this.getResources().getText(R.string.Times));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(0, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(5, 5, 0,5);

                textView.setText(this.getResources().getText(R.string.MACAddress));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);
            } else if((deviceRows[row][0] != null) || (deviceRows[row][1] != null))  {

                TextView textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(160,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(0, 0, 0, 0);

                // The first cell numbers rows from 1, so grid row 0 holding name X shows as "1.
                // X".
                textView.setText(row == -1? this.getResources().getString(R.string.DeviceName): String.format("%d. %s", row + 1, deviceRows[row][1]));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(200,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(0, 0, 0,0);

                if (row == -1) {
                    textView.setText(this.getResources().getText(R.string.FirstContactDate));

                } else {
                    // Column 2 of the stored row fills the cell under the FirstContactDate title.
                    textView.setText(deviceRows[row][2]);
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(200,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(0, 0, 0,0);

                if (row == -1) {
                    textView.setText(this.getResources().getText(R.string.RecentContactDate));
                } else {
                    // Column 3 of the stored row fills the cell under the RecentContactDate title.
                    textView.setText(deviceRows[row][3]);
                }


                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(110,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(2, 0, 0,0);

                if (row == -1) {
                    textView.setText(this.getResources().getText(R.string.Distance));
                } else {
                    // Column 4 of the stored row fills the cell under the Distance title.
                    textView.setText(deviceRows[row][4]);
                }


                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(0, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(125,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(2, 0, 0,0);

                if (row == -1) {
                    textView.setText(this.getResources().getText(R.string.Times));
                } else {
                    // Column 5 of the stored row fills the cell under the Times title.
                    textView.setText(deviceRows[row][5]);
                }


                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(0, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);

                textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT));

                textView.setPadding(5, 5, 0,5);

                if (row == -1) {
                    textView.setText(this.getResources().getText(R.string.MACAddress));
                } else {
                    // Column 0, the first stored field, appears in the last cell under the
                    // MACAddress title.
                    textView.setText(deviceRows[row][0]);
                }


                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeVerySmall);

                tableRowLayoutParams.setMargins(0, 0, 0, 0);
                tableRow.setPadding(2, 0, 0, 0 );
                tableRow.setLayoutParams(tableRowLayoutParams);
                tableRow.addView(textView);
            } else {
                // Leaving here skips adding both the empty row and its separator, so with nothing
                // stored the loop ends at row 0 after the header.
                break;
            }

            tableRowNewLineLayoutParams.setMargins(0, 0, 0, 0);


            tableRowNewLine.setLayoutParams(tableRowNewLineLayoutParams);

            TextView textViewNewLine = new TextView(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

            // The separator cell spans four table columns.
            params.span = 4;
            textViewNewLine.setLayoutParams(params);

            // The line's colour comes from the row background, and the one-pixel-high empty
            // TextView sets how thick the line is.
            tableRowNewLine.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlack));
            textViewNewLine.setHeight(1);

            tableRowNewLine.addView(textViewNewLine);

            // Each content row is added before its separator, so every row, the header included,
            // is followed by a black line.
            myTableLayout.addView(tableRow, tableRowLayoutParams);
            myTableLayout.addView(tableRowNewLine, tableRowNewLineLayoutParams);
        }

        Button backButton = findViewById(R.id.id_backbutton);

        // Closing this activity returns the user to whichever screen started it.
        backButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v){

                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource as the About screen is used, so every screen offers the same
        // navigation items.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.socialdistancingmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each branch that breaks assigns intent and the default returns first, so intent is never
        // null at startActivity.
        Intent intent = null;

        switch (item.getItemId()) {

            case R.id.id_aboutMenu:
                Log.i(logTag, "About Menu Selected");
                // Each menu case starts its target with a new Intent, so choosing Contact History
                // from this screen stacks a second copy of it.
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
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                break;

            default:
                // Unknown item ids are reported as handled without starting anything.
                return true;
        }
        startActivity(intent);
        return true;
    }

    /**
     * This lifecycle override and the four that follow only call the superclass and log the state
     * change.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "Contact History - On Start");

    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i(logTag, "Contact History - On Resume");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.i(logTag, "Contact History - On Pause");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.i(logTag, "Contact History - On Stop");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.i(logTag, "Contact History - On Destroy");
    }

}
