/*
 * Walks the first launch while signed out: splash finishes and leads to GoogleSignInActivity,
 * whose button must leave a current user before home loads its categories. A second splash start,
 * now signed in, reaches a sign-in screen that finishes at once and starts MainActivity.
 */
package com.elneno.aamer.aurangabad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

/** Start and sign in. Also the README's start command: it prints what the first screens show. */
public class StartTest extends AppTestBase {

    @Test
    public void startSignsInAndLandsOnHome() throws Exception {
        // FirebaseAuth is one shared instance, so signing out first stops an earlier signed-in
        // user from skipping the sign-in screen.
        FirebaseAuth.getInstance().signOut();
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        Activity signIn = follow(splash);
        assertEquals(GoogleSignInActivity.class, signIn.getClass());
        assertTrue(signIn.findViewById(R.id.sign_in_button).performClick());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);

        MainActivity home = (MainActivity) follow(signIn);
        GridView categories = home.findViewById(R.id.gridview);
        idleUntil("categories", () -> categories.getChildCount() > 0);
        System.out.println("HOME: " + column(categories, R.id.catname));
        assertEquals("Hospitals", ((TextView) categories.getChildAt(0).findViewById(R.id.catname)).getText().toString());

        // signed in already: the sign-in screen goes straight on
        Activity again = follow(start(SplashActivity.class));
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class, classOf(shadowOf(again).getNextStartedActivity()));
    }
}
