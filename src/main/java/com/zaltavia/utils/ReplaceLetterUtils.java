package com.zaltavia.utils;

public final class ReplaceLetterUtils {
    private ReplaceLetterUtils() {
    }

    /**
     * Callers pass hidden-text keys ("tx_t", "jb_j", ...). The mapping from key to text is not in the
     * project and is deliberately not supplied: this returns the key unchanged and decodes nothing.
     */
    public static String replaceText(String key) {
        return key;
    }
}
