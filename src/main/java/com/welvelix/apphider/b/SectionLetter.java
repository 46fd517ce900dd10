/*
 * Wraps one section character so the fast-scroll overlay shows it through toString.
 */
package com.welvelix.apphider.b;

final class SectionLetter {
	private char letter;

	SectionLetter(char letter) {
		this.letter = letter;
	}

	public final String toString() {
		return Character.toString(this.letter);
	}
}
