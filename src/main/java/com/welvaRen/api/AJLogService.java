package com.welvaRen.api;

import com.welvaRen.AppleJuice;
import com.welvaRen.db.AJLogSqlite;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJLogConnService;

import java.util.HashMap;

/**
 * Records logs: StartLog opens one (its head is type, version, command, the game id and the
 * time), the Add calls append fields, EndLog stores it for the log service to send. StartLog
 * gives 0, and the log is dropped, once logFreq logs were recorded since the last send.
 */
public class AJLogService {
	private static long s_nextID = 0;
	private static HashMap<Long, AJBufferStream> s_openLogs = new HashMap<Long, AJBufferStream>();

	public static long StartLog(int type, int version, int cmd) {
		if (!AJLogConnService.GetInstance().CanEndLog()) {
			return 0;
		}
		AJBufferStream log = new AJBufferStream();
		log.WriteInt(type);
		log.WriteInt(version);
		log.WriteInt(cmd);
		log.WriteLong(AppleJuice.GetInstance().m_gameID);
		log.WriteLong(System.currentTimeMillis());
		long logID = ++s_nextID;
		s_openLogs.put(logID, log);
		return logID;
	}

	public static void AddLong(long value, long logID) {
		AJBufferStream log = s_openLogs.get(logID);
		if (log != null) {
			log.WriteLong(value);
		}
	}

	public static void AddInt(int value, long logID) {
		AJBufferStream log = s_openLogs.get(logID);
		if (log != null) {
			log.WriteInt(value);
		}
	}

	public static void AddShort(short value, long logID) {
		AJBufferStream log = s_openLogs.get(logID);
		if (log != null) {
			log.WriteShort(value);
		}
	}

	public static void EndLog(long logID) {
		AJBufferStream log = s_openLogs.remove(logID);
		if (log != null) {
			AJLogSqlite.GetInstance().AddLog(log.GetBytes());
			AJLogConnService.GetInstance().AddLogCount();
		}
	}
}
