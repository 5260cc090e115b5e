package com.dk.urdukeyboard.activities;

import androidx.fragment.app.DialogFragment;

public class PrivacyPolicyActivity extends DialogFragment {
    public static PrivacyPolicyActivity newInstance(String url) {
        return new PrivacyPolicyActivity();
    }
}
