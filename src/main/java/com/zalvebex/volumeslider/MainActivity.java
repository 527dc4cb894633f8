/*
 * Settings screen that keeps every choice in the "prefs" SharedPreferences and starts or stops
 * VolumeService from it. onCreate restores the saved values into switches and spinners before
 * attaching their listeners, and each listener then writes its own key back. The edge-count
 * spinner rearranges a preview made of LinearLayout regions, and each region's spinner picks an
 * action from one shared list and sets a gradient background on that region. The activator switch
 * starts or stops VolumeService and, when notifications are enabled, posts notification 1, whose
 * actions go to PauseReceiver and ResumeReceiver. Those receivers and this activity share the
 * static isRunning and isPaused flags, and tutorial mode swaps VolumeService for VolumeTutService.
 */
package com.zalvebex.volumeslider;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Action string that onCreate both registers ResumeReceiver for and sends. Sending it resumes
     * VolumeService and reposts the notification without a tap on the notification.
     */
    private static final String BROADCAST = "com.zalvebex.volumeslider.android.action.broadcast";

    /**
     * Shared with PauseReceiver and ResumeReceiver. It is set true when the activator or the
     * Resume action starts VolumeService, and false when the switch or the Pause action stops it.
     * Each receiver checks it so that a start or stop that already happened is skipped. onCreate
     * leaves it as it is, and openTutorial stops the service without clearing it.
     */
    public static boolean isRunning = false;
    /**
     * True between openTutorial and closeTutorial. onPause reads it to decide whether
     * VolumeTutService must be stopped.
     */
    public static boolean tutRunning = false;
    /**
     * Holds a string, not a boolean. "on" is written wherever isRunning becomes false and "off"
     * wherever it becomes true, and onCreate also sets it from the activator's stored state.
     */
    public static String isPaused = "off";
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    /**
     * Read by Blacklist. False until the billing result of MainBackup says the premium version
     * was bought.
     */
    public static boolean isPremium = false;

    TextView activatorStatus, optionsTextView, buyPremiumTextView;
    Spinner oneRSpinner, oneLSpinner, topSpinner, bottomSpinner, oneSpinner, twoSpinner, threeSpinner, fourSpinner, numEdgeSpinner;
    /**
     * Preview regions. The one/two/three/four groups and their ST and SB counterparts are shown or
     * hidden by the edge-count spinner, and their backgrounds come from the action spinners. The
     * tedge views only receive layout weights.
     */
    LinearLayout oneREdge, oneLEdge, topEdge, bottomEdge, oneEdge, twoEdge, threeEdge, fourEdge;
    LinearLayout oneEdgeST, twoEdgeST, threeEdgeST, fourEdgeST;
    LinearLayout oneEdgeSB, twoEdgeSB, threeEdgeSB, fourEdgeSB;
    LinearLayout tedge1, tedge2, tedge3, tedge4, tedgeL, tedgeR;
    RelativeLayout tutorialLayout, purchasedLayout, displayLayout, wrapper;
    Switch activatorSwitch, delaySwitch, widerSwitch, vibrateSwitch, hintSwitch, notifSwitch;
    SharedPreferences prefs;
    CheckBox checkbox;
    WindowManager windowManager;
    LayoutInflater inflater;
    List<String> list = new ArrayList<>();
    List<String> list2 = new ArrayList<>();
    /**
     * maxHeight and maxWidth are the screen size in pixels, read once in onCreate. The listeners
     * compare them to choose between the wide and the narrow arrangement of the preview.
     */
    int maxHeight, maxWidth, hx, px, openCount;
    AdView adView;
    BillingProcessor billingProcessor;
    TransactionDetails transactionDetails;
    InterstitialAd stitAd;
    /**
     * The ResumeReceiver that onCreate registers for BROADCAST, unregistered in onDestroy.
     */
    ResumeReceiver receiver;

    /**
     * Leaves tutorial mode. The tutorial service is stopped before VolumeService starts, so the
     * two never run at the same time from this path. VolumeService starts only while the activator
     * is on.
     */
    public void closeTutorial(View view){
        stopService(new Intent(this, VolumeTutService.class));
        tutorialLayout.setVisibility(View.GONE);
        tutRunning = false;
        // The activator's check state decides the restart, not isRunning, because openTutorial
        // stopped VolumeService without changing isRunning.
        if (activatorSwitch.isChecked()) {
            startService(new Intent(this, VolumeService.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Every key used in this class lives in this one private file. "vs_on" defaults to true,
        // so with nothing stored the activator starts on, while the other switches default to
        // false.
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        /* see if we've added the notification permanent-ness */
        // Only while the activator is on, so that opening the screen never starts the sliders
        // against the stored off setting.
        if (prefs.getBoolean("use_notif", false) && prefs.getBoolean("vs_on", true)) {
            // This receiver is registered on each onCreate and unregistered in onDestroy.
            IntentFilter intentFilter = new IntentFilter(BROADCAST);
            receiver = new ResumeReceiver();
            registerReceiver(receiver, intentFilter);

            Bundle args = new Bundle();
            args.putString("status", "resume");
            // The receiver registered just above gets this broadcast. It starts VolumeService
            // unless isRunning is already true, and it reposts notification 1 as "Active".
            Intent intent = new Intent(BROADCAST);
            intent.putExtras(args);
            sendBroadcast(intent);
        }

        /* get the stuff we need */
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Screen size in pixels in the orientation at creation time, for example 1080 by 1920 on a
        // portrait phone. Nothing below reads the metrics again, so the wide or narrow choices
        // keep following this orientation.
        maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        /* get layouts */
        purchasedLayout = (RelativeLayout) findViewById(R.id.purchasedLayout);
        displayLayout = (RelativeLayout) findViewById(R.id.displayLayout);
        tutorialLayout = (RelativeLayout) findViewById(R.id.tutorialLayout);
        wrapper = (RelativeLayout) findViewById(R.id.instructionWrapper);
        // This is the params object the view already holds, so changing its width in place takes
        // effect at the first layout. A 1080 px wide screen gives 1080 - 400 = 680 px.
        ViewGroup.LayoutParams params = wrapper.getLayoutParams();
        params.width = (maxWidth - 400);

        /* add items to organizers */
        list2.add("4");
        list2.add("6");
        list2.add("6 (top halves)");
        list2.add("6 (bottom halves)");

        /* get edges */
        oneREdge = (LinearLayout) findViewById(R.id.rightEdge);
        oneLEdge = (LinearLayout) findViewById(R.id.leftEdge);
        topEdge = (LinearLayout) findViewById(R.id.topEdge);
        bottomEdge = (LinearLayout) findViewById(R.id.bottomEdge);
        oneEdge = (LinearLayout) findViewById(R.id.oneEdge);
        twoEdge = (LinearLayout) findViewById(R.id.twoEdge);
        threeEdge = (LinearLayout) findViewById(R.id.threeEdge);
        fourEdge = (LinearLayout) findViewById(R.id.fourEdge);
        oneEdgeST = (LinearLayout) findViewById(R.id.oneSEdge);
        twoEdgeST = (LinearLayout) findViewById(R.id.twoSEdge);
        threeEdgeST = (LinearLayout) findViewById(R.id.threeSEdge);
        fourEdgeST = (LinearLayout) findViewById(R.id.fourSEdge);
        oneEdgeSB = (LinearLayout) findViewById(R.id.oneSBEdge);
        twoEdgeSB = (LinearLayout) findViewById(R.id.twoSBEdge);
        threeEdgeSB = (LinearLayout) findViewById(R.id.threeSBEdge);
        fourEdgeSB = (LinearLayout) findViewById(R.id.fourSBEdge);
        tedge1 = (LinearLayout) findViewById(R.id.tedge1);
        tedge2 = (LinearLayout) findViewById(R.id.tedge2);
        tedge3 = (LinearLayout) findViewById(R.id.tedge3);
        tedge4 = (LinearLayout) findViewById(R.id.tedge4);
        tedgeL = (LinearLayout) findViewById(R.id.tedgeL);
        tedgeR = (LinearLayout) findViewById(R.id.tedgeR);

        /* spinners */
        oneRSpinner = (Spinner) findViewById(R.id.spinnerOneR);
        oneLSpinner = (Spinner) findViewById(R.id.spinnerOneL);
        topSpinner = (Spinner) findViewById(R.id.spinnerTop);
        bottomSpinner = (Spinner) findViewById(R.id.spinnerBottom);
        oneSpinner = (Spinner) findViewById(R.id.spinnerOne);
        twoSpinner = (Spinner) findViewById(R.id.spinnerTwo);
        threeSpinner = (Spinner) findViewById(R.id.spinnerThree);
        fourSpinner = (Spinner) findViewById(R.id.spinnerFour);

        /* populate spinner with data */
        List<String> list = new ArrayList<>();
        list.add("Media");
        list.add("Notification");
        list.add("Ringer");
        list.add("System");
        list.add("Brightness");
        list.add("In-Call Volume");
        list.add("Alarm");
        list.add("Auto-rotate (on/off)");
        list.add("Off");

        /* create adapter & set dropdown */
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        oneRSpinner.setAdapter(dataAdapter);
        oneLSpinner.setAdapter(dataAdapter);
        topSpinner.setAdapter(dataAdapter);
        bottomSpinner.setAdapter(dataAdapter);
        oneSpinner.setAdapter(dataAdapter);
        twoSpinner.setAdapter(dataAdapter);
        threeSpinner.setAdapter(dataAdapter);
        fourSpinner.setAdapter(dataAdapter);

        /* assign spinners to preferences */
        oneRSpinner.setSelection(prefs.getInt("oneR_pref", 0));
        oneLSpinner.setSelection(prefs.getInt("oneL_pref", 0));
        oneSpinner.setSelection(prefs.getInt("one_spinner_pref", 0));
        twoSpinner.setSelection(prefs.getInt("two_spinner_pref", 0));
        threeSpinner.setSelection(prefs.getInt("three_spinner_pref", 0));
        fourSpinner.setSelection(prefs.getInt("four_spinner_pref", 0));
        topSpinner.setSelection(prefs.getInt("top_pref", 0));
        bottomSpinner.setSelection(prefs.getInt("bottom_pref", 0));

        /* number of edges spinner */
        numEdgeSpinner = (Spinner) findViewById(R.id.numEdgeSpinner);
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numEdgeSpinner.setAdapter(dataAdapter);
        // A missing "num_edges" gives 0, the "4" entry.
        numEdgeSpinner.setSelection(prefs.getInt("num_edges", 0));

        /* set up activator switch */
        activatorStatus = (TextView) findViewById(R.id.activateTextView);
        activatorSwitch = (Switch) findViewById(R.id.activateSwitch);
        // The stored state is set before the listener below exists, so restoring it neither writes
        // vs_on back nor starts or stops VolumeService.
        activatorSwitch.setChecked(prefs.getBoolean("vs_on", true));
        delaySwitch = bindSwitch(R.id.delaySwitch, "use_delay");
        widerSwitch = bindSwitch(R.id.widerSwitch, "use_wider");
        vibrateSwitch = bindSwitch(R.id.vibrateSwitch, "use_vibrate");
        // use_notif is read again each time the activator changes and at each onCreate. Toggling
        // it therefore only affects the notification from the next activator change or the next
        // creation of this screen.
        notifSwitch = bindSwitch(R.id.notifSwitch, "use_notif");
        // isPaused follows the stored activator state here, but isRunning is left untouched.
        if (activatorSwitch.isChecked()) {
            activatorStatus.setText("VolumeSlider is on");
            isPaused = "off";
        } else {
            activatorStatus.setText("Activate VolumeSlider");
            isPaused = "on";
        }

        /* spinner listeners */
        activatorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // One explicit intent serves both branches, so the same VolumeService is started
                // or stopped.
                Intent intent = new Intent(getApplicationContext(), VolumeService.class);
                // vs_on is saved before the service is touched, so that onCreate restores the new
                // state next time.
                prefs.edit().putBoolean("vs_on", isChecked).apply();
                // Checking starts VolumeService and unchecking stops it.
                if (isChecked) {
                    isRunning = true;
                    isPaused = "off";
                    activatorStatus.setText("VolumeSlider is on");
                    startService(intent);
                    if(prefs.getBoolean("use_notif", false)){
                        // The notification uses id 1, the same id PauseReceiver and ResumeReceiver
                        // post with, so each post replaces the previous notification instead of
                        // adding another. Its Pause action is a broadcast to PauseReceiver.
                        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same
                        // intent and request code 0 before a new one is made.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                .setSmallIcon(R.drawable.ic_vs_not)
                                .setContentTitle("VolumeSlider")
                                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), 0))
                                .setContentText("Active")
                                .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_stat_pause,
                                        "Pause", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(getApplicationContext(), PauseReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT)).build());

                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(1, builder.build());
                        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade and other
                        // system dialogs.
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    }
                } else {
                    // isRunning is cleared before the pause broadcast below. PauseReceiver
                    // therefore finds the service already stopped and only updates the
                    // notification.
                    isRunning = false;
                    isPaused = "on";
                    activatorStatus.setText("Activate VolumeSlider");
                    stopService(intent);
                    if(prefs.getBoolean("use_notif", false)){
                        // Sends the "pause" broadcast to PauseReceiver, which reposts notification
                        // 1 as "Paused" with its Resume action. A "resume" broadcast here would
                        // start the service again, as isRunning is now false.
                        Bundle args = new Bundle();
                        args.putString("status", "pause");
                        Intent pauseIntent = new Intent(getApplicationContext(), PauseReceiver.class);
                        pauseIntent.putExtras(args);
                        sendBroadcast(pauseIntent);
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    }
                }
            }
        });
        numEdgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved first, and each case then sets weights and visibility for
                // one arrangement. Views that a branch does not mention keep the visibility that
                // the layout file or an earlier selection gave them.
                prefs.edit().putInt("num_edges", position).apply();
                switch (position) {
                    case 0:
                        // Cases 0 and 1 call the screen wide when the width exceeds six fifths of
                        // the height, using integer division. For 1920 by 1080 this gives 6 * 216
                        // = 1296, so the screen is wide. For 1080 by 1920 it gives 6 * 384 = 2304,
                        // so it is narrow.
                        if (maxWidth > 6 * (maxHeight / 5)) {
                            // Width 0 with weight 1 makes the views share the row equally. The
                            // same params object is handed to each of them.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            oneREdge.setLayoutParams(params);
                            oneLEdge.setLayoutParams(params);
                            oneEdgeST.setVisibility(View.VISIBLE);
                            oneEdge.setVisibility(View.GONE);
                            twoEdgeSB.setVisibility(View.GONE);
                            twoEdge.setVisibility(View.GONE);
                            threeEdge.setVisibility(View.GONE);
                            threeEdgeSB.setVisibility(View.GONE);
                            fourEdge.setVisibility(View.GONE);
                            fourEdgeSB.setVisibility(View.GONE);
                        } else {
                            // Narrow screens split the height instead: height 0 with weight 1 for
                            // oneEdge and topEdge, with oneEdge and twoEdge shown.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            params.weight = 1;
                            oneEdge.setLayoutParams(params);
                            topEdge.setLayoutParams(params);
                            oneEdgeST.setVisibility(View.GONE);
                            oneEdge.setVisibility(View.VISIBLE);
                            oneEdgeSB.setVisibility(View.GONE);
                            twoEdgeST.setVisibility(View.GONE);
                            twoEdgeSB.setVisibility(View.GONE);
                            twoEdge.setVisibility(View.VISIBLE);
                            threeEdge.setVisibility(View.GONE);
                            threeEdgeSB.setVisibility(View.GONE);
                            fourEdge.setVisibility(View.GONE);
                            fourEdgeSB.setVisibility(View.GONE);
                        }
                        break;
                    // Case 1 is the "6" entry. Of the groups, only fourEdge is shown on a wide
                    // screen and only threeEdge on a narrow one, with tedgeL and tedgeR or tedge1
                    // and tedge2 weighted alongside the edges.
                    case 1:
                        if (maxWidth > 6 * (maxHeight / 5)) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            oneREdge.setLayoutParams(params);
                            tedgeL.setLayoutParams(params);
                            tedgeR.setLayoutParams(params);
                            oneLEdge.setLayoutParams(params);
                            oneEdgeST.setVisibility(View.GONE);
                            oneEdge.setVisibility(View.GONE);
                            twoEdgeST.setVisibility(View.GONE);
                            twoEdgeSB.setVisibility(View.GONE);
                            twoEdge.setVisibility(View.GONE);
                            threeEdge.setVisibility(View.GONE);
                            threeEdgeSB.setVisibility(View.GONE);
                            fourEdge.setVisibility(View.VISIBLE);
                            fourEdgeST.setVisibility(View.GONE);
                            fourEdgeSB.setVisibility(View.GONE);
                        } else {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            params.weight = 1;
                            oneEdge.setLayoutParams(params);
                            tedge1.setLayoutParams(params);
                            tedge2.setLayoutParams(params);
                            topEdge.setLayoutParams(params);
                            oneEdgeST.setVisibility(View.GONE);
                            oneEdge.setVisibility(View.GONE);
                            twoEdgeST.setVisibility(View.GONE);
                            twoEdgeSB.setVisibility(View.GONE);
                            twoEdge.setVisibility(View.GONE);
                            threeEdge.setVisibility(View.VISIBLE);
                            threeEdgeST.setVisibility(View.GONE);
                            threeEdgeSB.setVisibility(View.GONE);
                            fourEdge.setVisibility(View.GONE);
                            fourEdgeSB.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        // Cases 2 and 3 compare the width with the height directly. A 1200 by 1100
                        // screen is therefore wide here but narrow in cases 0 and 1, because 1200
                        // is not more than 6 * 220 = 1320.
                        if (maxWidth > maxHeight) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            oneREdge.setLayoutParams(params);
                            tedge1.setLayoutParams(params);
                            tedge2.setLayoutParams(params);
                            tedge3.setLayoutParams(params);
                            oneLEdge.setLayoutParams(params);
                            // Top halves: fourEdge and fourEdgeST are shown together on a wide
                            // screen. On a narrow screen, twoEdgeST, threeEdgeST and threeEdge are
                            // shown.
                            oneEdgeST.setVisibility(View.GONE);
                            oneEdge.setVisibility(View.GONE);
                            twoEdgeST.setVisibility(View.GONE);
                            twoEdgeSB.setVisibility(View.GONE);
                            twoEdge.setVisibility(View.GONE);
                            threeEdge.setVisibility(View.GONE);
                            threeEdgeSB.setVisibility(View.GONE);
                            fourEdge.setVisibility(View.VISIBLE);
                            fourEdgeST.setVisibility(View.VISIBLE);
                            fourEdgeSB.setVisibility(View.GONE);
                        } else {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            params.weight = 1;
                            threeEdge.setLayoutParams(params);
                            twoEdge.setLayoutParams(params);
                            oneEdgeST.setVisibility(View.GONE);
                            oneEdge.setVisibility(View.GONE);
                            twoEdgeST.setVisibility(View.VISIBLE);
                            twoEdgeSB.setVisibility(View.GONE);
                            threeEdgeST.setVisibility(View.VISIBLE);
                            threeEdgeSB.setVisibility(View.GONE);
                            threeEdge.setVisibility(View.VISIBLE);
                            fourEdge.setVisibility(View.GONE);
                            fourEdgeSB.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // Bottom halves mirror case 2 with the SB views: fourEdgeSB next to
                        // fourEdge when wide, and twoEdgeSB and threeEdgeSB with threeEdge when
                        // narrow.
                        if (maxWidth > maxHeight) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.weight = 1;
                            oneREdge.setLayoutParams(params);
                            tedge1.setLayoutParams(params);
                            tedge2.setLayoutParams(params);
                            tedge3.setLayoutParams(params);
                            oneLEdge.setLayoutParams(params);
                            tedge4.setLayoutParams(params);
                            oneEdgeST.setVisibility(View.GONE);
                            oneEdge.setVisibility(View.GONE);
                            twoEdgeST.setVisibility(View.GONE);
                            twoEdgeSB.setVisibility(View.GONE);
                            twoEdge.setVisibility(View.GONE);
                            threeEdge.setVisibility(View.GONE);
                            threeEdgeSB.setVisibility(View.GONE);
                            fourEdge.setVisibility(View.VISIBLE);
                            fourEdgeST.setVisibility(View.GONE);
                            fourEdgeSB.setVisibility(View.VISIBLE);
                        } else {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                            params.weight = 1;
                            twoEdge.setLayoutParams(params);
                            threeEdge.setLayoutParams(params);
                            oneEdgeST.setVisibility(View.GONE);
                            twoEdgeST.setVisibility(View.GONE);
                            oneEdgeSB.setVisibility(View.GONE);
                            twoEdgeSB.setVisibility(View.VISIBLE);
                            threeEdgeST.setVisibility(View.GONE);
                            threeEdgeSB.setVisibility(View.VISIBLE);
                            oneEdge.setVisibility(View.GONE);
                            threeEdge.setVisibility(View.VISIBLE);
                            fourEdge.setVisibility(View.GONE);
                            fourEdgeSB.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        oneRSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 7 is "Auto-rotate (on/off)" in the action list. Every other choice, including
                // "Off", uses the normal gradient.
                if (position == 7) {
                    oneREdge.setBackground(getResources().getDrawable(R.drawable.gradient_light, null));
                } else
                    oneREdge.setBackground(getResources().getDrawable(R.drawable.gradient, null));
                // Each action spinner writes its own key with apply, which returns before the
                // write reaches disk.
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("oneR_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        oneLSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same scheme as the right edge, with the reversed gradient pair and the oneL_pref
            // key.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 7) {
                    oneLEdge.setBackground(getResources().getDrawable(R.drawable.gradrev_light, null));
                } else
                    oneLEdge.setBackground(getResources().getDrawable(R.drawable.gradrev, null));
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("oneL_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        topSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // topSpinner paints oneEdge, the same view that oneSpinner paints on a narrow screen.
            // Whichever of the two is selected last sets that background.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 7) {
                    oneEdge.setBackground(getResources().getDrawable(R.drawable.gradtotop_light, null));
                } else
                    oneEdge.setBackground(getResources().getDrawable(R.drawable.gradtotop, null));
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("top_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bottomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 7) {
                    bottomEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot_light, null));
                } else
                    bottomEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot, null));
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("bottom_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        oneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This wide test matches cases 0 and 1 of the edge-count listener, so the region
                // painted is the one those cases show: oneEdgeST when wide and oneEdge when
                // narrow.
                if (maxWidth > 6 * (maxHeight / 5)) {
                    if (position == 7) {
                        oneEdgeST.setBackground(getResources().getDrawable(R.drawable.gradfromtop_light, null));
                    } else
                        oneEdgeST.setBackground(getResources().getDrawable(R.drawable.gradfromtop, null));
                } else {
                    if (position == 7) {
                        oneEdge.setBackground(getResources().getDrawable(R.drawable.gradtotop_light, null));
                    } else
                        oneEdge.setBackground(getResources().getDrawable(R.drawable.gradtotop, null));
                }
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("one_spinner_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        twoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Wide screens paint only twoEdgeST. Narrow screens paint twoEdge and twoEdgeSB
                // with opposite gradients.
                if (maxWidth > 6 * (maxHeight / 5)) {
                    if (position == 7) {
                        twoEdgeST.setBackground(getResources().getDrawable(R.drawable.gradfromtop_light, null));
                    } else
                        twoEdgeST.setBackground(getResources().getDrawable(R.drawable.gradfromtop, null));
                } else {
                    if (position == 7) {
                        twoEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot_light, null));
                        twoEdgeSB.setBackground(getResources().getDrawable(R.drawable.gradtotop_light, null));
                    } else {
                        twoEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot, null));
                        twoEdgeSB.setBackground(getResources().getDrawable(R.drawable.gradtotop, null));
                    }
                }
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("two_spinner_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        threeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This spinner and fourSpinner use the plain width-over-height test of cases 2 and
                // 3. On a narrow screen, threeEdgeSB gets its own exact gradient pair alongside
                // threeEdge.
                if (maxWidth > maxHeight) {
                    if (position == 7) {
                        threeEdge.setBackground(getResources().getDrawable(R.drawable.gradfromtop_light, null));
                    } else
                        threeEdge.setBackground(getResources().getDrawable(R.drawable.gradfromtop, null));
                } else {
                    if (position == 7) {
                        threeEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot_light, null));
                        threeEdgeSB.setBackground(getResources().getDrawable(R.drawable.gradtopexbot_exact_light, null));
                    } else {
                        threeEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot, null));
                        threeEdgeSB.setBackground(getResources().getDrawable(R.drawable.gradtopexbot_exact, null));
                    }
                }
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("three_spinner_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        fourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (maxWidth > maxHeight) {
                    if (position == 7) {
                        fourEdge.setBackground(getResources().getDrawable(R.drawable.gradfromtop_light, null));
                    } else
                        fourEdge.setBackground(getResources().getDrawable(R.drawable.gradfromtop, null));
                    // newDrawable gives fourEdgeST its own Drawable with the same gradient,
                    // because one Drawable instance holds a single view callback and is not set on
                    // two views. fourEdgeSB gets the normal gradient whatever the position.
                    fourEdgeST.setBackground(fourEdge.getBackground().getConstantState().newDrawable());
                    fourEdgeSB.setBackground(getResources().getDrawable(R.drawable.gradtotop, null));
                } else {
                    if (position == 7) {
                        fourEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot_light, null));
                    } else
                        fourEdge.setBackground(getResources().getDrawable(R.drawable.gradfrombot, null));
                    // Narrow screens swap the roles: fourEdgeSB copies fourEdge, and fourEdgeST
                    // takes the fixed gradient.
                    fourEdgeSB.setBackground(fourEdge.getBackground().getConstantState().newDrawable());
                    fourEdgeST.setBackground(getResources().getDrawable(R.drawable.gradtotop, null));
                }
                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putInt("four_spinner_pref", position);
                prefsEdit.apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        optionsTextView = (TextView) findViewById(R.id.optionsTextView);

        // Tapping the options text enters tutorial mode through openTutorial.
        optionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTutorial(v);
            }
        });
    }

    /**
     * Shows the stored value of key on a settings switch and stores each change. A running
     * VolumeService is restarted so that it reads the new value.
     */
    private Switch bindSwitch(int id, final String key) {
        Switch settingSwitch = (Switch) findViewById(id);
        // A missing key reads as false. setChecked runs before the listener is attached, so
        // restoring the value neither writes it back nor restarts the service.
        settingSwitch.setChecked(prefs.getBoolean(key, false));
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // commit returns only after the write, so the value is stored before the restart
                // below.
                prefs.edit().putBoolean(key, isChecked).commit();
                // The service is only restarted while isRunning is true. A change made while
                // paused or switched off is picked up at the next start instead.
                if (isRunning) {
                    Intent intent = new Intent(getApplicationContext(), VolumeService.class);
                    stopService(intent);
                    startService(intent);
                }
            }
        });
        return settingSwitch;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is only set when onCreate found both notifications and the activator on, hence
        // the null check. Unregistering a receiver that was never registered would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the tutorial service is stopped here. tutRunning stays true and the tutorial layout
        // stays visible, so closeTutorial is still the way out of tutorial mode.
        if(tutRunning) {
            /* if we're paused, kill our tut service */
            stopService(new Intent(this, VolumeTutService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops VolumeService before starting VolumeTutService so the two don't run together.
     * isRunning and the activator switch are left unchanged, which lets closeTutorial restart the
     * service from the switch state.
     */
    public void openTutorial(View view){
        stopService(new Intent(this, VolumeService.class));
        tutorialLayout.setVisibility(View.VISIBLE);
        tutRunning = true;

        /* start tutorial */
        startService(new Intent(this, VolumeTutService.class));
    }

}
