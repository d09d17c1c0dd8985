/*
 * Reads little-endian values one byte at a time and counts the bytes consumed, which AXMLDoc
 * compares with the document size.
 */
package com.misaren.funny.axml.decode;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian bytes, shorts and ints, counting its position.
 */
public class IntReader {
	private final InputStream mIn;
	private int mPosition;

	public IntReader(InputStream in) {
		// peekInt needs mark and reset, so a stream without them is wrapped in a buffer.
		mIn = in.markSupported() ? in : new BufferedInputStream(in);
	}

	public int getPosition() {
		return mPosition;
	}

	public int readByte() throws IOException {
		int b = mIn.read();
		if (b < 0) throw new EOFException();
		mPosition++;
		return b;
	}

	public int readShort() throws IOException {
		// Low byte first: the bytes 0x01 0x00 give 1. readInt joins two shorts the same way, low
		// half first.
		return readByte() | readByte() << 8;
	}

	public int readInt() throws IOException {
		return readShort() | readShort() << 16;
	}

	public byte[] readBytes(int count) throws IOException {
		byte[] bytes = new byte[count];
		for (int i = 0; i < count; i++) bytes[i] = (byte) readByte();
		return bytes;
	}

	/**
	 * The next int, left unread.
	 */
	public int peekInt() throws IOException {
		mIn.mark(4);
		int value = readInt();
		mIn.reset();
		// reset rewinds the stream, so the count is rewound by the same 4 bytes.
		mPosition -= 4;
		return value;
	}
}
