/*
 * Opens a window that lets touches pass through and never takes focus, and after each layout pass
 * shows a toast saying whether the soft keyboard looks visible. KeyboardListener compares the root
 * view's height with the bottom of the visible display frame.
 */
package com.zalvebex.volumeslider;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

public class KeyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key);
		// Resizing for the keyboard changes the layout, which fires onGlobalLayout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// FLAG_NOT_TOUCHABLE lets touches reach the windows behind this one.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		LinearLayout view=(LinearLayout) findViewById(R.id.instructionsTextView);
		view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener(view));
	}
	class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener{
		private final KeyActivity activity=KeyActivity.this;
		private final LinearLayout contentView;
		KeyboardListener(LinearLayout contentView){
			this.contentView=contentView;
		}
		@Override
		public void onGlobalLayout() {
			Rect rect=new Rect();
			contentView.getWindowVisibleDisplayFrame(rect);
			// Example: a root height of 2000 and a frame bottom of 1200 leave 800, which is more
			// than 300, so the keyboard counts as visible; a bottom of 1900 leaves 100, so it
			// counts as invisible.
			int screenHeight=contentView.getRootView().getHeight();
			// the keyboard is taken as shown when it hides more than 15% of the screen
			if (screenHeight-rect.bottom>screenHeight*0.15) 
				Toast.makeText(activity, "Keyboard visible", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(activity, "Keyboard invisible", Toast.LENGTH_SHORT).show();
		}
		
	}
}
