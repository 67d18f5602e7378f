/*
 * Fetches the server's app list, shows the app names as page text and the first four apps as
 * pictures in the hot view, then saves the list's version through AJAppManager.
 */
package com.welvaRen.application;

import android.os.Bundle;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.network.protocol.TCSMoreAppPkg;
import com.welvaRen.network.requests.AJApplicationRequest;
import com.welvaRen.ui.common.AJTextPage;

import java.util.HashMap;
import java.util.Vector;

/**
 * More games: the server's list of apps, the first four in the hot view across the top; the
 * list's version is stored as the one seen.
 */
public class AJMoreAppActivity extends AJTextPage {
	protected AJMoreAppHotView m_hotView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowPage("更多游戏", "");
		m_hotView = new AJMoreAppHotView(this);
		m_column.addView(m_hotView, 0);
	}

	@Override
	public void DoRequests() {
		final long gameID = AppleJuice.GetInstance().m_gameID;
		BeginRequest(1);
		AddRequest(AJApplicationRequest.RequestAppList(0, gameID, 3, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				Integer errorNo = (Integer) retMap.get("errorNo");
				// A missing errorNo counts as success; a nonzero one goes to RequestFailed and
				// nothing is read.
				if (errorNo != null && errorNo != 0) {
					RequestFailed(errorNo);
					return;
				}
				AJBufferStream s = new AJBufferStream();
				// Reply layout is the version (long), the count (short), then for each app its id
				// (long) and its name, package, download URL and picture URL strings.
				s.WriteBytes(((TCSMoreAppPkg) retMap.get("data")).stBody.szData, 0);
				long version = s.ReadLong();
				Vector<AJApplicationData> apps = new Vector<AJApplicationData>();
				String text = "";
				for (int i = s.ReadShort(); i > 0; i--) {
					AJApplicationData app = new AJApplicationData();
					app.gameId = s.ReadLong();
					app.m_appName = s.ReadString();
					app.m_packageName = s.ReadString();
					app.m_appDownUrl = s.ReadString();
					app.m_bigPicUrl = s.ReadString();
					apps.add(app);
					text += app.m_appName + "\n";
				}
				m_text.setText(text);
				// min keeps short lists whole: 6 apps give the first 4, and 2 apps give both. The
				// copy detaches them from the subList view.
				m_hotView.setResource(new Vector<AJApplicationData>(apps.subList(0, Math.min(4, apps.size()))));
				m_hotView.downloadImage();
				AJAppManager manager = new AJAppManager(AJMoreAppActivity.this);
				// The version is stored only after a good reply has been shown.
				manager.openDB();
				manager.setVersion(gameID, version);
				manager.closeDB();
				ResponseArrived();
			}
		}));
	}

	@Override
	public void onDestroy() {
		// Pending picture downloads are cancelled before the activity is torn down.
		m_hotView.cancelDownloadImage();
		super.onDestroy();
	}
}
