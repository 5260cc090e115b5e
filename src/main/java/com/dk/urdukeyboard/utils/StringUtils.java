package com.dk.urdukeyboard.utils;

public class StringUtils {
    /**
     * Returns the suggestion in the case of what was typed: all capitals when the typed text has
     * more than one letter and all of them are capitals, a capital first letter when the typed
     * text starts with one, otherwise the suggestion unchanged. Urdu has no case and is returned
     * as it is.
     */
    public static String normalizeWordCasePreserve(String typed, String suggestion) {
        if (typed.length() == 0 || !Character.isUpperCase(typed.charAt(0))) return suggestion;
        if (typed.length() > 1 && typed.equals(typed.toUpperCase())) return suggestion.toUpperCase();
        return suggestion.substring(0, 1).toUpperCase() + suggestion.substring(1);
    }
}
