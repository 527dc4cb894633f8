/*
 * Lists the labels of every app that has a launcher activity, sorted, in a RecyclerView backed by
 * BlacklistAdapter. A banner ad is requested in onCreate only when MainActivity.isPremium is
 * false, and the app list is built the same way in both cases.
 */
package com.zalvebex.volumeslider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Blacklist extends AppCompatActivity{
	private BlacklistAdapter adapter;
	private List<String> apps;
	private RecyclerView appList;
	private SharedPreferences prefs;
    AdView adView;
    InterstitialAd stitAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist);
		prefs=getSharedPreferences("prefs",MODE_PRIVATE);
		apps = new ArrayList<>();
        // The static premium flag is read once here, so a change after the screen opens neither
        // loads nor hides the banner.
        if (!MainActivity.isPremium) {
			AdRequest adRequest;
			adView = (AdView) this.findViewById(R.id.banner);
			adRequest=new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
           	Intent intent = new Intent(Intent.ACTION_MAIN, null);
    		intent.addCategory(Intent.CATEGORY_LAUNCHER);
    		final PackageManager pm = getPackageManager();
    		// The query returns one entry per launcher activity, so an app with two launcher
    		// activities adds its label twice.
    		List<ResolveInfo> aplist = pm.queryIntentActivities(intent,0);

    		for (ResolveInfo res:aplist){
    			apps.add(res.activityInfo.applicationInfo.loadLabel(pm).toString());
    		}
    		// Natural String order is case-sensitive, so "Zebra" sorts before "apple".
    		Collections.sort(apps);
    		RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
     		adapter=new BlacklistAdapter(apps,this);
     		appList=(RecyclerView)findViewById(R.id.appList);
    		appList.setLayoutManager(layoutManager);
    		appList.setAdapter(adapter);
			
	}
	
}
