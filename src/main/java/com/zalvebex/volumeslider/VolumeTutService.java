/*
 * Runs as a started Android service that lays thin touch bars along the screen edges as overlay
 * windows and turns drags on them into volume, brightness or auto-rotate changes. onCreate fetches
 * system services, reads the screen size and the width, hold-delay and vibration prefs, and adds a
 * hidden full-screen overlay. Each onStartCommand removes the bars of the previous start,
 * recomputes the step sizes and adds the bar layout chosen by num_edges, giving each bar a view id
 * read from prefs. Every bar shares one VolumeTouchListener: a touch down starts a HoldTimer, and
 * only once that timer finds the finger still near where it went down do move events change the
 * setting picked by the bar's id. The touch and timer state lives in fields of the service that
 * the listener and the timer both read and write, and onDestroy removes the bars and the overlay.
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

import java.util.List;

/**
 * Keeps all state in package-visible fields so the inner listener and timer can read and write
 * them directly; the service is driven by start commands, since onBind offers no binder.
 */
public class VolumeTutService extends Service {

    AudioManager audioManager;
    LayoutInflater inflater;
    WindowManager windowManager;
    Vibrator vibrator;
    ContentResolver resolver;
    Window window;
    /**
     * Pixel size of the whole display, set once in onCreate; every bar size and offset and both
     * step sizes in onStartCommand are derived from these two values.
     */
    int maxHeight, maxWidth;
    /**
     * px is the bar thickness in pixels. increment is the drag distance, in pixels, for one step
     * on an audio stream. bright_increment is the drag distance for brightness and rotation steps,
     * and also the amount brightness changes per step.
     */
    int px, increment, bright_increment, h_increment;
    /**
     * Hold delay in ms before sliding is allowed; onCreate sets it to 1500 or 0.
     */
    long timer_length;
    int delay;
    /**
     * Vibration length in ms when sliding turns on; onCreate sets it to 35 or 0.
     */
    int vib_length;
    /**
     * Window type given to every overlay, chosen by API level in onCreate.
     */
    int LAYOUT_FLAG;
    Bundle bundle;
    /**
     * Maximum level of the music stream; it only sizes increment, which then serves every audio
     * stream, not just music.
     */
    int maxVol;
    /**
     * Layout mode read on each start; the values 0 to 3 each add a set of bars, and any other
     * value adds none.
     */
    int num_edges;
    /**
     * x1/y1 are the anchor a drag is measured from and jump to the finger after each step; x2/y2
     * are the latest finger position, which HoldTimer checks.
     */
    float x1, x2, y1, y2;
    int hx;
    Float brightness;
    /**
     * True from ACTION_DOWN until ACTION_UP; HoldTimer requires it to still be true when the delay
     * ends.
     */
    Boolean finger_down = false;
    /**
     * Set true only by HoldTimer.onFinish; while it is false, move events record the position but
     * change nothing.
     */
    Boolean still_down = false;
    // the hold timer of the latest touch
    CountDownTimer holdTimer;
    /**
     * Touch-down point, the centre of the box HoldTimer checks the finger against.
     */
    float held_x, held_y;
    float length;
    /**
     * One toast shared by every step and every bar, so each step changes the text of the same
     * toast rather than making a new one.
     */
    Toast toast;

    /**
     * Private prefs file holding the bar ids, the layout mode and the option flags this service
     * reads.
     */
    SharedPreferences prefs;

    /**
     * A single listener instance given to every bar; the bars are told apart only by their view
     * ids.
     */
    View.OnTouchListener touchListener;

    /**
     * Added in onCreate with visibility GONE and removed in onDestroy; nothing else in this class
     * changes its visibility.
     */
    LinearLayout screen;
    View screenView;
    /**
     * Bars used by layout modes 1 to 3; each stays null when the current mode doesn't add it,
     * which the null checks on removal rely on.
     */
    LinearLayout oneVolumeBar;
    LinearLayout twoVolumeBar;
    LinearLayout threeVolumeBar;
    LinearLayout fourVolumeBar;
    /**
     * Top and bottom bars, added by each of the layout modes 0 to 3.
     */
    LinearLayout topVolumeBar;
    LinearLayout bottomVolumeBar;
    /**
     * Full-height right and left bars, added only by layout mode 0.
     */
    LinearLayout oneRVolumeBar;
    LinearLayout oneLVolumeBar;

