/*
 * Parses an Android binary XML file into a string pool, a resource-id table and a tree of nodes,
 * and writes it back. read dispatches on the type of the next chunk: the pool and id chunks fill
 * their fields, start chunks create nodes, and end chunks close the innermost open node. A new
 * node joins the innermost open node, or the top-level list when none is open. write builds the
 * body in memory first, so the header's total size is known before anything goes out.
 */
package com.misaren.funny.axml.decode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A binary XML document (as in an apk's AndroidManifest.xml): string pool, resource ids, node tree.
 */
public class AXMLDoc implements IAXMLSerialize {
	private static final int STRING_BLOCK = 0x001C0001;
	private static final int RES_BLOCK = 0x00080180;
	private static final int NS_START = 0x00100100;
	private static final int NS_END = 0x00100101;
	private static final int TAG_START = 0x00100102;
	private static final int TAG_END = 0x00100103;
	private static final int TEXT = 0x00100104;

	private int mType;
	private int mSize;
	private int[] mResIds; // the resource-id chunk: one attribute id per leading string
	private StringBlock mStringBlock = new StringBlock();
	private List<BXMLNode> mNodes = new ArrayList<>();

	public void parse(InputStream in) throws IOException {
		read(new IntReader(in));
	}

	public void read(IntReader reader) throws IOException {
		mType = reader.readInt();
		mSize = reader.readInt();
		Deque<BXMLNode> open = new ArrayDeque<>();
		// mSize is the total file size from the header, so reading stops at the end of the
		// document.
		while (reader.getPosition() < mSize) {
			int type = reader.peekInt();
			if (type == STRING_BLOCK) {
				mStringBlock.read(reader);
			} else if (type == RES_BLOCK) {
				reader.readInt();
				// The chunk size counts its own 8-byte header, so a size of 16 holds 16/4 - 2 = 2
				// ids.
				mResIds = new int[reader.readInt() / 4 - 2];
				for (int i = 0; i < mResIds.length; i++) mResIds[i] = reader.readInt();
			} else if (type == NS_END || type == TAG_END) {
				// End chunks carry no node of their own; they finish the node that started last.
				open.pop().readEnd(reader);
			} else {
				BXMLNode node = type == NS_START ? new BNSNode() : type == TAG_START ? new BTagNode() : new BTXTNode();
				node.read(reader);
				if (open.isEmpty()) mNodes.add(node); else open.peek().addChild(node);
				// Text has no end chunk, so it is never left open.
				if (type != TEXT) open.push(node);
			}
		}
	}

	public void write(IntWriter writer) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		IntWriter out = new IntWriter(body);
		mStringBlock.write(out);
		if (mResIds != null) {
			out.writeInt(RES_BLOCK);
			out.writeInt(8 + 4 * mResIds.length);
			for (int id : mResIds) out.writeInt(id);
		}
		for (BXMLNode node : mNodes) node.write(out);
		// The total size is the 8-byte header plus the body; for example, a 1000-byte body gives
		// 1008.
		mSize = 8 + body.size();
		writer.writeInt(mType);
		writer.writeInt(mSize);
		writer.writeBytes(body.toByteArray());
	}

	public StringBlock getStringBlock() {
		return mStringBlock;
	}

	public BXMLNode getApplicationNode() {
		// putString adds "application" to the pool when it is absent, so this lookup can grow the
		// pool and change its written size.
		return findTag(mNodes, mStringBlock.putString("application"));
	}

	/**
	 * Searches depth-first, a parent before its children, and returns the first matching tag.
	 */
	private static BXMLNode findTag(List<BXMLNode> nodes, int name) {
		if (nodes == null) return null;
		for (BXMLNode node : nodes) {
			if (node instanceof BTagNode && ((BTagNode) node).getName() == name) return node;
			BXMLNode found = findTag(node.getChildren(), name);
			if (found != null) return found;
		}
		return null;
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
