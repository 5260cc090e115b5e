/*
 * Feedback screen that sends the user's message by email: it reads recipient, subject and message
 * from three text views and hands them to an email app through an ACTION_SEND chooser. The send
 * button is driven by a raw touch listener that swaps its background on press and release and
 * sends on release.
 */
package com.dk.urdukeyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dk.urdukeyboard.R;

public class ContactUsActivity extends AppCompatActivity {

    Button buttonSend;
    EditText textMessage;
    TextView emailAddress;
    TextView textSubject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_us_activity);

        buttonSend = findViewById(R.id.buttonSend);

        emailAddress = findViewById(R.id.email_address);
        textSubject = findViewById(R.id.textSubject);
        textMessage = findViewById(R.id.editTextMessage);

        // Returning true consumes every event, so no click listener or default pressed state
        // applies; only DOWN and UP change anything, and UP sends wherever the finger is lifted.
        buttonSend.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with ACTION_MASK keeps only the action code. This way pointer-index bits in
                // multi-touch events do not hide DOWN or UP.
                switch (event.getAction()& MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        ContactUsActivity.this.buttonSend.setBackgroundResource(R.drawable.btn_pressed);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        ContactUsActivity.this.buttonSend.setBackgroundResource(R.drawable.new_main_button);
                        ContactUsActivity.this.sendMessage();
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void sendMessage() {
        // Only the message must be non-empty; an empty address or subject is still passed on as
        // is.
        if(!textMessage.getText().toString().isEmpty()) {
            String email = emailAddress.getText().toString();
            String subject = textSubject.getText().toString();
            String message = textMessage.getText().toString();

            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes a String array of recipients; here it holds the single address
            // shown on screen.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // message/rfc822 narrows the chooser to apps that handle email rather than any plain
            // text sharer.
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        } else {
            Toast.makeText(this,"Please Write Something in Massage",Toast.LENGTH_SHORT).show();
        }
    }

}
