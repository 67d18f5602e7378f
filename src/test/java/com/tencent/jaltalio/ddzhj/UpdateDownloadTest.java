/*
 * Checks MicUpdateManager's update flow against a file server whose temporary directory is empty,
 * so every requested file is missing. The test covers the confirm dialog and the progress dialog,
 * and checks that a failed fetch starts no installer and leaves nothing on disk.
 */
package com.tencent.jaltalio.ddzhj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.FileServer;

/** MicUpdateManager shows the URL; Download fetches the package from the file server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
	HttpServer server;
	String base;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = FileServer.start(0, Files.createTempDirectory("files").toFile());
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Below API level 9 the game asks first; a file the server lacks opens nothing and leaves no file. */
	@Test
	public void aMissingFileOpensNothingAndLeavesNoFile() throws Exception {
		String url = base + "missing.apk";
		new MicUpdateManager(activity, url).ShowUpdateInfo();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(url, shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
		// the dialog's dismissal can run.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// No partial file may remain under the requested name in the external files directory.
		assertFalse(new File(activity.getExternalFilesDir(null), "missing.apk").exists());
	}
}
