/*
 * Writes a discovery timeout to the "Discovery Timeout" preference when a spinner item is picked;
 * positions 1 to 4 map to 5, 10, 15 and 60 minutes when the values are read as milliseconds.
 */
package app.welritro.scan;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.zenrodor.welritro.WelriTroPreferencesActivity;

public class DiscoveryTimeoutSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SharedPreferences.Editor editor;

    public DiscoveryTimeoutSpinnerListener(final WelriTroPreferencesActivity activity,
                                         final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 or any position above 4 matches no case, so nothing is put, yet apply still
        // commits whatever the editor already holds.
        switch (position) {
            case 1:
                editor.putInt("Discovery Timeout", 300000);
                break;
            case 2:
                editor.putInt("Discovery Timeout", 600000);
                break;
            case 3:
                editor.putInt("Discovery Timeout", 900000);
                break;
            case 4:
                editor.putInt("Discovery Timeout", 3600000);
                break;
        }
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
