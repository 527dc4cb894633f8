/*
 * Binds a list of app labels to checkbox rows and mirrors each row's checked state into the shared
 * "blacklist" string set. The adapter reads the list by position and never sorts or copies it, so
 * the caller decides the row order. The preferences are its only other state: they are read when a
 * row is bound and rewritten each time a box is toggled.
 */
package com.zalvebex.volumeslider;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per app label, with a CheckBox that is checked while the label is on the blacklist.
 * Checking and unchecking store the blacklist under "blacklist" in the "prefs" file.
 */
public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.ViewHolder> {

    private final List<String> apps;
    private final SharedPreferences prefs;

    public BlacklistAdapter(List<String> apps, Context context) {
        this.apps = apps;
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.blacklist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String label = apps.get(position);
        // Detach the old listener first. A recycled holder still carries the listener for the
        // label it showed before, and setChecked below would fire it, adding that old label to the
        // blacklist or removing it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(label);
        holder.checkBox.setChecked(prefs.getStringSet("blacklist", Collections.<String>emptySet()).contains(label));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Edit a copy. The set that getStringSet returns must not be modified, and putting
                // back the same instance may not be saved as a change. Adding a label that is
                // already there, or removing one that is absent, leaves the set as it was.
                Set<String> blacklist = new HashSet<>(prefs.getStringSet("blacklist", Collections.<String>emptySet()));
                if (isChecked) {
                    blacklist.add(label);
                } else {
                    blacklist.remove(label);
                }
                prefs.edit().putStringSet("blacklist", blacklist).apply();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
