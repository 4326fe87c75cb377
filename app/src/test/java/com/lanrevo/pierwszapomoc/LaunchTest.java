package com.lanrevo.pierwszapomoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone would: the Application from the manifest, then its launcher activity.
 * It prints what the home screen shows, so it is also the way to start the app here.
 */
@RunWith(AppTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherActivityShowsTheTenTopics() throws Exception {
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof BaseApplication);

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        ListView list = home.findViewById(R.id.items_list);
        ListAdapter rows = list.getAdapter();
        assertEquals(10, rows.getCount());
        System.out.println(application.getString(R.string.app_name) + " - " + home.getClass().getSimpleName());
        for (int i = 0; i < rows.getCount(); i++) {
            TextView title = rows.getView(i, null, list).findViewById(R.id.item_textview);
            System.out.println((i + 1) + ". " + title.getText());
        }
        assertEquals("Krwawienie z nosa", rows.getItem(0));
    }
}
