package com.zendalor.blood.group.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final List<String> GROUPS = Arrays.asList("A+ positive", "A- negative", "B+ positive",
			"B- negative", "AB+ positive", "AB- negative", "O+ positive", "O- negative");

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
		assertEquals(View.INVISIBLE, line.getVisibility());
		assertTrue(activity.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);
	}

	@Test
	public void fullHoldShowsABloodGroup() throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, line.getVisibility());
		assertPlaying(R.raw.scan_inprogress);
		long deadline = System.currentTimeMillis() + 6000;
		while (!result.getText().toString().startsWith("Your Blood Group  ") && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String shown = result.getText().toString();
		assertTrue(shown, shown.startsWith("Your Blood Group  "));
		assertTrue(shown, GROUPS.contains(shown.substring("Your Blood Group  ".length())));
		assertPlaying(R.raw.finish_sound);
		assertEquals(View.INVISIBLE, line.getVisibility());

		touch(MotionEvent.ACTION_UP);
		assertEquals(shown, result.getText().toString());
		assertPlaying(R.raw.finish_sound);
	}

	@Test
	public void earlyLiftShowsTheErrorAndANewHoldScansAgain() {
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals(activity.getString(R.string.error), result.getText().toString());
		assertPlaying(R.raw.error_sound);
		assertEquals(View.INVISIBLE, line.getVisibility());

		touch(MotionEvent.ACTION_DOWN);
		assertEquals("", result.getText().toString());
		assertPlaying(R.raw.scan_inprogress);
		assertEquals(View.VISIBLE, line.getVisibility());
	}

	private void touch(int action) {
		long now = SystemClock.uptimeMillis();
		thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	private static void assertPlaying(int sound) {
		assertTrue(MusicAcitivity.IsAudioPlaying());
		assertEquals(sound, shadowOf(MusicAcitivity.player).getSourceResId());
	}
}
