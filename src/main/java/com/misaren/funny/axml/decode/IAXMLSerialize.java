/*
 * Contract for a binary XML chunk that reads itself from an IntReader, writes itself to an
 * IntWriter, and exposes its type and size fields.
 */
package com.misaren.funny.axml.decode;

import java.io.IOException;

public interface IAXMLSerialize {
	public void read(IntReader reader) throws IOException;
	public void write(IntWriter writer) throws IOException;
	public int getType();
	public void setType(int type);
	public int getSize();
	public void setSize(int size);
}
