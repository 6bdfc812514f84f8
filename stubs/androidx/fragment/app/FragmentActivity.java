// Stand-in for AndroidX's FragmentActivity: an Activity whose fragments, inflated from <fragment>
// tags, are platform fragments.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public static final class FragmentManager {
        private final android.app.FragmentManager fragments;

        FragmentManager(android.app.FragmentManager fragments) {
            this.fragments = fragments;
        }

        public Fragment findFragmentById(int id) {
            return fragments.findFragmentById(id);
        }
    }
}
