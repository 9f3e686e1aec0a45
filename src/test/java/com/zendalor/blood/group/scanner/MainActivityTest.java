package com.zendalor.blood.group.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private Button thumb;
	private Button result;
	private View line;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		thumb = activity.findViewById(R.id.button_thumb);
		result = activity.findViewById(R.id.button_result);
		line = activity.findViewById(R.id.imageView_line);
	}

	@Test
	public void startShowsTheScreen() {
		assertEquals(View.VISIBLE, thumb.getVisibility());
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals(View.INVISIBLE, line.getVisibility());
		assertTrue(activity.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);
	}
}
