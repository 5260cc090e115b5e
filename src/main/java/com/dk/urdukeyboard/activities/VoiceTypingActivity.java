/*
 * Works as a bridge with no layout of its own: onCreate launches the recognizer at once, and
 * onActivityResult stores the top result and finishes, so the activity lives for a single
 * recognition round.
 */
package com.dk.urdukeyboard.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.dk.urdukeyboard.R;

import java.util.ArrayList;

/**
 * Started by the keyboard's voice key (-5555). Asks the platform speech recognizer for Urdu and
 * leaves the first result in the "MyPref" preferences ("myvoice", with "yess" set to "123"), where
 * LatinIME.onStartInput commits it into the next field.
 */
public class VoiceTypingActivity extends Activity {
    /**
     * Checked in onActivityResult so that results of other requests are ignored.
     */
    private static final int REQUEST_SPEECH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_urdu));
        try {
            startActivityForResult(intent, REQUEST_SPEECH);
        } catch (ActivityNotFoundException e) {
            // No app handles the recognition intent, so startActivityForResult threw; finish
            // closes the empty activity.
            Toast.makeText(this, R.string.no_recognizer, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, an error or a missing intent stores nothing, yet finish still runs below.
        if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // commit writes synchronously, so the values are saved before the activity
                // finishes.
                getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit()
                        .putString("myvoice", results.get(0)).putString("yess", "123").commit();
            }
        }
        finish();
    }
}
