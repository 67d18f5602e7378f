package com.welvaRen.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growing byte buffer: writes append at the end, reads go from m_position. Numbers are big
 * endian; a string is a 2-byte length and its UTF-8 bytes.
 */
public class AJBufferStream {
	private byte[] m_buffer = new byte[64];
	private int m_length = 0;
	public int m_position = 0;

	private void Ensure(int more) {
		if (m_length + more > m_buffer.length) {
			m_buffer = Arrays.copyOf(m_buffer, Math.max(m_buffer.length * 2, m_length + more));
		}
	}

	public int Length() {
		return m_length;
	}

	public byte[] GetBytes() {
		return Arrays.copyOf(m_buffer, m_length);
	}

	public int AvailableBytes() {
		return m_length - m_position;
	}

	public void SetPosition(int position) {
		m_position = position;
	}

	public int ReadByte() {
		if (m_position >= m_length) {
			throw new IndexOutOfBoundsException("read past the end");
		}
		return m_buffer[m_position++] & 0xff;
	}

	public short ReadShort() {
		return (short) ((ReadByte() << 8) | ReadByte());
	}

	public int ReadInt() {
		return (ReadByte() << 24) | (ReadByte() << 16) | (ReadByte() << 8) | ReadByte();
	}

	public long ReadLong() {
		return ((long) ReadInt() << 32) | (ReadInt() & 0xffffffffL);
	}

	public String ReadString() {
		return new String(ReadBytes(ReadShort() & 0xffff), StandardCharsets.UTF_8);
	}

	public byte[] ReadBytes(int len) {
		byte[] out = new byte[len];
		ReadBytes(out, 0, len);
		return out;
	}

	public void ReadBytes(byte[] dst, int offset, int len) {
		if (len > AvailableBytes()) {
			throw new IndexOutOfBoundsException("read past the end");
		}
		System.arraycopy(m_buffer, m_position, dst, offset, len);
		m_position += len;
	}

	/**
	 * Appends len bytes, from offset bytes after the read position, to dst.
	 */
	public void ReadBytesTo(AJBufferStream dst, int offset, int len) {
		dst.WriteBytesFrom(this, offset, len);
	}

	public void WriteByte(int value) {
		Ensure(1);
		m_buffer[m_length++] = (byte) value;
	}

	public void WriteShort(int value) {
		WriteByte(value >> 8);
		WriteByte(value);
	}

	public void WriteInt(int value) {
		WriteShort(value >> 16);
		WriteShort(value);
	}

	public void WriteLong(long value) {
		WriteInt((int) (value >> 32));
		WriteInt((int) value);
	}

	public void WriteFloat(float value) {
		WriteInt(Float.floatToIntBits(value));
	}

	public void WriteString(String value) {
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		WriteShort(bytes.length);
		WriteBytes(bytes, 0);
	}

	/**
	 * Appends src from offset to its end.
	 */
	public void WriteBytes(byte[] src, int offset) {
		WriteBytes(src, offset, src.length - offset);
	}

	public void WriteBytes(byte[] src, int offset, int len) {
		Ensure(len);
		System.arraycopy(src, offset, m_buffer, m_length, len);
		m_length += len;
	}

	/**
	 * Appends len bytes of src, from offset bytes after its read position, and moves src's read
	 * position past them.
	 */
	public void WriteBytesFrom(AJBufferStream src, int offset, int len) {
		WriteBytes(src.m_buffer, src.m_position + offset, len);
		src.m_position += offset + len;
	}

	/** Appends data: lets a reply body be read as a stream through AJNetworkUtils.ProccessRetMap. */
	public void UnPack(byte[] data) {
		WriteBytes(data, 0);
	}

	public static short byte2Short(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return 0;
		}
		if (bytes.length == 1) {
			return (short) (bytes[0] & 0xff);
		}
		return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
	}
}
