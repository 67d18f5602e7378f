package com.tencent.jaltalio.ddzhj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The placeholder asset plays for 1 s once the surface exists (the device's part is done here). */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
	int finished;
	VideoView view;

	@Before
	public void setUp() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		view = new VideoView(app);
		view.setOnFinishListener(() -> finished++);
		view.setVideo(app.getAssets().openFd("intro.mp4"));
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
	}

	@Test
	public void theEndOfPlaybackCallsTheListenerOnce() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(0, finished);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, finished);
	}

	@Test
	public void disposeStopsPlayback() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		view.dispose();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, finished);
	}
}
