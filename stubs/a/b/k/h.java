// Stand-in for the obfuscated name of AppCompatActivity; hands on to androidx's.
package a.b.k;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class h extends AppCompatActivity {

    /** setSupportActionBar. */
    public void x(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
