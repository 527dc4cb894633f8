/*
 * Robolectric tests for the older screens and services: ModeTwo, ModeTwoService,
 * InstructionsService, Instructions, KeyActivity, MainBackup and SliderService. They run on a
 * fixed 360x640 dp xhdpi display, so the pixel coordinates used in touches fall in known places.
 * The helpers turn the service intents the shadow application recorded into class names, and pick
 * idles the main looper after each spinner selection. Strip windows and touches go through the
 * Screen helper. The tests check its strips list and layout params, along with the resulting audio
 * levels, brightness, toasts and stored preferences.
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
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The screens and services of older versions, opened by their class names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderScreensTest {

    private Application app;
    private SharedPreferences prefs;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Each test starts music at 3, so one drag step shows up as 4.
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // isPremium is static on MainActivity and some tests set it, so it is reset to the free
        // state here.
        MainActivity.isPremium = false;
    }

    private static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String nextStarted() {
        return name(shadowOf(app).getNextStartedService());
    }

    private String nextStopped() {
        return name(shadowOf(app).getNextStoppedService());
    }

    /**
     * Clears the started services and pops every stopped one, so the next nextStarted or
     * nextStopped sees only what happens afterwards.
     */
    private void forgetServices() {
        shadowOf(app).clearStartedServices();
        while (nextStopped() != null) {
            // drained
        }
    }

    /**
     * Selection callbacks reach the screen through the main looper, so each pick idles it before
     * the test reads preferences or service queues.
     */
    private void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void modeTwoModesStartAndStopTheServices() {
        ModeTwo screen = Robolectric.buildActivity(ModeTwo.class).setup().get();
        assertNull("opening the screen changes nothing", nextStopped());
        assertNull(nextStarted());
        assertNull(shadowOf(screen).getNextStartedActivity());

        Spinner mode = (Spinner) screen.findViewById(R.id.instructionWrapper);
        // Mode 2 stops ModeTwoService and then VolumeService. Mode 1 then stops nothing. Mode 0
        // stops ModeTwoService, starts VolumeService and opens MainActivity. Each pick stores its
        // position under "mode".
        pick(mode, 2);
        assertEquals(ModeTwoService.class.getName(), nextStopped());
        assertEquals(VolumeService.class.getName(), nextStopped());
        assertNull(nextStarted());
        assertEquals(2, prefs.getInt("mode", -1));
        pick(mode, 1);
        assertNull(nextStopped());
        assertEquals(1, prefs.getInt("mode", -1));
        pick(mode, 0);
        assertEquals(ModeTwoService.class.getName(), nextStopped());
        assertEquals(VolumeService.class.getName(), nextStarted());
        assertEquals(MainActivity.class.getName(), name(shadowOf(screen).getNextStartedActivity()));
        assertEquals(0, prefs.getInt("mode", -1));
    }

    @Test
    public void modeTwoEdgePicksRestartItsServiceAndTheScreenReopens() {
        // With mode 1 stored, each pass reopens ModeTwo and checks that the edge spinner shows
        // what the previous pass saved (0 before anything is saved). It then picks the next
        // position, which must store mode_edges, leave mode at 1 and restart ModeTwoService.
        // Ending on 0 checks that returning to the first entry also stores and restarts.
        prefs.edit().putInt("mode", 1).commit();
        int stored = 0;
        for (int position : new int[] {1, 2, 3, 4, 5, 0}) {
            ModeTwo screen = Robolectric.buildActivity(ModeTwo.class).setup().get();
            assertEquals(1, ((Spinner) screen.findViewById(R.id.instructionWrapper)).getSelectedItemPosition());
            Spinner edges = (Spinner) screen.findViewById(R.id.chronometer);
            assertEquals(stored, edges.getSelectedItemPosition());
            assertNull("opening the screen starts nothing", nextStarted());
            // Drains whatever opening the screen queued, so the checks below see only the stop and
            // start caused by the pick.
            forgetServices();
            pick(edges, position);
            assertEquals(1, prefs.getInt("mode", -1));
            assertEquals(position, prefs.getInt("mode_edges", -1));
            assertEquals(ModeTwoService.class.getName(), nextStopped());
            assertEquals(ModeTwoService.class.getName(), nextStarted());
            stored = position;
        }
    }

    @Test
    public void modeTwoServiceStartsStopsAndRefusesBinding() {
        ServiceController<ModeTwoService> service = Robolectric.buildService(ModeTwoService.class).create().startCommand(0, 1);
        // A null from onBind means clients cannot bind; the service is only started and then
        // destroyed.
        assertNull(service.get().onBind(new Intent()));
        service.destroy();
    }

    @Test
    public void instructionBarsFollowTheStoredLayout() {
        Screen.assertStripsFollowTheLayout(InstructionsService.class, 1, 1, 1, 1, 4, 6, 6);
    }

    @Test
    public void aHoldShowsTheLevelInThePopupAndADragStepsIt() {
        // use_toast false sends the level to the popup's text view. The toast test below leaves
        // the key unset and gets a toast instead.
        prefs.edit().putBoolean("use_toast", false).commit();
        ServiceController<InstructionsService> service = Robolectric.buildService(InstructionsService.class).create().startCommand(0, 1);
        View bar = Screen.strip(0);
        // A press at y 600 on the first bar adds the popup window to the strips and shows the
        // current music level, 3 from setUp.
        Screen.touch(bar, MotionEvent.ACTION_DOWN, 5, 600);
        TextView level = service.get().volpopTextView;
        assertTrue(Screen.strips().contains(service.get().volPop));
        assertEquals("Media Vol 3", level.getText().toString());

        // Moving up one pixel more than increment passes one full step: y 600 - increment - 1
        // raises music from 3 to 4 and updates the popup text to match.
        Screen.touch(bar, MotionEvent.ACTION_MOVE, 5, 600 - service.get().increment - 1);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Media Vol 4", level.getText().toString());
        // Runs pending main-looper work before the finger lifts. After ACTION_UP the popup is no
        // longer among the strips.
        ShadowLooper.idleMainLooper();
        Screen.touch(bar, MotionEvent.ACTION_UP, 5, 500);
        assertFalse(Screen.strips().contains(service.get().volPop));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aDragAlongAHorizontalBarStepsFromWhereTheFingerWentDown() {
        // The taller xxhdpi display, four edges and five_spinner_pref 1 are the setup under which
        // the test expects strip 1 to step the notification stream horizontally.
        prefs.edit().putInt("num_edges", 4).putInt("five_spinner_pref", 1).commit();
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
        ServiceController<InstructionsService> service = Robolectric.buildService(InstructionsService.class).create().startCommand(0, 1);
        Screen.drag(Screen.strip(1), 900, 5, 5);
        // After the drag at x 900, a move to 900 + h_increment + 1 is one pixel past a full step
        // from there, taking the notification volume from 3 to 4.
        Screen.touch(Screen.strip(1), MotionEvent.ACTION_MOVE, 900 + service.get().h_increment + 1, 5);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }

    @Test
    public void aBarHiddenBeforeARestartLeavesTheNextBarsTheirWidth() {
        // Action 6 on the right edge leaves strip 6 with zero width on the first start. After the
        // restart with action 0, strip 0 must have a positive width, so the zero width does not
        // carry over.
        prefs.edit().putInt("oneR_pref", 6).commit();
        ServiceController<InstructionsService> service = Robolectric.buildService(InstructionsService.class).create().startCommand(0, 1);
        assertEquals(0, Screen.params(Screen.strip(6)).width);
        prefs.edit().putInt("oneR_pref", 0).commit();
        service.startCommand(0, 2);
        assertTrue(Screen.params(Screen.strip(0)).width > 0);
    }

    @Test
    public void aShortLeftBrightnessBarStepsTheBrightnessOnItsFirstStart() {
        // Brightness starts at 100, so a one-step drag shows up as any value above it.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        prefs.edit().putInt("num_edges", 3).putInt("oneL_pref", 5).commit();
        ServiceController<InstructionsService> service = Robolectric.buildService(InstructionsService.class).create().startCommand(0, 1);
        // The drag on strip 5 ends one pixel past a full bright_increment step up from y 300.
        Screen.drag(Screen.strip(5), 5, 300, 300 - service.get().bright_increment - 1);
        assertTrue(Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 100);
    }

    @Test
    public void withToastsOnTheHoldShowsAToast() {
        // use_toast is left unset here, so the hold shows the level "Media Vol 3" as a toast.
        Robolectric.buildService(InstructionsService.class).create().startCommand(0, 1);
        Screen.touch(Screen.strip(0), MotionEvent.ACTION_DOWN, 5, 600);
        assertEquals("Media Vol 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingInstructionsStopsItsServiceAndAConfigurationChangeRebuildsTheBars() {
        ActivityController<Instructions> screen = Robolectric.buildActivity(Instructions.class).setup();
        assertEquals(InstructionsService.class.getName(), nextStarted());
        screen.pause();
        assertEquals(InstructionsService.class.getName(), nextStopped());

        shadowOf(app).clearStartedServices();
        // A configuration change on a running service must stop it through stopSelf and start it
        // again, so the bars are rebuilt.
        ServiceController<InstructionsService> service = Robolectric.buildService(InstructionsService.class).create().startCommand(0, 7);
        service.get().onConfigurationChanged(new Configuration());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(InstructionsService.class.getName(), nextStarted());
    }

    @Test
    public void keyActivityToastsTheKeyboardState() {
        KeyActivity screen = Robolectric.buildActivity(KeyActivity.class).setup().get();
        // The flags field holds other bits as well, so FLAG_NOT_FOCUSABLE is tested with a mask.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        View content = screen.findViewById(R.id.instructionsTextView);
        // Dispatching the global-layout callback by hand runs the screen's keyboard check without
        // a real keyboard.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("Keyboard invisible", ShadowToast.getTextOfLatestToast());
        // a root taller than the visible frame: the keyboard covers the rest
        View root = content.getRootView();
        root.layout(0, 0, root.getWidth(), root.getHeight() * 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("Keyboard visible", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainBackupOpensWithItsTutorialStripsAndClosesThem() {
        // One strip opens with num_edges 1, and four open later with 3 stored, so the tutorial
        // reads the edge count from preferences each time it opens.
        prefs.edit().putInt("num_edges", 1).commit();
        MainBackup screen = Robolectric.buildActivity(MainBackup.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spinnerTwo).getVisibility());
        assertEquals(1, Screen.strips().size());
        assertEquals(VolumeService.class.getName(), nextStarted());
        screen.closeTutorial(null);
        assertEquals(0, Screen.strips().size());
        assertEquals(View.GONE, screen.findViewById(R.id.spinnerTwo).getVisibility());

        prefs.edit().putInt("num_edges", 3).commit();
        screen.openTutorial(null);
        ShadowLooper.idleMainLooper();
        assertEquals(4, Screen.strips().size());
        screen.closeTutorial(null);
        assertEquals(0, Screen.strips().size());
    }

    @Test
    public void mainBackupTutorialStaysClosedWhenAskedNotToShow() {
        prefs.edit().putBoolean("dont_show_again", true).commit();
        MainBackup screen = Robolectric.buildActivity(MainBackup.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.spinnerTwo).getVisibility());
        assertEquals(0, Screen.strips().size());
    }

    @Test
    public void anUnpaidPremiumPickSnapsBackAndStartsThePurchase() {
        MainBackup screen = Robolectric.buildActivity(MainBackup.class).setup().get();
        Spinner numEdges = (Spinner) screen.findViewById(R.id.numEdgeSpinner);
        // Entry 2 is marked premium. Picking it without a purchase snaps both the spinner and
        // num_edges back to 0 and leaves "paid_version" pending. Premium stays off in MainActivity
        // and in preferences.
        assertEquals("2 (premium)", numEdges.getItemAtPosition(2));
        pick(numEdges, 2);
        assertEquals(0, numEdges.getSelectedItemPosition());
        assertEquals(0, prefs.getInt("num_edges", -1));
        assertEquals("paid_version", screen.billingProcessor.pendingProductId);
        assertFalse(MainActivity.isPremium);
        assertFalse(prefs.getBoolean("is_premium", true));
        assertEquals("Ad", ((TextView) screen.findViewById(R.id.spinnerOneL)).getText().toString());
    }

    @Test
    public void aBoughtPremiumReachesMainActivityAndItsChoices() {
        // The purchase is recorded before the screen opens, so MainBackup sees premium at startup,
        // and entry 3 shows no premium marker.
        BillingProcessor.recordPurchase(app, "paid_version");
        MainBackup screen = Robolectric.buildActivity(MainBackup.class).setup().get();
        assertTrue(MainActivity.isPremium);
        Spinner numEdges = (Spinner) screen.findViewById(R.id.numEdgeSpinner);
        assertEquals("4", numEdges.getItemAtPosition(3));
        pick(numEdges, 3);
        assertEquals(3, prefs.getInt("num_edges", -1));
        assertNull(screen.billingProcessor.pendingProductId);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.purchasedLayout).getVisibility());

        // reopened with "4" stored, its first layout coming before billing is ready
        final ActivityController<MainBackup> reopening = Robolectric.buildActivity(MainBackup.class);
        // Posted before setup, so it runs when the looper is idled after setup and lays out the
        // spinner then. The checks below require the stored 3 to survive that early layout, both
        // as the selection and in num_edges.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View spinner = reopening.get().findViewById(R.id.numEdgeSpinner);
                spinner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
                spinner.layout(0, 0, 400, 100);
            }
        });
        Spinner reopened = (Spinner) reopening.setup().get().findViewById(R.id.numEdgeSpinner);
        ShadowLooper.idleMainLooper();
        assertEquals(3, reopened.getSelectedItemPosition());
        assertEquals(3, prefs.getInt("num_edges", -1));
    }

    @Test
    public void theThirdFreePickShowsTheInterstitial() {
        // Picking 1 and then 0 is enough to show the dialog and the "Ad loading..." toast, and
        // open_count reads 0 once the dialog has shown.
        MainBackup screen = Robolectric.buildActivity(MainBackup.class).setup().get();
        Spinner numEdges = (Spinner) screen.findViewById(R.id.numEdgeSpinner);
        pick(numEdges, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pick(numEdges, 0);
        assertEquals("Ad loading...", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, prefs.getInt("open_count", -1));
    }

    @Test
    public void mainBackupSwitchesStoreTheirSettings() {
        MainBackup screen = Robolectric.buildActivity(MainBackup.class).setup().get();
        // Drains the services the screen started while opening, so the delay switch's stop and
        // start are the only ones queued.
        forgetServices();
        ((Switch) screen.findViewById(R.id.delaySwitch)).setChecked(true);
        assertTrue(prefs.getBoolean("use_delay", false));
        assertEquals(VolumeService.class.getName(), nextStopped());
        assertEquals(VolumeService.class.getName(), nextStarted());
        ((Switch) screen.findViewById(R.id.widerSwitch)).setChecked(true);
        assertTrue(prefs.getBoolean("use_wider", false));
        ((Switch) screen.findViewById(R.id.activateSwitch)).setChecked(false);
        assertEquals("Activate VolumeSlider", ((TextView) screen.findViewById(R.id.activateTextView)).getText().toString());
    }

    @Test
    public void sliderServiceMakesItsStripsFromTheFourValues() {
        // The values 0, 0, 1, 2 for the four slots give three strips, the first at MATCH_PARENT
        // height. Destroying the service removes all of them.
        prefs.edit().putInt("one_spinner_pref", 0).putInt("two_spinner_pref", 0)
                .putInt("three_spinner_pref", 1).putInt("four_spinner_pref", 2).commit();
        ServiceController<SliderService> service = Robolectric.buildService(SliderService.class).create().startCommand(0, 1);
        assertEquals(3, Screen.strips().size());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, Screen.params(Screen.strip(0)).height);
        service.destroy();
        assertEquals(0, Screen.strips().size());

        // started again with other values, then again and stopped
        service = Robolectric.buildService(SliderService.class).create().startCommand(0, 1);
        // The values change between two startCommand calls, so the second start rebuilds from 0,
        // 3, 1, 4. That still gives three strips, with the one at index 3 sized to maxHeightHalf.
        prefs.edit().putInt("two_spinner_pref", 3).putInt("four_spinner_pref", 4).commit();
        service.startCommand(0, 2);
        assertEquals(3, Screen.strips().size());
        assertEquals(maxHeightHalf(), Screen.params(Screen.strip(3)).height);
        // A third start followed by a destroy still leaves no strips, so repeated starts leave no
        // windows behind.
        service.startCommand(0, 3);
        service.destroy();
        assertEquals(0, Screen.strips().size());
    }

    /**
     * Half the system display height minus 100 pixels; for a height of 1280 pixels that is 1280 /
     * 2 - 100 = 540.
     */
    private static int maxHeightHalf() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels / 2 - 100;
    }

    @Test
    public void aTouchOnASliderStripWaitsForTheDelayThenSteps() {
        // With use_delay on, the first second of idling leaves music at 3 and another half second
        // brings it to 4.
        prefs.edit().putBoolean("use_delay", true).commit();
        ServiceController<SliderService> service = Robolectric.buildService(SliderService.class).create().startCommand(0, 1);
        View strip = Screen.strip(0);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 600, 0);
        strip.dispatchTouchEvent(down);
        // as the framework does once the touch is handled
        down.recycle();
        // The move is one pixel past a full step up from y 600, yet music must stay at 3 until the
        // delay has passed.
        Screen.touch(strip, MotionEvent.ACTION_MOVE, 5, 600 - service.get().increment - 1);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Media Vol 4", ShadowToast.getTextOfLatestToast());
    }
}
