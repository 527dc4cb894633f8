/*
 * A settings screen that lets the user pick how many screen edges VolumeSlider uses and which
 * volume stream each edge controls. Every choice is saved in the private "prefs" file, and the
 * code stops VolumeService before the write and starts it again after. Billing decides whether the
 * two- and four-edge modes are open; free users are sent to the purchase flow and see a banner and
 * occasional interstitial ads. A tutorial panel adds demo strips over the chosen edges through
 * WindowManager, and closeTutorial and onPause remove them.
 */
package com.zalvebex.volumeslider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Main fields are set up in onCreate, and listeners attached at its end then change them; the
 * inner classes read and write the same prefs, px, openCount and isPremium.
 */
public class MainBackup extends AppCompatActivity {

    /**
     * The only product checked for ownership in onBillingInitialized and requested by both
     * purchase calls.
     */
    private static String PRODUCT_ID = "paid_version";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

	/**
	 * Created in onCreate, given activity results first in onActivityResult, and released in
	 * onDestroy.
	 */
	BillingProcessor billingProcessor;
	/**
	 * Filled once billing initializes; a non-null value with a matching productId is what marks
	 * the user premium.
	 */
	TransactionDetails transactionDetails;

	private String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";

    WindowManager windowManager;
    LayoutInflater inflater;

    /**
     * Demo strips added to the window manager by openTutorial; each stays null until its edge mode
     * is first shown, which is why the removal code checks for null.
     */
    LinearLayout tedgeR, tedgeL, tedge1, tedge2, tedge3, tedge4;
    /**
     * Spinners oneR and oneL serve the one-edge modes and the two-edge mode; spinners one to four
     * serve only the four-edge mode.
     */
    Spinner numEdgeSpinner, oneRSpinner, oneLSpinner, oneSpinner,
            twoSpinner, threeSpinner, fourSpinner;
    CheckBox checkbox;

    Switch activatorSwitch, delaySwitch, widerSwitch, hintSwitch;

    AdView adView;
    InterstitialAd stitAd;

    RelativeLayout purchasedLayout, displayLayout, tutorialLayout;

    List<String> list = new ArrayList<String>();
    /**
     * Entries of numEdgeSpinner, whose positions 0 to 3 are what gets stored under "num_edges";
     * onCreate adds two entries and onBillingInitialized appends the other two.
     */
    List<String> list2 = new ArrayList<String>();

    /**
     * Full display size in pixels, used to size and place the four tutorial strips.
     */
    int maxHeight, maxWidth;

	/**
	 * Counts free-tier one-edge picks since the last interstitial was shown; it lives only in
	 * memory.
	 */
	int openCount;

    /**
     * Strip width in pixels: 8dp, doubled while the wider switch is on; at density 2.0 that is 16,
     * or 32 when wider.
     */
    int px;

    SharedPreferences prefs;

	/**
	 * Containers paired with each edge spinner; NumEdgeItemListener shows and hides them together
	 * with their spinners.
	 */
	LinearLayout oneREdge, oneLEdge, oneEdge, twoEdge, threeEdge, fourEdge;

	/**
	 * Stays false until onBillingInitialized confirms the purchase, so edge picks made before
	 * billing is ready are handled as free-tier picks.
	 */
	boolean isPremium = false;

	boolean readyToPurchase = false;
	boolean attemptToBuy = false;

    TextView activatorStatus;

