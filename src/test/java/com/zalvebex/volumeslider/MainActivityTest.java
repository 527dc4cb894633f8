/*
 * Robolectric tests for the main screen. They cover the spinners and switches that write to the
 * "prefs" file, and the activator that starts and stops VolumeService and posts the status
 * notification under id 1. They also cover the tutorial, which swaps VolumeService for
 * VolumeTutService, and the PauseReceiver and ResumeReceiver that flip the static isRunning and
 * isPaused flags. Tests store preferences with commit before opening a screen, drive the widgets
 * directly, and idle the main looper where a spinner callback is posted. They then read the
 * services that the shadow application recorded as started or stopped.
 */
package com.zalvebex.volumeslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The main screen, its tutorial, and pause and resume from the notification. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // isRunning, tutRunning and isPaused are static and survive from one test to the next in
        // the same process, so each test starts stopped, with no tutorial and not paused.
        MainActivity.isRunning = false;
        MainActivity.tutRunning = false;
        MainActivity.isPaused = "off";
    }

    /**
     * Opens the screen and drops the services it started while opening, so a test's first
     * getNextStartedService shows only what the test itself did. Stopped services stay queued.
     */
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearStartedServices();
        return activity;
    }

    private static String service(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Returns the last notification the shadow NotificationManager holds under id 1, or null when
     * nothing was posted there.
     */
    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void theLauncherScreenShowsTheStoredChoices() {
        // These positions come back below as spinner selections. The action spinner has nine
        // entries, so 8 is its last one.
        prefs.edit().putInt("oneR_pref", 3).putInt("four_spinner_pref", 8).putInt("num_edges", 2).commit();
        MainActivity activity = open();
        Spinner right = (Spinner) activity.findViewById(R.id.spinnerOneR);
        assertEquals(9, right.getCount());
        assertEquals("Alarm", right.getItemAtPosition(6));
        assertEquals("Auto-rotate (on/off)", right.getItemAtPosition(7));
        assertEquals(3, right.getSelectedItemPosition());
        assertEquals(8, ((Spinner) activity.findViewById(R.id.spinnerFour)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.numEdgeSpinner)).getSelectedItemPosition());
        // No vs_on was stored, yet the label says the slider is on, so a missing vs_on key is read
        // as on.
        assertEquals("VolumeSlider is on", ((TextView) activity.findViewById(R.id.activateTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.optionsTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tutorialLayout).getVisibility());
    }

    @Test
    public void theActivatorStartsAndStopsTheSlidersAndPostsTheNotification() {
        prefs.edit().putBoolean("vs_on", false).putBoolean("use_notif", true).commit();
        MainActivity activity = open();
        Switch activator = (Switch) activity.findViewById(R.id.activateSwitch);
        TextView label = (TextView) activity.findViewById(R.id.activateTextView);
        assertEquals("Activate VolumeSlider", label.getText().toString());

        // Switching on must start VolumeService and store vs_on. Because use_notif is true, it
        // must also post the "Active" notification with a Pause action.
        activator.setChecked(true);
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStartedService()));
        assertEquals("VolumeSlider is on", label.getText().toString());
        assertTrue(prefs.getBoolean("vs_on", false));
        assertEquals("Active", shadowOf(notification()).getContentText().toString());
        assertEquals("Pause", notification().actions[0].title.toString());

        activator.setChecked(false);
        // Runs any pending main-looper work before the stop and the Paused state are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        assertNull("stays off", shadowOf(app).getNextStartedService());
        assertEquals("Activate VolumeSlider", label.getText().toString());
        assertFalse(prefs.getBoolean("vs_on", true));
        // Switching off leaves the same state as a notification Pause: isPaused becomes "on" and
        // isRunning false. With isPaused not "off", AppListener will not start the service again.
        assertEquals("on", MainActivity.isPaused);
        assertFalse(MainActivity.isRunning);
        assertEquals("Paused", shadowOf(notification()).getContentText().toString());
    }

    @Test
    public void withUseNotifOpeningTheScreenResumesOnlyWhenOnAndLeavingItUnregisters() {
        prefs.edit().putBoolean("vs_on", false).putBoolean("use_notif", true).commit();
        // Counted before either screen opens. The final equality holds only if the screen left
        // open from the first opening registered no receivers, and the destroyed one unregistered
        // every receiver it registered.
        int before = shadowOf(app).getRegisteredReceivers().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(MainActivity.isRunning);

        // A second screen opened with vs_on now true must start VolumeService and post "Active".
        prefs.edit().putBoolean("vs_on", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStartedService()));
        assertEquals("Active", shadowOf(notification()).getContentText().toString());
        controller.pause().stop().destroy();
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void withoutUseNotifTheActivatorPostsNothing() {
        // No use_notif is stored, so turning the activator off and on again must leave id 1 with
        // nothing posted.
        MainActivity activity = open();
        Switch activator = (Switch) activity.findViewById(R.id.activateSwitch);
        activator.setChecked(false);
        activator.setChecked(true);
        assertNull(notification());
    }

    /**
     * Steps the edge-count spinner through positions 0 to 3. It idles after each pick because the
     * selection callback arrives through the main looper, then checks num_edges. It finishes with
     * 3 stored, which both preview tests read back.
     */
    private void pickEveryEdgeCount() {
        MainActivity activity = open();
        Spinner numEdges = (Spinner) activity.findViewById(R.id.numEdgeSpinner);
        for (int position = 0; position < 4; position++) {
            numEdges.setSelection(position);
            ShadowLooper.idleMainLooper();
            assertEquals(position, prefs.getInt("num_edges", -1));
        }
    }

    @Test
    public void everyEdgeCountIsStoredAndPreviewedInPortrait() {
        pickEveryEdgeCount();
        // A second opening reads the stored 3 and shows the matching preview group instead of the
        // one-edge view.
        MainActivity activity = open();
        assertEquals(3, prefs.getInt("num_edges", -1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.threeSBEdge).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.oneEdge).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void everyEdgeCountIsStoredAndPreviewedInLandscape() {
        pickEveryEdgeCount();
        MainActivity activity = open();
        // Landscape resources have their own preview views, so this checks fourSBEdge where the
        // portrait test checked threeSBEdge.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fourSBEdge).getVisibility());
        assertEquals(1f, ((LinearLayout.LayoutParams) activity.findViewById(R.id.tedge4).getLayoutParams()).weight, 0f);
    }

    @Test
    public void theStoredEdgeCountGivesVolumeServiceItsLayout() {
        MainActivity activity = open();
        ((Spinner) activity.findViewById(R.id.numEdgeSpinner)).setSelection(1);
        // Position 1 is stored once the looper idles. The service reads it at startCommand, and
        // the test expects six strips for it.
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(VolumeService.class).create().startCommand(0, 1);
        assertEquals(6, Screen.strips().size());
    }

    @Test
    public void anActionPickIsStoredAndPreviewed() {
        MainActivity activity = open();
        Spinner right = (Spinner) activity.findViewById(R.id.spinnerOneR);
        View edge = activity.findViewById(R.id.rightEdge);
        // getCreatedFromResId reports which drawable resource the edge background came from, so it
        // tells apart the previews for action 7 (gradient_light) and action 6 (gradient).
        right.setSelection(7);
        ShadowLooper.idleMainLooper();
        assertEquals(7, prefs.getInt("oneR_pref", -1));
        assertEquals(R.drawable.gradient_light, shadowOf(edge.getBackground()).getCreatedFromResId());
        right.setSelection(6);
        ShadowLooper.idleMainLooper();
        assertEquals(6, prefs.getInt("oneR_pref", -1));
        assertEquals(R.drawable.gradient, shadowOf(edge.getBackground()).getCreatedFromResId());

        // The two arrays pair each remaining spinner with its preference key by index. Position 8
        // - i gives each one a different value, from 8 down to 2, so a spinner writing under
        // another spinner's key would fail its check.
        int[] spinners = {R.id.spinnerOneL, R.id.spinnerTop, R.id.spinnerBottom, R.id.spinnerOne, R.id.spinnerTwo, R.id.spinnerThree, R.id.spinnerFour};
        String[] keys = {"oneL_pref", "top_pref", "bottom_pref", "one_spinner_pref", "two_spinner_pref", "three_spinner_pref", "four_spinner_pref"};
        for (int i = 0; i < spinners.length; i++) {
            ((Spinner) activity.findViewById(spinners[i])).setSelection(8 - i);
            ShadowLooper.idleMainLooper();
            assertEquals(keys[i], 8 - i, prefs.getInt(keys[i], -1));
        }
    }

    @Test
    public void settingSwitchesAreStoredAndRestartARunningService() {
        MainActivity activity = open();
        // Switches and keys are paired by index, as in the spinner test.
        int[] switches = {R.id.delaySwitch, R.id.widerSwitch, R.id.vibrateSwitch, R.id.notifSwitch};
        String[] keys = {"use_delay", "use_wider", "use_vibrate", "use_notif"};
        for (int i = 0; i < switches.length; i++) {
            ((Switch) activity.findViewById(switches[i])).setChecked(true);
            assertTrue(keys[i], prefs.getBoolean(keys[i], false));
        }
        // isRunning is false from setUp, so a switch change only stores its value and starts
        // nothing.
        assertNull("nothing to restart", shadowOf(app).getNextStartedService());

        // With isRunning set, a switch change must stop VolumeService and then start it again.
        MainActivity.isRunning = true;
        ((Switch) activity.findViewById(R.id.delaySwitch)).setChecked(false);
        assertFalse(prefs.getBoolean("use_delay", true));
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStartedService()));
        // open() reads the stored use_wider true into a new screen; it also clears the services
        // that screen started.
        assertTrue(((Switch) open().findViewById(R.id.widerSwitch)).isChecked());
    }

    @Test
    public void theTutorialOpensAndClosesAndStopsWhenTheScreenIsLeft() {
        // Uses a controller instead of open() so the same activity can be paused at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(app).clearStartedServices();
        View tutorial = activity.findViewById(R.id.tutorialLayout);

        // Opening the tutorial stops VolumeService, starts VolumeTutService and shows the tutorial
        // layout.
        activity.findViewById(R.id.optionsTextView).performClick();
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        assertEquals(VolumeTutService.class.getName(), service(shadowOf(app).getNextStartedService()));
        assertEquals(View.VISIBLE, tutorial.getVisibility());

        ((ViewGroup) ((ViewGroup) tutorial).getChildAt(0)).getChildAt(1).performClick();
        // The click above, on the second child of the tutorial's first child, closes the tutorial
        // and swaps the two services back.
        assertEquals(VolumeTutService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStartedService()));
        assertEquals(View.GONE, tutorial.getVisibility());

        ((Switch) activity.findViewById(R.id.activateSwitch)).setChecked(false);
        // With the activator off, opening and then closing the tutorial must not start
        // VolumeService again. clearStartedServices drops the VolumeTutService start from the
        // opening, so only the close is checked.
        activity.findViewById(R.id.optionsTextView).performClick();
        shadowOf(app).clearStartedServices();
        ((ViewGroup) ((ViewGroup) tutorial).getChildAt(0)).getChildAt(1).performClick();
        assertNull("the activator is off", shadowOf(app).getNextStartedService());

        // Opens the tutorial once more and drains both queues, so the pause is checked on its own:
        // leaving the screen while the tutorial is open must stop VolumeTutService.
        activity.findViewById(R.id.optionsTextView).performClick();
        shadowOf(app).clearStartedServices();
        while (shadowOf(app).getNextStoppedService() != null) {
            // drained
        }
        controller.pause();
        assertEquals(VolumeTutService.class.getName(), service(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void pauseStopsTheSlidersAndResumeStartsThem() {
        // isRunning true is the running state that a Pause from the notification acts on.
        MainActivity.isRunning = true;
        new PauseReceiver().onReceive(app, new Intent());
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        assertFalse(MainActivity.isRunning);
        assertEquals("on", MainActivity.isPaused);
        assertEquals("Paused", shadowOf(notification()).getContentText().toString());
        assertEquals("Resume", notification().actions[0].title.toString());

        new ResumeReceiver().onReceive(app, new Intent());
        assertEquals(VolumeService.class.getName(), service(shadowOf(app).getNextStartedService()));
        assertTrue(MainActivity.isRunning);
        assertEquals("off", MainActivity.isPaused);
        assertEquals("Active", shadowOf(notification()).getContentText().toString());
        assertEquals("Pause", notification().actions[0].title.toString());
    }

    @Test
    public void pauseAndResumeOnlyRefreshTheNotificationWhenAlreadyInThatState() {
        // isRunning is false from setUp, so Pause finds nothing to stop but still reposts the
        // notification as Paused. In the same way, Resume with isRunning already true starts
        // nothing and only reposts Active.
        new PauseReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals("Paused", shadowOf(notification()).getContentText().toString());

        MainActivity.isRunning = true;
        new ResumeReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Active", shadowOf(notification()).getContentText().toString());
    }
}
