/*
 * Stores a value under "Notification Timeout" each time a spinner item is picked: positions 1 to 3
 * give 20000, 30000 and 60000 (20, 30 and 60 seconds if read as milliseconds), position 4 stores
 * -1.
 */
package app.welritro.scan;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.zenrodor.welritro.WelriTroPreferencesActivity;

public class NotificationTimeoutSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SharedPreferences.Editor editor;

    public NotificationTimeoutSpinnerListener(final WelriTroPreferencesActivity activity,
                                              final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside 1 to 4, including 0, leave the stored value alone, yet apply still
        // runs and commits anything else already pending on the editor.
        switch (position) {
            case 1:
                editor.putInt("Notification Timeout", 20000);
                break;
            case 2:
                editor.putInt("Notification Timeout", 30000);
                break;
            case 3:
                editor.putInt("Notification Timeout", 60000);
                break;
            case 4:
                editor.putInt("Notification Timeout", -1);
                break;
        }
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
