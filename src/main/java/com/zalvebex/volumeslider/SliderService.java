/*
 * Places thin translucent overlay strips along the screen edges, and vertical drags on a strip
 * step one of four audio streams up or down, with a toast showing the new level. onCreate reads
 * screen size, the music stream's maximum and two preferences, and derives the strip width, step
 * distance and touch delay. Each onStartCommand removes the previous strips and builds new ones
 * from four spinner preferences; each strip's view id picks its stream. All strips share one
 * TouchListener, which hands each event to a VolumeTouchTask that reads and updates the shared
 * fields y1, increment and toast. showEdges and hideEdges add and remove a second set of hint
 * strips.
 */
package com.zalvebex.volumeslider;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SliderService extends Service {
	
	WindowManager windowManager; 
    TextView volTextView; 
    LayoutInflater inflater;
    /**
     * Maximum of the music stream only, yet the step distance derived from it is used for every
     * stream.
     */
    int maxVol;
    /**
     * Pixels the finger must travel past y1 before one volume step is taken; the last strip built
     * in onStartCommand decides its value.
     */
    int increment;
    /**
     * Display size in pixels, read once in onCreate, so a later rotation is not reflected here.
     */
    int maxHeight;
    int maxWidth;
    Toast toast;
    SharedPreferences prefs;
    /**
     * Width in pixels of every strip: 8 dp converted for this screen's density, doubled by the
     * "use_wider" preference.
     */
    int px;
    float length;
    Vibrator vibrator;
    
    /**
     * Strips that take touches, built in onStartCommand; a null field means that strip is not
     * currently shown.
     */
    LinearLayout oneRVolumeBar;
    LinearLayout oneLVolumeBar;
    LinearLayout oneVolumeBar;
    LinearLayout twoVolumeBar;
    LinearLayout threeVolumeBar;
    LinearLayout fourVolumeBar;
    /**
     * Hint strips that showEdges adds and hideEdges removes; they are not inflated in this class,
     * and no touch listener is attached to them here.
     */
    LinearLayout oneRTVolumeBar;
    LinearLayout oneLTVolumeBar;
    LinearLayout oneTVolumeBar;
    LinearLayout twoTVolumeBar;
    LinearLayout threeTVolumeBar;
    LinearLayout fourTVolumeBar;
    
    View.OnTouchListener touchListener;
    /**
     * Y of the last anchor point: where the finger went down or where the last step was taken. One
     * field serves all strips, so a touch on any strip resets it.
     */
    float y1;
    float y2;
    
    /**
     * Hint layout read by showEdges: 0 right, 1 left, 2 both, 3 four half strips; any other value
     * adds nothing.
     */
    int num_edges;
    
    /**
     * Milliseconds each touch event waits before it is handled.
     */
    int delay;
    
   AudioManager audioManager;
   Bundle bundle;
    
      @Override
    public void onCreate() {
        super.onCreate();
        
        // The same private "prefs" file is read here, in onStartCommand and in showEdges.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        
        maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // At a density of 2.0, for example, 8 dp becomes 16 px.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        
        // Starting value only; onStartCommand overwrites it whenever it builds a strip. Integer
        // division, e.g. 1920 / 15 = 128, minus 50 gives 78.
        increment = (maxHeight/maxVol) - 50;
        
        // Because onCreate runs once per service instance, changes to "use_delay" and "use_wider"
        // apply only after the service is created again.
        if(prefs.getBoolean("use_delay", false))
        	delay = 1500;
        else
        	delay = 0;
        
        if(prefs.getBoolean("use_wider", false))
        	px = px*2;
        
        // One listener serves every strip; the strip's id tells the task which stream to change.
        touchListener = new TouchListener();
        
      }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	
	
	    super.onStartCommand(intent, flags, startId);
	
	// Takes down the strips from the previous start before new ones are inflated, so repeated
	// starts do not stack overlays on top of each other.
	if(oneRVolumeBar != null)  
      windowManager.removeView(oneRVolumeBar);  
    if(oneLVolumeBar != null)  
      windowManager.removeView(oneLVolumeBar);  
    if(oneVolumeBar != null)  
      windowManager.removeView(oneVolumeBar);  
    if(twoVolumeBar != null)  
      windowManager.removeView(twoVolumeBar);  
    if(threeVolumeBar != null)  
        windowManager.removeView(threeVolumeBar);    
    if(fourVolumeBar != null)  
      windowManager.removeView(fourVolumeBar);
    // The removed strips are forgotten, so a later start or onDestroy removes only those that this
    // start adds.
    oneRVolumeBar = oneLVolumeBar = oneVolumeBar = twoVolumeBar = threeVolumeBar = fourVolumeBar = null;

    // Each value becomes a strip's view id: 0 to 3 choose media, notification, ringer or system in
    // VolumeTouchTask, and 4 means no strip. Pairs one/two (right edge) and three/four (left edge)
    // that differ get two half strips, and equal pairs get one full-height strip. With the
    // defaults of 0, both edges get a full-height media strip.
    int one_pref = prefs.getInt("one_spinner_pref", 0);
    int two_pref = prefs.getInt("two_spinner_pref", 0);
    int three_pref = prefs.getInt("three_spinner_pref", 0);
    int four_pref = prefs.getInt("four_spinner_pref", 0);


    // Upper half of the right edge, unless it matches its partner two or is 4.
    if(!(one_pref == two_pref) && !(one_pref == 4)){
            
        // A half strip is shorter, so the step is smaller: 1920 / 2 / 15 = 64, minus 20 gives 44
        // px.
        increment = (maxHeight/2/maxVol) - 20;
        oneVolumeBar = (LinearLayout) inflater.inflate(R.layout.select_dialog_item_material, null);  
        
        // Height leaves a gap between the two halves of an edge, e.g. 1920 / 2 - 100 = 860 px.
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
        LayoutParams params = new LayoutParams(  
            px,   
            (maxHeight/2 - 100),  
            LayoutParams.TYPE_PHONE,  
            LayoutParams.FLAG_NOT_FOCUSABLE,  
            PixelFormat.TRANSLUCENT);  
        // Offsets far beyond the screen push the window toward the top-right corner.
        params.x = maxWidth - px;
        params.y = -maxHeight;
        
        // The id carries the stream choice to VolumeTouchTask.
        oneVolumeBar.setId(one_pref);
        oneVolumeBar.setOnTouchListener(touchListener);
        
        // A newly inflated view has no window token, so this adds it unless it is already
        // attached.
        if (oneVolumeBar.getWindowToken() == null) {  
            windowManager.addView(oneVolumeBar, params); 
          }
      }
      
      // Lower half of the right edge, pushed down by half the screen height.
      if(!(two_pref == one_pref) && !(two_pref == 4)){
          
       	  increment = (maxHeight/2/maxVol) - 20;
          twoVolumeBar = (LinearLayout) inflater.inflate(R.layout.select_dialog_item_material, null);  
        
          LayoutParams twoParams = new LayoutParams(  
            px,   
            (maxHeight/2 - 100),  
            LayoutParams.TYPE_PHONE,  
            LayoutParams.FLAG_NOT_FOCUSABLE,  
            PixelFormat.TRANSLUCENT);  
            twoParams.x = maxWidth - px;
            twoParams.y = maxHeight/2;
            
            twoVolumeBar.setId(two_pref);
            twoVolumeBar.setOnTouchListener(touchListener);
            
            if (twoVolumeBar.getWindowToken() == null) {  
              windowManager.addView(twoVolumeBar, twoParams); 
            }
      }
      
      // Lower half of the left edge, compared against its partner four.
      if(!(three_pref == four_pref) && !(three_pref == 4)){
          
       		increment = (maxHeight/2/maxVol) - 20;
          	threeVolumeBar = (LinearLayout) inflater.inflate(R.layout.select_dialog_item_material, null);
            LayoutParams threeParams = new LayoutParams(  
                px,   
                (maxHeight/2 - 100),  
                LayoutParams.TYPE_PHONE,  
                LayoutParams.FLAG_NOT_FOCUSABLE,  
                PixelFormat.TRANSLUCENT);  
            threeParams.x = -maxWidth;
            threeParams.y = maxHeight/2;
          	threeVolumeBar.setId(three_pref);
            threeVolumeBar.setOnTouchListener(touchListener);
            
            if (threeVolumeBar.getWindowToken() == null) {  
              windowManager.addView(threeVolumeBar, threeParams); 
            }
      }
      
      // Upper half of the left edge, pushed toward the top-left corner by negative offsets.
      if(!(four_pref == three_pref) && !(four_pref == 4)){
          
          increment = (maxHeight/2/maxVol) - 20;
          fourVolumeBar = (LinearLayout) inflater.inflate(R.layout.select_dialog_item_material, null);  
          LayoutParams fourParams = new LayoutParams(  
              px,   
              (maxHeight/2 - 100),  
              LayoutParams.TYPE_PHONE,  
              LayoutParams.FLAG_NOT_FOCUSABLE,  
              PixelFormat.TRANSLUCENT);  
          fourParams.x = -maxWidth;
          fourParams.y = -maxHeight;
          fourVolumeBar.setId(four_pref);
          fourVolumeBar.setOnTouchListener(touchListener);
          
            if (fourVolumeBar.getWindowToken() == null) {  
              windowManager.addView(fourVolumeBar, fourParams); 
            }
      }


    // Matching right-side choices get one full-height strip. Since this runs after the half
    // strips, its larger step replaces any value set above.
    if((one_pref == two_pref) && !(one_pref == 4) && !(two_pref == 4))
      {
      	// Full-height step, e.g. 1920 / 15 = 128, minus 20 gives 108 px.
      	increment = (maxHeight/maxVol) - 20;
      oneRVolumeBar = (LinearLayout) inflater.inflate(R.layout.select_dialog_item_material, null);
      LayoutParams oneRParams = new LayoutParams(  
        px,   
        LayoutParams.MATCH_PARENT,  
        LayoutParams.TYPE_PHONE,  
        LayoutParams.FLAG_NOT_FOCUSABLE,  
        PixelFormat.TRANSLUCENT);  
    
       
        oneRParams.gravity = 0x15;
        
        oneRVolumeBar.setId(one_pref);
        oneRVolumeBar.setOnTouchListener(touchListener);
        
        if (oneRVolumeBar.getWindowToken() == null) {  
            windowManager.addView(oneRVolumeBar, oneRParams); 
          }
      }


      // Same as the right side, for the three/four pair on the left edge; three_pref supplies the
      // id.
      if((three_pref == four_pref) && !(three_pref == 4) && !(four_pref == 4))
      {
      	increment = (maxHeight/maxVol) - 20;
      oneLVolumeBar = (LinearLayout) inflater.inflate(R.layout.select_dialog_item_material, null);
      LayoutParams oneLParams = new LayoutParams(  
        px,   
        LayoutParams.MATCH_PARENT,  
        LayoutParams.TYPE_PHONE,  
        LayoutParams.FLAG_NOT_FOCUSABLE,  
        PixelFormat.TRANSLUCENT);  
    
       
      oneLParams.gravity = 0x13;
        
        oneLVolumeBar.setId(three_pref);
        oneLVolumeBar.setOnTouchListener(touchListener);
        
        if (oneLVolumeBar.getWindowToken() == null) {  
            windowManager.addView(oneLVolumeBar, oneLParams); 
          }
      }


// Asks the system to restart the service after it is killed; the intent is not read, so a restart
// with a null intent works the same.
return START_STICKY;
    }


