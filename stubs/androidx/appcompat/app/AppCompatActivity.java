// Stand-in for AndroidX AppCompat's AppCompatActivity (no registry serves it as a jar): a plain
// Activity whose support action bar is the platform action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** The toolbar becomes this activity's action bar; the theme must have none of its own. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
