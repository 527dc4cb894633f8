/*
 * Draws thin touch strips along the screen edges as overlay windows, and turns a press-and-hold
 * followed by a drag on a strip into volume or screen-brightness steps. onCreate reads the display
 * size, stream range and fixed preferences, and builds one listener for vertical strips and one
 * for horizontal strips. onStartCommand then removes any earlier strips and adds a new set for the
 * layout stored in num_edges, giving each strip a view id that selects its target. A touch-down
 * starts a one-shot hold timer, and its onFinish arms still_down only if the finger is still down
 * near where it landed. Only after that do MOVE events step the level, with feedback in a popup
 * overlay or a single reused Toast, depending on use_toast. Both listeners and both timer classes
 * share the service's coordinate, flag and timer fields, so at most one hold is tracked at a time.
 */
package com.zalvebex.volumeslider;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class InstructionsService extends Service{

              
 AudioManager audioManager;
 WindowManager windowManager;
 Vibrator vibrator;
 SharedPreferences prefs;
 /**
  * Popup overlay that shows the current level while use_toast is false. A hold adds it to the
  * window manager, and a touch-up, a restart or onDestroy removes it.
  */
 LinearLayout volPop;
 TextView volpopTextView;
 /**
  * Thickness in pixels of the strips: 8 dp converted in onCreate and doubled by use_wider. At a
  * display density of 3.0 that gives 24, or 48 when doubled. Vertical strips use it as their width
  * and horizontal strips as their height.
  */
 int px;
 OnTouchListener touchListener;
 OnTouchListener hTouchListener;
 LinearLayout oneVolumeBar;
 LinearLayout twoVolumeBar;
 LinearLayout threeVolumeBar;
 LinearLayout fourVolumeBar;
 LinearLayout fiveVolumeBar;
 LinearLayout sixVolumeBar;
 LinearLayout oneRVolumeBar;
 LinearLayout oneLVolumeBar;
 LinearLayout contentLayout;
 Float brightness;
 /**
  * Start id of the latest onStartCommand. Passing it to stopSelf stops the service only when no
  * newer start request has arrived since.
  */
 int sID;
 LayoutInflater inflater;
 int maxVol;
 /**
  * Vertical drag distance in pixels that one stream-volume step needs. onStartCommand sets it for
  * each layout it builds, and both vertical listener branches compare the finger's offset from y1
  * against it.
  */
 int increment;
 /**
  * Horizontal drag distance per stream-volume step. It is set in onCreate from maxWidth and is not
  * changed by onStartCommand, so it is the same in every layout.
  */
 int h_increment;
 /**
  * Vertical reference point of the current drag. It is set at touch-down and moved to the finger's
  * position after each step, so every further step needs another full increment measured from
  * there.
  */
 float y1;
 /**
  * Horizontal reference point, used by the horizontal listener in the same way that y1 is used by
  * the vertical one.
  */
 float x1;
 float length;
 int delay;
 Bundle bundle;
 /**
  * Latest finger y seen by either listener. MOVE events update it even before the hold is
  * confirmed, so the hold timer compares against the newest position.
  */
 float y2;
 float x2;
 /**
  * True from touch-down until touch-up on any strip. The hold timers accept a hold only while it
  * is set.
  */
 Boolean finger_down = false;
 /**
  * Set by a hold timer once a hold is confirmed. MOVE events change levels only while it is true,
  * and every touch-down and touch-up clears it again.
  */
 Boolean still_down = false;
 // the hold timer of the latest touch on either kind of bar
 CountDownTimer holdTimer;
 /**
  * One Toast shared by every strip and both listeners. It is created the first time it is needed
  * and afterwards only retargeted with setText before show, so every step reuses this object.
  */
 Toast toast;
 /**
  * Vibration length in ms played when a hold is confirmed: 35 with use_vibrate, otherwise 0.
  */
 int vib_length;
 /**
  * Hold delay in ms before a touch counts as held: 1500 with use_delay, otherwise 0.
  */
 long timer_length;
 Window window;
 int maxHeight;
 int maxWidth;
 ContentResolver resolver;
 /**
  * Layout number read from preferences in onStartCommand. Values 0 to 6 each add a set of strips,
  * and any other value adds none.
  */
 int num_edges;
 /**
  * Touch-down point. A hold is accepted only if the finger's latest position is still within 100
  * px of it when the timer ends.
  */
 float held_y;
 float held_x;
 /**
  * Strip height used by layouts 0 and 1. It is 0 when the strip's preference hides it, and 9/10 of
  * the screen height otherwise.
  */
 int barHeight;
 int h;
 /**
  * Drag distance per brightness step, set for each layout in onStartCommand. In toast mode it is
  * also the amount each brightness step adds or removes.
  */
 int bright_increment;
  
 @Override
  public void onCreate() {
		super.onCreate();
		
		
// The use_wider, use_delay and use_vibrate values read below are fixed for the life of this
// service instance. use_toast, on the other hand, is read again on every hold and every move, so
// it takes effect at once.
prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        

		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// The music stream's maximum index sets every volume step distance, also for the
		// notification, ring, alarm and system strips. The divisions by it below need it to be
		// above zero, since an integer division by zero throws ArithmeticException.
		maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		
		
		// The display size is read only here. onStartCommand reuses these values, so a new size is
		// picked up only when the service is created again.
		maxHeight = windowManager.getDefaultDisplay().getHeight();
		maxWidth = windowManager.getDefaultDisplay().getWidth();
		  
		// Converts 8 dp to pixels with the display density, truncating the result. For example, a
		// density of 2.625 gives 21.0, which becomes 21.
		px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, this.getResources().getDisplayMetrics());
		
		// Pixels of drag per volume step. For example, maxHeight 1920 and maxVol 15 give 1920/15 -
		// 50 = 78. onStartCommand overwrites this for every edge layout.
		increment = ((maxHeight)/(maxVol))-50;
		// Example: maxWidth 1080 and maxVol 15 give 1080/15 = 72, minus 50 = 22 px of horizontal
		// drag per step.
		h_increment = ((maxWidth)/(maxVol))-50;
		
		
		
		// The popup is a wrap-content overlay window of TYPE_PHONE. FLAG_NOT_FOCUSABLE keeps key
		// input going to the app underneath, and the TRANSLUCENT format allows see-through pixels.
		LayoutParams volParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Offsets the popup along y by a third of the screen height, for example 640 px on a 1920
		// px screen.
		volParams.y += maxHeight/3;
		
		// Inflated once and reused: each hold adds this same view and each release removes it.
		// volpopTextView is the label that every level update writes to.
		volPop = (LinearLayout)inflater.inflate(R.layout.vol_pop, null);
		volpopTextView = (TextView)volPop.findViewById(R.id.volpopTextView);
		
		
		// The wider setting doubles the thickness of all strips built later in onStartCommand,
		// since they all take px from this field.
		if(prefs.getBoolean("use_wider", false)) 
		{
			px = px*2;
		}
		
		// With no delay the timer runs for 0 ms, so the hold test happens almost at once and only
		// checks that the finger is still down near its start point.
		if(prefs.getBoolean("use_delay", false)) 
		{
			timer_length = 1500;
		}
		
		else 
		{
			timer_length = 0;
		}
		
		// A length of 0 is still passed to vibrate, so turning vibration off only changes the
		// duration.
		if(prefs.getBoolean("use_vibrate", false)) 
		{
			vib_length = 35;
		}
		
		else 
		{
			vib_length = 0;
		}
		 
		// Both listeners get the same popup params object, so the popup appears in the same place
		// whichever strip opened it.
		touchListener = new VolumeTouchListener(volParams);
		hTouchListener = new HorizontalTouchListener(volParams);
		
    
  }
  
  /**
   * Handles vertical strips. A touch-down starts a VolumeHoldTimer, and once the hold is confirmed
   * a drag upward raises the strip's target and a drag downward lowers it. All gesture state lives
   * in fields of the enclosing service, which the horizontal listener shares.
   */
  class VolumeTouchListener implements OnTouchListener
  {
	  /**
	   * Explicit reference to the enclosing service for the timer's hold test. The other members
	   * are reached through the same outer instance implicitly.
	   */
	  private final InstructionsService service = InstructionsService.this;
	  private final WindowManager.LayoutParams volParams;
	  
       VolumeTouchListener(LayoutParams volParams) {
		this.volParams = volParams;  
	}
	  
	  
	  /**
	   * One-shot timer that decides whether a touch became a hold. It keeps the touched view so
	   * that onFinish can pick the target from the view's id, and it keeps the popup params so it
	   * can add the popup.
	   */
	  class VolumeHoldTimer extends CountDownTimer {
		  private final WindowManager.LayoutParams volParams;
		  private final View view;
			  
			  VolumeHoldTimer(long millisInFuture, long countDownInterval, LayoutParams volParams, View view) {
				  super(millisInFuture, countDownInterval);
				  this.volParams = volParams;
				  this.view = view;
				  
			  }
		  
		  public void onFinish() 
		  {
			  // Runs when the hold delay ends. The bar counts as held only if the finger is still
			  // down and now lies within 100 px of held_x/held_y. The upper y bound is exclusive
			  // and the x bound inclusive.
			  if (service.finger_down && (service.x2 >= (service.held_x - 100) && service.x2 <= (service.held_x + 100)) && (service.y2 >= (service.held_y - 100) && service.y2 < (service.held_y + 100))) 
		         { 
				  // Arms the MOVE handling of the listener: from now until touch-up, each drag of
				  // a full increment changes the level.
				  service.still_down = true;
				  service.vibrator.vibrate(vib_length);
				  
				// The default is true, so the popup path runs only when use_toast is stored as
				// false, and toasts are used otherwise.
				if(!prefs.getBoolean("use_toast", true)) 
				{
				// Adds the popup only when it is detached, because the same view may still be
				// attached from an earlier hold, and adding a view that is already attached throws
				// IllegalStateException.
				if (volPop.getWindowToken() == null)
			    {
					windowManager.addView(volPop,volParams);
				  }
				
				// The view id chooses the target: 0 is music, 1 notification, 2 ring, 3 alarm, 4
				// system and 5 brightness. Any other id, such as 6, adds the popup but leaves its
				// label as it was. Each volume branch shows the current index, or a muted or off
				// text at index 0.
				if(view.getId() == 0)
	            { 
	         	   if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
	         	   {
	         		   volpopTextView.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
	         	   }
	         	   else
                 		{
                 			volpopTextView.setText("Media muted");
                 		}
	            }
	            
	            else if(view.getId() == 1)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
	            	{
	            	volpopTextView.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
	            	}
	            	else
            		{
            			volpopTextView.setText("Notification muted");
            		}
	            }
	            
	            else if(view.getId() == 2)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
	            	{
	            	volpopTextView.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
	            	}
	            	else
            		{
            			volpopTextView.setText("Ringer off");
            		}
	            	
	            }
	            
	            else if(view.getId() == 3)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
	            	{
	            	volpopTextView.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
	            	}
	            	else
            		{
            			volpopTextView.setText("Alarm off");
            		}
	            }
	            
	            else if(view.getId() == 4)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
	            	{
	            	volpopTextView.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
	            	}
	            	else
            		{
            			volpopTextView.setText("System muted");
            		}
	            }
	            
	            else if(view.getId() == 5)
	            {
	            		  // Shows the raw system brightness setting as an integer, in the range 0
	            		  // to 255 that Settings.System uses.
	            		  volpopTextView.setText("Brightness " + Integer.toString((int)getBrightness()));
	            	  
	            }
				}
				else 
				{
					// Toast mode gives the same feedback as the popup branch, but through the
					// shared toast instead of the overlay.
					if(view.getId() == 0)
		            { 
		         	   if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
		         	   
		         	   {
		         		   // The first toast is created with makeText, and the setText right after
		         		   // it replaces that text at once, so only the setText argument decides
		         		   // what is shown.
		         		   if (toast == null) {
		         		   toast  = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) , Toast.LENGTH_SHORT);
		         		   }
		         		   toast.setText("Media Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
		         		   	toast.show();
		         		   
		         	   } 
		         	   else
                 		{
                 			if (toast == null) {
                 			toast  = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) , Toast.LENGTH_SHORT);
                 			}
                 			toast.setText("Media muted");
                 			toast.show();
                 		}
		            }
		            
		            else if(view.getId() == 1)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
		            		}
		            	
		            	toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast  = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("Notification muted");
	            			toast.show();
	            		}
		            }
		            
		            else if(view.getId() == 2)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
		            		}
		            	toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("Ringer off");
	            			toast.show();
	            		}
		            	
		            }
		            
		            else if(view.getId() == 3)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
		            		}
		            	toast.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast  = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("Alarm muted");
	            			toast.show();
	            		}
		            }
		            
		            else if(view.getId() == 4)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
		            		}
		            	toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("System muted");
	            			toast.show();
	            		}
		            }
		            
		            else if(view.getId() == 5)
		            {
		            	
		         		   if (toast == null) {
		         		   // The makeText text here is replaced by the following setText, like in
		         		   // the stream branches.
		         		   toast  = Toast.makeText(service, "Brightness "+ Float.toString(getBrightness()) , Toast.LENGTH_SHORT);
		         		   }
		         		   toast.setText("Brightness");
		         		   	toast.show();
		            	  
		            }
	            
				}
		         } 
			  
			  else 
			  {
				  // Hold rejected, either because the finger was lifted or because it moved more
				  // than 100 px. still_down stays false, so later MOVE events change nothing until
				  // the next touch-down starts a new timer.
				  still_down = false;
			  }
		  }
		  
		  /**
		   * Left empty, since only the end of the countdown matters.
		   */
		  public void onTick(long millisUntilFinished) {
		  }
	  }

	/**
	 * Drives one gesture on a vertical strip: DOWN records the start and starts the hold timer,
	 * MOVE steps the level once the hold is armed, and UP disarms everything and hides the popup.
	 */
	@Override
	public boolean onTouch(final View view, MotionEvent event) 
	{
		
     // getAction is not masked with ACTION_MASK, so events of a second finger carry pointer-index
     // bits, match no case and fall to default.
     switch(event.getAction())
	{
//touch down code
	case MotionEvent.ACTION_DOWN:
		// getX and getY are relative to the touched strip, so the hold window and all drag
		// distances are measured in that strip's own coordinates.
		held_x = event.getX();
		held_y = event.getY();
		// A drag is measured from where the finger went down. x2 and y2 follow the finger for
		// the hold check.
		x1 = x2 = held_x;
		y1 = y2 = held_y;
		
		
        // Sets finger_down before the timer starts, so that a 0 ms timer already sees the finger
        // as down when onFinish runs.
        finger_down = true;
        still_down = false;
        // A fresh timer is created on every touch-down, and the one of an earlier touch is
        // cancelled. timer_length is 0 or 1500 ms, so with no delay onFinish runs almost at once.
        // onTick is empty, so the 1000 ms interval has no effect.
        if (holdTimer != null) holdTimer.cancel();
        holdTimer = new VolumeHoldTimer(timer_length,1000, volParams, view).start();
		break;


	// Clears both flags, so that a hold timer that is still pending rejects the hold when it ends.
	// The timer itself is not cancelled here.
	case MotionEvent.ACTION_UP:
		finger_down = false;
		still_down = false;
		
		
		// Removes the popup only when it is attached, because removeView on a view that was never
		// added throws IllegalArgumentException. In toast mode the popup is never attached, so
		// nothing happens here.
		if (volPop != null && volPop.getWindowToken() != null) 
        {
		windowManager.removeView(volPop);
        }
		
		break;
		
	// x2 and y2 are stored on every move, even before a hold is confirmed, because the hold test
	// reads them.
	case MotionEvent.ACTION_MOVE:	
		x2 = event.getX();
		y2 = event.getY();
		
       if (still_down)
        {
            // use_toast is read on each move, so switching the preference changes the feedback
            // path from the next event on.
            if (!prefs.getBoolean("use_toast", true)) 
            {
            
            if(view.getId() == 0)
            { 
         	   // Screen y grows downward, so a finger that moves above y1 - increment raises the
         	   // level by one step. Example: y1 900 and increment 108 give a raise once y drops
         	   // below 792.
         	   if((event.getY()) < ((y1) - increment))
         	   {
         		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); 
         		  volpopTextView.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
         		   // Moving y1 to the current position means the lower test right after compares
         		   // against the new point and cannot also fire, so each MOVE event gives at most
         		   // one step however far the finger jumped.
         		   y1 = (event.getY());
         	   }
         	   // A drag of more than increment below y1 lowers by one step. Example: y1 900 and
         	   // increment 108 give a lower once y passes 1008.
         	   if((event.getY()) > ((y1) + increment))
         	   {
         		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
         		   // The index is read again after the change, so the label shows the new level,
         		   // or the muted text once it reaches 0.
         		   if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
                		{
                		  volpopTextView.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                		}
                		else
                		{
                			volpopTextView.setText("Media muted");
                		}
         		   y1 = (event.getY());
         	   }
           }
            
            else if(view.getId() == 1)
            {
            	if((event.getY()) < ((y1) - increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
            		y1 = (event.getY());
            	}
            	if((event.getY()) > ((y1) + increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
            		{
            		  volpopTextView.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
            		}
            		else
            		{
            			volpopTextView.setText("Notification muted");
            		}
            		y1 = (event.getY());
            	}
            }
            
            else if(view.getId() == 2)
            {
            	if((event.getY()) < ((y1) - increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
            		y1 = (event.getY());
            	}
            	if((event.getY()) > ((y1) + increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
            		{
            		  volpopTextView.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
            		}
            		else
            		{
            			volpopTextView.setText("Ringer off");
            		}
            		y1 = (event.getY());
            	}
            }
            
            
            else if(view.getId() == 3)
            {
            	if((event.getY()) < ((y1) - increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
            		y1 = (event.getY());
            	}
            	if((event.getY()) > ((y1) + increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
            		{
            		  volpopTextView.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
            		}
            		else
            		{
            			volpopTextView.setText("Alarm off");
            		}
            		y1 = (event.getY());
            	}
            }
            
            else if(view.getId() == 4)
            {
            	if((event.getY()) < ((y1) - increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            		y1 = (event.getY());
            	}
            	if((event.getY()) > ((y1) + increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
            		{
            		  volpopTextView.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            		}
            		else
            		{
            			volpopTextView.setText("System muted");
            		}
            		y1 = (event.getY());
            	}
            }
            
            else if (view.getId() == 5)
            {
     
         	   
         	   

                // Brightness in popup mode: crossing bright_increment pixels changes the level by
                // a fixed 5, not by bright_increment.
                if (((event.getY()) < ((y1) - bright_increment)))
                {
                	// Switches brightness to manual mode before each write, so that the written
                	// SCREEN_BRIGHTNESS level is the one in use. Writing system settings needs the
                	// WRITE_SETTINGS permission.
                	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                	
                	
                	// Raises only while the result stays below 256. For example, 250 becomes 255,
                	// but at 251 the sum would be 256 and the level is left as it is.
                	if (((int)getBrightness()+ 5) < 256) 
                	{
                	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness()+ 5));
                	}
                	
              	   // The label reads the setting back, so it shows the stored value even when the
              	   // bound skipped the write.
              	   volpopTextView.setText("Brightness " + Integer.toString((int)getBrightness()));
              	   y1 = (event.getY());
                }	   
                if ((event.getY()) > (y1 + bright_increment))
                {	   
                	
                	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                	
               		// Lowers only while the result stays above 2. For example, 8 becomes 3, but at
               		// 7 the result would be 2 and the level is left as it is.
               		if (((int)getBrightness()- 5) > 2) 
                	{
                	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness()- 5));
                	}
                	
             	   volpopTextView.setText("Brightness " + Integer.toString((int)getBrightness()));
             	   y1 = (event.getY());
                 }	   
            	   
            	   
            	   
            	   
            }
            
            
            } 
            
            
            
            
            else 
            {
            	
                // Toast mode uses the same thresholds and the same y1 reset as the popup branch,
                // and only the feedback differs.
                if(view.getId() == 0)
                { 
             	   if((event.getY()) < ((y1) - increment))
             	   {
             		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); 
             		   if (toast == null) {
             		   toast = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
             		   }
             		   toast.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
             		   toast.show();
             		   y1 = (event.getY());
             	   }
             	   if((event.getY()) > ((y1) + increment))
             	   {
             		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
             		   if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
                    		{
                    		  if (toast==null) {
                    		  toast = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
                    		  }
                    		  toast.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                    		  toast.show();
                    		}
                    		else
                    		{
                    			if (toast == null) {
                			   toast = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
                    			}
                			   toast.setText("Media muted");
                			   toast.show();
                    		}
             		   y1 = (event.getY());
             	   }
               }
                
                else if(view.getId() == 1)
                {
                	if((event.getY()) < ((y1) - increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 0);
                		if (toast==null) {
                		toast = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                		}
                		toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                		toast.show();
                		y1 = (event.getY());
                	}
                	if((event.getY()) > ((y1) + increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
                		{
                		  if (toast==null) {
                		  toast = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                		  }
                		  toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("Notification muted");
                			toast.show();
                		}
                		y1 = (event.getY());
                	}
                }
                
                else if(view.getId() == 2)
                {
                	if((event.getY()) < ((y1) - increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
                		if (toast == null) {
                		toast = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                		}
                		toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                		toast.show();
                		y1 = (event.getY());
                	}
                	if((event.getY()) > ((y1) + increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
                		{
                		  if (toast == null) {
                		  toast = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                		  }
                		  toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("Ringer off");
                			toast.show();
                		}
                		y1 = (event.getY());
                	}
                }
                
                
                else if(view.getId() == 3)
                {
                	if((event.getY()) < ((y1) - increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, 0);
                		if (toast == null) {
                		toast = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                		}
                		toast.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                		toast.show();
                		y1 = (event.getY());
                	}
                	if((event.getY()) > ((y1) + increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
                		{
                		  if (toast == null) {
                		  toast = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                		  }
                		  toast.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("Alarm muted");
                			toast.show();
                		}
                		y1 = (event.getY());
                	}
                }
                
                else if(view.getId() == 4)
                {
                	if((event.getY()) < ((y1) - increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
                		if (toast == null) {
                		toast = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                		}
                		toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                		toast.show();
                		y1 = (event.getY());
                	}
                	if((event.getY()) > ((y1) + increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
                		{
                		  if (toast == null) {
                		  toast = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                		  }
                		  toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("System muted");
                			toast.show();
                		}
                		y1 = (event.getY());
                	}
                }
                
                else if (view.getId() == 5)
                {
         
             	   // Brightness in toast mode: each step changes the level by bright_increment
             	   // itself. For example, on a 1920 px screen with layout 0 that is 1920/255 = 7
             	   // per step.
             	   if (((event.getY()) < ((y1) - bright_increment)))
                    {
             		   Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
             	  		 
             	  		 // Example: with bright_increment 7, a level of 248 becomes 255, but at
             	  		 // 249 the sum would reach 256 and the level is left unchanged.
             	  		 if (((int)getBrightness() + bright_increment) < 256) 
                       	{
                       	  Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness() + bright_increment));
                       	}
                       	
             	  		    if (toast == null) {
                 	  	    toast = Toast.makeText(service, "Brightness " + Integer.toString((int)getBrightness()) , Toast.LENGTH_SHORT);
             	  		    }
             	  		   toast.setText("Brightness " + Integer.toString((int)getBrightness()));
         	   			   toast.show();
                     	   y1 = (event.getY());
                    }	   
                    if ((event.getY()) > (y1 + bright_increment))
                    {
                   
                   		Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                   		  
                  		  // Example: with bright_increment 7, a level of 10 becomes 3, but at 9
                  		  // the result would be 2 and the level is left unchanged.
                  		  if (((int)getBrightness()- bright_increment) > 2) 
                    	  {
                    	  Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness() - bright_increment));
                    	  }
                    	  
                   		   if (toast == null) {
                   	  	   toast = Toast.makeText(service, "Brightness " + Integer.toString((int)getBrightness()) , Toast.LENGTH_SHORT);
                   		   }
                   		   toast.setText("Brightness " + Integer.toString((int)getBrightness()));
               			   toast.show();
                    	   y1 = (event.getY());
                     }	   
                	   
                	   
                	   
                	   
                }
            	
            	
            	
            	
            	
            }
        }  
		break;
		
	default:
		break;
	}
	// Returning true consumes the event. Consuming the DOWN is what makes the strip receive the
	// MOVE and UP events of the same gesture.
	return true;
     }
  }

 /**
  * Handles horizontal strips with the same hold logic as the vertical listener, but it measures
  * drags along x: a drag to the right raises and a drag to the left lowers. It uses h_increment
  * for volume and bright_increment for brightness.
  */
 class HorizontalTouchListener implements OnTouchListener
  {
	  private final InstructionsService service = InstructionsService.this;
	  private final WindowManager.LayoutParams volParams;
	  
       HorizontalTouchListener(LayoutParams volParams) {
		this.volParams = volParams;  
	}
	  
	  
	  /**
	   * Same one-shot hold test as VolumeHoldTimer, started by the horizontal listener.
	   */
	  class HorizontalHoldTimer extends CountDownTimer {
		  private final WindowManager.LayoutParams volParams;
		  private final View view;
			  
			  HorizontalHoldTimer(long millisInFuture, long countDownInterval, LayoutParams volParams, View view) {
				  super(millisInFuture, countDownInterval);
				  this.volParams = volParams;
				  this.view = view;
				  
			  }
		  
		  public void onFinish() 
		  {
			  // Same 100 px window around the touch-down point, with the upper y bound exclusive
			  // and the x bound inclusive.
			  if (service.finger_down && (service.x2 >= (service.held_x - 100) && service.x2 <= (service.held_x + 100)) && (service.y2 >= (service.held_y - 100) && service.y2 < (service.held_y + 100))) 
		         { 
				  service.still_down = true;
				  service.vibrator.vibrate(vib_length);
				  
				if(!prefs.getBoolean("use_toast", true)) 
				{
				if (volPop.getWindowToken() == null)
			    {
					windowManager.addView(volPop,volParams);
				  }
				
				if(view.getId() == 0)
	            { 
	         	   if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
	         	   {
	         		   volpopTextView.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
	         	   }
	         	   else
                 		{
                 			volpopTextView.setText("Media muted");
                 		}
	            }
	            
	            else if(view.getId() == 1)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
	            	{
	            	volpopTextView.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
	            	}
	            	else
            		{
            			volpopTextView.setText("Notification muted");
            		}
	            }
	            
	            else if(view.getId() == 2)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
	            	{
	            	volpopTextView.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
	            	}
	            	else
            		{
            			volpopTextView.setText("Ringer off");
            		}
	            	
	            }
	            
	            else if(view.getId() == 3)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
	            	{
	            	volpopTextView.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
	            	}
	            	else
            		{
            			volpopTextView.setText("Alarm off");
            		}
	            }
	            
	            else if(view.getId() == 4)
	            {
	            	if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
	            	{
	            	volpopTextView.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
	            	}
	            	else
            		{
            			volpopTextView.setText("System muted");
            		}
	            }
	            
	            else if(view.getId() == 5)
	            {
	            		  volpopTextView.setText("Brightness " + Integer.toString((int)getBrightness()));
	            	  
	            }
				}
				else 
				{
					if(view.getId() == 0)
		            { 
		         	   if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
		         	   
		         	   {
		         		   if (toast == null) {
		         		   toast  = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) , Toast.LENGTH_SHORT);
		         		   }
		         		   toast.setText("Media Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
		         		   	toast.show();
		         		   
		         	   } 
		         	   else
                 		{
                 			if (toast == null) {
                 			toast  = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) , Toast.LENGTH_SHORT);
                 			}
                 			toast.setText("Media muted");
                 			toast.show();
                 		}
		            }
		            
		            else if(view.getId() == 1)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
		            		}
		            	
		            	toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast  = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("Notification muted");
	            			toast.show();
	            		}
		            }
		            
		            else if(view.getId() == 2)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
		            		}
		            	toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("Ringer off");
	            			toast.show();
	            		}
		            	
		            }
		            
		            else if(view.getId() == 3)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
		            		}
		            	toast.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast  = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("Alarm muted");
	            			toast.show();
	            		}
		            }
		            
		            else if(view.getId() == 4)
		            {
		            	if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
		            	{
		            		if (toast == null) {
		            	toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
		            		}
		            	toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
		            	toast.show();
		            	
		            	}
		            	else
	            		{
	            			if (toast == null) {
	            			toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
	            			}
	            			toast.setText("System muted");
	            			toast.show();
	            		}
		            }
		            
		            else if(view.getId() == 5)
		            {
		            	
		         		   if (toast == null) {
		         		   toast  = Toast.makeText(service, "Brightness "+ Float.toString(getBrightness()) , Toast.LENGTH_SHORT);
		         		   }
		         		   // Unlike the vertical timer, this brightness toast includes the level
		         		   // as an integer.
		         		   toast.setText("Brightness "+ Integer.toString((int)getBrightness()));
		         		   	toast.show();
		            	  
		            }
	            
				}
		         } 
			  
			  else 
			  {
				  still_down = false;
			  }
		  }
		  
		  public void onTick(long millisUntilFinished) {
		  }
	  }

	  
	  
	  
	@Override
	public boolean onTouch(final View view, MotionEvent event) 
	{
		
     switch(event.getAction())
	{
//touch down code
	case MotionEvent.ACTION_DOWN:
	
		held_x = event.getX();
		held_y = event.getY();
		// A drag is measured from where the finger went down. x2 and y2 follow the finger for
		// the hold check.
		x1 = x2 = held_x;
		y1 = y2 = held_y;
        finger_down = true;
        still_down = false;
        // holdTimer is shared with the vertical listener, so a touch-down on any strip cancels the
        // timer of the previous touch, whichever strip that touch was on.
        if (holdTimer != null) holdTimer.cancel();
        holdTimer = new HorizontalHoldTimer(timer_length,1000, volParams, view).start();
		break;

	case MotionEvent.ACTION_UP:
		finger_down = false;
		still_down = false;
		
		
		if (volPop != null && volPop.getWindowToken() != null) 
        {
		windowManager.removeView(volPop);
        }
		
		break;
		
	// Only x decides the steps here. y2 is still stored because the hold test also checks vertical
	// movement.
	case MotionEvent.ACTION_MOVE:	
		x2 = event.getX();
		y2 = event.getY();
		
       if (still_down)
        {
            if (!prefs.getBoolean("use_toast", true)) 
            {
            
            if(view.getId() == 0)
            { 
         	   // Screen x grows to the right. Example: x1 500 and h_increment 22 give a raise once
         	   // x passes 522, and x1 is then moved to that point.
         	   if((event.getX()) > ((x1) + h_increment))
         	   {
         		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); 
         		  volpopTextView.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
         		   x1 = (event.getX());
         	   }
         	   // Example: x1 500 and h_increment 22 give a lower once x drops below 478.
         	   if((event.getX()) < ((x1) - h_increment))
         	   {
         		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
         		   if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
                		{
                		  volpopTextView.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                		}
                		else
                		{
                			volpopTextView.setText("Media muted");
                		}
         		   x1 = (event.getX());
         	   }
            }
            
            else if(view.getId() == 1)
            {
            	if((event.getX()) > ((x1) + h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
            		x1 = (event.getX());
            	}
            	if((event.getX()) < ((x1) - h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
            		{
            		  volpopTextView.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
            		}
            		else
            		{
            			volpopTextView.setText("Notification muted");
            		}
            		x1 = (event.getX());
            	}
            }
            
            else if(view.getId() == 2)
            {
            	if((event.getX()) > ((x1) + h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
            		x1 = (event.getX());
            	}
            	if((event.getX()) < ((x1) - h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
            		{
            		  volpopTextView.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
            		}
            		else
            		{
            			volpopTextView.setText("Ringer off");
            		}
            		x1 = (event.getX());
            	}
            }
            
            
            else if(view.getId() == 3)
            {
            	if((event.getX()) > ((x1) + h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
            		x1 = (event.getX());
            	}
            	if((event.getX()) < ((x1) - h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
            		{
            		  volpopTextView.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
            		}
            		else
            		{
            			volpopTextView.setText("Alarm muted");
            		}
            		x1 = (event.getX());
            	}
            }
            
            else if(view.getId() == 4)
            {
            	if((event.getX()) > ((x1) + h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
            		volpopTextView.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            		x1 = (event.getX());
            	}
            	if((event.getX()) < ((x1) - h_increment))
            	{
            		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);
            		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
            		{
            		  volpopTextView.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            		}
            		else
            		{
            			volpopTextView.setText("System muted");
            		}
            		x1 = (event.getX());
            	}
            }
            
            else if (view.getId() == 5)
            {
     
         	   
         	   

                // Popup-mode brightness on a horizontal strip: a drag of bright_increment pixels
                // changes the level by 5, within the same 255 upper and 3 lower bounds as on
                // vertical strips.
                if (((event.getX()) > ((x1) + bright_increment)))
                {
                	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                	
                	if (((int)getBrightness()+ 5) < 256) 
                	{
                	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness()+ 5));
                	}
                	
              	   volpopTextView.setText("Brightness " + Integer.toString((int)getBrightness()));
              	   x1 = (event.getX());
                }	   
                // Dragging left lowers the level, again by 5 and only while the result stays above
                // 2.
                if ((event.getX()) < (x1 - bright_increment))
                {
                	
                	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
             	  	
                	if (((int)getBrightness()- 5) > 2) 
                	{
                	 Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness()- 5));
                	}
                	
             	   volpopTextView.setText("Brightness " + Integer.toString((int)getBrightness()));
             	   x1 = (event.getX());
                 }	   
            	   
            	   
            	   
            	   
            }
            
            
            } 
            
            
            
            
            else 
            {
            	
                if(view.getId() == 0)
                { 
             	   if((event.getX()) > ((x1) + h_increment))
             	   {
             		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); 
             		   if (toast==null) {
             		   toast = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
             		   }
             		   toast.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
             		   toast.show();
             		   x1 = (event.getX());
             	   }
             	   if((event.getX()) < ((x1) - h_increment))
             	   {
             		   audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
             		   if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0)
                    		{
                    		  if (toast == null) {
                    		  toast  = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
                    		  }
                    		  toast.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                    		  toast.show();
                    		}
                    		else
                    		{
                    			if (toast == null) {
                			   toast = Toast.makeText(service, "Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
                    			}
                			   toast.setText("Media muted");
                			   toast.show();
                    		}
             		   x1 = (event.getX());
             	   }
                }
                
                else if(view.getId() == 1)
                {
                	if((event.getX()) > ((x1) + h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 0);
                		if (toast==null) {
                		toast  = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                		}
                		toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                		toast.show();
                		x1 = (event.getX());
                	}
                	if((event.getX()) < ((x1) - h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)>0)
                		{
                			 if (toast==null) {
                		  toast  = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                			 }
                		  toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast  = Toast.makeText(service, "Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("Notification muted");
                			toast.show();
                		}
                		x1 = (event.getX());
                	}
                }
                
                else if(view.getId() == 2)
                {
                	if((event.getX()) > ((x1) + h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
                		 if (toast==null) {
                		toast  = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                		 }
                		toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                		toast.show();
                		x1 = (event.getX());
                	}
                	if((event.getX()) < ((x1) - h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_RING)>0)
                		{
                			 if (toast==null) {
                		  toast  = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                			 }
                		  toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast  = Toast.makeText(service, "Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("Ringer off");
                			toast.show();
                		}
                		x1 = (event.getX());
                	}
                }
                
                
                else if(view.getId() == 3)
                {
                	if((event.getX()) > ((x1) + h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, 0);
                		if (toast==null) {
                		toast  = Toast.makeText(service, "Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                		}
                		toast.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                		toast.show();
                		x1 = (event.getX());
                	}
                	if((event.getX()) < ((x1) - h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)>0)
                		{
                			if (toast==null) {
                		  toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                			}
                		  toast.setText("Alarm Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_ALARM)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("Alarm muted");
                			toast.show();
                		}
                		x1 = (event.getX());
                	}
                }
                
                else if(view.getId() == 4)
                {
                	if((event.getX()) > ((x1) + h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
                		if (toast==null) {
                		toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                		}
                		toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                		toast.show();
                		x1 = (event.getX());
                	}
                	if((event.getX()) < ((x1) - h_increment))
                	{
                		audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);
                		if(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)>0)
                		{
                			if (toast==null) {
                		  toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                			}
                		  toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
                		  toast.show();
                		}
                		else
                		{
                			if (toast == null) {
                			toast  = Toast.makeText(service, "System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
                			}
                			toast.setText("System muted");
                			toast.show();
                		}
                		x1 = (event.getX());
                	}
                }
                
                else if (view.getId() == 5)
                {
         
              	   // Toast-mode brightness steps by bright_increment, which is the same value the
              	   // vertical strips use for the current layout, since onStartCommand sets no
              	   // horizontal version.
              	   if (((event.getX()) > ((x1) + bright_increment)))
              	   
                    {
              		   Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
               	  		 
               	  		   if (((int)getBrightness()+ bright_increment) < 256) 
                	   	{
                	   	Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness()+ bright_increment));
                	   	}
                	   	
               	  		    if (toast == null) {
                   	  	     toast = Toast.makeText(service, "Brightness " + Integer.toString((int)getBrightness()) , Toast.LENGTH_SHORT);
               	  		    }
               	  		   toast.setText("Brightness " + Integer.toString((int)getBrightness()));
           	   			   toast.show();
                  	   
                    	   x1 = (event.getX());
                    }	   
                    if ((event.getX()) < (x1 - bright_increment))
                    {
                   
                   		Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                   		  
                   		  if (((int)getBrightness()- bright_increment) > 2) 
                    	  {
                    	  Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, ((int)getBrightness()- bright_increment));
                    	  }
                    	  
                   		   if (toast == null) {
                   	  	   toast = Toast.makeText(service, "Brightness " + Integer.toString((int)getBrightness()) , Toast.LENGTH_SHORT);
                   		   }
                   		   toast.setText("Brightness " + Integer.toString((int)getBrightness()));
               			   toast.show();
                    	   
                    	    x1 = (event.getX());
                     }	   
                	   
                	   
                	   
                	   
                	   
                }
            	
            	
            	
            	
            	
            }
        }  
		break;
		
	default:
		break;
	}
	return true;
     }
  }
  
  /**
   * Reads the system brightness setting, with 0 returned when the setting is absent. It is
   * returned as a float, and callers cast it back to int before doing arithmetic or building
   * labels.
   */
  public float getBrightness(){
	  
	  
	  
	  return Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
  }
  
  /**
   * When the app's task is removed, a new start request for this service is sent, and
   * onStartCommand then rebuilds the strips.
   */
  @Override
  public void onTaskRemoved(Intent rootIntent){
      super.onTaskRemoved(rootIntent);
  
    Intent restartService = new Intent(getApplicationContext(), 
            InstructionsService.class);

    getApplicationContext().startService(restartService);
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
	  // Reached on each start request, including those sent by onTaskRemoved and
	  // onConfigurationChanged and the sticky restart, so everything below has to cope with strips
	  // left over from an earlier start.
	  super.onStartCommand(intent, flags, startId);
	  
		  // Kept for stopSelf in onConfigurationChanged and onDestroy.
		  sID = startId;
		  
		  // Each start rebuilds the bars. The old views are removed first so that restarts do not
		  // stack duplicate overlays, and then forgotten, so that a later start or onDestroy
		  // removes only the bars that this start adds.
		  if (oneRVolumeBar != null) { 
			windowManager.removeView(oneRVolumeBar); 
		}
		  if (oneLVolumeBar != null) {
			  windowManager.removeView(oneLVolumeBar);
		  }
		  if (oneVolumeBar != null) { 
			windowManager.removeView(oneVolumeBar); 
		}
		  if (twoVolumeBar != null) {
			windowManager.removeView(twoVolumeBar);
		}
		  if (threeVolumeBar != null) { 
			windowManager.removeView(threeVolumeBar); 
		}
		  if (fourVolumeBar != null) { 
			windowManager.removeView(fourVolumeBar); 
		}
		  if (fiveVolumeBar != null) { 
			windowManager.removeView(fiveVolumeBar); 
		}
		  if (sixVolumeBar != null) { 
			windowManager.removeView(sixVolumeBar); 
		}
		  oneRVolumeBar = oneLVolumeBar = oneVolumeBar = twoVolumeBar = threeVolumeBar = fourVolumeBar = fiveVolumeBar = sixVolumeBar = null;
		  // A popup left attached from a hold in progress is removed too, because the strips that
		  // opened it are gone.
		  if (volPop != null && volPop.getWindowToken() != null) 
	         {
	 			windowManager.removeView(volPop);
	         }
		  
		  // Selects which strips to build. The default of 0 gives a single right-edge strip.
		  num_edges = prefs.getInt("num_edges", 0);
		  
		  // Layout 0 is a single tall strip on the right edge. Example on a 1920 px screen with
		  // maxVol 15: increment = 128 - 20 = 108 and bright_increment = 7.
		  if (num_edges == 0) {
			  
			  
			  
			  
			  increment = ((maxHeight)/(maxVol))-20;
			  bright_increment = ((maxHeight)/(255));
			  
			  // Sensitivity halves the screen span used: on the same screen, increment = 960/15 -
			  // 20 = 44 and bright_increment = 960/255 = 3, so shorter drags make a step.
			  if (prefs.getBoolean("use_sensitivity", false)) {
				  increment = (((maxHeight)/2)/(maxVol))-20;
				  bright_increment = ((((maxHeight)/2)/(255)));
			  }
			  
			  
			  
              // Each start inflates a new view, so the strips of earlier starts are never added
              // again.
              oneRVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              
              LayoutParams oneRParams; 
			  int oneRWidth = px;
			  
			  // a pref value of 6 gives the bar zero size, leaving px for the next bars
			  if(prefs.getInt("oneR_pref", 0) == 6) {
				  oneRWidth = 0;
				  barHeight = 0;
			  }
			  else {
			      // Example: 1920 - 192 = 1728 px tall, starting maxHeight/17 = 112 px from the
			      // top, so the strip ends at 1840.
			      barHeight = maxHeight-(maxHeight/10);
			  }
			  
			  
			  
			  // Same overlay window type and flags as the popup, so touches on the strip reach its
			  // listener while key focus stays with the app underneath.
			  oneRParams = new LayoutParams(oneRWidth, barHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  oneRParams.gravity = Gravity.TOP | Gravity.RIGHT;
			  oneRParams.y = maxHeight/(17);
			  
			  
			  // The id, read from oneR_pref, tells the listener which target this strip controls.
			  // A value of 6 gives a strip of zero size, and the listeners handle no id 6.
			  oneRVolumeBar.setId(prefs.getInt("oneR_pref", 0));
			    oneRVolumeBar.setOnTouchListener(touchListener);
			    
			    // A newly inflated view has no window token, so this test always passes here.
			    if (oneRVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(oneRVolumeBar,oneRParams);
			    }
			    
		       }
		  
		  
		  // Layout 1 mirrors layout 0 on the left edge, with its size and id taken from oneL_pref.
		  if (num_edges == 1) {
			  
			   increment = ((maxHeight)/(maxVol))-20;
			   bright_increment = ((maxHeight)/(255));
			  
			  if (prefs.getBoolean("use_sensitivity", false)) {
				  increment = (((maxHeight)/2)/(maxVol))-20;
				  bright_increment = ((((maxHeight)/2)/(255)));
			  }
			  
			  
			  
			  oneLVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              
              LayoutParams oneLParams; 
              int oneLWidth = px;
              
			  
			  if(prefs.getInt("oneL_pref", 0) == 6) {
				  oneLWidth = 0;
				  barHeight = 0;
			  }
			  else {
			      barHeight = maxHeight-(maxHeight/10);
			  }
			  
			  
			  oneLParams = new LayoutParams(oneLWidth, barHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  oneLParams.gravity = Gravity.TOP | Gravity.LEFT;
			  oneLParams.y = maxHeight/(17);
			  
			  oneLVolumeBar.setId(prefs.getInt("oneL_pref", 0));
			  
			    oneLVolumeBar.setOnTouchListener(touchListener);
			    
			    if (oneLVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(oneLVolumeBar,oneLParams);
			    
			    }
			    
		       }
		  
		  // Layout 2 is one quarter-height strip on the right. Example on a 1920 px screen with
		  // maxVol 15: 480/15 - 10 = 22 px per volume step and 480/255 = 1 px per brightness step.
		  if (num_edges == 2) {
			   increment = (maxHeight/4)/(maxVol)-10;
			   bright_increment = ((maxHeight/4)/(255));
              oneVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              LayoutParams oneParams; 
              int oneWidth;
              int oneHeight;
			  
			  // The size here is decided by one_spinner_pref, while the id set below, and so the
			  // target, comes from oneR_pref.
			  if(prefs.getInt("one_spinner_pref", 0) == 6) {
				  oneWidth = 0;
				  oneHeight = 0;
			  }
			  else {
				  oneWidth = px;
			      oneHeight = maxHeight/4;
			  }
			  
			  
			  oneParams = new LayoutParams(oneWidth, oneHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  oneParams.gravity = Gravity.TOP | Gravity.RIGHT;
			  oneParams.y = maxHeight/17;
			  
			  oneVolumeBar.setId(prefs.getInt("oneR_pref", 0));
			  
			    oneVolumeBar.setOnTouchListener(touchListener);
			    
			    if (oneVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(oneVolumeBar,oneParams);
			    
			    }
			    
		       }
	  
					  	  
		  // Quarter-height bars, with the step distances of layout 2.
		  if (num_edges == 3) {
			   increment = (maxHeight/4)/(maxVol)-10;
			   bright_increment = ((maxHeight/4)/(255));
	              fourVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
	              LayoutParams fourParams; 
	              int fourWidth;
	              int fourHeight;
				  
				  // Layout 3 is a quarter-height left strip, with both its size and its id taken
				  // from oneL_pref.
				  if(prefs.getInt("oneL_pref", 0) == 6) {
					  fourWidth = 0;
					  fourHeight = 0;
				  }
				  else {
					  fourWidth = px;
				      fourHeight = maxHeight/4;
				  }
				  
				  
				  fourParams = new LayoutParams(fourWidth, fourHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				  fourParams.gravity = Gravity.TOP | Gravity.LEFT;
				  fourParams.y = maxHeight/(17);
				  
				  
				  fourVolumeBar.setId(prefs.getInt("oneL_pref", 0));
				  
				    fourVolumeBar.setOnTouchListener(touchListener);
				    
				    if (fourVolumeBar.getWindowToken() == null)
				    {
				    windowManager.addView(fourVolumeBar,fourParams);
				    
				    }
				    
			       }
			  
			  
		  // Layout 4 has tall strips on both sides plus two full-width horizontal strips. Its step
		  // distances match layouts 0 and 1, including the sensitivity option.
		  if (num_edges == 4) {
			   increment = (maxHeight/maxVol)-20;
			   bright_increment = ((maxHeight/255));			  
			  if (prefs.getBoolean("use_sensitivity", false)) {
				  increment = (((maxHeight)/2)/(maxVol))-20;
				  bright_increment = ((((maxHeight)/2)/(255)));
			  }
		  	  
		  	  oneRVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              
              LayoutParams oneRParams; 
              int oneRWidth;
              int oneRHeight;
			  
			  if(prefs.getInt("oneR_pref", 0) == 6) {
				  oneRWidth = 0;
				  oneRHeight = 0;
			  }
			  else {
				  oneRWidth = px;
			      oneRHeight = maxHeight-(maxHeight/10);
			  }
			  
			  
			  oneRParams = new LayoutParams(oneRWidth, oneRHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  oneRParams.gravity = Gravity.TOP | Gravity.RIGHT;
			  oneRParams.y = maxHeight/(17);
			  
			  
			  oneRVolumeBar.setId(prefs.getInt("oneR_pref", 0));
			    oneRVolumeBar.setOnTouchListener(touchListener);
			    
			    if (oneRVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(oneRVolumeBar,oneRParams);
			    }
			    
		       
	  
	  
	      oneLVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
	      int oneLWidth;
	      int oneLHeight;
		  
		  if(prefs.getInt("oneL_pref", 0) == 6) {
			  oneLWidth = 0;
			  oneLHeight = 0;
		  }
		  else {
			  oneLWidth = px;
		      oneLHeight = maxHeight-(maxHeight/10);
		  }
		  
		  
		 LayoutParams oneLParams = new LayoutParams(oneLWidth, oneLHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		  oneLParams.gravity = Gravity.TOP | Gravity.LEFT;
		  oneLParams.y = maxHeight/(17);
		  
		  oneLVolumeBar.setId(prefs.getInt("oneL_pref", 0));
		  
		    oneLVolumeBar.setOnTouchListener(touchListener);
		    
		    if (oneLVolumeBar.getWindowToken() == null)
		    {
		    windowManager.addView(oneLVolumeBar,oneLParams);
		    
		    }
		    
		    
		    
		    
		    // Horizontal strips use red_h_bar and the horizontal listener, so they step by x
		    // movement and use h_increment.
		    fiveVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_h_bar, null);
            
            LayoutParams fiveParams; 
            int fiveWidth;
            int fiveHeight;
			 
			 
			if(prefs.getInt("five_spinner_pref", 0) == 6) {
				  fiveWidth = 0;
			      fiveHeight = 0;
			      
			 }
			 else {	
			     
				  // A full-width strip px tall. The width is read from the display again here
				  // instead of from maxWidth.
				  fiveWidth = windowManager.getDefaultDisplay().getWidth();
				 
				 fiveHeight = px * 1;
			 }
			  
			  
			  fiveParams = new LayoutParams(fiveWidth, fiveHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  fiveParams.gravity = Gravity.CENTER_HORIZONTAL;
			  // The two horizontal strips get opposite y offsets: -maxHeight for strip five and
			  // maxHeight - 2*px for strip six, with only horizontal gravity set.
			  fiveParams.y = -maxHeight;
			  
			  fiveVolumeBar.setId(prefs.getInt("five_spinner_pref", 0));
			  
			    fiveVolumeBar.setOnTouchListener(hTouchListener);
			    
			    if (fiveVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(fiveVolumeBar,fiveParams);
			    
			    }
			    
			    
			    
		sixVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_h_bar, null);
              
		LayoutParams sixParams; 
		int sixWidth;
		int sixHeight;
			  
		if(prefs.getInt("six_spinner_pref", 0) == 6) {
				  sixWidth = 0;
				  sixHeight = 0;
			  }
		else {
			      sixWidth = windowManager.getDefaultDisplay().getWidth();
			      sixHeight = px * 1;
		}
			  
			  
			  sixParams = new LayoutParams(sixWidth, sixHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  sixParams.gravity = Gravity.CENTER_HORIZONTAL;
			  sixParams.y = maxHeight-(px*2);
			  
			  sixVolumeBar.setId(prefs.getInt("six_spinner_pref", 0));
			  
			    sixVolumeBar.setOnTouchListener(hTouchListener);
			    
			    if (sixVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(sixVolumeBar,sixParams);
			    
			    }
		   }
		          

    // Layout 5 has two half-height strips on each side plus the two horizontal strips. Example on
    // a 1920 px screen with maxVol 15: increment = 960/15 - 20 = 44 and bright_increment = 3.
    if (num_edges == 5) {
    	
    	increment = ((maxHeight/2)/(maxVol))-20;
    	bright_increment = (maxHeight/2)/(255); 
    	
              oneVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              LayoutParams oneParams; 
              int oneWidth;
              int oneHeight;
			  
			  if(prefs.getInt("one_spinner_pref", 0) == 6) {
				  oneWidth = 0;
				  oneHeight = 0;
			  }
			  else {
				  oneWidth = px;
			      // Example: 960 - 192 = 768 px tall, starting at y 112.
			      oneHeight = (maxHeight/2)-(maxHeight/10);
			  }
			  
			  
			  oneParams = new LayoutParams(oneWidth, oneHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  oneParams.gravity = Gravity.TOP | Gravity.RIGHT;
			  oneParams.y = maxHeight/(17);
			  
			  oneVolumeBar.setId(prefs.getInt("one_spinner_pref", 0));
			  
			    oneVolumeBar.setOnTouchListener(touchListener);
			    
			    if (oneVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(oneVolumeBar,oneParams);
			    
			    }
			    
              twoVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              LayoutParams twoParams; 
              int twoWidth;
              int twoHeight;
			  
			  if(prefs.getInt("two_spinner_pref", 0) == 6) {
				  twoWidth = 0;
				  twoHeight = 0;
			  }
			  else {
				  twoWidth = px;
			      twoHeight = (maxHeight/2)-(maxHeight/10);
			  }
			  
			  
			  twoParams = new LayoutParams(twoWidth, twoHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  twoParams.gravity = Gravity.TOP | Gravity.RIGHT;
			  // The lower right strip starts 100 px below where the upper one ends. Example: 112 +
			  // 768 + 100 = 980, so it spans 980 to 1748.
			  twoParams.y = (maxHeight/(17))+((maxHeight/2)-(maxHeight/10))+100;
			  
			  twoVolumeBar.setId(prefs.getInt("two_spinner_pref", 0));
			  
			    twoVolumeBar.setOnTouchListener(touchListener);
			    
			    if (twoVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(twoVolumeBar,twoParams);
			    
			    }
			    
              threeVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              LayoutParams threeParams; 
              int threeWidth;
              int threeHeight;
			  
              if(prefs.getInt("three_spinner_pref", 0) == 6) {
				  threeWidth = 0;
				  threeHeight = 0;
			  }
              else {
            	  threeWidth = px;
			      threeHeight = (maxHeight/2)-(maxHeight/10);
              }
			  
			  
			  threeParams = new LayoutParams(threeWidth, threeHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  // The lower left strip uses the same offset as the lower right one, 980 in the 1920
			  // px example.
			  threeParams.gravity = Gravity.TOP | Gravity.LEFT;
			  threeParams.y = (maxHeight/(17))+((maxHeight/2)-(maxHeight/10))+100;
			  
			  threeVolumeBar.setId(prefs.getInt("three_spinner_pref", 0));
			  
			    threeVolumeBar.setOnTouchListener(touchListener);
			    
			    if (threeVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(threeVolumeBar,threeParams);
			    
			    }
			    
			    
			    fourVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
	              LayoutParams fourParams; 
	              int fourWidth;
	              int fourHeight;
				  
				  if(prefs.getInt("four_spinner_pref", 0) == 6) {
					  fourWidth = 0;
					  fourHeight = 0;
				  }
				  else {
					  fourWidth = px;
				      fourHeight = (maxHeight/2)-(maxHeight/10);
				  }
				  
				  
				  fourParams = new LayoutParams(fourWidth, fourHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				  fourParams.gravity = Gravity.TOP | Gravity.LEFT;
				  // The upper left strip starts at maxHeight/17, level with the upper right strip.
				  fourParams.y = (maxHeight/(17));
				  
				  fourVolumeBar.setId(prefs.getInt("four_spinner_pref", 0));
				  
				    fourVolumeBar.setOnTouchListener(touchListener);
				    
				    if (fourVolumeBar.getWindowToken() == null)
				    {
				    windowManager.addView(fourVolumeBar,fourParams);
				    
				    }
				    
				    fiveVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_h_bar, null);
	                
		            LayoutParams fiveParams; 
		            int fiveWidth;
		            int fiveHeight;
				 
				 
				if(prefs.getInt("five_spinner_pref", 0) == 6) {
					  fiveWidth = 0;
				      fiveHeight = 0;
				      
				 }
				 else {	
				     
					  fiveWidth = windowManager.getDefaultDisplay().getWidth();
					 
					 fiveHeight = px * 1;
				 }
				  
				  
				  fiveParams = new LayoutParams(fiveWidth, fiveHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				  fiveParams.gravity = Gravity.CENTER_HORIZONTAL;
				  fiveParams.y = -maxHeight;
				  
				  fiveVolumeBar.setId(prefs.getInt("five_spinner_pref", 0));
				  
				    fiveVolumeBar.setOnTouchListener(hTouchListener);
				    
				    if (fiveVolumeBar.getWindowToken() == null)
				    {
				    windowManager.addView(fiveVolumeBar,fiveParams);
				    
				    }
				    
				    
				    
				sixVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_h_bar, null);
		              
				LayoutParams sixParams; 
				int sixWidth;
				int sixHeight;
					  
				if(prefs.getInt("six_spinner_pref", 0) == 6) {
						  sixWidth = 0;
						  sixHeight = 0;
					  }
				else {
					      sixWidth = windowManager.getDefaultDisplay().getWidth();
					      sixHeight = px * 1;
				}
					  
					  
					  sixParams = new LayoutParams(sixWidth, sixHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
					  sixParams.gravity = Gravity.CENTER_HORIZONTAL;
					  sixParams.y = maxHeight-(px*2);
					  
					  sixVolumeBar.setId(prefs.getInt("six_spinner_pref", 0));
					  
					    sixVolumeBar.setOnTouchListener(hTouchListener);
					    
					    if (sixVolumeBar.getWindowToken() == null)
					    {
					    windowManager.addView(sixVolumeBar,sixParams);
					    
					    }
				   } 
    
    
    // Layout 6 has two quarter-height strips on each side plus the horizontal strips, with the
    // step distances of layout 2.
    if (num_edges == 6) {
    	
    	  increment = (maxHeight/4)/(maxVol)-10;
    	  bright_increment = ((maxHeight/4)/(255));
            oneVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
            LayoutParams oneParams; 
            int oneWidth;
            int oneHeight;
		  
		  if(prefs.getInt("one_spinner_pref", 0) == 6) {
			  oneWidth = 0;
			  oneHeight = 0;
		  }
		  else {
			  oneWidth = px;
		      oneHeight = maxHeight/4;
		  }
		  
		  
		  oneParams = new LayoutParams(oneWidth, oneHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		  oneParams.gravity = Gravity.TOP | Gravity.RIGHT;
		  oneParams.y = maxHeight/17;
		  
		  oneVolumeBar.setId(prefs.getInt("one_spinner_pref", 0));
		  
		    oneVolumeBar.setOnTouchListener(touchListener);
		    
		    if (oneVolumeBar.getWindowToken() == null)
		    {
		    windowManager.addView(oneVolumeBar,oneParams);
		    
		    }
		    
            twoVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
            LayoutParams twoParams; 
            int twoWidth;
            int twoHeight;
		  
		  if(prefs.getInt("two_spinner_pref", 0) == 6) {
			  twoWidth = 0;
			  twoHeight = 0;
		  }
		  else {
			  twoWidth = px;
		      twoHeight = maxHeight/4;
		  }
		  
		  
		  twoParams = new LayoutParams(twoWidth, twoHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		  twoParams.gravity = Gravity.TOP | Gravity.RIGHT;
		  // Example on a 1920 px screen: 480 + 192 = 672. The upper strip spans 112 to 592, so the
		  // two right strips are 80 px apart.
		  twoParams.y = (maxHeight/4)+(maxHeight/10);
		  
		  twoVolumeBar.setId(prefs.getInt("two_spinner_pref", 0));
		  
		    twoVolumeBar.setOnTouchListener(touchListener);
		    
		    if (twoVolumeBar.getWindowToken() == null)
		    {
		    windowManager.addView(twoVolumeBar,twoParams);
		    
		    }
		    
            threeVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
            LayoutParams threeParams; 
            int threeWidth;
            int threeHeight;
		  
            if(prefs.getInt("three_spinner_pref", 0) == 6) {
			  threeWidth = 0;
			  threeHeight = 0;
		  }
            else {
            	threeWidth = px;
		      threeHeight = maxHeight/4;
            }
		  
		  
		  threeParams = new LayoutParams(threeWidth, threeHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		  threeParams.gravity = Gravity.TOP | Gravity.LEFT;
		  threeParams.y = (maxHeight/4)+(maxHeight/10);
		  
		  threeVolumeBar.setId(prefs.getInt("three_spinner_pref", 0));
		  
		    threeVolumeBar.setOnTouchListener(touchListener);
		    
		    if (threeVolumeBar.getWindowToken() == null)
		    {
		    windowManager.addView(threeVolumeBar,threeParams);
		    
		    }
		    
		    
		    fourVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_v_bar, null);
              LayoutParams fourParams; 
              int fourWidth;
              int fourHeight;
			  
			  if(prefs.getInt("four_spinner_pref", 0) == 6) {
				  fourWidth = 0;
				  fourHeight = 0;
			  }
			  else {
				  fourWidth = px;
			      fourHeight = maxHeight/4;
			  }
			  
			  
			  fourParams = new LayoutParams(fourWidth, fourHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  fourParams.gravity = Gravity.TOP | Gravity.LEFT;
			  fourParams.y = maxHeight/(17);
			  
			  fourVolumeBar.setId(prefs.getInt("four_spinner_pref", 0));
			  
			    fourVolumeBar.setOnTouchListener(touchListener);
			    
			    if (fourVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(fourVolumeBar,fourParams);
			    
			    }
			    
			    
			    fiveVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_h_bar, null);
	              
	            LayoutParams fiveParams; 
	            int fiveWidth;
	            int fiveHeight;
			 
			 
			if(prefs.getInt("five_spinner_pref", 0) == 6) {
				  fiveWidth = 0;
			      fiveHeight = 0;
			      
			 }
			 else {	
			     
				  fiveWidth = windowManager.getDefaultDisplay().getWidth();
				 
				 fiveHeight = px * 1;
			 }
			  
			  
			  fiveParams = new LayoutParams(fiveWidth, fiveHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			  fiveParams.gravity = Gravity.CENTER_HORIZONTAL;
			  fiveParams.y = -maxHeight;
			  
			  fiveVolumeBar.setId(prefs.getInt("five_spinner_pref", 0));
			  
			    fiveVolumeBar.setOnTouchListener(hTouchListener);
			    
			    if (fiveVolumeBar.getWindowToken() == null)
			    {
			    windowManager.addView(fiveVolumeBar,fiveParams);
			    
			    }
			    
			    
			    
			sixVolumeBar = (LinearLayout)inflater.inflate(R.layout.red_h_bar, null);
	              
			LayoutParams sixParams; 
			int sixWidth;
			int sixHeight;
				  
			if(prefs.getInt("six_spinner_pref", 0) == 6) {
					  sixWidth = 0;
					  sixHeight = 0;
				  }
			else {
				      sixWidth = windowManager.getDefaultDisplay().getWidth();
				      sixHeight = px * 1;
			}
				  
				  
				  sixParams = new LayoutParams(sixWidth, sixHeight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
				  sixParams.gravity = Gravity.CENTER_HORIZONTAL;
				  sixParams.y = maxHeight-(px*2);
				  
				  sixVolumeBar.setId(prefs.getInt("six_spinner_pref", 0));
				  
				    sixVolumeBar.setOnTouchListener(hTouchListener);
				    
				    if (sixVolumeBar.getWindowToken() == null)
				    {
				    windowManager.addView(sixVolumeBar,sixParams);
				    
				    }
			   } 
    
    
    
    
	   
	  // START_STICKY asks the system to restart the service after it kills it. onStartCommand does
	  // not read the intent, so the null intent of such a restart changes nothing.
	  return START_STICKY;
  }
  
  /**
   * After a configuration change, such as a rotation, the service stops itself and sends itself a
   * new start request, so the strips are built again.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
  super.onConfigurationChanged(newConfig);
  // stopSelf with the latest start id ends the service only if no newer start has arrived. If it
  // does end, onCreate runs again for the next start and reads the display size anew.
  stopSelf(sID);
  
  Intent serviceIntent = new Intent(InstructionsService.this, InstructionsService.class);
  // If the service keeps running, this start only reruns onStartCommand, which still uses the
  // maxHeight and maxWidth read in onCreate.
  startService(serviceIntent);
  
  }
  
  /**
   * Binding is not offered, so the service is used only through start requests.
   */
  @Override
  public IBinder onBind(Intent intent) { return null; }
  
  /**
   * Removes every strip still referenced and the popup if it is attached, so no overlay windows
   * outlive the service.
   */
  @Override
  public void onDestroy(){
	  super.onDestroy();
	  
	  if (oneRVolumeBar != null) {
			windowManager.removeView(oneRVolumeBar);
			}
		  
		  if (oneLVolumeBar != null) {
			windowManager.removeView(oneLVolumeBar);
		   }
		  
		  if (oneVolumeBar != null) {
				windowManager.removeView(oneVolumeBar);
				}
		  
		  if (twoVolumeBar != null) {
			windowManager.removeView(twoVolumeBar);
				}
		  
		    if (threeVolumeBar != null) {
		    windowManager.removeView(threeVolumeBar);
				}
		    
		    if (fourVolumeBar != null) {
		    windowManager.removeView(fourVolumeBar);
				}
		    
		    if (fiveVolumeBar != null) {
		    windowManager.removeView(fiveVolumeBar);
				}
			
			    
			    if (sixVolumeBar != null) {
			    windowManager.removeView(sixVolumeBar);
					}
			    
			    if (volPop != null && volPop.getWindowToken() != null) 
		        {
					windowManager.removeView(volPop);
		        }
			  	  
	  
	  
	  // Passes the latest start id, so the service stops only if no newer start request has come
	  // in.
	  stopSelf(sID);
  }
}
