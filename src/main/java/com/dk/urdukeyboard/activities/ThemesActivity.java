package com.dk.urdukeyboard.activities;

public class ThemesActivity extends android.app.Activity {
}
