package com.raltavel.RSL;

/**
 * A reusable character buffer that can be drawn as a CharSequence, so text that changes every
 * frame does not create new strings.
 */
public class RSLStringBuilder implements CharSequence {

	/**
	 * One buffer is reused; setLength(0) empties it without allocating.
	 */
	private final StringBuilder chars;

	public RSLStringBuilder() {
		chars = new StringBuilder();
	}

	public RSLStringBuilder(String text) {
		chars = new StringBuilder(text);
	}

	public RSLStringBuilder append(CharSequence text) {
		chars.append(text);
		return this;
	}

	public RSLStringBuilder append(char c) {
		chars.append(c);
		return this;
	}

	public RSLStringBuilder append(long value) {
		chars.append(value);
		return this;
	}

	public char charAt(int index) {
		return chars.charAt(index);
	}

	public int length() {
		return chars.length();
	}

	public void setLength(int length) {
		chars.setLength(length);
	}

	public CharSequence subSequence(int start, int end) {
		// Returns a new String, so calling it every frame allocates each time.
		return chars.subSequence(start, end);
	}

	@Override
	public String toString() {
		// Allocates a new String on each call.
		return chars.toString();
	}
}
