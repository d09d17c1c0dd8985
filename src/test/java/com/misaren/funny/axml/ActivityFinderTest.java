/*
 * Tests ActivityFinder on binary XML read from built apks, and also checks that AXMLDoc parses and
 * rewrites each file byte for byte.
 */
package com.misaren.funny.axml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.misaren.funny.axml.decode.AXMLDoc;
import com.misaren.funny.axml.decode.IntWriter;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipFile;

public class ActivityFinderTest {

	/** Parses a binary XML out of an apk and checks that writing it back gives the same bytes. */
	private static AXMLDoc parse(String apk, String entry) throws Exception {
		try (ZipFile zip = new ZipFile(apk)) {
			byte[] bytes = zip.getInputStream(zip.getEntry(entry)).readAllBytes();
			AXMLDoc doc = new AXMLDoc();
			doc.parse(new ByteArrayInputStream(bytes));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.write(new IntWriter(out));
			// A round trip that changes any byte fails here, before the finder runs.
			assertArrayEquals(bytes, out.toByteArray());
			return doc;
		}
	}

	@Test
	public void findsMarketActivity() throws Exception {
		assertEquals("com.example.market.Details", new ActivityFinder(parse("target/test-classes/market.apk", "AndroidManifest.xml")).find());
	}

	@Test
	public void noMarketFilter() throws Exception {
		// The app's own apk has no market filter, so find returns null, the case AppUtils skips.
		assertNull(new ActivityFinder(parse("target/app.apk", "AndroidManifest.xml")).find());
	}

	@Test
	public void readsUtf8PoolWithSharedStrings() throws Exception {
		// Only the round trip in parse is checked here: a UTF-8 string pool whose entries share
		// strings must survive it.
		parse("target/app.apk", "res/layout/abc_screen_simple.xml"); // manifests are UTF-16, layouts UTF-8
	}
}