/**
 * Clears any hint strips, then, only when "use_hint" is set, adds the layout chosen by num_edges
 * at the same sizes and places as the touch strips in onStartCommand.
 */
public void showEdges(){

  num_edges = prefs.getInt("num_edges", 0);

  // Removing first means calling this repeatedly never adds a view that is already attached.
  hideEdges();

  if(prefs.getBoolean("use_hint", false)){

  // Right edge only, full height.
  if(num_edges == 0){

      LayoutParams oneRTParams = new LayoutParams(  
        px,   
        LayoutParams.MATCH_PARENT,  
        LayoutParams.TYPE_PHONE,  
        LayoutParams.FLAG_NOT_FOCUSABLE,  
        PixelFormat.TRANSLUCENT);  
    
       
        oneRTParams.gravity = 0x15;
        
        if (oneRTVolumeBar.getWindowToken() == null) {  
            windowManager.addView(oneRTVolumeBar, oneRTParams); 
          }
      }

      // Left edge only, full height.
      if(num_edges == 1){

      LayoutParams oneLTParams = new LayoutParams(  
        px,   
        LayoutParams.MATCH_PARENT,  
        LayoutParams.TYPE_PHONE,  
        LayoutParams.FLAG_NOT_FOCUSABLE,  
        PixelFormat.TRANSLUCENT);  
    
       
        oneLTParams.gravity = 0x13;
        
        if (oneLTVolumeBar.getWindowToken() == null) {  
            windowManager.addView(oneLTVolumeBar, oneLTParams); 
          }
      }

      // Both edges, full height, each added only if not already attached.
      if(num_edges == 2){

      LayoutParams oneRTParams = new LayoutParams(  
        px,   
        LayoutParams.MATCH_PARENT,  
        LayoutParams.TYPE_PHONE,  
        LayoutParams.FLAG_NOT_FOCUSABLE,  
        PixelFormat.TRANSLUCENT);  
    
       
        oneRTParams.gravity = 0x15;
        
        if (oneRTVolumeBar.getWindowToken() == null) {  
            windowManager.addView(oneRTVolumeBar, oneRTParams); 
          }


      LayoutParams oneLTParams = new LayoutParams(  
        px,   
        LayoutParams.MATCH_PARENT,  
        LayoutParams.TYPE_PHONE,  
        LayoutParams.FLAG_NOT_FOCUSABLE,  
        PixelFormat.TRANSLUCENT);  
    
       
        oneLTParams.gravity = 0x13;
        
        if (oneLTVolumeBar.getWindowToken() == null) {  
            windowManager.addView(oneLTVolumeBar, oneLTParams); 
          }


      }

      // Four half-height strips at the corners used by strips one to four in onStartCommand.
      if(num_edges == 3){

          LayoutParams oneTParams = new LayoutParams(  
            px,   
            (maxHeight/2 - 100),  
            LayoutParams.TYPE_PHONE,  
            LayoutParams.FLAG_NOT_FOCUSABLE,  
            PixelFormat.TRANSLUCENT);  
            oneTParams.x = maxWidth - px;
            oneTParams.y = -maxHeight;
            
            if (oneTVolumeBar.getWindowToken() == null) {  
              windowManager.addView(oneTVolumeBar, oneTParams); 
            }

          LayoutParams twoTParams = new LayoutParams(  
            px,   
            (maxHeight/2 - 100),  
            LayoutParams.TYPE_PHONE,  
            LayoutParams.FLAG_NOT_FOCUSABLE,  
            PixelFormat.TRANSLUCENT);  
            twoTParams.x = maxWidth - px;
            twoTParams.y = maxHeight/2;
            
            if (twoTVolumeBar.getWindowToken() == null) {  
              windowManager.addView(twoTVolumeBar, twoTParams); 
            }


            LayoutParams threeTParams = new LayoutParams(  
                px,   
                (maxHeight/2 - 100),  
                LayoutParams.TYPE_PHONE,  
                LayoutParams.FLAG_NOT_FOCUSABLE,  
                PixelFormat.TRANSLUCENT);  
            threeTParams.x = -maxWidth;
            threeTParams.y = maxHeight/2;
          	
            if (threeTVolumeBar.getWindowToken() == null) {  
              windowManager.addView(threeTVolumeBar, threeTParams); 
            }

          LayoutParams fourTParams = new LayoutParams(  
              px,   
              (maxHeight/2 - 100),  
              LayoutParams.TYPE_PHONE,  
              LayoutParams.FLAG_NOT_FOCUSABLE,  
              PixelFormat.TRANSLUCENT);  
          fourTParams.x = -maxWidth;
          fourTParams.y = -maxHeight;
          
            if (fourTVolumeBar.getWindowToken() == null) {  
              windowManager.addView(fourTVolumeBar, fourTParams); 
            }
      }

    } //end if 

}