    @Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_backup);

        // Every key this screen reads or writes lives in this one private file.
        prefs = getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);

        // Positions 0 and 1 are the free one-edge modes and are the only entries until billing
        // initializes.
        list2.add("1 (on right)");
        list2.add("1 (on left)");

		// Only a warning; the BillingProcessor is still created below.
		if(!BillingProcessor.isIabServiceAvailable(this)) {
			Toast.makeText(MainBackup.this,
					"In-app billing service is unavailable, " +
							"please install/upgrade Google Play",
					Toast.LENGTH_SHORT).show();
		}

		// Initialization is reported later through BillingListener.onBillingInitialized, not
		// during this call.
		billingProcessor = new BillingProcessor(this, base64EncodedPublicKey,
				MERCHANT_ID, new BillingListener());

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        maxHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Converts 8dp to pixels for the current density; at density 3.0 this gives 24.
        px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        purchasedLayout = (RelativeLayout)findViewById(R.id.vibrateTextView);
        displayLayout = (RelativeLayout)findViewById(R.id.vibrateSwitch);

        tutorialLayout = (RelativeLayout)findViewById(R.id.spinnerTwo);

        // The tutorial opens on every launch until the user ticks the "don't show again" checkbox.
        if (!prefs.getBoolean("dont_show_again", false)) {

            openTutorial(null);

        } else {

            tutorialLayout.setVisibility(View.GONE);

        }

        oneREdge = (LinearLayout)findViewById(R.id.displayLayout);
		oneLEdge = (LinearLayout)findViewById(R.id.oneEdge);
		oneEdge = (LinearLayout)findViewById(R.id.notifTextView);
		twoEdge = (LinearLayout)findViewById(R.id.notifSwitch);
		threeEdge = (LinearLayout)findViewById(R.id.tutorialTextView);
		fourEdge = (LinearLayout)findViewById(R.id.purchasedLayout);

		oneRSpinner = (Spinner)findViewById(R.id.twoEdge);
		oneLSpinner = (Spinner)findViewById(R.id.threeEdge);
		oneSpinner = (Spinner)findViewById(R.id.fourEdge);
		twoSpinner = (Spinner)findViewById(R.id.oneREdge);
		threeSpinner = (Spinner)findViewById(R.id.spinnerOneR);
		fourSpinner = (Spinner)findViewById(R.id.oneLEdge);

		// Each spinner stores the index of its chosen entry, not the text; for example, Ringer is
		// stored as 2, so reordering this list changes what saved values mean.
		List<String> list = new ArrayList<String>();
		list.add("Media");
		list.add("Notification");
		list.add("Ringer");
		list.add("System");
		list.add("Off");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);

		// One adapter backs all six spinners, so they all offer the same five choices.
		oneRSpinner.setAdapter(adapter);
		oneLSpinner.setAdapter(adapter);
		oneSpinner.setAdapter(adapter);
		twoSpinner.setAdapter(adapter);
		threeSpinner.setAdapter(adapter);
		fourSpinner.setAdapter(adapter);

		// Restores each saved index, with 0 (Media) when nothing is saved yet; the selection
		// listeners are attached only at the end of onCreate.
		oneRSpinner.setSelection(
				prefs.getInt("oneR_pref", 0));
		oneLSpinner.setSelection(
				prefs.getInt("oneL_pref", 0));
		oneSpinner.setSelection(
				prefs.getInt("one_spinner_pref", 0));
		twoSpinner.setSelection(
				prefs.getInt("two_spinner_pref", 0));
		threeSpinner.setSelection(
				prefs.getInt("three_spinner_pref", 0));
		fourSpinner.setSelection(
				prefs.getInt("four_spinner_pref", 0));

		numEdgeSpinner = (Spinner)findViewById(R.id.numEdgeSpinner);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, list2);
		adapter2.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);

		numEdgeSpinner.setAdapter(adapter2);

		// A stored value of 2 or 3 would exceed list2's two entries at this point, because the
		// premium entries are added later by onBillingInitialized, so the selection stops at the
		// last entry; onBillingInitialized selects the stored value again.
		numEdgeSpinner.setSelection(
				Math.min(prefs.getInt("num_edges", 0), list2.size() - 1));

        // The saved state is set before the listener is attached, so restoring it does not trigger
        // a service restart or a write.
        delaySwitch = (Switch) findViewById(R.id.delaySwitch);
        delaySwitch.setChecked(prefs.getBoolean("use_delay", false));
        delaySwitch.setOnCheckedChangeListener(
                new DelayCheckListener());

        widerSwitch = (Switch) findViewById(R.id.widerSwitch);
        widerSwitch.setChecked(prefs.getBoolean("use_wider", false));

        // Applies the saved wider setting to px; without it px keeps the 8dp value computed above.
        if (widerSwitch.isChecked()) {
            px = px * 2;
        } else {
            px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        }

        widerSwitch.setOnCheckedChangeListener(
                new WiderCheckListener());

        activatorStatus = (TextView)findViewById(R.id.activateTextView);

        activatorSwitch = (Switch) findViewById(R.id.activateSwitch);

        // The switch is always turned on here, before its listener is attached, so every launch of
        // this screen starts VolumeService.
        activatorSwitch.setChecked(true);

        if (activatorSwitch.isChecked()) {

            activatorStatus.setText("VolumeSlider is on");

            startService(new Intent(this,
                    VolumeService.class));

        } else {

            activatorStatus.setText("Activate VolumeSlider");
        }

        activatorSwitch.setOnCheckedChangeListener(
                new ActivatorCheckListener());

        // These listeners are attached last, so the selections restored above reach them only as
        // ordinary selection events.
        numEdgeSpinner.setOnItemSelectedListener(new NumEdgeItemListener());
		oneRSpinner.setOnItemSelectedListener(new OneRItemListener());
		oneLSpinner.setOnItemSelectedListener(new OneLItemListener());
		oneSpinner.setOnItemSelectedListener(new OneItemListener());
		twoSpinner.setOnItemSelectedListener(new TwoItemListener());
		threeSpinner.setOnItemSelectedListener(new ThreeItemListener());
		fourSpinner.setOnItemSelectedListener(new FourItemListener());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The billing library is offered the result first; only results it does not consume go to
		// the default handling.
		if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {

			super.onActivityResult(requestCode, resultCode, data);

		}

	}

	/**
	 * Saves the delay setting. The service is stopped before the write and started again after it,
	 * so each toggle ends with a new start of VolumeService.
	 */
	class DelayCheckListener implements
            OnCheckedChangeListener {

        private final Activity activity = MainBackup.this;

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            activity.stopService(new Intent(activity,
                    VolumeService.class));

            if (isChecked) {

                prefs.edit().putBoolean(
                        "use_delay", true).apply();

            } else {

                prefs.edit().putBoolean(
                        "use_delay", false).apply();

            }

            activity.startService(new Intent(activity,
                    VolumeService.class));

        }

    }

    /**
     * Saves the wider setting and updates px in memory, with the same stop-then-start of
     * VolumeService around the change.
     */
    class WiderCheckListener implements
            OnCheckedChangeListener {

        private final Activity activity = MainBackup.this;

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            activity.stopService(new Intent(activity,
                    VolumeService.class));

            if (isChecked) {

                prefs.edit().putBoolean(
                        "use_wider", true).apply();

                // Turning the switch off resets px to 8dp, so alternating toggles swing between
                // two values; at density 2.0 that is 16 to 32 and back to 16.
                px = px * 2;
            } else {

                prefs.edit().putBoolean(
                        "use_wider", false).apply();

                px = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            }

            activity.startService(new Intent(activity,
                    VolumeService.class));

        }

    }

    /**
     * Starts or stops VolumeService to match the switch and updates the status text; nothing is
     * written to prefs.
     */
    class ActivatorCheckListener implements
            OnCheckedChangeListener {

        private final Activity activity = MainBackup.this;

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            if (isChecked) {

                activatorStatus.setText("VolumeSlider is on");

                activity.startService(new Intent(activity,
                        VolumeService.class));

            } else {

                activity.stopService(new Intent(activity,
                        VolumeService.class));

                activatorStatus.setText("Activate VolumeSlider");

            }

        }

    }

	/**
	 * Maps the edge-count position to the controls to show: 0 is the right edge, 1 the left edge,
	 * 2 both, and 3 the four-edge set. For free users, 2 and 3 start a purchase instead.
	 */
	class NumEdgeItemListener implements
			OnItemSelectedListener {

		private final Activity activity = MainBackup.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {

            activity.stopService(new Intent(activity,
                    VolumeService.class));

            // Each branch shows exactly the containers and spinners used by that mode and hides
            // all the others.
            if (position == 0) {

				// Free-tier picks count toward the interstitial; showStit loads an ad every time,
				// but StitAdListener only shows it from the third count on.
				if (!isPremium) {
					openCount++;

					oneREdge.setVisibility(View.VISIBLE);
					oneLEdge.setVisibility(View.GONE);
					oneEdge.setVisibility(View.GONE);
					twoEdge.setVisibility(View.GONE);
					threeEdge.setVisibility(View.GONE);
					fourEdge.setVisibility(View.GONE);

					oneRSpinner.setVisibility(View.VISIBLE);
					oneLSpinner.setVisibility(View.GONE);
					oneSpinner.setVisibility(View.GONE);
					twoSpinner.setVisibility(View.GONE);
					threeSpinner.setVisibility(View.GONE);
					fourSpinner.setVisibility(View.GONE);

					if (openCount == 3) {
						Toast.makeText(MainBackup.this,
								"Ad loading...",
								Toast.LENGTH_LONG).show();
					}

					showStit();

				} else {

					oneREdge.setVisibility(View.VISIBLE);
					oneLEdge.setVisibility(View.GONE);
					oneEdge.setVisibility(View.GONE);
					twoEdge.setVisibility(View.GONE);
					threeEdge.setVisibility(View.GONE);
					fourEdge.setVisibility(View.GONE);

					oneRSpinner.setVisibility(View.VISIBLE);
					oneLSpinner.setVisibility(View.GONE);
					oneSpinner.setVisibility(View.GONE);
					twoSpinner.setVisibility(View.GONE);
					threeSpinner.setVisibility(View.GONE);
					fourSpinner.setVisibility(View.GONE);

				}

			} else if (position == 1) {

				if (!isPremium) {
					openCount++;

					oneREdge.setVisibility(View.GONE);
					oneLEdge.setVisibility(View.VISIBLE);
					oneEdge.setVisibility(View.GONE);
					twoEdge.setVisibility(View.GONE);
					threeEdge.setVisibility(View.GONE);
					fourEdge.setVisibility(View.GONE);

					oneRSpinner.setVisibility(View.GONE);
					oneLSpinner.setVisibility(View.VISIBLE);
					oneSpinner.setVisibility(View.GONE);
					twoSpinner.setVisibility(View.GONE);
					threeSpinner.setVisibility(View.GONE);
					fourSpinner.setVisibility(View.GONE);

					if (openCount == 3) {
						Toast.makeText(MainBackup.this,
								"Ad loading...",
								Toast.LENGTH_LONG).show();
					}

					showStit();

				} else {

					oneREdge.setVisibility(View.GONE);
					oneLEdge.setVisibility(View.VISIBLE);
					oneEdge.setVisibility(View.GONE);
					twoEdge.setVisibility(View.GONE);
					threeEdge.setVisibility(View.GONE);
					fourEdge.setVisibility(View.GONE);

					oneRSpinner.setVisibility(View.GONE);
					oneLSpinner.setVisibility(View.VISIBLE);
					oneSpinner.setVisibility(View.GONE);
					twoSpinner.setVisibility(View.GONE);
					threeSpinner.setVisibility(View.GONE);
					fourSpinner.setVisibility(View.GONE);

				}

			} else if (position == 2) {

				if (!isPremium) {
					// Offsets the increment that follows when the reverted selection below is
					// reported back as position 0 or 1, so a refused premium pick does not count
					// toward an ad.
					openCount--;

					// Moves the spinner back to the saved mode before the purchase flow starts;
					// getSelectedItemPosition then returns the reverted index, so the write below
					// keeps the old num_edges.
					numEdgeSpinner.setSelection(prefs.getInt("num_edges", 0));

					billingProcessor.purchase(MainBackup.this, PRODUCT_ID);

				} else {

					oneREdge.setVisibility(View.VISIBLE);
					oneLEdge.setVisibility(View.VISIBLE);
					oneEdge.setVisibility(View.GONE);
					twoEdge.setVisibility(View.GONE);
					threeEdge.setVisibility(View.GONE);
					fourEdge.setVisibility(View.GONE);

					oneRSpinner.setVisibility(View.VISIBLE);
					oneLSpinner.setVisibility(View.VISIBLE);
					oneSpinner.setVisibility(View.GONE);
					twoSpinner.setVisibility(View.GONE);
					threeSpinner.setVisibility(View.GONE);
					fourSpinner.setVisibility(View.GONE);

				}

			} else if (position == 3) {

				if (!isPremium) {
					openCount--;

					numEdgeSpinner.setSelection(prefs.getInt("num_edges", 0));

					billingProcessor.purchase(MainBackup.this, PRODUCT_ID);

				} else {

					oneREdge.setVisibility(View.GONE);
					oneLEdge.setVisibility(View.GONE);
					oneEdge.setVisibility(View.VISIBLE);
					twoEdge.setVisibility(View.VISIBLE);
					threeEdge.setVisibility(View.VISIBLE);
					fourEdge.setVisibility(View.VISIBLE);

					oneRSpinner.setVisibility(View.GONE);
					oneLSpinner.setVisibility(View.GONE);
					oneSpinner.setVisibility(View.VISIBLE);
					twoSpinner.setVisibility(View.VISIBLE);
					threeSpinner.setVisibility(View.VISIBLE);
					fourSpinner.setVisibility(View.VISIBLE);

				}

			}

            // Saves the position the spinner now holds, which differs from position after a
            // free-tier revert; commit writes to disk before the service is started again.
            prefs.edit().putInt(
                    "num_edges", parent.getSelectedItemPosition()).commit();

            activity.startService(new Intent(activity,
                    VolumeService.class));

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * Each edge spinner listener writes its own key only while its spinner is visible, meaning
	 * while the current mode uses it, and restarts the service around that write.
	 */
	class OneRItemListener implements
			OnItemSelectedListener {

		private final Activity activity = MainBackup.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {

			// Events from a hidden spinner are ignored, so they cannot overwrite the saved choice
			// for an edge that is not in use.
			if (oneRSpinner.getVisibility() == View.VISIBLE) {

                activity.stopService(new Intent(activity,
                        VolumeService.class));

                prefs.edit().putInt(
                        "oneR_pref", parent.getSelectedItemPosition()).commit();

                activity.startService(new Intent(activity,
                        VolumeService.class));

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	class OneLItemListener implements
			OnItemSelectedListener {

		private final Activity activity = MainBackup.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {

			if (oneLSpinner.getVisibility() == View.VISIBLE) {

                activity.stopService(new Intent(activity,
                        VolumeService.class));

                prefs.edit().putInt(
                        "oneL_pref", parent.getSelectedItemPosition()).commit();

                activity.startService(new Intent(activity,
                        VolumeService.class));

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	class OneItemListener implements
			OnItemSelectedListener {

		private final Activity activity = MainBackup.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			if (oneSpinner.getVisibility() == View.VISIBLE) {

                activity.stopService(new Intent(activity,
                        VolumeService.class));

                prefs.edit().putInt(
                        "one_spinner_pref", parent.getSelectedItemPosition()).commit();

                activity.startService(new Intent(activity,
                        VolumeService.class));

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	class TwoItemListener implements
			OnItemSelectedListener {

		private final Activity activity = MainBackup.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {

			if (twoSpinner.getVisibility() == View.VISIBLE) {

                activity.stopService(new Intent(activity,
                        VolumeService.class));

                prefs.edit().putInt(
                        "two_spinner_pref", parent.getSelectedItemPosition()).commit();

                activity.startService(new Intent(activity,
                        VolumeService.class));

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	class ThreeItemListener implements
			OnItemSelectedListener {

		private final Activity activity = MainBackup.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {

			if (threeSpinner.getVisibility() == View.VISIBLE) {

                activity.stopService(new Intent(activity,
                        VolumeService.class));

                // apply updates the in-memory value at once but writes to disk in the background,
                // unlike the commit used by the first four spinner listeners.
                prefs.edit().putInt(
                        "three_spinner_pref", parent.getSelectedItemPosition()).apply();

                activity.startService(new Intent(activity,
                        VolumeService.class));

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	class FourItemListener implements
			OnItemSelectedListener {

		private final Activity activity = MainBackup.this;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {

			if (fourSpinner.getVisibility() == View.VISIBLE) {

                activity.stopService(new Intent(activity,
                        VolumeService.class));

                prefs.edit().putInt(
                        "four_spinner_pref", parent.getSelectedItemPosition()).apply();

                activity.startService(new Intent(activity,
                        VolumeService.class));

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * Reacts to billing events: it sets the premium state on initialization, restarts the screen
	 * after a purchase, and repeats the purchase request on one error code.
	 */
	class BillingListener implements BillingProcessor.IBillingHandler {

		private final Activity activity = MainBackup.this;

		@Override
		public void onProductPurchased(String productId, TransactionDetails details) {
			Toast.makeText(activity, "Thank you for purchasing!", Toast.LENGTH_LONG).show();
			// Finishing and starting the same intent rebuilds the activity, so onCreate and
			// onBillingInitialized run again and now see the owned product.
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}

		@Override
		public void onPurchaseHistoryRestored() {
		}

		@Override
		public void onBillingError(int errorCode, Throwable error) {
			// Only error code 102 leads to a second purchase request, which passes a null
			// Activity; all other errors are ignored.
			if (errorCode == 102) {
				billingProcessor.purchase((Activity) null, PRODUCT_ID);
			}
		}

		@Override
		public void onBillingInitialized() {
			// Looks up whether the product is already owned, which decides which two entries join
			// list2.
			transactionDetails = billingProcessor.getPurchaseTransactionDetails(PRODUCT_ID);

			if (transactionDetails != null && transactionDetails.productId.equals(PRODUCT_ID)) {

				// The chained assignment sets both this screen's flag and the static flag in
				// MainActivity.
				isPremium = MainActivity.isPremium = true;

				list2.add("2");
				list2.add("4");
				// Selects the saved edge count again now that positions 2 and 3 exist, so a
				// premium value clamped in onCreate is restored.
				numEdgeSpinner.setSelection(prefs.getInt("num_edges", 0));

				prefs.edit().putBoolean(
						"is_premium", true).commit();

			} else {

				prefs.edit().putBoolean(
						"is_premium", false).commit();

				// The premium-labeled entries keep positions 2 and 3 selectable, but
				// NumEdgeItemListener turns those picks into purchase requests.
				list2.add("2 (premium)");
				list2.add("4 (premium)");

				// This local shadows the adView field, which is never assigned.
				AdView adView = (AdView) findViewById(R.id.spinnerOneL);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

			}

			readyToPurchase = true;

		}

	}

	/**
	 * Saves the tutorial checkbox state, which onCreate reads to decide whether to open the
	 * tutorial on the next launch.
	 */
	class DontShowCheckListener implements
			OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {

			if (isChecked) {

				prefs.edit().putBoolean(
						"dont_show_again", true).apply();

			} else {

				prefs.edit().putBoolean(
						"dont_show_again", false).apply();

			}

		}

	}

	// Shows the tutorial and overlays demo strips on the configured screen edges
	public void openTutorial(View v) {

		// The checkbox is set from prefs before its listener is attached, so restoring it writes
		// nothing.
		checkbox = (CheckBox) findViewById(R.id.banner);

		if (prefs.getBoolean("dont_show_again", false)) {

			checkbox.setChecked(true);

		} else {

			checkbox.setChecked(false);

		}

		checkbox.setOnCheckedChangeListener(
				new DontShowCheckListener());

		// The saved edge mode picks which demo strips to add: 0 the right edge, 1 the left, 2
		// both, 3 four shorter strips.
		int edge = prefs.getInt("num_edges", 0);

		if (edge == 0) {
			tedgeR = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			// Each strip is px wide and full height, drawn as an overlay window that does not take
			// focus, so the screen behind it keeps keyboard input.
			WindowManager.LayoutParams param1 = new WindowManager.LayoutParams(
					px,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			param1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

			// The window-token check skips adding a view that is already attached; a view just
			// inflated has no token yet.
			if (tedgeR.getWindowToken()==null) {

				windowManager.addView(tedgeR, param1);

			}
		}

		if (edge == 1) {
			tedgeL = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			WindowManager.LayoutParams param2 = new WindowManager.LayoutParams(
					px,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			param2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			if (tedgeL.getWindowToken()==null) {

				windowManager.addView(tedgeL, param2);

			}
		}

		if (edge == 2) {
			tedgeR = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			WindowManager.LayoutParams param1 = new WindowManager.LayoutParams(
					px,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			param1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

			if (tedgeR.getWindowToken()==null) {

				windowManager.addView(tedgeR, param1);

			}

			tedgeL = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			WindowManager.LayoutParams param2 = new WindowManager.LayoutParams(
					px,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			param2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			if (tedgeL.getWindowToken()==null) {

				windowManager.addView(tedgeL, param2);

			}
		}

		if (edge == 3) {
			tedge1 = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			// Four-edge strips are each half the screen height minus 100 px; on a 1080x1920
			// display with px 16, each is 16x860.
			WindowManager.LayoutParams param1 = new WindowManager.LayoutParams(
					px,
					maxHeight/2 - 100,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			// With those numbers, strips 1 and 2 get x = 1064 and strips 3 and 4 get x = -1080.
			// Strips 1 and 4 get y = -1920 and strips 2 and 3 get y = 960, so the signs place two
			// strips on each side, one upper and one lower.
			param1.x = maxWidth - px;
			param1.y = -maxHeight;

			if (tedge1.getWindowToken()==null) {

				windowManager.addView(tedge1, param1);

			}

			tedge2 = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			WindowManager.LayoutParams param2 = new WindowManager.LayoutParams(
					px,
					maxHeight/2 - 100,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			param2.x = maxWidth - px;
			param2.y = maxHeight/2;

			if (tedge2.getWindowToken()==null) {

				windowManager.addView(tedge2, param2);

			}

			tedge3 = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			WindowManager.LayoutParams param3 = new WindowManager.LayoutParams(
					px,
					maxHeight/2 - 100,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			param3.x = -maxWidth;
			param3.y = maxHeight/2;

			if (tedge3.getWindowToken()==null) {

				windowManager.addView(tedge3, param3);

			}

			tedge4 = (LinearLayout) inflater.inflate(R.layout.tutorial_edge, null);

			WindowManager.LayoutParams param4 = new WindowManager.LayoutParams(
					px,
					maxHeight/2 - 100,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			param4.x = -maxWidth;
			param4.y = -maxHeight;

			if (tedge4.getWindowToken()==null) {

				windowManager.addView(tedge4, param4);

			}
		}

		// Shows the tutorial panel and makes sure the service is running behind the demo strips.
		tutorialLayout.setVisibility(View.VISIBLE);

        startService(new Intent(this,
                VolumeService.class));

	}

	/**
	 * Removes whichever strips are still attached, then hides the panel. The null check covers
	 * strips never created, and the token check avoids removing a view that is not attached, which
	 * WindowManager would reject.
	 */
	public void closeTutorial(View view) {

		if (tedgeR != null) {

			if (tedgeR.getWindowToken() != null) {

				windowManager.removeView(tedgeR);

			}
		}

		if (tedgeL != null) {

			if (tedgeL.getWindowToken() != null) {

				windowManager.removeView(tedgeL);

			}
		}

		if (tedge1 != null) {

			if (tedge1.getWindowToken() != null) {

				windowManager.removeView(tedge1);

			}
		}

		if (tedge2 != null) {

			if (tedge2.getWindowToken() != null) {

				windowManager.removeView(tedge2);

			}
		}

		if (tedge3 != null) {

			if (tedge3.getWindowToken() != null) {

				windowManager.removeView(tedge3);

			}
		}

		if (tedge4 != null) {

			if (tedge4.getWindowToken() != null) {

				windowManager.removeView(tedge4);

			}
		}

		tutorialLayout.setVisibility(View.GONE);

	}

	/**
	 * Removes the demo strips when the screen loses the foreground so they do not stay over other
	 * apps; the tutorial panel's visibility is left as it is.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (tedgeR != null) {

			if (tedgeR.getWindowToken() != null) {

				windowManager.removeView(tedgeR);

			}
		}

		if (tedgeL != null) {

			if (tedgeL.getWindowToken() != null) {

				windowManager.removeView(tedgeL);

			}
		}

		if (tedge1 != null) {

			if (tedge1.getWindowToken() != null) {

				windowManager.removeView(tedge1);

			}
		}

		if (tedge2 != null) {

			if (tedge2.getWindowToken() != null) {

				windowManager.removeView(tedge2);

			}
		}

		if (tedge3 != null) {

			if (tedge3.getWindowToken() != null) {

				windowManager.removeView(tedge3);

			}
		}

		if (tedge4 != null) {

			if (tedge4.getWindowToken() != null) {

				windowManager.removeView(tedge4);

			}
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Builds and loads a new interstitial on each call, replacing stitAd, so the listener always
	 * checks the most recent ad; whether it is shown is left to StitAdListener.
	 */
	public void showStit() {

		AdRequest adRequest = new AdRequest.Builder().build();
		stitAd = new InterstitialAd(this);
		stitAd.setAdUnitId(
				"YOUR_AD_UNIT_ID");
		stitAd.loadAd(adRequest);

		stitAd.setAdListener(new StitAdListener());

	}

	class StitAdListener extends AdListener {

		@Override
		public void onAdLoaded() {

			// Confirms the current stitAd finished loading before any decision to show it.
			if (stitAd.isLoaded()) {

				// The ad is shown only when a finished load comes at or after the third free-tier
				// edge pick; openCount is then reset to 0 and stored under "open_count", a key
				// this class never reads back, so the in-memory count restarts from 0 on each
				// launch.
				if (openCount >= 3) {

					stitAd.show();

					openCount = 0;

					prefs.edit().putInt(
							"open_count", openCount).commit();

				}

			}

		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Releases the billing connection opened in onCreate; the null check covers a destroy that
		// happens before the processor was created.
		if (billingProcessor != null) {
			billingProcessor.release();
		}

	}

}
