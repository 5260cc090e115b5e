package com.dk.urdukeyboard.activities;

public class VoiceTypingActivity extends android.app.Activity {
}