    /**
     * Returning null means clients can't bind to this service for an interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per service instance, before its first onStartCommand, so use_wider, use_delay and
     * use_vibrate take effect only when the service is created again, while the layout mode,
     * sensitivity and bar prefs are read again on every start.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // pref holder
        prefs = getSharedPreferences("prefs",
                Context.MODE_PRIVATE);

        // System services fetched once and kept for the life of the service.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Resources.getSystem gives the metrics of the whole display rather than of this app's
        // configuration; they are taken only here, so the sizes stay as they were when the service
        // was created.
        maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // 8 dp converted to pixels for this screen and truncated to int; at density 3 this is 24
        // px, and use_wider below doubles it to 48.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // TYPE_APPLICATION_OVERLAY is used from Android O on and TYPE_SYSTEM_ALERT before it; both
        // are overlay window types that need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // invisible full-screen overlay window
        screen = new LinearLayout(this);
        screen.setVisibility(View.GONE);
        // -1 for width and height is MATCH_PARENT, so the overlay covers the screen;
        // FLAG_NOT_FOCUSABLE leaves key input to the windows below it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager.addView(screen, params);

        // AppListener is started only when an enabled accessibility service has exactly this id
        // string; checkAccess does a plain string comparison.
        if (checkAccess(this, "com.zalvebex.volumeslider/.AppListener")) {
            startService(new Intent(this, AppListener.class));
        }

        // Doubles the bar thickness; this happens before any bar is built, because bars are only
        // added in onStartCommand.
        if(prefs.getBoolean("use_wider", false)){
            px*= 2;
        }

        // With timer_length 0 the hold check runs right after the touch goes down, so sliding
        // starts almost at once if the finger is still down and near its start.
        if(prefs.getBoolean("use_delay", false)){
            timer_length = 1500;
        } else {
            timer_length = 0;
        }

        // The vibration marks the moment sliding turns on.
        if(prefs.getBoolean("use_vibrate", false)){
            vib_length = 35;
        } else {
            vib_length = 0;
        }

        // onStartCommand attaches this same instance to every bar it adds.
        touchListener = new VolumeTouchListener();

    }

    /**
     * Null checks skip the bars the last layout mode didn't add; screen was added in onCreate, so
     * it is always attached here and goes last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oneRVolumeBar != null) windowManager.removeView (oneRVolumeBar);
        if (oneLVolumeBar != null) windowManager.removeView (oneLVolumeBar);
        if (oneVolumeBar != null) windowManager.removeView (oneVolumeBar);
        if (twoVolumeBar != null) windowManager.removeView (twoVolumeBar);
        if (threeVolumeBar != null) windowManager.removeView (threeVolumeBar);
        if (fourVolumeBar != null) windowManager.removeView (fourVolumeBar);
        if (topVolumeBar != null) windowManager.removeView (topVolumeBar);
        if (bottomVolumeBar != null) windowManager.removeView (bottomVolumeBar);
        windowManager.removeView (screen);
    }

    /**
     * Rebuilds the bar layout on every start: the old bars go first so a repeated start doesn't
     * leave a second set behind, then the step sizes are recomputed and the bars of the chosen
     * mode are added. The intent isn't read, so a start command with a null intent, as after a
     * sticky restart, takes the same path as any other.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // remove the button layout if it exists
        if (oneRVolumeBar != null) {windowManager.removeView (oneRVolumeBar);};
        if (oneLVolumeBar != null) {windowManager.removeView (oneLVolumeBar);};
        if (oneVolumeBar != null) {windowManager.removeView (oneVolumeBar);}
        if (twoVolumeBar != null) {windowManager.removeView (twoVolumeBar);}
        if (threeVolumeBar != null) {windowManager.removeView (threeVolumeBar);}
        if (fourVolumeBar != null) {windowManager.removeView (fourVolumeBar);};
        if (topVolumeBar != null) {windowManager.removeView (topVolumeBar);}
        if (bottomVolumeBar != null) {windowManager.removeView (bottomVolumeBar);}
        // The removed bars are forgotten, so a later start or onDestroy removes only those that
        // this start adds.
        oneRVolumeBar = oneLVolumeBar = oneVolumeBar = twoVolumeBar = threeVolumeBar = fourVolumeBar = topVolumeBar = bottomVolumeBar = null;

        // Volume step distance: one screen-height slice per music volume level, less 50, halved.
        // With maxHeight 2000 and maxVol 15: 2000/15 = 133, minus 50 is 83, halved is 41 px.
        // Integer division truncates at each step.
        increment = ((maxHeight / maxVol) - 50) / 2;
        // With maxHeight 2000 this is 2000/255 = 7, used both as the drag distance and as the
        // brightness change per step.
        bright_increment = (maxHeight / 255);

            // Read on every start, so a new mode in prefs takes effect on the next start command.
            num_edges = prefs.getInt("num_edges", 0);

            // increment and bright_increment are fields, set above on every start, so the
            // divisions below act once on those values and do not add up over starts.
            if (num_edges == 0) { // full perimeter

                // use_sensitivity halves both steps so a shorter drag makes a change: 41 becomes
                // 20 and 7 becomes 3.
                if(prefs.getBoolean("use_sensitivity", false)){
                    increment/= 2;
                    bright_increment/= 2;
                }

                // create the button layout
                oneRVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                // A pref value of 8 gives the bar a 0 by 0 window, so it is still added but has no
                // area to touch; otherwise it is px wide and the full screen height.
                WindowManager.LayoutParams oneRWindowParams;
                int R_W = px; int R_H = maxHeight;
                if (prefs.getInt("oneR_pref", 0) == 8){
                    oneRWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    oneRWindowParams = new WindowManager.LayoutParams(R_W, R_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                // Gravity pins this bar to the right edge, centred vertically; x and y stay 0.
                oneRWindowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                // The pref value becomes the view id, which onTouch uses to pick what the bar
                // controls: 0 media, 1 notification, 2 ring, 3 system, 4 brightness, 5 in-call, 6
                // alarm, 7 auto-rotate. The default 0 makes an unset bar control media volume, and
                // the listener has no branch for 8.
                oneRVolumeBar.setId (prefs.getInt("oneR_pref", 0));
                oneRVolumeBar.setOnTouchListener (touchListener);
                // A freshly inflated view has no window token yet, so this check passes here; it
                // keeps addView from being called for a view already in a window.
                if (oneRVolumeBar.getWindowToken() == null) {
                    windowManager.addView (oneRVolumeBar, oneRWindowParams);
                }

                // create the button layout
                oneLVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams oneLWindowParams;
                int L_W = px; int L_H = maxHeight;
                // Same size rule as the right bar, keyed by oneL_pref.
                if (prefs.getInt("oneL_pref", 0) == 8){
                    oneLWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    oneLWindowParams = new WindowManager.LayoutParams(L_W, L_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                // Same as the right bar but pinned to the left edge.
                oneLWindowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                oneLVolumeBar.setId (prefs.getInt("oneL_pref", 0));
                oneLVolumeBar.setOnTouchListener (touchListener);
                if (oneLVolumeBar.getWindowToken() == null) {
                    windowManager.addView (oneLVolumeBar, oneLWindowParams);
                }

                // create the button layout
                topVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams topWindowParams;
                // Top and bottom bars run the full screen width and are px tall.
                int T_W = maxWidth; int T_H = px;
                if (prefs.getInt("top_pref", 0) == 8){
                    topWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    topWindowParams = new WindowManager.LayoutParams(T_W, T_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                topWindowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                topVolumeBar.setId(prefs.getInt("top_pref", 0));
                topVolumeBar.setOnTouchListener(touchListener);
                if (topVolumeBar.getWindowToken() == null) {
                    windowManager.addView(topVolumeBar, topWindowParams);
                }

                // create the button layout
                bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams bottomWindowParams;
                int B_W = maxWidth; int B_H = px;
                if (prefs.getInt("bottom_pref", 0) == 8){
                    bottomWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    bottomWindowParams = new WindowManager.LayoutParams(B_W, B_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                // In this mode the bottom bar sets no gravity and is placed by these x and y
                // offsets, unlike modes 1 to 3, which pin it with BOTTOM gravity.
                bottomWindowParams.x = px;
                bottomWindowParams.y = maxHeight - px;
                bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));
                bottomVolumeBar.setOnTouchListener(touchListener);
                if (bottomVolumeBar.getWindowToken() == null) {
                    windowManager.addView(bottomVolumeBar, bottomWindowParams);
                }
            }

            else if (num_edges == 1) {

                if(prefs.getBoolean("use_sensitivity", false)){
                    increment/= 2;
                    bright_increment/= 2;
                }

                // create the button layout
                oneVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams oneWindowParams;
                // In mode 1 each of the four side bars is half the screen height less 100 px; with
                // maxHeight 2000 that is 900 px.
                int one_W = px; int one_H = maxHeight/2-100;
                // The same pref value sets both this bar's size rule and, below, its view id, so
                // the id and the size always come from one value.
                if (prefs.getInt("one_spinner_pref", 0) == 8){
                    oneWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    oneWindowParams = new WindowManager.LayoutParams(one_W, one_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                // Side bars in modes 1 to 3 set no gravity and are placed only by x and y offsets;
                // bars one and two use x = maxWidth - px.
                oneWindowParams.x = (maxWidth-px);
                oneWindowParams.y = -maxHeight;
                oneVolumeBar.setId (prefs.getInt("one_spinner_pref", 0));
                oneVolumeBar.setOnTouchListener (touchListener);
                if (oneVolumeBar.getWindowToken() == null) {
                    windowManager.addView (oneVolumeBar, oneWindowParams);
                }

                // create the button layout
                twoVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams twoWindowParams;
                int two_W = px; int two_H = maxHeight/2-100;
                if (prefs.getInt("two_spinner_pref", 0) == 8){
                    twoWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    twoWindowParams = new WindowManager.LayoutParams(two_W, two_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                twoWindowParams.x = (maxWidth-px);
                // maxHeight/2 is 1000 with maxHeight 2000, against -maxHeight for bar one, so bars
                // one and two share an x but differ in y.
                twoWindowParams.y = maxHeight/2;
                twoVolumeBar.setId (prefs.getInt("two_spinner_pref", 0));
                twoVolumeBar.setOnTouchListener (touchListener);
                if (twoVolumeBar.getWindowToken() == null) {
                    windowManager.addView (twoVolumeBar, twoWindowParams);
                }

                // create the button layout
                threeVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams threeWindowParams;
                int three_W = px; int three_H = maxHeight/2-100;
                if (prefs.getInt("three_spinner_pref", 0) == 8){
                    threeWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    threeWindowParams = new WindowManager.LayoutParams(three_W, three_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                // Bars three and four use x = -maxWidth; three shares bar two's y and four shares
                // bar one's, in each of modes 1 to 3.
                threeWindowParams.x = (-maxWidth);
                threeWindowParams.y = maxHeight/2;
                threeVolumeBar.setId (prefs.getInt("three_spinner_pref", 0));
                threeVolumeBar.setOnTouchListener (touchListener);
                if (threeVolumeBar.getWindowToken() == null) {
                    windowManager.addView (threeVolumeBar, threeWindowParams);
                }

                // create the button layout
                fourVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams fourWindowParams;
                int four_W = px; int four_H = maxHeight/2-100;
                if (prefs.getInt("four_spinner_pref", 0) == 8){
                    fourWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    fourWindowParams = new WindowManager.LayoutParams(four_W, four_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                fourWindowParams.x = (-maxWidth);
                fourWindowParams.y = (-maxHeight);
                fourVolumeBar.setId (prefs.getInt("four_spinner_pref", 0));
                fourVolumeBar.setOnTouchListener (touchListener);
                if (fourVolumeBar.getWindowToken() == null) {
                    windowManager.addView (fourVolumeBar, fourWindowParams);
                }

                // create the button layout
                topVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams topWindowParams;
                int T_W = maxWidth; int T_H = px;
                if (prefs.getInt("top_pref", 0) == 8){
                    topWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    topWindowParams = new WindowManager.LayoutParams(T_W, T_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                topWindowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                topVolumeBar.setId(prefs.getInt("top_pref", 0));
                topVolumeBar.setOnTouchListener(touchListener);
                if (topVolumeBar.getWindowToken() == null) {
                    windowManager.addView(topVolumeBar, topWindowParams);
                }

                // create the button layout
                bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams bottomWindowParams;
                int B_W = maxWidth; int B_H = px;
                if (prefs.getInt("bottom_pref", 0) == 8){
                    bottomWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    bottomWindowParams = new WindowManager.LayoutParams(B_W, B_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                // Modes 1 to 3 pin the bottom bar with BOTTOM gravity, centred across the width.
                bottomWindowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));
                bottomVolumeBar.setOnTouchListener(touchListener);
                if (bottomVolumeBar.getWindowToken() == null) {
                    windowManager.addView(bottomVolumeBar, bottomWindowParams);
                }

            }

            else if (num_edges == 2) {

                // Mode 2 halves both steps once before the sensitivity option, so with sensitivity
                // on they are quartered: 41 becomes 20 then 10, and 7 becomes 3 then 1.
                increment/= 2;
                bright_increment/= 2;
                if(prefs.getBoolean("use_sensitivity", false)){
                    increment/= 2;
                    bright_increment/= 2;
                }

                // create the button layout
                oneVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams oneWindowParams;
                // Mode 2 side bars are a quarter of the height less 50, which is 450 px with
                // maxHeight 2000.
                int one_W = px; int one_H = maxHeight/4-50;
                if (prefs.getInt("one_spinner_pref", 0) == 8){
                    oneWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    oneWindowParams = new WindowManager.LayoutParams(one_W, one_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                oneWindowParams.x = (maxWidth-px);
                oneWindowParams.y = -maxHeight;
                oneVolumeBar.setId (prefs.getInt("one_spinner_pref", 0));
                oneVolumeBar.setOnTouchListener (touchListener);
                if (oneVolumeBar.getWindowToken() == null) {
                    windowManager.addView (oneVolumeBar, oneWindowParams);
                }

                // create the button layout
                twoVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams twoWindowParams;
                int two_W = px; int two_H = maxHeight/4-50;
                if (prefs.getInt("two_spinner_pref", 0) == 8){
                    twoWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    twoWindowParams = new WindowManager.LayoutParams(two_W, two_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                twoWindowParams.x = (maxWidth-px);
                // With maxHeight 2000 this is -500 + 285 = -215; each division truncates on its
                // own before the sum.
                twoWindowParams.y = -maxHeight/4 + maxHeight/7;
                twoVolumeBar.setId (prefs.getInt("two_spinner_pref", 0));
                twoVolumeBar.setOnTouchListener (touchListener);
                if (twoVolumeBar.getWindowToken() == null) {
                    windowManager.addView (twoVolumeBar, twoWindowParams);
                }

                // create the button layout
                threeVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams threeWindowParams;
                int three_W = px; int three_H = maxHeight/4-50;
                if (prefs.getInt("three_spinner_pref", 0) == 8){
                    threeWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    threeWindowParams = new WindowManager.LayoutParams(three_W, three_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                threeWindowParams.x = (-maxWidth);
                threeWindowParams.y = -maxHeight/4 + maxHeight/7;
                threeVolumeBar.setId (prefs.getInt("three_spinner_pref", 0));
                threeVolumeBar.setOnTouchListener (touchListener);
                if (threeVolumeBar.getWindowToken() == null) {
                    windowManager.addView (threeVolumeBar, threeWindowParams);
                }

                // create the button layout
                fourVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams fourWindowParams;
                int four_W = px; int four_H = maxHeight/4-50;
                if (prefs.getInt("four_spinner_pref", 0) == 8){
                    fourWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    fourWindowParams = new WindowManager.LayoutParams(four_W, four_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                fourWindowParams.x = (-maxWidth);
                fourWindowParams.y = (-maxHeight);
                fourVolumeBar.setId (prefs.getInt("four_spinner_pref", 0));
                fourVolumeBar.setOnTouchListener (touchListener);
                if (fourVolumeBar.getWindowToken() == null) {
                    windowManager.addView (fourVolumeBar, fourWindowParams);
                }

                // create the button layout
                topVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams topWindowParams;
                int T_W = maxWidth; int T_H = px;
                if (prefs.getInt("top_pref", 0) == 8){
                    topWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    topWindowParams = new WindowManager.LayoutParams(T_W, T_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                topWindowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                topVolumeBar.setId(prefs.getInt("top_pref", 0));
                topVolumeBar.setOnTouchListener(touchListener);
                if (topVolumeBar.getWindowToken() == null) {
                    windowManager.addView(topVolumeBar, topWindowParams);
                }

                // create the button layout
                bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams bottomWindowParams;
                int B_W = maxWidth; int B_H = px;
                if (prefs.getInt("bottom_pref", 0) == 8){
                    bottomWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    bottomWindowParams = new WindowManager.LayoutParams(B_W, B_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                bottomWindowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));
                bottomVolumeBar.setOnTouchListener(touchListener);
                if (bottomVolumeBar.getWindowToken() == null) {
                    windowManager.addView(bottomVolumeBar, bottomWindowParams);
                }

            }

            else if (num_edges == 3) {

                // Mode 3 halves the steps once, as mode 2 does, before the optional sensitivity
                // halving.
                increment/= 2;
                bright_increment/= 2;

                if(prefs.getBoolean("use_sensitivity", false)){
                    increment/= 2;
                    bright_increment/= 2;
                }

                // create the button layout
                oneVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams oneWindowParams;
                // Bars one to three in mode 3 are a full quarter of the height, 500 px with
                // maxHeight 2000, while bar four below is a quarter less 50, 450 px.
                int one_W = px; int one_H = maxHeight/4;
                if (prefs.getInt("one_spinner_pref", 0) == 8){
                    oneWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    oneWindowParams = new WindowManager.LayoutParams(one_W, one_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                oneWindowParams.x = (maxWidth-px);
                // maxHeight/17 is 117 with maxHeight 2000; bars two and three use maxHeight/2 +
                // maxHeight/4, which is 1500.
                oneWindowParams.y = maxHeight/17;
                oneVolumeBar.setId (prefs.getInt("one_spinner_pref", 0));
                oneVolumeBar.setOnTouchListener (touchListener);
                if (oneVolumeBar.getWindowToken() == null) {
                    windowManager.addView (oneVolumeBar, oneWindowParams);
                }

                // create the button layout
                twoVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams twoWindowParams;
                int two_W = px; int two_H = maxHeight/4;
                if (prefs.getInt("two_spinner_pref", 0) == 8){
                    twoWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    twoWindowParams = new WindowManager.LayoutParams(two_W, two_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                twoWindowParams.x = (maxWidth-px);
                twoWindowParams.y = maxHeight/2 + maxHeight/4;
                twoVolumeBar.setId (prefs.getInt("two_spinner_pref", 0));
                twoVolumeBar.setOnTouchListener (touchListener);
                if (twoVolumeBar.getWindowToken() == null) {
                    windowManager.addView (twoVolumeBar, twoWindowParams);
                }

                // create the button layout
                threeVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams threeWindowParams;
                int three_W = px; int three_H = maxHeight/4;
                if (prefs.getInt("three_spinner_pref", 0) == 8){
                    threeWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    threeWindowParams = new WindowManager.LayoutParams(three_W, three_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                threeWindowParams.x = (-maxWidth);
                threeWindowParams.y = maxHeight/2 + maxHeight/4;
                threeVolumeBar.setId (prefs.getInt("three_spinner_pref", 0));
                threeVolumeBar.setOnTouchListener (touchListener);
                if (threeVolumeBar.getWindowToken() == null) {
                    windowManager.addView (threeVolumeBar, threeWindowParams);
                }

                // create the button layout
                fourVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams fourWindowParams;
                int four_W = px; int four_H = maxHeight/4-50;
                if (prefs.getInt("four_spinner_pref", 0) == 8){
                    fourWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    fourWindowParams = new WindowManager.LayoutParams(four_W, four_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                fourWindowParams.x = (-maxWidth);
                fourWindowParams.y = maxHeight/17;
                fourVolumeBar.setId (prefs.getInt("four_spinner_pref", 0));
                fourVolumeBar.setOnTouchListener (touchListener);
                if (fourVolumeBar.getWindowToken() == null) {
                    windowManager.addView (fourVolumeBar, fourWindowParams);
                }

                // create the button layout
                topVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams topWindowParams;
                int T_W = maxWidth; int T_H = px;
                if (prefs.getInt("top_pref", 0) == 8){
                    topWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    topWindowParams = new WindowManager.LayoutParams(T_W, T_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                topWindowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                topVolumeBar.setId(prefs.getInt("top_pref", 0));
                topVolumeBar.setOnTouchListener(touchListener);
                if (topVolumeBar.getWindowToken() == null) {
                    windowManager.addView(topVolumeBar, topWindowParams);
                }

                // create the button layout
                bottomVolumeBar = (LinearLayout) inflater.inflate(R.layout.righttutbar, null);
                WindowManager.LayoutParams bottomWindowParams;
                int B_W = maxWidth; int B_H = px;
                if (prefs.getInt("bottom_pref", 0) == 8){
                    bottomWindowParams = new WindowManager.LayoutParams(0, 0, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                } else {
                    bottomWindowParams = new WindowManager.LayoutParams(B_W, B_H, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                }
                bottomWindowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bottomVolumeBar.setId(prefs.getInt("bottom_pref", 0));
                bottomVolumeBar.setOnTouchListener(touchListener);
                if (bottomVolumeBar.getWindowToken() == null) {
                    windowManager.addView(bottomVolumeBar, bottomWindowParams);
                }

            }

// START_STICKY asks the system to recreate the service after it is killed, which runs onCreate and
// then onStartCommand again and so rebuilds the bars.
return Service.START_STICKY;
}

/**
 * When the app's task is removed, this starts VolumeService through the application context.
 */
@Override
public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        getApplicationContext().startService(new Intent(getApplicationContext(), VolumeService.class));
        }

