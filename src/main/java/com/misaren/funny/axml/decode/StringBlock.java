/*
 * Reads and writes the string pool chunk. read takes the 28-byte header, the offset tables, the
 * string data and any style bytes. It then decodes each string at its offset in the encoding the
 * flags choose. write lays the strings out again, stores one copy of each repeated string and pads
 * to 4 bytes. It then recomputes the header offsets and size, and writes the style bytes back as
 * read. Nodes and attributes store indices into mStrings.
 */
package com.misaren.funny.axml.decode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The string pool, UTF-8 or UTF-16 as its flags say; styles are kept as read.
 */
public class StringBlock implements IAXMLSerialize {
	/**
	 * Flag bit for UTF-8 strings; when it is clear, strings are UTF-16.
	 */
	private static final int UTF8 = 0x100;
	private int mType;
	private int mSize;
	private int mFlags;
	private int[] mStyleOffsets;
	private byte[] mStyles;
	private List<String> mStrings = new ArrayList<>();

	public void read(IntReader reader) throws IOException {
		mType = reader.readInt();
		mSize = reader.readInt();
		int[] offsets = new int[reader.readInt()];
		mStyleOffsets = new int[reader.readInt()];
		mFlags = reader.readInt();
		// Both starts are measured from the beginning of the chunk; stylesStart is 0 when there
		// are no styles.
		int stringsStart = reader.readInt();
		int stylesStart = reader.readInt();
		for (int i = 0; i < offsets.length; i++) offsets[i] = reader.readInt();
		for (int i = 0; i < mStyleOffsets.length; i++) mStyleOffsets[i] = reader.readInt();
		// The string data runs from stringsStart to the styles, or to the end of the chunk when
		// there are none; the offsets index into this buffer.
		ByteBuffer data = ByteBuffer.wrap(reader.readBytes((stylesStart == 0 ? mSize : stylesStart) - stringsStart)).order(ByteOrder.LITTLE_ENDIAN);
		mStyles = reader.readBytes(stylesStart == 0 ? 0 : mSize - stylesStart);
		for (int offset : offsets) {
			if ((mFlags & UTF8) == 0) {
				int length = data.getShort(offset) & 0xffff;
				// A length above 0x7fff takes two shorts, and the low 15 bits of the first short
				// become the high half.
				if (length > 0x7fff) length = (length & 0x7fff) << 16 | data.getShort(offset += 2) & 0xffff;
				// The length counts 16-bit units, so 3 characters read 6 bytes after the length.
				mStrings.add(new String(data.array(), offset + 2, length * 2, StandardCharsets.UTF_16LE));
			} else {
				offset += data.get(offset) < 0 ? 2 : 1; // skips the UTF-16 length
				int length = data.get(offset) & 0xff;
				// A first byte with the high bit set takes a second byte: 0x81 0x10 gives 0x110 =
				// 272 bytes.
				if (length > 0x7f) length = (length & 0x7f) << 8 | data.get(++offset) & 0xff;
				mStrings.add(new String(data.array(), offset + 1, length, StandardCharsets.UTF_8));
			}
		}
	}

	public void write(IntWriter writer) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		IntWriter out = new IntWriter(data);
		int[] offsets = new int[mStrings.size()];
		Map<String, Integer> written = new HashMap<>(); // aapt writes a repeated string once
		for (int i = 0; i < offsets.length; i++) {
			String string = mStrings.get(i);
			// A string already written reuses its first offset and is not written again.
			Integer offset = written.putIfAbsent(string, data.size());
			offsets[i] = offset == null ? data.size() : offset;
			if (offset != null) continue;
			if ((mFlags & UTF8) == 0) {
				if (string.length() > 0x7fff) out.writeShort(string.length() >> 16 | 0x8000);
				out.writeShort(string.length());
				out.writeBytes(string.getBytes(StandardCharsets.UTF_16LE));
				out.writeShort(0);
			} else {
				byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
				writeLength8(out, string.length());
				writeLength8(out, bytes.length);
				out.writeBytes(bytes);
				out.writeByte(0);
			}
		}
		while (data.size() % 4 != 0) out.writeByte(0);
		// The data has already been padded to a multiple of 4. The header is 28 bytes plus one int
		// per offset, so 3 strings and no styles start at 40.
		int stringsStart = 28 + 4 * (offsets.length + mStyleOffsets.length);
		mSize = stringsStart + data.size() + mStyles.length;
		writer.writeInt(mType);
		writer.writeInt(mSize);
		writer.writeInt(offsets.length);
		writer.writeInt(mStyleOffsets.length);
		writer.writeInt(mFlags);
		writer.writeInt(stringsStart);
		// 0 marks that there are no styles, which matches what read expects.
		writer.writeInt(mStyles.length == 0 ? 0 : stringsStart + data.size());
		for (int offset : offsets) writer.writeInt(offset);
		for (int offset : mStyleOffsets) writer.writeInt(offset);
		writer.writeBytes(data.toByteArray());
		writer.writeBytes(mStyles);
	}

	private static void writeLength8(IntWriter out, int length) throws IOException {
		if (length > 0x7f) out.writeByte(length >> 8 | 0x80);
		out.writeByte(length);
	}

	/**
	 * The index of the string, appending it when absent.
	 */
	public int putString(String string) {
		// A linear search; an appended string gets the next index, so a pool of 10 strings gives
		// index 10.
		int index = mStrings.indexOf(string);
		if (index < 0) {
			mStrings.add(string);
			index = mStrings.size() - 1;
		}
		return index;
	}

	public String getStringFor(int index) {
		// -1, the value for an absent raw string, maps to null.
		return index < 0 ? null : mStrings.get(index);
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getSize() {
		return mSize;
	}

	public void setSize(int size) {
		mSize = size;
	}
}
