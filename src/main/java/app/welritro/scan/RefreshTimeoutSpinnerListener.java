/*
 * Saves a value under "Refresh Timeout" for spinner positions 1 to 4 as 5000, 10000, 20000 or
 * 30000, that is 5 to 30 seconds when read as milliseconds.
 */
package app.welritro.scan;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.zenrodor.welritro.WelriTroPreferencesActivity;

public class RefreshTimeoutSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SharedPreferences.Editor editor;

    public RefreshTimeoutSpinnerListener(final WelriTroPreferencesActivity activity,
                                         final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Each case ends with break so only one value is put; unmatched positions such as 0 put
        // nothing before apply.
        switch (position) {
            case 1:
                editor.putInt("Refresh Timeout", 5000);
                break;
            case 2:
                editor.putInt("Refresh Timeout", 10000);
                break;
            case 3:
                editor.putInt("Refresh Timeout", 20000);
                break;
            case 4:
                editor.putInt("Refresh Timeout", 30000);
                break;
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
