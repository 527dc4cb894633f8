/*
 * Runs a started service that lays thin overlay strips along the screen edges and turns drags on
 * them into changes of a volume stream, screen brightness or auto-rotation. onCreate reads the
 * values that stay fixed for the service's life: screen size, strip thickness, hold delay and
 * vibration length. It also creates the single touch listener. Each onStartCommand removes the
 * strips of the previous start and rebuilds them from the stored layout and per-strip choices, and
 * each stored choice becomes the strip's view id. On a move, the listener reads that id to pick
 * what to change, but only after a hold timer has armed the touch. Every strip shares one set of
 * drag fields in the service, so the listener, its timer and the layout code all work on the same
 * state.
 */
package com.zalvebex.volumeslider;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * A started, sticky service whose strips stay on screen until the next start or onDestroy removes
 * them. Both the inner listener and its timer read and write this class's fields directly rather
 * than keeping state of their own.
 */
public class VolumeService extends Service {

    /**
     * Latest finger position within the touched strip. It is set on the down and updated on every
     * move, even before the touch is armed, so the hold timer can check where the finger is at the
     * moment it finishes.
     */
    float x2,y2;
    /**
     * x1 and y1 are the reference point: where the current touch went down, then the last
     * applied step. held_x and held_y are where the current touch went down.
     */
    float x1, y1, held_x, held_y, length;
    /**
     * increment and bright_increment are the drag distances in pixels for one volume step and for
     * one brightness or rotation step, recomputed at each start. px is the strip thickness in
     * pixels. maxVol is the media stream maximum, and maxHeight and maxWidth are the screen size.
     * vib_length is the vibration in milliseconds when a touch is armed, either 35 or 0.
     */
    int hx, px, increment, bright_increment, h_increment, maxVol, maxHeight, maxWidth, vib_length;
    /**
     * Hold delay in milliseconds before a touch can be armed: 1500 with the delay option,
     * otherwise 0. It is read only in onCreate, so a changed option takes effect only when the
     * service is next created.
     */
    long timer_length;
    Float brightness;
    /**
     * finger_down is true from the down of the latest touch until its up. still_down is the armed
     * flag: only the hold timer sets it to true, and while it is false a move only records the
     * finger position and changes nothing.
     */
    Boolean finger_down = false,
            still_down = false;
    /** The hold timer of the latest touch. */
    CountDownTimer holdTimer;

    AudioManager audioManager;
    SharedPreferences prefs;
    LayoutInflater inflater;
    ContentResolver resolver;
    WindowManager windowManager;
    Window window;
    Vibrator vibrator;
    View screenView;
    /**
     * One toast shared by every strip and every step. It is made on first need and afterwards only
     * given new text and shown again, so repeated steps update a single message instead of
     * creating a new toast for each step.
     */
    Toast toast;
    Bundle bundle;

    /**
     * The edge strips. Which ones exist depends on the layout read at the latest start, and the
     * rest stay null. The null checks in onStartCommand and onDestroy depend on that, since they
     * remove only the strips that were assigned.
     */
    LinearLayout oneVolumeBar, oneLVolumeBar, oneRVolumeBar, twoVolumeBar, threeVolumeBar, fourVolumeBar, topVolumeBar, bottomVolumeBar, screen;

    /**
     * Window type used for the hidden screen and every strip, chosen once in onCreate by Android
     * version.
     */
    int LAYOUT_FLAG;
    /**
     * num_edges is the layout choice read at each start, handled for 0 to 3. Any other value
     * builds no strips at all.
     */
    int num_edges, delay;

    /**
     * Returns null, so no client can bind; the service is driven only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets up everything that stays fixed while the service lives. The first onStartCommand runs
     * after this, and it needs px, maxHeight, maxWidth, LAYOUT_FLAG and touchListener to be set
     * already.
     */
    @Override
    public void onCreate () {

        super.onCreate();
        // Mode 0 is MODE_PRIVATE. The same prefs file supplies the options read here and the
        // layout and strip choices read in onStartCommand.
        prefs = getSharedPreferences("prefs", 0);

        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The step distance for every volume stream is derived from this media maximum in
        // onStartCommand.
        maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Screen size in pixels, taken from the system display metrics once. A later rotation does
        // not update it, so every rebuild sizes the strips from these first values.
        maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Strip thickness of 8 dp converted to pixels and truncated to an int, for example 24 px
        // at a density of 3.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // From Android 8.0, an app's overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE
        // is used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //noinspection deprecation
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Full-screen overlay that starts hidden. It is added once per service lifetime rather
        // than at each start, so onStartCommand never touches it.
        screen = new LinearLayout(VolumeService.this);
        screen.setVisibility(View.GONE);
        // FLAG_NOT_FOCUSABLE keeps key input with the app below and lets touches outside this
        // window reach the windows behind it. Every strip uses the same flags.
        WindowManager.LayoutParams screenParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        windowManager.addView(screen, screenParams);

        // AppListener is started only when the accessibility service with this id is enabled in
        // the system settings. The id has the package/.Class form that checkAccess compares
        // against each enabled service's id.
        if (checkAccess(VolumeService.this, "com.zalvebex.volumeslider/.AppListener")) {
            startService(new Intent(VolumeService.this, AppListener.class));
        }

        // The wider option doubles the thickness, for example from 24 px to 48 px. Like the delay
        // and vibrate options, it is read only here and not at each start.
        if (prefs.getBoolean("use_wider", false)) {px *= 2;}
        if (prefs.getBoolean("use_delay", false)){
            timer_length = 1500;
        } else {
            timer_length = 0;
        }
        if (prefs.getBoolean("use_vibrate", false)) {
            vib_length = 35;
        } else {
            vib_length = 0;
        }

        // One listener instance, created before any start attaches it to the strips.
        touchListener = new VolumeTouchListener();

    }

