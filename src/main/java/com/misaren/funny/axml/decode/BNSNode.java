/*
 * A namespace chunk. It reads its prefix and uri indices after the common header. On write it
 * emits them, then its nested nodes, then a matching end chunk carrying the same two indices.
 */
package com.misaren.funny.axml.decode;

import java.io.IOException;

/**
 * A namespace (prefix and uri string indices); its children are the tags in its scope.
 */
public class BNSNode extends BXMLNode {
	private int mPrefix;
	private int mUri;

	public void read(IntReader reader) throws IOException {
		readHeader(reader);
		mPrefix = reader.readInt();
		mUri = reader.readInt();
	}

	public void write(IntWriter writer) throws IOException {
		writeHeader(writer);
		writer.writeInt(mPrefix);
		writer.writeInt(mUri);
		writeEnd(writer, mPrefix, mUri);
	}

	public void accept(IVisitor visitor) {
		visitor.visit(this);
	}
}
