/*
 * Writes little-endian values, low byte first, to the given stream, mirroring IntReader.
 */
package com.misaren.funny.axml.decode;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes little-endian bytes, shorts and ints.
 */
public class IntWriter {
	private final OutputStream mOut;

	public IntWriter(OutputStream out) {
		mOut = out;
	}

	public void writeByte(int b) throws IOException {
		// OutputStream.write keeps only the low 8 bits, so shifted ints need no masking.
		mOut.write(b);
	}

	public void writeShort(int s) throws IOException {
		writeByte(s);
		writeByte(s >> 8);
	}

	public void writeInt(int i) throws IOException {
		writeShort(i);
		writeShort(i >> 16);
	}

	public void writeBytes(byte[] bytes) throws IOException {
		mOut.write(bytes);
	}
}
