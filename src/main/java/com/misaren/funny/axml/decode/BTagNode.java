/*
 * A start-tag chunk. After the common header it holds the name indices, the attribute layout info
 * and a run of 20-byte attributes. write emits the same fields, then the children, then the end
 * chunk that repeats the tag's namespace and name.
 */
package com.misaren.funny.axml.decode;

import java.io.IOException;

/**
 * A tag: namespace and name string indices, its attributes, and its child nodes.
 */
public class BTagNode extends BXMLNode {
	private int mNamespace;
	private int mName;
	private int mAttrInfo; // attribute start and size
	private int mIdIndex;
	private int mClassStyle; // class and style attribute indices
	/**
	 * Sized from the attribute count taken in read; write takes the count from the array length.
	 */
	private Attribute[] mAttributes;

	public static class Attribute {
		public int mNameSpace;
		public int mName;
		public int mString; // raw value string index, -1 when none
		public int mType; // size, res0 and data type of the typed value
		public int mValue;
	}

	public void read(IntReader reader) throws IOException {
		readHeader(reader);
		mNamespace = reader.readInt();
		mName = reader.readInt();
		mAttrInfo = reader.readInt();
		// The count and the id index are 16 bits each and share one int.
		mAttributes = new Attribute[reader.readShort()];
		mIdIndex = reader.readShort();
		mClassStyle = reader.readInt();
		for (int i = 0; i < mAttributes.length; i++) {
			Attribute attr = mAttributes[i] = new Attribute();
			attr.mNameSpace = reader.readInt();
			attr.mName = reader.readInt();
			attr.mString = reader.readInt();
			attr.mType = reader.readInt();
			attr.mValue = reader.readInt();
		}
	}

	public void write(IntWriter writer) throws IOException {
		writeHeader(writer);
		writer.writeInt(mNamespace);
		writer.writeInt(mName);
		writer.writeInt(mAttrInfo);
		writer.writeShort(mAttributes.length);
		writer.writeShort(mIdIndex);
		writer.writeInt(mClassStyle);
		// Attributes are written in their stored order, 5 ints each.
		for (Attribute attr : mAttributes) {
			writer.writeInt(attr.mNameSpace);
			writer.writeInt(attr.mName);
			writer.writeInt(attr.mString);
			writer.writeInt(attr.mType);
			writer.writeInt(attr.mValue);
		}
		writeEnd(writer, mNamespace, mName);
	}

	public int getName() {
		return mName;
	}

	public Attribute[] getAttribute() {
		return mAttributes;
	}

	/**
	 * The raw value string index of the attribute named keyIndex, or -1.
	 */
	public int getAttrStringForKey(int keyIndex) {
		// Compares name string indices, so keyIndex must come from the same StringBlock, for
		// example via putString; the first match wins.
		for (Attribute attr : mAttributes) {
			if (attr.mName == keyIndex) return attr.mString;
		}
		return -1;
	}

	public void accept(IVisitor visitor) {
		visitor.visit(this);
	}
}
