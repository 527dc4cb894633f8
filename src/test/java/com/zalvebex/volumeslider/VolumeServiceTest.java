/*
 * Runs VolumeService and VolumeTutService under Robolectric on a 360x640dp xhdpi screen and checks
 * the strips they add and what drags on them change. Each test writes its settings into the
 * "prefs" shared preferences before starting a service, so they are in place when the service
 * starts, then uses Screen to find strips by view id and drag on them. setUp sets the volume of
 * every stream from 0 through STREAM_NOTIFICATION to 3, so a step is visible in either direction.
 * Drags are sized from the service's own increment or bright_increment: one pixel past a step to
 * make one, or one pixel short to make none.
 */
package com.zalvebex.volumeslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The strips of VolumeService and VolumeTutService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VolumeServiceTest {

    private Application app;
    private SharedPreferences prefs;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Stream constants 0 to STREAM_NOTIFICATION cover every stream the drag tests use.
        for (int stream = 0; stream <= AudioManager.STREAM_NOTIFICATION; stream++) {
            audio.setStreamVolume(stream, 3, 0);
        }
    }

    private <T extends Service> ServiceController<T> start(Class<T> service) {
        // Flags 0 and startId 1, as a first start would deliver.
        return Robolectric.buildService(service).create().startCommand(0, 1);
    }

    @Test
    public void stripsFollowTheStoredLayoutAndGoWhenTheServiceStops() {
        // num_edges 0 gives 4 strips; 1, 2 and 3 give 6 each.
        Screen.assertStripsFollowTheLayout(VolumeService.class, 4, 6, 6, 6);
    }

    @Test
    public void anUnknownLayoutAddsNoStrip() {
        // 4 lies past the layouts 0 to 3 that the layout test covers.
        prefs.edit().putInt("num_edges", 4).commit();
        start(VolumeService.class);
        assertEquals(0, Screen.strips().size());
    }

    @Test
    public void aRestartReplacesTheStripsInsteadOfAddingMore() {
        ServiceController<VolumeService> service = start(VolumeService.class);
        service.startCommand(0, 2);
        // With no num_edges stored the service shows 4 strips, as for num_edges 0; a second
        // command must leave 4, not 8.
        assertEquals(4, Screen.strips().size());
    }

    @Test
    public void aRestartKeepsTheStepSizes() {
        prefs.edit().putBoolean("use_sensitivity", true).putInt("num_edges", 2).commit();
        ServiceController<VolumeService> service = start(VolumeService.class);
        ServiceController<VolumeTutService> tutorial = start(VolumeTutService.class);
        // Sensitivity is on, so these are the step sizes worked out at the first start.
        int increment = service.get().increment;
        int tutorialIncrement = tutorial.get().increment;
        service.startCommand(0, 2);
        tutorial.startCommand(0, 2);
        // The second command must leave each increment equal to the value read after the first
        // start.
        assertEquals(increment, service.get().increment);
        assertEquals(tutorialIncrement, tutorial.get().increment);
    }

    @Test
    public void aDragAfterTheHoldStepsTheStreamOfTheStrip() {
        // The array index is the strip id stored in oneR_pref; id 4 holds -1 because that strip
        // sets brightness, which the next test covers, and the loop skips it.
        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING,
                AudioManager.STREAM_SYSTEM, -1, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_ALARM};
        String[] toasts = {"Media Vol ", "Notification Vol ", "Ringer Vol ", "System Vol ", "", "In-call Vol ", "Alarm Vol "};
        for (int id = 0; id < streams.length; id++) {
            if (streams[id] < 0) {
                continue;
            }
            prefs.edit().putInt("oneR_pref", id).commit();
            ServiceController<VolumeService> service = start(VolumeService.class);
            int before = audio.getStreamVolume(streams[id]);
            // up the right strip: one step, the finger's start being the reference
            Screen.drag(Screen.strip(id), 5, 600, 600 - service.get().increment - 1);
            // From the volume of 3 set up above, one step gives 4, and the toast reads e.g. "Media
            // Vol 4".
            assertEquals("id " + id, before + 1, audio.getStreamVolume(streams[id]));
            assertEquals(toasts[id] + (before + 1), ShadowToast.getTextOfLatestToast());
            // and down again
            Screen.drag(Screen.strip(id), 5, 600, 600 + service.get().increment + 1);
            assertEquals(before, audio.getStreamVolume(streams[id]));
            // Without this, the next iteration would find this service's strips as well as the new
            // one's.
            service.destroy();
        }
    }

    @Test
    public void brightnessAndRotationStripsChangeTheSettings() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // The right edge gets strip 4 (brightness) and the left edge strip 7 (rotation).
        prefs.edit().putInt("oneR_pref", 4).putInt("oneL_pref", 7).commit();
        ServiceController<VolumeService> service = start(VolumeService.class);
        int step = service.get().bright_increment;

        Screen.drag(Screen.strip(4), 5, 600, 600 - step - 1);
        // One step up from 100 lands exactly on 100 + bright_increment.
        assertEquals(100 + step, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // Changing the brightness also leaves the mode set to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals("Brightness " + (100 + step), ShadowToast.getTextOfLatestToast());

        Screen.drag(Screen.strip(7), 5, 600, 600 - step - 1);
        // Dragging the rotation strip up turns auto-rotation on (1); dragging it down turns it off
        // (0).
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        Screen.drag(Screen.strip(7), 5, 600, 600 + step + 1);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals("Rotation off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brightnessStaysWithinItsRange() {
        // 254 plus a step would pass the top of the range, so the drag below must leave it at 254.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 254);
        prefs.edit().putInt("oneR_pref", 4).commit();
        ServiceController<VolumeService> service = start(VolumeService.class);
        int step = service.get().bright_increment;
        Screen.drag(Screen.strip(4), 5, 600, 600 - step - 1);
        assertEquals(254, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // Likewise 3 minus a step would fall below the bottom of the range, so it stays at 3.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 3);
        Screen.drag(Screen.strip(4), 5, 600, 600 + step + 1);
        assertEquals(3, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void offGivesAZeroSizeStripAndAShortMoveNoStep() {
        // Strip 8 on the top edge stands for off.
        prefs.edit().putInt("top_pref", 8).commit();
        ServiceController<VolumeService> service = start(VolumeService.class);
        View off = Screen.strip(8);
        assertEquals(0, Screen.params(off).width);
        assertEquals(0, Screen.params(off).height);

        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A move one pixel short of a full increment must not change the volume.
        Screen.drag(Screen.strip(0), 5, 600, 600 - service.get().increment + 1);
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aMoveWithoutTheHoldOrAfterLiftingDoesNothing() {
        // use_delay makes a strip act only after the finger has been held down.
        prefs.edit().putBoolean("use_delay", true).commit();
        ServiceController<VolumeService> service = start(VolumeService.class);
        View strip = Screen.strip(0);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int far = 600 - 3 * service.get().increment;

        // This move comes straight after the down, before any hold time has passed.
        Screen.drag(strip, 5, 600, far);
        assertEquals("moved before the hold", before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Screen.touch(strip, MotionEvent.ACTION_UP, 5, far);
        // Lifting and then waiting must not arm the strip; the later move finds no finger down.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Screen.touch(strip, MotionEvent.ACTION_MOVE, 5, far);
        assertEquals("lifted before the hold", before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Screen.touch(strip, MotionEvent.ACTION_DOWN, 5, 600);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Screen.touch(strip, MotionEvent.ACTION_MOVE, 5, far);
        // After a 1500 ms hold, a move three increments away changes the volume by only one.
        assertEquals("held", before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void widerVibrateAndSensitivitySettingsApply() {
        ServiceController<VolumeService> plain = start(VolumeService.class);
        int width = Screen.params(Screen.strip(0)).width;
        int increment = plain.get().increment;
        // Width and increment with default settings, kept to compare against below.
        plain.destroy();

        prefs.edit().putBoolean("use_wider", true).putBoolean("use_vibrate", true).putBoolean("use_sensitivity", true).commit();
        ServiceController<VolumeService> service = start(VolumeService.class);
        // use_wider doubles the strip's width.
        assertEquals(2 * width, Screen.params(Screen.strip(0)).width);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // With sensitivity on, a drag just over half the plain increment is enough for a step.
        Screen.drag(Screen.strip(0), 5, 600, 600 - increment / 2 - 1);
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // use_vibrate makes the step vibrate for 35 ms.
        assertEquals(35, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void appListenerIsStartedOnlyWhenItsAccessibilityServiceIsEnabled() {
        start(VolumeService.class);
        // With AppListener not enabled as an accessibility service, starting VolumeService starts
        // no other service.
        assertEquals(null, shadowOf(app).getNextStartedService());

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setComponentName(new ComponentName(app, AppListener.class));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
        start(VolumeService.class);
        // Once the accessibility manager lists AppListener as enabled, the next start of
        // VolumeService starts it.
        assertEquals(AppListener.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tutorialBarsFollowTheStoredLayoutAndStepTheStream() {
        Screen.assertStripsFollowTheLayout(VolumeTutService.class, 4, 6, 6, 6);
        // One edge, with strip 2 chosen, which steps the ringer stream.
        prefs.edit().putInt("num_edges", 1).putInt("one_spinner_pref", 2).commit();
        ServiceController<VolumeTutService> service = start(VolumeTutService.class);
        int before = audio.getStreamVolume(AudioManager.STREAM_RING);
        // Starting at y 300, one increment plus a pixel upward makes one step.
        Screen.drag(Screen.strip(2), 5, 300, 300 - service.get().increment - 1);
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ringer Vol"));
    }
}
