/*
 * Maps spinner positions 1 to 4 to the values 4, 6, 10 and 20 and stores the chosen one under
 * "Social Distancing".
 */
package app.welritro.scan;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.zenrodor.welritro.WelriTroPreferencesActivity;

public class WelriTroSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SharedPreferences.Editor editor;

    public WelriTroSpinnerListener(final WelriTroPreferencesActivity activity,
                                        final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 and any index above 4 match no case, so a pick there keeps the earlier stored
        // value while apply still runs.
        switch (position) {
            case 1:
                editor.putInt("Social Distancing", 4);
                break;
            case 2:
                editor.putInt("Social Distancing", 6);
                break;
            case 3:
                editor.putInt("Social Distancing", 10);
                break;
            case 4:
                editor.putInt("Social Distancing", 20);
                break;
        }
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
