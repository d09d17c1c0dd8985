/*
 * Shared base for chunk nodes. It reads and writes the 16-byte header (type, size, line, comment)
 * and keeps children in order. It writes the closing chunk after the children, so nested nodes
 * come out inside their parent.
 */
package com.misaren.funny.axml.decode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the XML tree: its chunk header, the header of its end chunk (tags and namespaces),
 * and its children (null until one is added).
 */
public abstract class BXMLNode implements IAXMLSerialize, IVisitable {
	protected int mType;
	protected int mSize;
	protected int mLine;
	protected int mComment;
	private int mEndLine;
	private int mEndComment;
	private List<BXMLNode> mChildren;

	public List<BXMLNode> getChildren() {
		return mChildren;
	}

	public void addChild(BXMLNode node) {
		// The list is made on the first add; leaf nodes keep null, which findTag and writeEnd both
		// check for.
		if (mChildren == null) mChildren = new ArrayList<>();
		mChildren.add(node);
	}

	protected void readHeader(IntReader reader) throws IOException {
		mType = reader.readInt();
		mSize = reader.readInt();
		mLine = reader.readInt();
		mComment = reader.readInt();
	}

	protected void writeHeader(IntWriter writer) throws IOException {
		writer.writeInt(mType);
		writer.writeInt(mSize);
		writer.writeInt(mLine);
		writer.writeInt(mComment);
	}

	/**
	 * Reads the end chunk; its two ints repeat the start chunk's.
	 */
	public void readEnd(IntReader reader) throws IOException {
		// Type and size are skipped because writeEnd derives them.
		reader.readInt();
		reader.readInt();
		mEndLine = reader.readInt();
		mEndComment = reader.readInt();
		// The last two ints are skipped; writeEnd takes them from the caller instead.
		reader.readInt();
		reader.readInt();
	}

	/**
	 * Writes the children, then the end chunk (type one above the start's, 24 bytes).
	 */
	protected void writeEnd(IntWriter writer, int first, int second) throws IOException {
		if (mChildren != null) {
			for (BXMLNode child : mChildren) child.write(writer);
		}
		// A tag start of 0x00100102 gives 0x00100103 here, and a namespace start of 0x00100100
		// gives 0x00100101.
		writer.writeInt(mType + 1);
		// Six ints of 4 bytes each.
		writer.writeInt(24);
		writer.writeInt(mEndLine);
		writer.writeInt(mEndComment);
		writer.writeInt(first);
		writer.writeInt(second);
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
