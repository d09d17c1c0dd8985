/*
 * Wraps a String in a CSString to get a CharSequence, and passes null through as null.
 */
package com.misaren.funny.axml.utils;

public class Cast {

	public static final CharSequence toCharSequence(final String string) {
		return string == null ? null : new CSString(string);
	}
}
