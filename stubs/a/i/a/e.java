// Stand-in for the obfuscated name of AndroidX's FragmentActivity: an Activity whose fragments,
// inflated from <fragment> tags, are platform fragments.
package a.i.a;

import android.app.Activity;
import android.app.Fragment;

public class e extends Activity {

    /** getSupportFragmentManager. */
    public FragmentManager o() {
        return new FragmentManager(getFragmentManager());
    }

    public static final class FragmentManager {
        private final android.app.FragmentManager fragments;

        FragmentManager(android.app.FragmentManager fragments) {
            this.fragments = fragments;
        }

        /** findFragmentById. */
        public Fragment b(int id) {
            return fragments.findFragmentById(id);
        }
    }
}
