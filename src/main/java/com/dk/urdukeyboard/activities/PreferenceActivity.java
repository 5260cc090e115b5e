package com.dk.urdukeyboard.activities;

public class PreferenceActivity extends android.app.Activity {
}
