/*
 * Keeps InstructionsService running only while the instructions screen is in front: it is started
 * in onCreate and onResume and stopped in onPause and finish.
 */
package com.zalvebex.volumeslider;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Instructions extends AppCompatActivity{
	
	TextView instructionsTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		
		instructionsTextView=(TextView) findViewById(R.id.instructionsTextView);
       		startService(new Intent(Instructions.this,InstructionsService.class));
	}
	@Override
	protected void onResume() {
		super.onResume();
       		// Starting a service that is already running creates no second instance, so the start
       		// in onCreate followed by this one still leaves one service.
       		startService(new Intent(Instructions.this,InstructionsService.class));
	}
	@Override
	protected void onPause() {
		super.onPause();
       		stopService(new Intent(Instructions.this,InstructionsService.class));
		
	}
	@Override
	public void finish() {
		super.finish();
       		stopService(new Intent(Instructions.this,InstructionsService.class));
		
	}
	
	
}
