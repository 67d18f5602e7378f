/*
 * Call SetDelegate and ConnectWithServer first, then run this on its own Thread. SendProtocol and
 * RecvProtocol may be called from other threads because both queues are thread-safe. SetExit ends
 * the loop by closing the socket, and it also stops any main-thread callback that has not yet run.
 */
package com.welvaRen.network;

import android.os.Handler;
import android.os.Looper;

import com.welvaRen.manager.config.AJConfigInfo;
import com.welvaRen.manager.config.AJConfigInfoManager;
import com.welvaRen.tools.AJLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One TCP connection, run on its own thread: sends what SendProtocol queued, hands the received
 * bytes to the delegate's PackRecvData and the messages it cut out, and errors, to the delegate
 * on the main thread. The server comes from the server list (AJConfigInfoManager) by name.
 */
public class AJSocketService implements Runnable, AJSocketDelegate {
	private AJSocketServiceDelegate m_delegate;
	private String m_host;
	private int m_port;
	/**
	 * Connect timeout in seconds. It stays at 20 unless the server entry gives a positive value.
	 */
	private int m_connectTimeOut = 20;
	private int m_maxTimeOut = 0;
	private volatile boolean m_exit = false;
	private volatile Socket m_socket;
	private final LinkedBlockingQueue<byte[]> m_sendQueue = new LinkedBlockingQueue<byte[]>();
	private final Vector<AJBufferStream> m_recvQueue = new Vector<AJBufferStream>();
	private final Handler m_handler = new Handler(Looper.getMainLooper());

	public void SetDelegate(AJSocketServiceDelegate delegate) {
		m_delegate = delegate;
	}

	/** Seconds without data after which the connection fails; 0 waits for ever. */
	public void SetMaxTimeOut(int seconds) {
		m_maxTimeOut = seconds;
	}

	public void ConnectWithServer(String serverName) {
		AJConfigInfo info = AJConfigInfoManager.getInstance().getConfigInfo(serverName);
		if (info.getServerIP() == null) {
			info = AJConfigInfoManager.getInstance().getConfigInfo(serverName, true);
		}
		m_host = info.getServerIP();
		m_port = info.getServerPort();
		if (info.getServerTimeOut() > 0) {
			m_connectTimeOut = info.getServerTimeOut();
		}
		AJLog.d("AJSocketService", serverName + " -> " + m_host + ":" + m_port);
	}

	public void SendProtocol(AJBufferStream message) {
		m_sendQueue.add(message.GetBytes());
	}

	@Override
	public void RecvProtocol(AJBufferStream message) {
		m_recvQueue.add(message);
	}

	public void SetExit() {
		m_exit = true;
		try {
			if (m_socket != null) {
				m_socket.close();
			}
		} catch (Exception e) {
			// closing anyway
		}
	}

	@Override
	public void run() {
		int error = 1;
		try {
			Socket socket = new Socket();
			m_socket = socket;
			socket.connect(new InetSocketAddress(m_host, m_port), m_connectTimeOut * 1000);
			// The 50 ms read timeout makes the loop come back to the send queue at least every 50
			// ms, even when the server is silent.
			socket.setSoTimeout(50);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			AJBufferStream recvBuf = new AJBufferStream();
			byte[] chunk = new byte[4096];
			long lastRecv = System.currentTimeMillis();
			while (!m_exit) {
				// The error code is set before each stage, so the catch reports the stage that
				// failed: 1 while connecting, 2 while writing, 3 while reading.
				error = 2;
				for (byte[] data; (data = m_sendQueue.poll()) != null;) {
					out.write(data);
				}
				out.flush();
				error = 3;
				int n;
				try {
					n = in.read(chunk);
				} catch (SocketTimeoutException e) {
					// With a maximum of 30, the timeout is rethrown once 30000 ms have passed
					// without data, and it is reported as code 3.
					if (m_maxTimeOut > 0 && System.currentTimeMillis() - lastRecv > m_maxTimeOut * 1000L) {
						throw e;
					}
					continue;
				}
				if (n < 0) {
					throw new java.io.EOFException("closed by the server");
				}
				lastRecv = System.currentTimeMillis();
				recvBuf.WriteBytes(chunk, 0, n);
				// The position goes back to 0 so the delegate sees every byte still buffered,
				// including a partial message kept from the last read.
				recvBuf.SetPosition(0);
				int left = m_delegate.PackRecvData(recvBuf.Length(), recvBuf, this);
				AJBufferStream rest = new AJBufferStream();
				// Only the unconsumed tail is kept. With 100 bytes buffered and 10 left, bytes 90
				// to 99 become the new buffer.
				rest.WriteBytes(recvBuf.GetBytes(), recvBuf.Length() - left, left);
				recvBuf = rest;
				Deliver();
			}
		} catch (Exception e) {
			if (!m_exit) {
				AJLog.w("AJSocketService", m_host + ":" + m_port + " " + e);
				final int code = error;
				m_handler.post(new Runnable() {
					@Override
					public void run() {
						// m_exit is checked again because SetExit may run between the post and
						// this task.
						if (!m_exit) {
							m_delegate.HandleSocketError(code);
						}
					}
				});
			}
		} finally {
			try {
				m_socket.close();
			} catch (Exception e) {
				// already closed
			}
		}
	}

	private void Deliver() {
		if (m_recvQueue.isEmpty()) {
			return;
		}
		final Vector<AJBufferStream> messages = new Vector<AJBufferStream>();
		// Vector locks on itself, so this block keeps the copy and the clear together against a
		// concurrent RecvProtocol add.
		synchronized (m_recvQueue) {
			messages.addAll(m_recvQueue);
			m_recvQueue.clear();
		}
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (!m_exit) {
					m_delegate.HandMessage(messages);
				}
			}
		});
	}
}