    /**
     * Removes every strip window and the hidden full-screen one. Only references that were
     * assigned are touched, so the layout actually built does not matter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oneRVolumeBar != null) {windowManager.removeView(oneRVolumeBar);}
        if (oneLVolumeBar != null) {windowManager.removeView(oneLVolumeBar);}
        if (oneVolumeBar != null) {windowManager.removeView(oneVolumeBar);}
        if (twoVolumeBar != null) {windowManager.removeView(twoVolumeBar);}
        if (threeVolumeBar != null) {windowManager.removeView(threeVolumeBar);}
        if (fourVolumeBar != null){windowManager.removeView(fourVolumeBar);}
        if (topVolumeBar != null){windowManager.removeView(topVolumeBar);}
        if (bottomVolumeBar != null) {windowManager.removeView(bottomVolumeBar);}
        // The screen was added in onCreate, so it is removed without a null check.
        windowManager.removeView(screen);
    }

    /**
     * Declared here but assigned in onCreate. onStartCommand gives this same instance to every
     * strip it builds.
     */
    View.OnTouchListener touchListener;

    /**
     * Rebuilds the strips from the current preferences on every start, including the start sent
     * from onTaskRemoved. The old strips are removed first, so a repeated start does not stack
     * duplicate windows. The step distances are then reset and the chosen layout is built.
     * START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
     * and then this method again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Each removal needs the reference kept from the previous start. A strip that the previous
        // layout did not build is null and is skipped.
        if (oneRVolumeBar != null) {windowManager.removeView(oneRVolumeBar);}
        if (oneLVolumeBar != null) {windowManager.removeView(oneLVolumeBar);}
        if (oneVolumeBar != null) {windowManager.removeView(oneVolumeBar);}
        if (twoVolumeBar != null) {windowManager.removeView(twoVolumeBar);}
        if (threeVolumeBar != null) {windowManager.removeView(threeVolumeBar);}
        if (fourVolumeBar != null){windowManager.removeView(fourVolumeBar);}
        if (topVolumeBar != null){windowManager.removeView(topVolumeBar);}
        if (bottomVolumeBar != null) {windowManager.removeView(bottomVolumeBar);}
        // The removed strips are forgotten, so a later start or onDestroy removes only those that
        // this start adds.
        oneRVolumeBar = oneLVolumeBar = oneVolumeBar = twoVolumeBar = threeVolumeBar = fourVolumeBar = topVolumeBar = bottomVolumeBar = null;

        // Layout 0 builds full-height left and right strips plus top and bottom strips. Layouts 1
        // to 3 each build four shorter side strips plus top and bottom strips. Any other stored
        // value leaves the screen with no strips, since the old ones were just removed.
        num_edges = prefs.getInt("num_edges",0);

        // Set on every start, so the halving below for a layout or for sensitivity applies once
        // and does not add up over starts.
        // Spreads the media volume range over half the screen height, minus a 50 px margin per
        // step. For example, with a 2000 px tall screen and 15 steps: (2000/15 - 50)/2 = (133 -
        // 50)/2 = 41 px per step. All volume streams use this media-based step.
        increment = ((maxHeight / maxVol) - 50)/2;
        // Spreads the 0 to 255 brightness range over the screen height: on a 2000 px screen, 2000
        // / 255 = 7 px per step. Rotation drags use this same distance.
        bright_increment = maxHeight/255;


        // In layout 0 the step distances are halved only by the sensitivity option. Every strip in
        // every layout follows one pattern: inflate it, size it from its preference, use that
        // preference as its view id, attach the shared listener and add its window.
        if (num_edges == 0) {
            WindowManager.LayoutParams params_1R, params_1L, params_top, params_bottom;

            // Halving doubles how far a drag must travel for each step. With integer division, 41
            // becomes 20 and 7 becomes 3.
            if (prefs.getBoolean("use_sensitivity", false)) {
                increment = increment/2;
                bright_increment = bright_increment/2;
            }

            oneRVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            int width_1R, height_1R, width_1L, height_1L, width_top, height_top, width_bottom, height_bottom;
            // A stored value of 8 gives the strip zero width and height, and 8 matches no branch
            // in the listener either. Any other value makes a px-wide, full-height strip.
            if (prefs.getInt("oneR_pref", 0) == 8) {
                width_1R = 0;
                height_1R = 0;
            } else {
                width_1R = px;
                height_1R = maxHeight;
            }
            params_1R = new WindowManager.LayoutParams(width_1R,
                    height_1R,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // The gravity holds the strip against the right edge, centred vertically, with x and y
            // left at 0.
            params_1R.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

            // The stored value doubles as the view id that the listener reads on every move: 0
            // media, 1 notification, 2 ringer, 3 system volume, 4 brightness, 5 in-call, 6 alarm,
            // 7 rotation.
            oneRVolumeBar.setId(prefs.getInt("oneR_pref", 0));

            oneRVolumeBar.setOnTouchListener(touchListener);
            // A view that was just inflated is not attached to any window, so its token is null
            // and it is added here.
            if (oneRVolumeBar.getWindowToken() == null) {
                windowManager.addView(oneRVolumeBar, params_1R);
            }

            // The left strip mirrors the right one: it is sized by oneL_pref and held against the
            // left edge by its gravity.
            oneLVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("oneL_pref", 0) == 8) {
                width_1L = 0;
                height_1L = 0;
            } else {
                width_1L = px;
                height_1L = maxHeight;
            }
            params_1L = new WindowManager.LayoutParams(width_1L,
                    height_1L,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_1L.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

            oneLVolumeBar.setId(prefs.getInt("oneL_pref", 0));

            oneLVolumeBar.setOnTouchListener(touchListener);
            if (oneLVolumeBar.getWindowToken() == null) {
                windowManager.addView(oneLVolumeBar, params_1L);
            }

            // The top strip spans the full screen width and is px thick, held at the top by its
            // gravity.
            topVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("top_pref", 0) == 8) {
                width_top = 0;
                height_top = 0;
            } else {
                width_top = maxWidth;
                height_top = px;
            }
            params_top = new WindowManager.LayoutParams(width_top,
                    height_top,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_top.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            topVolumeBar.setId(prefs.getInt("top_pref", 0));

            topVolumeBar.setOnTouchListener(touchListener);
            if (topVolumeBar.getWindowToken() == null) {
                windowManager.addView(topVolumeBar, params_top);
            }

            // Unlike in the other layouts, the bottom strip here has no gravity. It is placed by
            // the offsets x = px and y = maxHeight - px.
            bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("bottom_pref", 0) == 8) {
                width_bottom = 0;
                height_bottom = 0;
            } else {
                width_bottom = maxWidth;
                height_bottom = px;
            }
            params_bottom = new WindowManager.LayoutParams(width_bottom,
                    height_bottom,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_bottom.x = px;
            params_bottom.y = maxHeight - px;

            bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));

            bottomVolumeBar.setOnTouchListener(touchListener);
            if (bottomVolumeBar.getWindowToken() == null) {
                windowManager.addView(bottomVolumeBar, params_bottom);
            }
        } else if (num_edges == 1) {

            // Layout 1 builds four side strips, each maxHeight / 2 - 100 tall (900 px on a 2000 px
            // screen), plus the same top and bottom strips as layout 0. The side strips are placed
            // by x and y offsets with no gravity. As in layout 0, only the sensitivity option
            // changes the step distances.
            WindowManager.LayoutParams params_t1, params_t2, params_b1, params_b2, params_top, params_bottom;

            if (prefs.getBoolean("use_sensitivity", false)) {
                increment = increment/2;
                bright_increment = bright_increment/2;
            }

            oneVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            int width_t1, height_t1, width_t2, height_t2, width_b1, height_b1, width_b2, height_b2,
                    width_top, height_top, width_bottom, height_bottom;
            // one_spinner_pref to four_spinner_pref size the four side strips and set their ids
            // the way oneR_pref does in layout 0. A value of 8 again gives a zero size.
            if (prefs.getInt("one_spinner_pref", 0) == 8) {
                width_t1 = 0;
                height_t1 = 0;
            } else {
                width_t1 = px;
                height_t1 = maxHeight / 2 - 100;
            }
            params_t1 = new WindowManager.LayoutParams(width_t1,
                    height_t1,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // oneVolumeBar and twoVolumeBar share the offset x = maxWidth - px and differ only in
            // y: -maxHeight against maxHeight / 2.
            params_t1.x = maxWidth - px;
            params_t1.y = -maxHeight;

            oneVolumeBar.setId(prefs.getInt("one_spinner_pref", 0));
            oneVolumeBar.setOnTouchListener(touchListener);

            if (oneVolumeBar.getWindowToken() == null) {
                windowManager.addView(oneVolumeBar, params_t1);
            }

            twoVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("two_spinner_pref", 0) == 8) {
                width_t2 = 0;
                height_t2 = 0;
            } else {
                width_t2 = px;
                height_t2 = maxHeight / 2 - 100;
            }
            params_t2 = new WindowManager.LayoutParams(width_t2,
                    height_t2,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_t2.x = maxWidth - px;
            params_t2.y = maxHeight / 2;

            twoVolumeBar.setId(prefs.getInt("two_spinner_pref", 0));
            twoVolumeBar.setOnTouchListener(touchListener);

            if (twoVolumeBar.getWindowToken() == null) {
                windowManager.addView(twoVolumeBar, params_t2);
            }

            threeVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("three_spinner_pref", 0) == 8) {
                width_b1 = 0;
                height_b1 = 0;
            } else {
                width_b1 = px;
                height_b1 = maxHeight / 2 - 100;
            }
            params_b1 = new WindowManager.LayoutParams(width_b1,
                    height_b1,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // threeVolumeBar and fourVolumeBar take the opposite horizontal offset, -maxWidth,
            // with the same two y values as the first pair.
            params_b1.x = -maxWidth;
            params_b1.y = maxHeight / 2;

            threeVolumeBar.setId(prefs.getInt("three_spinner_pref", 0));
            threeVolumeBar.setOnTouchListener(touchListener);

            if (threeVolumeBar.getWindowToken() == null) {
                windowManager.addView(threeVolumeBar, params_b1);
            }

            fourVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("four_spinner_pref", 0) == 8) {
                width_b2 = 0;
                height_b2 = 0;
            } else {
                width_b2 = px;
                height_b2 = maxHeight / 2 - 100;
            }
            params_b2 = new WindowManager.LayoutParams(width_b2,
                    height_b2,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_b2.x = -maxWidth;
            params_b2.y = -maxHeight;

            fourVolumeBar.setId(prefs.getInt("four_spinner_pref", 0));
            fourVolumeBar.setOnTouchListener(touchListener);

            if (fourVolumeBar.getWindowToken() == null) {
                windowManager.addView(fourVolumeBar, params_b2);
            }

            topVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("top_pref", 0) == 8) {
                width_top = 0;
                height_top = 0;
            } else {
                width_top = maxWidth;
                height_top = px;
            }
            params_top = new WindowManager.LayoutParams(width_top,
                    height_top,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_top.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            topVolumeBar.setId(prefs.getInt("top_pref", 0));

            topVolumeBar.setOnTouchListener(touchListener);
            if (topVolumeBar.getWindowToken() == null) {
                windowManager.addView(topVolumeBar, params_top);
            }

            bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("bottom_pref", 0) == 8) {
                width_bottom = 0;
                height_bottom = 0;
            } else {
                width_bottom = maxWidth;
                height_bottom = px;
            }
            params_bottom = new WindowManager.LayoutParams(width_bottom,
                    height_bottom,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Here the bottom strip is placed by gravity, not by the offsets used in layout 0.
            params_bottom.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

            bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));


            bottomVolumeBar.setOnTouchListener(touchListener);
            if (bottomVolumeBar.getWindowToken() == null) {
                windowManager.addView(bottomVolumeBar, params_bottom);
            }

        } else if (num_edges == 2) {

            // Layouts 2 and 3 always halve both step distances, and the sensitivity option halves
            // them again. So 41 becomes 20 and then 10, and 7 becomes 3 and then 1.
            increment = increment/2;
            bright_increment = bright_increment/2;

            WindowManager.LayoutParams params_t1, params_t2, params_b1, params_b2, params_top, params_bottom;

            if (prefs.getBoolean("use_sensitivity", false)) {
                increment = increment/2;
                bright_increment = bright_increment/2;
            }

            oneVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            int width_t1, height_t1, width_t2, height_t2, width_b1, height_b1, width_b2, height_b2,
                    width_top, height_top, width_bottom, height_bottom;
            if (prefs.getInt("one_spinner_pref", 0) == 8) {
                width_t1 = 0;
                height_t1 = 0;
            } else {
                width_t1 = px;
                // Layout 2 side strips are maxHeight / 4 - 50 tall: 450 px on a 2000 px screen.
                height_t1 = (maxHeight / 4) - 50;
            }
            params_t1 = new WindowManager.LayoutParams(width_t1,
                    height_t1,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_t1.x = maxWidth - px ;
            params_t1.y = -maxHeight;

            oneVolumeBar.setId(prefs.getInt("one_spinner_pref", 0));
            oneVolumeBar.setOnTouchListener(touchListener);

            if (oneVolumeBar.getWindowToken() == null) {
                windowManager.addView(oneVolumeBar, params_t1);
            }

            twoVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("two_spinner_pref", 0) == 8) {
                width_t2 = 0;
                height_t2 = 0;
            } else {
                width_t2 = px;
                height_t2 = (maxHeight / 4) - 50;
            }
            params_t2 = new WindowManager.LayoutParams(width_t2,
                    height_t2,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_t2.x = maxWidth - px;
            // y = -(maxHeight / 4) + maxHeight / 7. On a 2000 px screen that is -500 + 285 = -215,
            // and threeVolumeBar uses the same y.
            params_t2.y = - (maxHeight / 4) + maxHeight / 7;

            twoVolumeBar.setId(prefs.getInt("two_spinner_pref", 0));
            twoVolumeBar.setOnTouchListener(touchListener);

            if (twoVolumeBar.getWindowToken() == null) {
                windowManager.addView(twoVolumeBar, params_t2);
            }

            threeVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("three_spinner_pref", 0) == 8) {
                width_b1 = 0;
                height_b1 = 0;
            } else {
                width_b1 = px;
                height_b1 = (maxHeight / 4) - 50;
            }
            params_b1 = new WindowManager.LayoutParams(width_b1,
                    height_b1,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_b1.x = -maxWidth;
            params_b1.y = - (maxHeight / 4) + maxHeight / 7;

            threeVolumeBar.setId(prefs.getInt("three_spinner_pref", 0));
            threeVolumeBar.setOnTouchListener(touchListener);

            if (
                    threeVolumeBar.getWindowToken() == null) {
                windowManager.addView(threeVolumeBar, params_b1);
            }

            fourVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("four_spinner_pref", 0) == 8) {
                width_b2 = 0;
                height_b2 = 0;
            } else {
                width_b2 = px;
                height_b2 = (maxHeight / 4) - 50;
            }
            params_b2 = new WindowManager.LayoutParams(width_b2,
                    height_b2,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_b2.x = -maxWidth;
            params_b2.y = -maxHeight;

            fourVolumeBar.setId(prefs.getInt("four_spinner_pref", 0));
            fourVolumeBar.setOnTouchListener(touchListener);

            if (fourVolumeBar.getWindowToken() == null) {
                windowManager.addView(fourVolumeBar, params_b2);
            }

            topVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("top_pref", 0) == 8) {
                width_top = 0;
                height_top = 0;
            } else {
                width_top = maxWidth;
                height_top = px;
            }
            params_top = new WindowManager.LayoutParams(width_top,
                    height_top,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_top.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            topVolumeBar.setId(prefs.getInt("top_pref", 0));

            topVolumeBar.setOnTouchListener(touchListener);
            if (topVolumeBar.getWindowToken() == null) {
                windowManager.addView(topVolumeBar, params_top);
            }

            bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("bottom_pref", 0) == 8) {
                width_bottom = 0;
                height_bottom = 0;
            } else {
                width_bottom = maxWidth;
                height_bottom = px;
            }
            params_bottom = new WindowManager.LayoutParams(width_bottom,
                    height_bottom,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_bottom.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

            bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));


            bottomVolumeBar.setOnTouchListener(touchListener);
            if (bottomVolumeBar.getWindowToken() == null) {
                windowManager.addView(bottomVolumeBar, params_bottom);
            }
        } else if (num_edges == 3) {

            // Layout 3 halves the step distances exactly as layout 2 does.
            increment = increment/2;
            bright_increment = bright_increment/2;

            WindowManager.LayoutParams params_t1, params_t2, params_b1, params_b2, params_top, params_bottom;

            if (prefs.getBoolean("use_sensitivity", false)) {
                increment = increment/2;
                bright_increment = bright_increment/2;
            }

            oneVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            int width_t1, height_t1, width_t2, height_t2, width_b1, height_b1, width_b2, height_b2,
                    width_top, height_top, width_bottom, height_bottom;
            if (prefs.getInt("one_spinner_pref", 0) == 8) {
                width_t1 = 0;
                height_t1 = 0;
            } else {
                width_t1 = px;
                // Layout 3 side strips are maxHeight / 4 tall, 500 px on a 2000 px screen. The
                // exception is fourVolumeBar, which is 50 px shorter.
                height_t1 = (maxHeight / 4);
            }
            params_t1 = new WindowManager.LayoutParams(width_t1,
                    height_t1,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_t1.x = maxWidth - px ;
            // y = maxHeight / 17, which is 117 on a 2000 px screen, and fourVolumeBar shares it.
            // twoVolumeBar and threeVolumeBar use maxHeight / 2 + maxHeight / 4 = 1500.
            params_t1.y = maxHeight / 17;

            oneVolumeBar.setId(prefs.getInt("one_spinner_pref", 0));
            oneVolumeBar.setOnTouchListener(touchListener);

            if (oneVolumeBar.getWindowToken() == null) {
                windowManager.addView(oneVolumeBar, params_t1);
            }

            twoVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("two_spinner_pref", 0) == 8) {
                width_t2 = 0;
                height_t2 = 0;
            } else {
                width_t2 = px;
                height_t2 = (maxHeight / 4);
            }
            params_t2 = new WindowManager.LayoutParams(width_t2,
                    height_t2,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_t2.x = maxWidth - px;
            params_t2.y = maxHeight / 2 + maxHeight / 4;

            twoVolumeBar.setId(prefs.getInt("two_spinner_pref", 0));
            twoVolumeBar.setOnTouchListener(touchListener);

            if (twoVolumeBar.getWindowToken() == null) {
                windowManager.addView(twoVolumeBar, params_t2);
            }

            threeVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("three_spinner_pref", 0) == 8) {
                width_b1 = 0;
                height_b1 = 0;
            } else {
                width_b1 = px;
                height_b1 = (maxHeight / 4);
            }
            params_b1 = new WindowManager.LayoutParams(width_b1,
                    height_b1,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_b1.x = -maxWidth;
            params_b1.y = maxHeight / 2 + maxHeight / 4;

            threeVolumeBar.setId(prefs.getInt("three_spinner_pref", 0));
            threeVolumeBar.setOnTouchListener(touchListener);

            if (
                    threeVolumeBar.getWindowToken() == null) {
                windowManager.addView(threeVolumeBar, params_b1);
            }

            fourVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("four_spinner_pref", 0) == 8) {
                width_b2 = 0;
                height_b2 = 0;
            } else {
                width_b2 = px;
                // This strip keeps the 50 px reduction of layout 2, so it is 450 px where the
                // other three are 500.
                height_b2 = (maxHeight / 4) - 50;
            }
            params_b2 = new WindowManager.LayoutParams(width_b2,
                    height_b2,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_b2.x = -maxWidth;
            params_b2.y = maxHeight / 17;

            fourVolumeBar.setId(prefs.getInt("four_spinner_pref", 0));
            fourVolumeBar.setOnTouchListener(touchListener);

            if (fourVolumeBar.getWindowToken() == null) {
                windowManager.addView(fourVolumeBar, params_b2);
            }

            topVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("top_pref", 0) == 8) {
                width_top = 0;
                height_top = 0;
            } else {
                width_top = maxWidth;
                height_top = px;
            }
            params_top = new WindowManager.LayoutParams(width_top,
                    height_top,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_top.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            topVolumeBar.setId(prefs.getInt("top_pref", 0));

            topVolumeBar.setOnTouchListener(touchListener);
            if (topVolumeBar.getWindowToken() == null) {
                windowManager.addView(topVolumeBar, params_top);
            }

            bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.rightvolbar, null, false);

            if (prefs.getInt("bottom_pref", 0) == 8) {
                width_bottom = 0;
                height_bottom = 0;
            } else {
                width_bottom = maxWidth;
                height_bottom = px;
            }
            params_bottom = new WindowManager.LayoutParams(width_bottom,
                    height_bottom,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params_bottom.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

            bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));

            bottomVolumeBar.setOnTouchListener(touchListener);
            if (bottomVolumeBar.getWindowToken() == null) {
                windowManager.addView(bottomVolumeBar, params_bottom);
            }
        }

        return(Service.START_STICKY);
    }

    /**
     * Returns true only when the id of an enabled accessibility service equals id exactly.
     * FEEDBACK_ALL_MASK lists enabled services of every feedback type, and an empty list gives
     * false. The method is static and works with any Context.
     */
    public static boolean checkAccess(Context context, String id) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        for (AccessibilityServiceInfo service : manager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            if (id.equals(service.getId()))
                return true;
        }
        return false;
    }

    /**
     * Reads the system brightness setting as a float, or 0 when the setting is absent. Each call
     * queries the setting again, and callers cast the result back to int.
     */
    public float getBrightness() {
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Turns touches on the strips into steps. A down starts the hold timer, and an up disarms the
     * touch. A move always records the finger; once the touch is armed, it compares the finger
     * with the reference point and may apply one step to the target chosen by the strip's view id.
     * Because it is an inner class, it works on the service's fields, so all strips share one drag
     * state.
     */
    class VolumeTouchListener implements View.OnTouchListener {

        /**
         * Returns true for every event so the strip keeps receiving the rest of the gesture;
         * Android delivers later moves and the up only to a view that consumed the down. Actions
         * other than down, up and move change nothing.
         */
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Coordinates are relative to the touched strip, not to the screen.
                    held_x = event.getX();
                    held_y = event.getY();
                    // A drag is measured from where the finger went down. x2 and y2 follow the
                    // finger for the hold check.
                    x1 = x2 = held_x;
                    y1 = y2 = held_y;
                    finger_down = true;
                    // A new touch starts unarmed, even when the previous touch was armed.
                    still_down = false;
                    // A new timer is started on every down, and the timer of an earlier touch is
                    // cancelled. It reads finger_down when it finishes, so lifting the finger
                    // before then leaves the slider unarmed.
                    if (holdTimer != null) {holdTimer.cancel();}
                    // The countdown interval has no effect here, since onTick does nothing.
                    holdTimer = new HoldTimer(timer_length, 1000).start();

                    break;

                case MotionEvent.ACTION_UP:

                    // Both flags are cleared, so later moves apply no steps. The reference point
                    // is left as it is, and the next down sets it again.
                    finger_down = false;
                    still_down = false;

                    break;

                case MotionEvent.ACTION_MOVE:

                    // Recorded before the armed check so the hold timer can see the finger's
                    // position while nothing is being changed.
                    x2 = event.getX();
                    y2 = event.getY();
                    if (still_down) {
                        // View id 0 drives the media stream. Each later id branch repeats the same
                        // pair of checks for its own target, and an id that matches no branch,
                        // such as 8, changes nothing.
                        if (v.getId() == 0) {
                            // A step up needs the finger more than increment above or to the right
                            // of the reference; a step down needs it more than increment below or
                            // to the left. For example, with increment 41 and y1 = 1000, a move to
                            // y = 950 is below 959, so the volume rises by one.
                            if (event.getY() < y1 - increment || event.getX() > x1 + increment) {
                                // Flag 0 shows no system volume panel, so the toast is the only
                                // feedback. The level is read back after the change, so the toast
                                // shows what the system applied, which stays at the maximum when
                                // the stream is already there.
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                                // The toast is made with this text on first need; from then on
                                // setText updates it, for any strip and any target.
                                if (toast == null) {
                                    toast = Toast.makeText(getApplicationContext(),
                                            "Media Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)),
                                            Toast.LENGTH_SHORT);
                                }

                                toast.setText("Media Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                                toast.show();

                                // Moving the reference to the current point means the next step
                                // needs another full increment from here. With a positive
                                // increment, it also keeps the lower check below from firing in
                                // this same event.
                                y1 = event.getY();
                                x1 = event.getX();
                            }
                            // Compared against the reference as it stands after the raise check,
                            // so with a positive increment at most one step is applied per move
                            // event.
                            if (event.getY() > y1 + increment || event.getX() < x1 - increment) {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);

                                // The level is read after lowering, so a step that reaches 0 shows
                                // the muted text instead of a number.
                                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                                    if (toast == null) {
                                        toast = Toast.makeText(getApplicationContext(), "Media Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
                                    }
                                    toast.setText("Media Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                                    toast.show();

                                } else {
                                    if (toast == null) {
                                        toast = Toast.makeText(getApplicationContext(), "Media Vol muted", Toast.LENGTH_SHORT);
                                    }
                                    toast.setText("Media Vol muted");
                                    toast.show();
                                }
                                y1 = event.getY();
                                x1 = event.getX();
                            }
                        } else {
                            // Id 1 drives the notification stream, with the same thresholds,
                            // reference reset and muted text as media.
                            if (v.getId() == 1) {
                                if (event.getY() < y1 - increment || event.getX() > x1 + increment) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 0);
                                    if (toast == null) {
                                        toast = Toast.makeText(getApplicationContext(),
                                                "Notification Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)),
                                                Toast.LENGTH_SHORT);
                                    }

                                    toast.setText("Notification Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                                    toast.show();

                                    y1 = event.getY();
                                    x1 = event.getX();
                                }
                                if (event.getY() > y1 + increment || event.getX() < x1 - increment) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0);

                                    if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0) {
                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "Notification Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("Notification Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                                        toast.show();

                                    } else {
                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "Notification Vol muted", Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("Notification Vol muted");
                                        toast.show();
                                    }
                                    y1 = event.getY();
                                    x1 = event.getX();
                                }
                            } else {if (v.getId() == 2) {
                                if (event.getY() < y1 - increment || event.getX() > x1 + increment) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
                                    if (toast == null) {
                                        toast = Toast.makeText(getApplicationContext(),
                                                "Ringer Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)),
                                                Toast.LENGTH_SHORT);
                                    }

                                    toast.setText("Ringer Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                                    toast.show();

                                    y1 = event.getY();
                                    x1 = event.getX();
                                }
                                if (event.getY() > y1 + increment || event.getX() < x1 - increment) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);

                                    if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "Ringer Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("Ringer Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                                        toast.show();
                                    } else {
                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "R8nger off", Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("Ringer off");
                                        toast.show();

                                    }
                                    y1 = event.getY();
                                    x1 = event.getX();
                                }
                            } else {if (v.getId() == 3) {
                                if (event.getY() < y1 - increment || event.getX() > x1 + increment) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
                                    if (toast == null) {
                                        toast = Toast.makeText(getApplicationContext(),
                                                "System Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)),
                                                Toast.LENGTH_SHORT);
                                    }

                                    toast.setText("System Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                                    toast.show();
                                    y1 = event.getY();
                                    x1 = event.getX();
                                }if (event.getY() > y1 + increment || event.getX() < x1 - increment) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);

                                    if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) > 0) {
                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "System Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("System Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                                        toast.show();

                                    } else {
                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "System Vol muted", Toast.LENGTH_SHORT);
                                        }
                                        toast.setText("System Vol muted");
                                        toast.show();
                                    }

                                    y1 = event.getY();
                                    x1 = event.getX();
                                }
                            } else {
                                // Id 4 drives the screen brightness. Each step needs
                                // bright_increment pixels of drag and changes the level by
                                // bright_increment units, so one pixel of drag is worth about one
                                // unit. On a 2000 px screen that is 7 px and 7 units per step.
                                if (v.getId() == 4) {
                                    if (event.getY() < y1 - bright_increment || event.getX() > x1 + bright_increment) {

                                        // Automatic brightness is switched to manual before each
                                        // write, so the level written next is the one used.
                                        Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                                        // A raise is written only when the result stays below 256.
                                        // At a level of 250 with a step of 7, the sum is 257, so
                                        // nothing is written and the toast shows 250 again.
                                        if (((int) getBrightness() + bright_increment) < 256) {
                                            Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) getBrightness() + bright_increment);

                                        }

                                        // The toast reads the setting back, so it shows the stored
                                        // level whether or not the write took place.
                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "Brightness " + Integer.toString((int)getBrightness()), Toast.LENGTH_SHORT);
                                        }

                                        toast.setText("Brightness " + Integer.toString((int)getBrightness()));
                                        toast.show();

                                        y1 = event.getY();
                                        x1 = event.getX();
                                    }

                                    if (event.getY() > y1 + bright_increment || event.getX() < x1 - bright_increment) {

                                        Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

                                        // A lower is written only when the result stays above 2.
                                        // At a level of 8 with a step of 7, the result would be 1,
                                        // so the level stays at 8.
                                        if (((int) getBrightness() - bright_increment) > 2) {
                                            Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) getBrightness() - bright_increment);

                                        }

                                        if (toast == null) {
                                            toast = Toast.makeText(getApplicationContext(), "Brightness " + Integer.toString((int) getBrightness()), Toast.LENGTH_SHORT);
                                        }

                                        toast.setText("Brightness " + Integer.toString((int)getBrightness()));
                                        toast.show();

                                        y1 = event.getY();
                                        x1 = event.getX();
                                    }

                                } else {
                                    // Id 5 drives the in-call stream, with the same pattern as
                                    // media.
                                    if (v.getId() == 5) {
                                        if (event.getY() < y1 - increment || event.getX() > x1 + increment) {
                                            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 0);
                                            if (toast == null) {
                                                toast = Toast.makeText(getApplicationContext(),
                                                        "In-call Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)),
                                                        Toast.LENGTH_SHORT);
                                            }

                                            toast.setText("In-call Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
                                            toast.show();

                                            y1 = event.getY();
                                            x1 = event.getX();
                                        }

                                        if (event.getY() > y1 + increment || event.getX() < x1 - increment) {
                                            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 0);

                                            if (audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) > 0) {
                                                if (toast == null) {
                                                    toast = Toast.makeText(getApplicationContext(), "In-call Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)), Toast.LENGTH_SHORT);
                                                }
                                                toast.setText("In-call Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
                                                toast.show();

                                            } else {
                                                if (toast == null) {
                                                    toast = Toast.makeText(getApplicationContext(), "In-call Vol muted", Toast.LENGTH_SHORT);
                                                }
                                                toast.setText("In-call Vol muted");
                                                toast.show();
                                            }
                                            y1 = event.getY();
                                            x1 = event.getX();
                                        }
                                    } else {
                                        // Id 6 drives the alarm stream, with the same pattern as
                                        // media.
                                        if (v.getId() == 6) {
                                            if (event.getY() < y1 - increment || event.getX() > x1 + increment) {
                                                audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, 0);
                                                if (toast == null) {
                                                    toast = Toast.makeText(getApplicationContext(),
                                                            "Alarm Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)),
                                                            Toast.LENGTH_SHORT);
                                                }

                                                toast.setText("Alarm Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                                                toast.show();

                                                y1 = event.getY();
                                                x1 = event.getX();
                                            }

                                            if (event.getY() > y1 + increment || event.getX() < x1 - increment) {
                                                audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, 0);

                                                if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) > 0) {
                                                    if (toast == null) {
                                                        toast = Toast.makeText(getApplicationContext(), "Alarm Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                                                    }
                                                    toast.setText("Alarm Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                                                    toast.show();

                                                } else {
                                                    if (toast == null) {
                                                        toast = Toast.makeText(getApplicationContext(), "Alarm Vol muted", Toast.LENGTH_SHORT);
                                                    }
                                                    toast.setText("Alarm Vol muted");
                                                    toast.show();
                                                }
                                                y1 = event.getY();
                                                x1 = event.getX();
                                            }
                                        } else {
                                            // Id 7 switches auto-rotation, using the brightness
                                            // step distance. A step in the raise direction turns
                                            // it on and a step in the lower direction turns it
                                            // off. Repeated steps write the same value again and
                                            // show the toast again.
                                            if (v.getId() == 7) {
                                                if (event.getY() < y1 - bright_increment || event.getX() > x1 + bright_increment) {
                                                    // ACCELEROMETER_ROTATION set to 1 lets the screen
                                                    // follow the sensor; 0 locks it.
                                                    Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

                                                    if (toast == null) {
                                                        toast = Toast.makeText(getApplicationContext(), "Rotation on", Toast.LENGTH_SHORT);
                                                    }
                                                    toast.setText("Rotation on");
                                                    toast.show();
                                                    y1 = event.getY();
                                                    x1 = event.getX();
                                                }

                                                if (event.getY() > y1 + bright_increment || event.getX() < x1 - bright_increment) {

                                                    // Rotation is turned off, and the reference point is
                                                    // then reset as for any other step.
                                                    Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

                                                    if (toast == null) {
                                                        toast = Toast.makeText(getApplicationContext(), "Rotation off", Toast.LENGTH_SHORT);
                                                    }

                                                    toast.setText("Rotation off");
                                                    toast.show();

                                                    y1 = event.getY();
                                                    x1 = event.getX();
                                                }
                                            }

                                        }
                                    }

                                }
                                }
                                }
                            }
                        }
                    }
            }
            return true;
        }

        // Arms the slider once the finger has been held near its down position for the delay
        class HoldTimer extends CountDownTimer {

            /**
             * Built with timer_length as the duration and a 1000 ms tick; only the end of the
             * countdown does any work.
             */
            HoldTimer (long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            /**
             * Ticks are ignored.
             */
            @Override
            public void onTick(long millisUntilFinished) {}

            /**
             * Runs on the thread that started the timer, which is the main thread for touch
             * events, so it sees the flags and positions the listener wrote last.
             */
            @Override
            public void onFinish() {
                // Arms only if the finger is still down and now lies within 100 px of the down
                // position. The lower bound on y is inclusive and the upper bound exclusive.
                if (finger_down && x2 >= held_x - 100 && x2 <= held_x + 100 &&
                        y2 >= held_y - 100 && y2 < held_y + 100) {
                    // For example, held at (10, 500): a finger at (10, 599) arms the touch and one
                    // at (10, 600) does not. Only the position at the end of the countdown is
                    // checked, so a finger that strays and returns in time still arms it.
                    still_down = true;
                    // The vibration of vib_length milliseconds signals that drags now change the
                    // target; with the option off, the length is 0.
                    vibrator.vibrate(vib_length);
                } else {
                    // A finger that was lifted or has moved away leaves the touch unarmed until
                    // the next down starts a new timer.
                    still_down = false;
                }
            }
        }

    }

    /**
     * When the app's task is removed, the service starts itself again from the application
     * context. That reaches this running service's onStartCommand, which rebuilds all strips from
     * the current preferences.
     */
    @Override
    public void onTaskRemoved (Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        getApplicationContext().startService(new Intent(getApplicationContext(), VolumeService.class));
    }

}
