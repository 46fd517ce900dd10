/*
 * Fast-scroll section label holding one letter, which toString returns alone.
 */
package com.welvelix.apphider.b;

final class SectionHeader {
    private char letter;

    SectionHeader(char l) {
        letter = l;
    }

    @Override
    public String toString() {
        return Character.toString(letter);
    }
}
