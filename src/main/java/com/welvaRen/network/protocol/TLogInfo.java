package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/**
 * A stored log. Sent as: 'A', 'J', 1, the log id (4 bytes), the data length (4 bytes), 0, data.
 */
public class TLogInfo {
	public long m_logId;
	public byte[] m_data;

	public TLogInfo(long logId, byte[] data) {
		m_logId = logId;
		m_data = data;
	}

	public long GetLogId() {
		return m_logId;
	}

	public AJBufferStream Pack() {
		AJBufferStream s = new AJBufferStream();
		s.WriteByte('A');
		s.WriteByte('J');
		s.WriteByte(1);
		s.WriteInt((int) m_logId);
		s.WriteInt(m_data.length);
		s.WriteByte(0);
		s.WriteBytes(m_data, 0);
		return s;
	}
}
