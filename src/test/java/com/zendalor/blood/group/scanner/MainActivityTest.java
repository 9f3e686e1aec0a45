/*
 * Drives MainActivity under Robolectric: setUp builds a fresh, resumed activity for each test, and
 * the tests then feed it touches on the thumb button, back presses and menu selections. They check
 * view visibility, the button text, the sound held by MusicAcitivity and the intents the activity
 * started. The player field in MusicAcitivity is static and shared across tests, so tearDown stops
 * it, and assertPlaying reads that same field to tell which sound is current. The touch and
 * optionsMenu helpers produce the input the tests need.
 */
package com.zendalor.blood.group.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String STORE_SEARCH = "market://search?q=pub:sampledev";
	private static final String WEB_SEARCH = "http://play.google.com/store/search?q=pub:sampledev";
	private static final String WEB_DETAILS = "http://play.google.com/store/apps/details?id=";
	/**
	 * Prefix of a finished result; the group label follows its two trailing spaces, and the
	 * full-hold test cuts exactly this many characters before looking the rest up in GROUPS.
	 */
	private static final String SHOWN = "Your Blood Group  ";
	/**
	 * The eight labels a finished scan may show; any one of them passes, since the test does not
	 * fix which is picked.
	 */
	private static final List<String> GROUPS = Arrays.asList("A+ positive", "A- negative", "B+ positive",
			"B- negative", "AB+ positive", "AB- negative", "O+ positive", "O- negative");

	/**
	 * Looked up again in setUp, so each test works on the views of its own fresh activity.
	 */
	private MainActivity activity;
	private Button thumb;
	private Button result;
	private View line;

	@Before
	public void setUp() {
		// Sounds last well beyond the sweep, which moves the clock on by its length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		thumb = activity.findViewById(R.id.button_thumb);
		result = activity.findViewById(R.id.button_result);
		line = activity.findViewById(R.id.imageView_line);
	}

	@After
	public void tearDown() {
		MusicAcitivity.stopAudio();
	}

	@Test
	public void startShowsTheScreen() {
		assertEquals(View.VISIBLE, thumb.getVisibility());
		assertEquals(View.VISIBLE, result.getVisibility());
		// The scan line stays hidden until a hold starts.
		assertEquals(View.INVISIBLE, line.getVisibility());
		assertTrue(activity.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);
	}

	@Test
	public void fullHoldShowsABloodGroup() throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, line.getVisibility());
		assertPlaying(R.raw.scan_inprogress);
		// Polls in real time for up to six seconds, idling the main looper after each 50 ms sleep
		// so that work posted to it can update the button; the loop stops as soon as the prefix
		// shows.
		long deadline = System.currentTimeMillis() + 6000;
		while (!result.getText().toString().startsWith(SHOWN) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String shown = result.getText().toString();
		assertTrue(shown, shown.startsWith(SHOWN));
		assertTrue(shown, GROUPS.contains(shown.substring(SHOWN.length())));
		assertPlaying(R.raw.finish_sound);
		assertEquals(View.INVISIBLE, line.getVisibility());

		// Lifting after a finished scan leaves both the result text and the finish sound as they
		// were, unlike an early lift.
		touch(MotionEvent.ACTION_UP);
		assertEquals(shown, result.getText().toString());
		assertPlaying(R.raw.finish_sound);
	}

	@Test
	public void earlyLiftShowsTheErrorAndANewHoldScansAgain() {
		touch(MotionEvent.ACTION_DOWN);
		// The up follows the down with no looper idling in between, so the scan cannot have
		// finished and the lift counts as early.
		touch(MotionEvent.ACTION_UP);
		assertEquals(activity.getString(R.string.error), result.getText().toString());
		assertPlaying(R.raw.error_sound);
		assertEquals(View.INVISIBLE, line.getVisibility());

		// A new hold clears the error text to empty and restarts the scan sound and line.
		touch(MotionEvent.ACTION_DOWN);
		assertEquals("", result.getText().toString());
		assertPlaying(R.raw.scan_inprogress);
		assertEquals(View.VISIBLE, line.getVisibility());
	}

	@Test
	public void backDialogListsTheOptionsAndEachDoesItsPart() {
		String[] expected = activity.getResources().getStringArray(R.array.dialog_array);
		String[] uris = {"market://details?id=" + activity.getPackageName(), STORE_SEARCH};
		// Runs over the dialog's three items; each pass opens a new dialog with onBackPressed and
		// reads it back as the latest alert dialog.
		for (int which = 0; which < 3; which++) {
			activity.onBackPressed();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(activity.getString(R.string.app_name), dialog.getTitle().toString());
			assertEquals(R.drawable.ic_launcher, dialog.getIconId());
			assertEquals(Arrays.asList(expected), Arrays.asList(dialog.getItems()).stream().map(Object::toString).toList());
			dialog.clickOnItem(which);
			Intent started = shadowOf(activity).getNextStartedActivity();
			// Item 0 opens the market details page for this package and item 1 the publisher
			// search; item 2 starts nothing and finishes the activity.
			if (which < 2) {
				assertEquals(Uri.parse(uris[which]), started.getData());
			} else {
				assertNull(started);
				assertTrue(activity.isFinishing());
			}
		}
	}

	@Test
	public void menuItemsSearchTheStoreShareAndCancel() {
		Menu menu = optionsMenu();
		activity.onOptionsItemSelected(menu.findItem(R.id.moretopefreeapps));
		assertEquals(Uri.parse(STORE_SEARCH), shadowOf(activity).getNextStartedActivity().getData());

		activity.onOptionsItemSelected(menu.findItem(R.id.appshare));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share App With Friends", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(WEB_DETAILS + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

		activity.onOptionsItemSelected(menu.findItem(R.id.cancel));
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeLinksFallBackToTheWebWhenNoAppHandlesMarket() {
		// With checkActivities on, an intent that no activity resolves is not started, so the
		// market URIs lose their handler and only the two web URIs get the fake browser below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Uri details = Uri.parse(WEB_DETAILS + activity.getPackageName());
		for (Uri web : new Uri[] {Uri.parse(WEB_SEARCH), details}) {
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		}

		activity.onBackPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 falls back to the web details page for this package.
		assertEquals(details, shadowOf(activity).getNextStartedActivity().getData());

		activity.onBackPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Uri.parse(WEB_SEARCH), shadowOf(activity).getNextStartedActivity().getData());

		// The menu's store search uses the same web fallback as dialog item 1.
		activity.onOptionsItemSelected(optionsMenu().findItem(R.id.moretopefreeapps));
		assertEquals(Uri.parse(WEB_SEARCH), shadowOf(activity).getNextStartedActivity().getData());
	}

	/**
	 * Fills a Menu taken from a PopupMenu on the thumb button with the activity's options, without
	 * showing anything; the assert requires onCreateOptionsMenu to return true.
	 */
	private Menu optionsMenu() {
		Menu menu = new PopupMenu(activity, thumb).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		return menu;
	}

	private void touch(int action) {
		// Down time and event time are both the current uptime, so each call makes a standalone
		// event at point (10, 10) with no meta state.
		long now = SystemClock.uptimeMillis();
		thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	/**
	 * Passes only if the shared player is playing and its shadow was created from the given raw
	 * resource id.
	 */
	private static void assertPlaying(int sound) {
		assertTrue(MusicAcitivity.IsAudioPlaying());
		assertEquals(sound, shadowOf(MusicAcitivity.player).getSourceResId());
	}
}
