/*
 * Checks that the application is MainApplication, that the package's launch intent names
 * MainActivity, and that starting it shows the main component's name followed by its launch props.
 */
package com.dorvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsLaunchProps() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.dorvalix.bph");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String shown = ((TextView) content.getChildAt(0)).getText().toString();
        // The displayed text is passed as the failure message, so a mismatch prints what was
        // shown. The name comes first, then one "key: value" line per prop.
        assertTrue(shown, shown.startsWith("dorvalix\n"));
        for (String prop : new String[]{"app_name: Dorvalix", "bundle_id: com.dorvalix.bph",
                "version_code: 33004", "version_name: 3.3.0.4", "terminal_id: 10024"}) {
            assertTrue(shown, shown.contains(prop));
        }
    }
}
