package com.zalvebex.volumeslider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for the slider mode and for the screen edges the sliders use in mode two.
 */
public class ModeTwo extends AppCompatActivity {
	Spinner activatorSpinner,edgesSpinner;
	CheckBox mediaCB,notifCB,ringerCB,brightnessCB;
	SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_media_action);
		ArrayAdapter<String> activatorAdapter,edgesAdapter;
		List<String> activatorList=new ArrayList<>();
		prefs=getSharedPreferences("prefs",MODE_PRIVATE);
		activatorList.add("Mode one");
		activatorList.add("Mode two");
		activatorList.add("Off");
		activatorAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,activatorList);
		activatorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activatorSpinner=(Spinner) findViewById(R.id.instructionWrapper);
		activatorSpinner.setAdapter(activatorAdapter);
		// Spinner positions match the "mode" pref: 0 = Mode one, 1 = Mode two, 2 = Off. Adding or
		// reordering entries changes what stored values mean.
		// Selecting without animation lays the Spinner out at once, before the listener is set, so
		// opening the screen reports no selection; only the user's picks reach onItemSelected.
		activatorSpinner.setSelection(prefs.getInt("mode",0),false);
		activatorSpinner.setOnItemSelectedListener(new ModeSelectionListener());
		mediaCB=(CheckBox) findViewById(R.id.mainTextView1);
		notifCB=(CheckBox) findViewById(R.id.cancel_action);
		ringerCB=(CheckBox) findViewById(R.id.media_actions);
		brightnessCB=(CheckBox) findViewById(R.id.line1);
		edgesSpinner=(Spinner) findViewById(R.id.chronometer);
		List<String> edgesList=new ArrayList<>();
		edgesList.add("One (whole right)");
		edgesList.add("One (whole left)");
		edgesList.add("One (top half, right)");
		edgesList.add("One (top half, left)");
		edgesList.add("Two (whole left and right)");
		edgesList.add("Two (top half, left and right)");
		edgesAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,edgesList);
		edgesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		edgesSpinner.setAdapter(edgesAdapter);
		edgesSpinner.setSelection(prefs.getInt("mode_edges",0),false);
		edgesSpinner.setOnItemSelectedListener(new EdgeSelectionListener());
		
	}
	class ModeSelectionListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Mode one replaces ModeTwoService with VolumeService and returns to MainActivity.
			// Off stops both.
			if(position==0){
				stopService(new Intent(ModeTwo.this,ModeTwoService.class));
				startService(new Intent(ModeTwo.this,VolumeService.class));

				startActivity(new Intent(ModeTwo.this,MainActivity.class));
			}else if (position!=1) {
				stopService(new Intent(ModeTwo.this,ModeTwoService.class));
				stopService(new Intent(ModeTwo.this,VolumeService.class));
			}
			// commit() writes synchronously, so the value is on disk before any service that was
			// just started reads it.
			prefs.edit().putInt("mode",parent.getSelectedItemPosition()).commit();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	class EdgeSelectionListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			stopService(new Intent(ModeTwo.this,ModeTwoService.class));
			// The edge position has a key of its own, apart from the "mode" key of the mode spinner.
			prefs.edit().putInt("mode_edges",parent.getSelectedItemPosition()).commit();
			// Stop, save, then start so the restarted service picks up the new value.
			startService(new Intent(ModeTwo.this,ModeTwoService.class));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
}
