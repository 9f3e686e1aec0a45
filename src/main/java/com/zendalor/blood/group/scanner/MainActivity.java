/*
 * Runs one screen where holding a thumb button plays a scanning animation and sound; if the
 * animation has ended by the third timer tick, it shows one of eight blood-group labels picked at
 * random, otherwise an error. The touch listener starts the animation and a repeating Timer task
 * whose ticks are posted to the main thread through a Handler, and both paths call hasEnded. The
 * flags fingerup, timer_done and animation_end are shared between touch handling and ticks to
 * record which side finished first. Ads, a back-press dialog and an options menu lead to store
 * pages and sharing.
 */
package com.zendalor.blood.group.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements Animation.AnimationListener{
	Button buttonThumb;
	private InterstitialAd mInterstitialAd;
	String packageName;
	private InterstitialAd backinner;
	AdRequest backadrequest;
	Animation animationBlink,Anim_sequential;
	/**
	 * Set by hasEnded from the animation's state and read on finger release to choose between
	 * clearing the screen and showing the error.
	 */
	boolean animation_end = false;
	Timer t = new Timer();
	MediaPlayer myPlayer;
	Button buttonResult;
	Handler handler = new Handler();
	ImageView image_line;
	/**
	 * Counts timer ticks; the third tick ends the scan. The touch handler also increments it, but
	 * doTimerTask resets it to 0 straight after.
	 */
	int nCounter = 0;
	int finger_ads_counter = 0;
	/**
	 * Set when the finger lifts before the third tick, so a tick already queued cancels itself
	 * without finishing the scan.
	 */
	boolean fingerup = false;
	/**
	 * True once the third tick has run hasEnded, so the release handler does not run it a second
	 * time.
	 */
	boolean timer_done = false;
	TimerTask mTimerTask;
 int countDilaog = 0;	
 boolean ads = false;
 String  value;
	ArrayList<String> simple;
	float inch; 
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		StartAppSDK.init(this, getString(R.string.startapp_dev_id),getString(R.string.startapp_apps_id), true);
		// The splash is given savedInstanceState, so it is tied to this activity's creation.
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
		                 .setTheme(SplashConfig.Theme.SKY)
						 .setLogo(R.drawable.ic_launcher)
						 .setAppName("Blood Group Scanner")
				);
		
		
		 mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		requestNewInterstitial();
		
		
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		// A second interstitial with its own stored request, so the options menu can reload it
		// with the same request after showing it.
		backinner = new InterstitialAd(getApplicationContext());
		backinner.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		backadrequest = new AdRequest.Builder().build();
		backinner.loadAd(backadrequest);

		this.packageName = getApplicationContext().getPackageName();
		buttonThumb = findViewById(R.id.button_thumb);
		buttonResult = findViewById(R.id.button_result);
		 image_line = findViewById(R.id.imageView_line);
		 Anim_sequential = AnimationUtils.loadAnimation(
		    	    getApplicationContext(), R.drawable.sequential1);

		    	  Anim_sequential.setAnimationListener(this);
		    	  animationBlink = AnimationUtils.loadAnimation(
			    	    getApplicationContext(), R.drawable.blink);

			    	  animationBlink.setAnimationListener(this);
		buttonThumb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch down starts a new scan each time: animation, timer, scan sound and a
				// cleared result.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nCounter++;
					image_line.setVisibility(View.VISIBLE);
					buttonThumb.setBackgroundResource(R.drawable.scanning_selecter);
					image_line.startAnimation(Anim_sequential);
					doTimerTask(); 
					CheckMediaPlayer();
					MusicAcitivity.playAudio(MainActivity.this, R.raw.scan_inprogress);
					buttonResult.setText("");
					// doTimerTask has just set nCounter to 0, so the value passed here is never 5
					// and CallAds has no effect on this path.
					CallAds(nCounter);
					

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonThumb.setBackgroundResource(R.drawable.scanning);
					
						// Released before the third tick: hasEnded checks whether the animation
						// already finished, which decides the branch below.
						if (timer_done == false) {
							fingerup = true;
							hasEnded();
							CheckMediaPlayer();
						}
						if (animation_end == true) {
							fingerup = false;
							animation_end = false;
							timer_done = false;
							Log.d("TAG", " finger upifffffffffffff");

							Anim_sequential.cancel();
							image_line.clearAnimation();
							image_line.setVisibility(View.INVISIBLE);

						} else {
							Log.d("TAG", "ended finger up elseeeeeeeeeeeeeeeee");
							CheckMediaPlayer();
							fingerup = false;
							timer_done = false;
							stopTask();
							buttonResult.setBackgroundResource(R.drawable.result_age);
							buttonResult.setText(R.string.error);
							MusicAcitivity.playAudio(MainActivity.this, R.raw.error_sound);
							Anim_sequential.cancel();
							image_line.clearAnimation();
							image_line.setVisibility(View.INVISIBLE);
						}
	                       
				} 
				// Returning true consumes the event, so this view keeps receiving the matching
				// ACTION_UP.
				return true;
			}
		});

	}

	/**
	 * Loads a fresh request into the main interstitial, once at creation and again after each
	 * show, so the next back press can have an ad ready.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}
	public void CallAds(int adsCounter)
	{
		// Resets the counter once it reaches 5; no ad is shown here.
		if (adsCounter == 5) {
			nCounter = 0;
		}

	}
	public void CheckMediaPlayer()
	{
		if (MusicAcitivity.IsAudioPlaying()) {
			MusicAcitivity.stopAudio();
		}
	}
	/**
	 * Restarts the tick count, then posts each tick to the main thread through handler so that
	 * nCounter and the flags are changed on the same thread as the touch handler. Example: ticks
	 * land at 500, 1800 and 3100 ms after touch down, and the third one ends the scan.
	 */
	public void doTimerTask() {

		nCounter = 0;
		mTimerTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {

						nCounter++;
						if (nCounter == 3) {
							nCounter = 0;
							mTimerTask.cancel();
							// The finger is still down, so the scan finishes now; if it was
							// lifted, the flags are cleared and no result is shown.
							if (fingerup == false) {
								timer_done = true;
								CheckMediaPlayer();
								hasEnded();
								
							} else {
								fingerup = false;
								timer_done = false;
							}
						}
					}
				});
			}

		};
		t.schedule(mTimerTask, 500, 1300); // starts after 500 ms, then repeats every 1300 ms
	}

	public void stopTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}
	@Override
	public void onAnimationStart(Animation animation) {

	}
	@Override
	public void onAnimationEnd(Animation animation) {

	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Acts only if the sequential animation has already ended: it stops the timer and scan sound,
	 * plays the finish sound, hides the line and shows a random label. Its return value is ignored
	 * by every caller in this class, which read animation_end instead.
	 */
	public boolean hasEnded() {
		
		animation_end = Anim_sequential.hasEnded();
		if (animation_end == true) 
		{
			stopTask();
			CheckMediaPlayer();
			MusicAcitivity.playAudio(MainActivity.this, R.raw.finish_sound);
			Log.d("TAG", "ended");
			Anim_sequential.cancel();
			image_line.clearAnimation();
			image_line.setVisibility(View.INVISIBLE);

				
			Random randomno = new Random();
			
			simple = new ArrayList<String>(){{add("A+ positive");add("A- negative");add("B+ positive");add("B- negative");add("AB+ positive");add("AB- negative");add("O+ positive");add("O- negative");
			}};
			// nextInt(size) yields 0 to 7, so each of the eight entries is equally likely.
			value = simple.get(randomno.nextInt(simple.size()));
			FunctRandom(value);
		} 
		return animation_end;
	}
	/**
	 * Shows the picked label on the result button with a blink animation.
	 */
	public void FunctRandom(String value)
	{
		buttonResult.setText("Your Blood Group  "+value);
		buttonResult.startAnimation(animationBlink);
	  buttonResult.setBackgroundResource(R.drawable.result_age);
	}
	
@Override
public void onBackPressed() {
	// While countDilaog is 0, back opens the dialog (and an interstitial if one is loaded) instead
	// of leaving; nothing in this class changes it.
	if (countDilaog == 0){
		DialogFunct();
		if (mInterstitialAd.isLoaded()) {
		    mInterstitialAd.show();
		    requestNewInterstitial();
		}
}else
{
		super.onBackPressed();
	
}
}

public void DialogFunct()
{
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(R.string.app_name);
	builder.setIcon(R.drawable.ic_launcher);
	builder.setItems(R.array.dialog_array,
			new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 opens this app's store listing and item 1 a publisher search, each
					// falling back to a web address when no app handles the market scheme; item 2
					// closes the activity.
					switch (which) {
					case 0: {

						try{startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ getPackageName())));
						 }
						catch(ActivityNotFoundException e)
						{
							 startActivity(new Intent(Intent.ACTION_VIEW,
			   	                      Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}
					}
					break;
					case 1: {
						try{startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q=pub:sampledev")));
						 }
						catch(ActivityNotFoundException e)
						{
							 startActivity(new Intent(Intent.ACTION_VIEW,
			   	                      Uri.parse("http://play.google.com/store/search?q=pub:sampledev")));  
						}
					}
					break;
					case 2:
						MainActivity.this.finish();
						break;
					
					}
				}
			});
	AlertDialog alert = builder.create();
	alert.show();
}
@Override
public void onResume() {
	super.onResume();
}


