package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.welvaRen.db.AJLogSqlite;
import com.welvaRen.manager.config.AJConfigInfo;
import com.welvaRen.manager.config.AJConfigInfoManager;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.protocol.TLogInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppleJuiceInitTest {
	private static int Command(TLogInfo log) {
		AJBufferStream data = new AJBufferStream();
		data.WriteBytes(log.m_data, 0);
		data.SetPosition(8);
		return data.ReadInt();
	}

	/** Initialized reads the settings, logs the install, sends the logs and takes the server list. */
	@Test
	public void initializedStartsTheSdk() throws Exception {
		AJTestKit.Init();
		assertEquals("1.0.2", AJConfig.GetInstance().GetVersion());
		assertEquals(18100, AJDynamicConfig.GetInstance().GetLoginPort());
		assertTrue(AJUserConfig.getInstance().isUseAJFlow());
		assertEquals(1001, AppleJuice.GetInstance().m_gameID);
		// the install log waits in the store until the log service's first round sends it
		assertEquals(10000, Command(AJLogSqlite.GetInstance().GetLog().get(0)));
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJLogSqlite.GetInstance().GetLog().isEmpty();
			}
		});

		// the config host's list now hands out its servers (without it only an update would give one)
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJConfigInfoManager.getInstance().getConfigInfo("cfgHost").getServerIP() != null;
			}
		});
		AJConfigInfo login = AJConfigInfoManager.getInstance().getConfigInfo("loginHost");
		assertEquals("127.0.0.1:18100", login.getServerIP() + ":" + login.getServerPort());
		assertNull(AJConfigInfoManager.getInstance().getConfigInfo("loginHost").getServerIP());
	}

	/** An empty setting is skipped; the settings after it are still read. */
	@Test
	public void emptySettingLeavesTheRest() throws Exception {
		AJTestKit.Init();
		final Resources res = RuntimeEnvironment.getApplication().getResources();
		AppleJuice.GetInstance().m_context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Resources getResources() {
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream("<root><configFile/><useAJFlow>0</useAJFlow></root>".getBytes());
					}
				};
			}
		};
		AJUserConfig.instance = null;
		assertTrue(AJUserConfig.getInstance().isUseAJFlow());
	}
}
