/*
 * Robolectric tests for the blacklist screen, the picks its rows store, and the accessibility
 * listener that starts or stops VolumeService from those picks. setUp installs three launcher apps
 * and resets the static MainActivity flags, because those flags outlive a single test. The tests
 * read the "prefs" file directly to see what the screen wrote. Listener tests send one window
 * event and then read the next service that the shadow application recorded as started or stopped.
 */
package com.zalvebex.volumeslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The blacklist screen and the accessibility service that acts on it. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // isPremium and isPaused are static, so without this reset one test's premium or paused
        // state would carry into the next.
        MainActivity.isPremium = false;
        MainActivity.isPaused = "off";
        // Natural String order puts capitals first, so the sorted labels, together with the
        // "VolumeSlider" row the test also expects, run Maps, VolumeSlider, Zoo, app.
        install("com.example.zoo", "Zoo");
        install("com.example.maps", "Maps");
        install("com.example.app", "app");
    }

    /**
     * Registers the package and a launcher ResolveInfo for it, so the app resolves by package
     * name, as AppListener's getApplicationInfo needs, and also shows up in a MAIN/LAUNCHER query.
     * loadLabel returns nonLocalizedLabel when it is set, so this label is the exact string the
     * blacklist stores.
     */
    private void install(String packageName, String label) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = application;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /**
     * Measures and lays out the RecyclerView by hand so it creates its child rows; without a
     * layout pass it has no children to fetch. The 2000-pixel height leaves room for every row,
     * which keeps child index equal to adapter position.
     */
    private RecyclerView list(Blacklist blacklist) {
        RecyclerView list = (RecyclerView) blacklist.findViewById(R.id.appList);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private CheckBox row(RecyclerView list, int position) {
        return (CheckBox) list.getChildAt(position);
    }

    @Test
    public void theScreenListsEveryLauncherAppSortedAndStoresThePicks() {
        RecyclerView list = list(Robolectric.buildActivity(Blacklist.class).setup().get());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(row(list, i).getText().toString());
        }
        List<String> sorted = new ArrayList<>(labels);
        Collections.sort(sorted);
        assertEquals(sorted, labels);
        assertTrue(labels.containsAll(Arrays.asList("Maps", "VolumeSlider", "Zoo", "app")));

        // The same row indexes are used on the reopened screen below. That holds because both
        // screens list the same apps in the same order.
        int zoo = labels.indexOf("Zoo");
        row(list, zoo).setChecked(true);
        row(list, labels.indexOf("Maps")).setChecked(true);
        // apply updates the in-memory preferences at once, so this read sees both picks without
        // waiting for the disk write.
        assertEquals(new HashSet<>(Arrays.asList("Zoo", "Maps")), prefs.getStringSet("blacklist", null));

        RecyclerView reopened = list(Robolectric.buildActivity(Blacklist.class).setup().get());
        assertTrue(row(reopened, zoo).isChecked());
        assertFalse(row(reopened, labels.indexOf("app")).isChecked());
        row(reopened, zoo).setChecked(false);
        assertEquals(Collections.singleton("Maps"), prefs.getStringSet("blacklist", null));
    }

    @Test
    public void theBannerLoadsOnlyForUsersWithoutPremium() {
        Blacklist free = Robolectric.buildActivity(Blacklist.class).setup().get();
        assertEquals("Ad", ((TextView) free.findViewById(R.id.banner)).getText().toString());

        MainActivity.isPremium = true;
        Blacklist premium = Robolectric.buildActivity(Blacklist.class).setup().get();
        assertNull(premium.adView);
        assertEquals("", ((TextView) premium.findViewById(R.id.banner)).getText().toString());
    }

    /**
     * Builds a new listener, sends it a window-state change from the given package, and returns
     * the class name of the next stopped or started service, or null when none was recorded. Each
     * call takes one entry off the shadow's queue, so later asserts see only what came after it.
     */
    private String serviceAfterWindowOf(String packageName, boolean stopped) {
        AppListener listener = Robolectric.buildService(AppListener.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        listener.onAccessibilityEvent(event);
        Intent intent = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aBlacklistedAppTakesTheStripsAwayAndAnotherBringsThemBack() {
        // commit writes before it returns, and the listener reads the same "prefs" file, so the
        // listener already sees "Zoo".
        prefs.edit().putStringSet("blacklist", Collections.singleton("Zoo")).commit();
        assertEquals(VolumeService.class.getName(), serviceAfterWindowOf("com.example.zoo", true));
        // A blacklisted window must stop the service and must not also start it.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(VolumeService.class.getName(), serviceAfterWindowOf("com.example.maps", false));
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void anotherAppBringsNothingBackWhileTheActivatorIsOff() {
        // Any value other than "off" keeps a window from an app that is not blacklisted from
        // starting the service.
        MainActivity.isPaused = "on";
        assertNull(serviceAfterWindowOf("com.example.maps", false));
    }

    @Test
    public void otherEventsAreLeftAlone() {
        AppListener listener = Robolectric.buildService(AppListener.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        event.setPackageName("com.example.maps");
        listener.onAccessibilityEvent(event);
        assertNull(shadowOf(app).getNextStartedService());
        // com.example.gone was never installed, so getApplicationInfo throws NameNotFoundException
        // and the listener returns before it touches any service.
        assertNull("an app that is not installed", serviceAfterWindowOf("com.example.gone", false));
    }
}
