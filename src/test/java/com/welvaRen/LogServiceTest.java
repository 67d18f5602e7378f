/*
 * Exercises the log pipeline. AJLogService builds records into AJLogSqlite, and
 * AJLogConnService.ReportLog sends the stored records in rounds and deletes the ones the server
 * accepts. Every test needs an empty table at the start, because the assertions count stored
 * records. The three tests check acceptance and refusal, the per-round cap and recording limit,
 * and a server that never replies.
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvaRen.api.AJLogService;
import com.welvaRen.db.AJLogSqlite;
import com.welvaRen.manager.config.AJConfigDBManager;
import com.welvaRen.manager.config.AJConfigInfo;
import com.welvaRen.manager.config.AJConfigInfoManager;
import com.welvaRen.network.AJLogConnService;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {
	@Before
	public void setUp() throws Exception {
		AJTestKit.Init();
		// The size checks below count every stored record, so the test waits until none are left
		// from before.
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJLogSqlite.GetInstance().GetLog().isEmpty();
			}
		});
	}

	/** A recorded log is stored, sent and deleted once the server answers 0. */
	@Test
	public void recordedLogIsSentAndDeleted() throws Exception {
		long id = AJLogService.StartLog(1, 1000, 10002);
		AJLogService.AddLong(42L, id);
		AJLogService.AddInt(3, id);
		AJLogService.AddShort((short) 1, id);
		AJLogService.EndLog(id);
		// a command the server does not take is answered 1 and stays
		long refused = AJLogService.StartLog(1, 1000, 99);
		AJLogService.EndLog(refused);
		Vector<?> stored = AJLogSqlite.GetInstance().GetLog();
		// Both records are stored before any report, including the one the server will refuse.
		assertEquals(2, stored.size());
		AJLogConnService.GetInstance().ReportLog();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJLogSqlite.GetInstance().GetLog().size() == 1;
			}
		});
		// The one record left is the refused one, found by the 99 passed to its StartLog.
		assertEquals(99, AJLogSqlite.GetInstance().GetLog().get(0).m_data[11]);
	}

	/** A round sends at most 200 logs; recording stops after logFreq logs until the next round. */
	@Test
	public void roundsAndFrequencyAreLimited() throws Exception {
		// Adds 250 records straight to the table, without going through StartLog.
		for (int i = 0; i < 250; i++) {
			AJLogSqlite.GetInstance().AddLog(new byte[] { 0, 0, 0, 1, 0, 0, 3, (byte) 232, 0, 0, 39, 16 });
		}
		AJLogConnService.GetInstance().ReportLog();
		// A round takes at most 200 records, so 250 - 200 = 50 stay stored.
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJLogSqlite.GetInstance().GetLog().size() == 50;
			}
		});
		// These 100 logs reach the recording limit, which the 0 returned below confirms.
		for (int i = 0; i < 100; i++) {
			AJLogService.EndLog(AJLogService.StartLog(1, 1000, 10001));
		}
		assertEquals(0, AJLogService.StartLog(1, 1000, 10001));
		AJLogConnService.GetInstance().ReportLog();
		// A new round lifts the limit, so StartLog again returns a positive id.
		assertTrue(AJLogService.StartLog(1, 1000, 10001) > 0);
	}

	/** A log server that never answers: a tick meanwhile starts no second round; the log stays and the connection is closed after the timeout. */
	@Test
	public void noReplyClosesTheConnection() throws Exception {
		// Port 0 takes any free port. The socket accepts the connection but never writes, so the
		// device never gets a reply.
		ServerSocket silent = new ServerSocket(0);
		AJConfigInfo info = new AJConfigInfo();
		info.setServerName("logHost");
		info.setServerIP("127.0.0.1");
		info.setServerPort(silent.getLocalPort());
		Vector<AJConfigInfo> list = new Vector<AJConfigInfo>();
		list.add(info);
		// Points logHost at the silent local socket and reloads the config, so the log connection
		// goes there.
		new AJConfigDBManager(RuntimeEnvironment.getApplication()).saveConfigInfos("test", list);
		AJConfigInfoManager.getInstance().getConfigInfo("logHost", true);
		AJConfigInfoManager.getInstance().updateConfig();
		AJLogService.EndLog(AJLogService.StartLog(1, 1000, 10002));
		AJLogConnService.GetInstance().ReportLog();
		Socket device = silent.accept();
		device.setSoTimeout(5000);
		InputStream in = device.getInputStream();
		// Reading some bytes shows the report was sent before the second ReportLog call.
		assertTrue(in.read(new byte[4096]) > 0);
		// a tick while the reply is outstanding starts no second connection
		AJLogConnService.GetInstance().ReportLog();
		// A one-second accept timeout turns a missing second connection into a
		// SocketTimeoutException instead of a hang.
		silent.setSoTimeout(1000);
		try {
			silent.accept();
			fail("connected again");
		} catch (SocketTimeoutException e) {
			// no new round
		}
		// Moving the main looper 121 seconds past the reply timeout closes the connection, so the
		// read gives -1, and the unanswered record stays stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals(-1, in.read());
		assertEquals(1, AJLogSqlite.GetInstance().GetLog().size());
		silent.close();
	}
}