@Override
public void onPause() {
	super.onPause();
	

}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Stops the Timer thread so no ticks run after the activity is destroyed.
	t.cancel();
}
	

				@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					super.onCreateContextMenu(menu, v, menuInfo);
				}
				
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					// Handle item selection
					switch (item.getItemId()) {
					case R.id.moretopefreeapps:
						// Shows the second interstitial, reloads it, then opens the publisher
						// search.
						backinner.show();
						backinner.loadAd(backadrequest);
					
						try
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:sampledev")));
							
						}
						catch(ActivityNotFoundException e)
						{
							startActivity(new Intent(Intent.ACTION_VIEW,
					                Uri.parse("http://play.google.com/store/search?q=pub:sampledev")));  
						}
						
						break;

		
					case R.id.appshare: {

						Intent sharingIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						// Shares a store link built from the package name saved in onCreate.
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								"http://play.google.com/store/apps/details?id=" + packageName);
						startActivity(Intent.createChooser(sharingIntent,
								"Share App With Friends"));
						break;
					}


				case R.id.cancel:
					Toast.makeText(getApplicationContext(), "Cancel", Toast.LENGTH_LONG).show();

						break;
					default:
						break;
					}
					// Every case falls through to here, so the superclass also sees each
					// selection.
					return super.onOptionsItemSelected(item);
				}

}
