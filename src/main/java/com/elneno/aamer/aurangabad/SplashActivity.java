/*
 * Opens GoogleSignInActivity at once and finishes itself, so no layout is ever set and Back cannot
 * return here.
 */
package com.elneno.aamer.aurangabad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mainIntent = new Intent(getApplicationContext(),GoogleSignInActivity.class);
        startActivity(mainIntent);
        finish();
    }
}
