package com.zalvebex.volumeslider;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.Collections;

/**
 * Accessibility service that acts on the blacklist: a blacklisted app coming to the front takes
 * the strips away, and any other app brings them back while the activator is on.
 */
public class AppListener extends AccessibilityService {

    /**
     * Only window-state changes are acted on; events without a package name are ignored.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) {
            return;
        }
        PackageManager pm = getPackageManager();
        String label;
        try {
            // The blacklist holds labels, as Blacklist lists them.
            label = pm.getApplicationInfo(event.getPackageName().toString(), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be resolved leaves the service as it is.
            return;
        }
        Intent intent = new Intent(this, VolumeService.class);
        // Matching is by exact label, so every app that shares a blacklisted label takes the
        // strips away.
        if (getSharedPreferences("prefs", MODE_PRIVATE).getStringSet("blacklist", Collections.<String>emptySet()).contains(label)) {
            stopService(intent);
        } else if (MainActivity.isPaused.equals("off")) {
            startService(intent);
        }
    }

    @Override
    public void onInterrupt() {
    }
}
