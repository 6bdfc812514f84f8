package com.zenrodor.welritro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.zenrodor.socialdistancingapp.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric, on a device whose Bluetooth is on: the manifest's
 * launcher activity runs through its lifecycle, and what the main screen shows is printed. Not a
 * test; README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's own threads would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, launcher).setup();
        Activity activity = controller.get();
        System.out.println("Started " + screen.getName());
        System.out.println("Toolbar: " + activity.getActionBar().getTitle());
        System.out.println("Status:  " + ((TextView) activity.findViewById(R.id.id_SocialDistMsg)).getText());
        System.out.println("Button:  " + ((TextView) activity.findViewById(R.id.id_startstopbutton)).getText());
        controller.pause().stop().destroy();
        System.out.println("Closed after onPause, onStop and onDestroy");
    }
}
