package com.welvelix.common.model;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits labels into records for sort keys: 1 a run of Latin characters, 2 one Chinese character
 * with its pinyin in plain letters as the description, 3 anything else. The pinyin comes from the
 * platform's ICU; without it the instance is not enabled and labels sort as they are.
 */
public final class PinyinUtil {
    public static final int TYPE_LATIN = 1;
    public static final int TYPE_PINYIN = 2;
    public static final int TYPE_UNKNOWN = 3;

    private static PinyinUtil instance;

    public boolean enabled;
    private Transliterator hanToLatin;

    private PinyinUtil() {
        try {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            enabled = true;
        } catch (Throwable t) {
            // Older platforms have no android.icu.
            enabled = false;
        }
    }

    public static synchronized PinyinUtil getInstance() {
        if (instance == null) {
            instance = new PinyinUtil();
        }
        return instance;
    }

    public static Record getRecord(char c) {
        String text = String.valueOf(c);
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        if (script == Character.UnicodeScript.LATIN) {
            return new Record(TYPE_LATIN, text, null);
        }
        PinyinUtil pinyinUtil = getInstance();
        if (script == Character.UnicodeScript.HAN && pinyinUtil.enabled) {
            String pinyin;
            synchronized (pinyinUtil) {
                pinyin = pinyinUtil.hanToLatin.transliterate(text);
            }
            // A character ICU cannot read comes back unchanged.
            if (!pinyin.equals(text)) {
                return new Record(TYPE_PINYIN, text, pinyin.toUpperCase(Locale.ENGLISH));
            }
        }
        return new Record(TYPE_UNKNOWN, text, null);
    }

    /**
     * Adds the buffered run as one record of the given type and empties the buffer.
     */
    public static void flushBuffer(StringBuilder buffer, ArrayList records, int type) {
        records.add(new Record(type, buffer.toString(), null));
        buffer.setLength(0);
    }
}
