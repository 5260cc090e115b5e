package com.dk.urdukeyboard.utils;

public class StringUtils {
    public static String normalizeWordCasePreserve(String typed, String suggestion) {
        return suggestion;
    }
}