/**
 * Removes only hint strips that exist and are attached, so calling it twice, or before showEdges,
 * does nothing. The fields keep their views, so showEdges can add the same ones again.
 */
public void hideEdges(){

  if((oneRTVolumeBar != null) && (oneRTVolumeBar.getWindowToken() != null))
    windowManager.removeView(oneRTVolumeBar);
  if((oneLTVolumeBar != null) && (oneLTVolumeBar.getWindowToken() != null))
    windowManager.removeView(oneLTVolumeBar);

  if((oneTVolumeBar != null) && (oneTVolumeBar.getWindowToken() != null))
    windowManager.removeView(oneTVolumeBar);
  if((twoTVolumeBar != null) && (twoTVolumeBar.getWindowToken() != null))
    windowManager.removeView(twoTVolumeBar);
  if((threeTVolumeBar != null) && (threeTVolumeBar.getWindowToken() != null))
    windowManager.removeView(threeTVolumeBar);
  if((fourTVolumeBar != null) && (fourTVolumeBar.getWindowToken() != null))
    windowManager.removeView(fourTVolumeBar);


  
}
      
     /**
      * Removes the touch strips still on screen; hint strips are not touched here.
      */
     @Override  
    public void onDestroy() {  
      super.onDestroy();  
      if(oneRVolumeBar != null)  
      windowManager.removeView(oneRVolumeBar);  
    if(oneLVolumeBar != null)  
      windowManager.removeView(oneLVolumeBar);  
    if(oneVolumeBar != null)  
      windowManager.removeView(oneVolumeBar);  
    if(twoVolumeBar != null)  
      windowManager.removeView(twoVolumeBar);  
    if(threeVolumeBar != null)  
        windowManager.removeView(threeVolumeBar);    
    if(fourVolumeBar != null)  
      windowManager.removeView(fourVolumeBar);
    }  
      
    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

 /**
  * Defers every touch event by delay milliseconds on a Handler of the thread that delivers the
  * touch. Events posted with the same delay run in the order they arrived.
  */
 class TouchListener implements View.OnTouchListener {
      
      	@Override
      	public boolean onTouch(View v, MotionEvent event){
      
        // The task gets a copy, as the framework recycles the event once onTouch returns.
        new Handler().postDelayed(new VolumeTouchTask(MotionEvent.obtain(event), v), delay);
      	
      	// Consuming the event is what keeps the following MOVE events of the same gesture coming
      	// to this strip.
      	return true;
      }
      /**
       * Handles one deferred event: DOWN shows the current level and sets the anchor; MOVE takes
       * at most one step per event once the finger has moved more than increment from the anchor.
       */
      class VolumeTouchTask implements Runnable{

    public VolumeTouchTask(MotionEvent event, View v){
	
	this.event = event;
	this.v = v; 
}
    
    MotionEvent event;
    View v;

      	@Override
      	public void run(){

          // Only DOWN and MOVE are handled; UP and any other action fall through and change
          // nothing.
          switch(event.getAction()) {
            	
            	// Shows the stream's current level, or a muted/off message at 0, then anchors y1
            	// at the touch point. Ids other than 0 to 3 only set the anchor.
            	case MotionEvent.ACTION_DOWN:
          if ((v.getId() == 0)){
              if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            // The single toast field is created on first use and reused afterwards, with its text
            // replaced before each show.
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Media Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);  
                              
            }  
            toast.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
            toast.show();  
            } else {
              if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Media Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);  
                              
            }  
            toast.setText("Media muted");
            toast.show(); 
            }
            
              } else if (v.getId() == 1){

            	if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0) {
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Notification Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);  
            }  
            toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
            toast.show();  
            } else {
              if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Notification Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
            }  
            toast.setText("Notification muted");
            toast.show(); 
            }
            

              } else if (v.getId() == 2){
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Ringer Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);  
            }  
            toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
            toast.show();  
            } else {
              if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Ringer Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);  
            }  
            toast.setText("Ringer off");
            toast.show(); 
            }
              
            } else if (v.getId() == 3){
              if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) > 0) {
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "System Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);  
            }  
            toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            toast.show();  
            } else {
              if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "System Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
            }  
            toast.setText("System muted");
            toast.show(); 
            }
              
            }

          // Sets the anchor that the next MOVE events are measured from.
          y1 = event.getY(); 
          
            break;  

        // Screen Y grows downward, so a smaller Y means the finger moved up and the volume is
        // raised.
        case MotionEvent.ACTION_MOVE:
        if((v.getId() == 0)){
            // Example: y1 = 500 and increment = 108; a MOVE at Y 380 is below 392, so one step is
            // raised and y1 becomes 380.
            if(event.getY() < (y1 - increment)){
              // Flags of 0 show no system volume panel, so the toast is the only feedback.
              audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
              if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "Media Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);  
                            
          }  
          toast.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
          toast.show();
          // Re-anchoring here also means the lower check below compares against the new y1, so one
          // event can never both raise and lower.
          y1 = event.getY();  
        }

        // Finger moved down past the step distance: lower one step, then report the level, or the
        // muted message if it reached 0.
        if(event.getY() > (y1 + increment)){
          audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
          
          if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Media Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);  
                              
            }  
            toast.setText("Media Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
            toast.show();  
          } else {
            if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "Media Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)), Toast.LENGTH_SHORT);
          }  
          toast.setText("Media muted");
          toast.show(); 
          }
          y1 = event.getY();

        }
        } else if (v.getId() == 1){

            if(event.getY() < (y1 - increment)){
              audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, 0);
              if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "Notification Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);  
                            
          }  
          toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
          toast.show();
          y1 = event.getY();  
        }

        if(event.getY() > (y1 + increment)){
          audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, 0);
          
          if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0) {
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Notification Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
            }  
            toast.setText("Notification Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)));
            toast.show();  
          } else {
            if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "Notification Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)), Toast.LENGTH_SHORT);
          }  
          toast.setText("Notification muted");
          toast.show(); 
          }
          y1 = event.getY();

        }

        } else if (v.getId() == 2){

            // Ringer strip: same raise and lower rules, with "Ringer off" at 0.
            if(event.getY() < (y1 - increment)){
              audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE, 0);
              if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "Ringer Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);  
                            
          }  
          toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
          toast.show();
          y1 = event.getY();
        }

        if(event.getY() > (y1 + increment)){
          audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);
          
          if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "Ringer Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
            }  
            toast.setText("Ringer Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)));
            toast.show();  
          } else {
            if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "Ringer Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING)), Toast.LENGTH_SHORT);
          }  
          toast.setText("Ringer off");
          toast.show(); 
          }
          y1 = event.getY();
        }

        } else if (v.getId() == 3){

            // System strip: same rules, with "System muted" at 0.
            if(event.getY() < (y1 - increment)){
              audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_RAISE, 0);
              if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "System Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);  
                            
          }  
          toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
          toast.show();
          y1 = event.getY();  
        }

        if(event.getY() > (y1 + increment)){
          audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_LOWER, 0);
          
          if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) > 0) {
            if (toast == null) {  
              toast = Toast.makeText(SliderService.this, "System Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
            }  
            toast.setText("System Vol "+ Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            toast.show();  
          } else {
            if (toast == null) {  
            toast = Toast.makeText(SliderService.this, "System Vol "+Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)), Toast.LENGTH_SHORT);
          }  
          toast.setText("System muted");
          toast.show(); 
          }
          y1 = event.getY();
        }

        }

          
            // A single long MOVE event still gives only one step; further steps need further
            // events.
            break;
          }
         

      	}

    }



}
}
