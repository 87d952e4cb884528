/*
 * Turns a label into a sortable form using pinyin4j. One shared instance carries a single output
 * format, set up in the constructor. translate walks the text one char at a time, asks
 * PinyinHelper for its readings, and builds a new string only once the first Chinese character
 * turns up.
 */
package me.dorvenor.airfrozen.support.update;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Gives the sort key of a label: Chinese characters are spelled out in pinyin (lower case, no
 * tones), so Chinese and Latin labels sort together alphabetically.
 */
public class Translator {

    private static final Translator instance = new Translator();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private Translator() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V the ü vowel is written as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static Translator getInstance() {
        return instance;
    }

    /**
     * Each Chinese character becomes its first reading and other characters stay as they are.
     * Null when the text has no Chinese character, so the caller uses the text itself.
     */
    public String translate(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = null;
        // Works per char, so characters outside the Basic Multilingual Plane, which are stored as
        // two chars, are looked up in halves.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            // A character with readings, e.g. at index 1 of "a中b", starts the builder with the
            // text before it ("a") and appends its first reading; the characters after it are then
            // appended one by one.
            if (readings != null && readings.length > 0) {
                if (result == null) {
                    // Four chars per input char is only the starting size; the builder grows if
                    // the readings are longer.
                    result = new StringBuilder(text.length() * 4).append(text, 0, i);
                }
                result.append(readings[0]);
            } else if (result != null) {
                result.append(c);
            }
        }
        // Text without any Chinese character never allocates a builder.
        return result != null ? result.toString() : null;
    }
}
