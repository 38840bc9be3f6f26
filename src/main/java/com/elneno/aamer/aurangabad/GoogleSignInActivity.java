package com.elneno.aamer.aurangabad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in screen. A user who is already signed in goes straight on to MainActivity; otherwise the
 * sign-in button signs in first. Either way this screen finishes, so Back never returns here.
 */
public class GoogleSignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_google_sign_in);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAuth.getInstance().signInAnonymously();
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
