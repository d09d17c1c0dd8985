/*
 * A text chunk: the common header plus three ints, read and written in the same order. Unlike tags
 * and namespaces it writes no end chunk, so the document never keeps it open.
 */
package com.misaren.funny.axml.decode;

import java.io.IOException;

/**
 * CDATA text: its string index and typed value.
 */
public class BTXTNode extends BXMLNode {
	private int mRawName;
	private int mValueType;
	private int mValue;

	public void read(IntReader reader) throws IOException {
		readHeader(reader);
		mRawName = reader.readInt();
		mValueType = reader.readInt();
		mValue = reader.readInt();
	}

	public void write(IntWriter writer) throws IOException {
		writeHeader(writer);
		writer.writeInt(mRawName);
		writer.writeInt(mValueType);
		writer.writeInt(mValue);
	}

	public void accept(IVisitor visitor) {
		visitor.visit(this);
	}
}
