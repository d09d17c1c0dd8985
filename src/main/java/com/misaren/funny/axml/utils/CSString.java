/*
 * Wraps a String as a CharSequence; substrings come back as new wrappers, and toString returns the
 * wrapped String itself.
 */
package com.misaren.funny.axml.utils;

/**
 * A CharSequence over a String.
 */
public class CSString implements CharSequence {
	private final String mString;

	public CSString(String string) {
		mString = string;
	}

	public int length() {
		return mString.length();
	}

	public char charAt(int index) {
		return mString.charAt(index);
	}

	public CharSequence subSequence(int start, int end) {
		return new CSString(mString.substring(start, end));
	}

	public String toString() {
		return mString;
	}
}