// check whether the given accessibility service is enabled
public static boolean checkAccess(Context context, String service) {
        // Returns true only when an enabled accessibility service's id equals the given string
        // exactly; with none enabled the loop never runs and the result is false.
        // FEEDBACK_ALL_MASK asks for enabled services of every feedback type.
        final AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        final List<AccessibilityServiceInfo> enabledAccessibilityServiceList =
        accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServiceList) {
        if (service.equals(accessibilityServiceInfo.getId())) return true;
        }
        return false;
        }

// get current system brightness
public float getBrightness() {
        // Reads SCREEN_BRIGHTNESS from the system settings, with 0 when the setting is absent; the
        // int is widened to float and the callers cast it back to int.
        return Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        }

// class for handling touch events
class VolumeTouchListener implements View.OnTouchListener {

    /**
     * Always returns true so the bar takes the whole gesture; if ACTION_DOWN were not consumed,
     * the later move and up events of that gesture would not reach this listener.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {

        // getAction is compared without masking; actions other than down, move and up match no
        // case and change nothing.
        switch (motionEvent.getAction()) {

            // Starts a new gesture: sliding is switched off so the bar does nothing until this
            // touch's own hold check passes, whatever the previous touch had reached.
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to the touched bar's view, so they are comparable only
                // within one bar.
                held_x = motionEvent.getX ();
                held_y = motionEvent.getY ();
                // A drag is measured from where the finger went down. x2 and y2 follow the finger
                // for the hold check.
                x1 = x2 = held_x;
                y1 = y2 = held_y;
                finger_down = true;
                still_down = false;
                // The hold timer compares where the finger is, x2/y2, with held_x/held_y after the
                // delay. With use_delay off, timer_length is 0 and the timer finishes almost at
                // once. The 1000 ms tick interval has no effect because onTick is empty. The timer
                // of an earlier touch is cancelled, so it can't enable sliding for this one.
                if (holdTimer != null) holdTimer.cancel();
                // The timer is created from the touch callback, so its onFinish runs on the same
                // thread as onTouch and the shared fields are not used from two threads at once.
                holdTimer = new HoldTimer(timer_length, 1000).start ();
                break;

            // The latest position is always stored for HoldTimer, even before sliding is on; steps
            // only happen once still_down is true.
            case MotionEvent.ACTION_MOVE:

                x2 = motionEvent.getX();
                y2 = motionEvent.getY();
                // Each branch compares the finger with the anchor x1/y1: moving up by more than
                // the step, or right by more than it, raises; moving down or left by more lowers.
                // After a step the anchor jumps to the finger, so each further step needs a fresh
                // step length of travel. With step 41 and y1 at 500, a move to y 458 is below 459,
                // so the level rises once and y1 becomes 458.
                if (still_down) {
                    // the bar's id selects what it controls
                    if (view.getId() == 0) {
                        if ((motionEvent.getY () < y1-increment) || (motionEvent.getX() > x1+increment)) {
                            // Flags 0 change the stream by one step without showing the system
                            // volume panel; the toast gives the feedback.
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                            // The toast is made once with makeText and from then on only its text
                            // changes; the setText right after makes the shown text current in
                            // both cases.
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "Media Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
                            toast.setText ("Media Vol " + Integer.toString (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                            toast.show ();
                            // Moving the anchor to the finger here also stops the lower check
                            // below from firing on the same event for any step of 0 or more, since
                            // the finger can't be a full step away from itself.
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                        if ((motionEvent.getY () > y1+increment) || (motionEvent.getX() < x1-increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                            // The level is read after lowering; at 0 the toast reports muted
                            // instead of a number.
                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "Media Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
                                toast.setText("Media Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                                toast.show();
                            } else {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "Media Vol " + "muted", Toast.LENGTH_SHORT);
                                toast.setText("Media Vol " + "muted");
                                toast.show();
                            }
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                    } else if (view.getId() == 1) {

                        // Notification stream, with the same raise and lower rules as media.
                        if ((motionEvent.getY() < y1-increment) || (motionEvent.getX() > x1+increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 0);
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "Notification Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                            toast.setText ("Notification Vol " + Integer.toString (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                            toast.show ();
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                        if ((motionEvent.getY () > y1+increment) || (motionEvent.getX() < x1-increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0);
                            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0) {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "Notification Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                                toast.setText("Notification Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                                toast.show();
                            } else {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "Notification Vol " + "muted", Toast.LENGTH_SHORT);
                                toast.setText("Notification Vol " + "muted");
                                toast.show();
                            }
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                    } else if (view.getId() == 2) {
                        // Ring stream, with the same rules; at level 0 the toast reports the
                        // ringer as off.
                        if ((motionEvent.getY() < y1-increment) || (motionEvent.getX() > x1+increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "Ringer Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                            toast.setText ("Ringer Vol " + Integer.toString (audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                            toast.show ();
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                        if ((motionEvent.getY () > y1+increment) || (motionEvent.getX() < x1-increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
                            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "Ringer Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                                toast.setText("Ringer Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                                toast.show();
                            } else {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "R8nger off", Toast.LENGTH_SHORT);
                                toast.setText("Ringer off");
                                toast.show();
                            }
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                    } else if (view.getId() == 3) {

                        // System stream, with the same rules as media.
                        if ((motionEvent.getY() < y1-increment) || (motionEvent.getX() > x1+increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "System Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                            toast.setText ("System Vol " + Integer.toString (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                            toast.show ();
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                        if ((motionEvent.getY () > y1+increment) || (motionEvent.getX() < x1-increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);
                            if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) > 0) {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "System Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                                toast.setText("System Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                                toast.show();
                            } else {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "System Vol " + "muted", Toast.LENGTH_SHORT);
                                toast.setText("System Vol " + "muted");
                                toast.show();
                            }
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                    } else if (view.getId() == 4) {
                        // Brightness uses bright_increment both as the drag distance and as the
                        // amount of change per step.
                        if ((motionEvent.getY() < y1-bright_increment) || (motionEvent.getX() > x1+bright_increment)) {
                            // Sets screen_brightness_mode to 0, the platform's manual brightness
                            // mode, before each change.
                            Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness_mode", 0);
                            // Raises only while the result stays at or under 255; from 250 with
                            // step 7, 257 is refused and brightness stays 250, yet the toast still
                            // shows and the anchor still moves.
                            if ((int) getBrightness() + bright_increment < 256) {
                                Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", (int) getBrightness() + bright_increment);
                            }
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "Brightness "+Integer.toString((int)getBrightness()), Toast.LENGTH_SHORT);
                            toast.setText ("Brightness "+Integer.toString((int)getBrightness()));
                            toast.show ();
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                        if ((motionEvent.getY() > y1+bright_increment) || (motionEvent.getX() < x1-bright_increment)) {
                            Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness_mode", 0);
                            // Lowers only while the result stays above 2; from 9 with step 7 the
                            // result 2 is refused and brightness stays 9.
                            if ((int) getBrightness() - bright_increment > 2) {
                                Settings.System.putInt(getApplicationContext().getContentResolver(), "screen_brightness", (int) getBrightness() - bright_increment);
                            }
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "Brightness "+Integer.toString((int)getBrightness()), Toast.LENGTH_SHORT);
                            toast.setText ("Brightness "+Integer.toString((int)getBrightness()));
                            toast.show ();
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                    } else if (view.getId() == 5) {
                        // In-call stream, with the same rules as media.
                        if ((motionEvent.getY() < y1-increment) || (motionEvent.getX() > x1+increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 0);
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "In-call Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)), Toast.LENGTH_SHORT);
                            toast.setText ("In-call Vol " + Integer.toString (audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
                            toast.show ();
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                        if ((motionEvent.getY () > y1+increment) || (motionEvent.getX() < x1-increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 0);
                            if (audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) > 0) {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "In-call Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)), Toast.LENGTH_SHORT);
                                toast.setText("In-call Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
                                toast.show();
                            } else {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "In-call Vol " + "muted", Toast.LENGTH_SHORT);
                                toast.setText("In-call Vol " + "muted");
                                toast.show();
                            }
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                    } else if (view.getId() == 6) {
                        // Alarm stream, with the same rules as media.
                        if ((motionEvent.getY() < y1-increment) || (motionEvent.getX() > x1+increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, 0);
                            if (toast == null) toast = Toast.makeText (getApplicationContext(), "Alarm Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                            toast.setText ("Alarm Vol " + Integer.toString (audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                            toast.show ();
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                        if ((motionEvent.getY() > y1+increment) || (motionEvent.getX() < x1-increment)) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, 0);
                            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) > 0) {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "Alarm Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                                toast.setText("Alarm Vol " + Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                                toast.show();
                            } else {
                                if (toast == null) toast = Toast.makeText(getApplicationContext(), "Alarm Vol " + "muted", Toast.LENGTH_SHORT);
                                toast.setText("Alarm Vol " + "muted");
                                toast.show();
                            }
                            y1 = motionEvent.getY ();
                            x1 = motionEvent.getX ();
                        }
                    } else if (view.getId() == 7) {
                        // Rotation uses bright_increment as its drag distance; up or right writes
                        // accelerometer_rotation 1 and down or left writes 0, each step rewriting
                        // the same value until the direction changes.
                        if (((motionEvent.getY() < y1-bright_increment) || (motionEvent.getX() > x1+bright_increment))) {
                            Settings.System.putInt(getApplicationContext().getContentResolver(), "accelerometer_rotation", 1);
                            if (toast == null) toast = Toast.makeText(getApplicationContext(), "Rotation on", Toast.LENGTH_SHORT);
                            toast.setText("Rotation on");
                            toast.show();
                            y1 = motionEvent.getY();
                            x1 = motionEvent.getX();
                        }
                        if (((motionEvent.getY() > y1+bright_increment) || (motionEvent.getX() < x1-bright_increment))) {
                            Settings.System.putInt(getApplicationContext().getContentResolver(), "accelerometer_rotation", 0);
                            if (toast == null) toast = Toast.makeText(getApplicationContext(), "Rotation off", Toast.LENGTH_SHORT);
                            toast.setText("Rotation off");
                            toast.show();
                            y1 = motionEvent.getY();
                            x1 = motionEvent.getX();
                        }
                    }
                }

                break;

            // Lifting the finger ends sliding; a HoldTimer still counting then finds finger_down
            // false and leaves sliding off.
            case MotionEvent.ACTION_UP:

                finger_down = false;
                still_down = false;
                break;

        }
        return true;
    }

    // after the delay, enables sliding if the finger is still held near where it went down
    class HoldTimer extends CountDownTimer {

        /**
         * Both arguments are in ms; the listener passes timer_length and 1000.
         */
        HoldTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * No per-tick work is done; only the finish matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Runs once when the delay ends, reading finger_down and x2/y2 as the listener last wrote
         * them.
         */
        @Override
        public void onFinish() {

            // The finger must still be down when the delay ends, and must lie within 100 px of
            // held_x/held_y. Note that the lower y bound is inclusive and the upper one is
            // exclusive. If the check passes, sliding is enabled and the device vibrates.
            if ((finger_down) && (x2 >= held_x-100) && (x2 <= held_x+100) && (y2 >= held_y-100) && (y2 < held_y+100)) {
                // The anchor x1/y1 is still the touch-down point, so the first step is measured
                // from there, and a finger already up to 100 px away can make a step on the next
                // move event.
                still_down = true;
                vibrator.vibrate (vib_length);
            } else {
                still_down = false;
            }

        }
    }

}

}
