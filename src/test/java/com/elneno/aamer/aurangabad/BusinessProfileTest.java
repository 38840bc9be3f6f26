/*
 * Each test opens BusinessProfile with the same extras that Businesslist, the occasional list or
 * search results would pass, then waits in loaded until the business name arrives from the server.
 * After that it checks the screen's views, the intents it starts, its toasts and its snackbars.
 * viewsCounted works from the log instead: it counts "1" entries under the tag "datas" to learn
 * how many view counts the server has acknowledged. The rating test only works in its written
 * order (no stars, then four stars, then a refused second rating), because each test begins signed
 * in as a new user with no rating yet.
 */
package com.elneno.aamer.aurangabad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** BusinessProfile, Imageslider and BusinessRating. */
public class BusinessProfileTest extends AppTestBase {

    /**
     * Snackbar text that BusinessRating shows when the server refuses a second rating from the
     * same user.
     */
    private static final String SNACK = "You have Already given the Rating to this business";

    /** Opens a business the way Businesslist's sub mode does and waits for its details. */
    private static Activity profile(String id, String cat, String catName, String sub, String subName, String city)
            throws InterruptedException {
        // start reads its varargs as key, value pairs, so the parameters map to extras in this
        // fixed order.
        return loaded(start(BusinessProfile.class, "business_id", id, "maincat_id", cat, "maincat_name", catName,
                "subcat_id", sub, "subcat_name", subName, "city", city));
    }

    /**
     * The details come back through Volley on another thread. Until they are applied the name view
     * is empty, so a non-empty name marks the load; idleUntil fails after 15 seconds otherwise.
     */
    private static Activity loaded(Activity a) throws InterruptedException {
        idleUntil("details", () -> !text(a, R.id.businessname).isEmpty());
        return a;
    }

    /**
     * Returns a View visibility constant, which the tests compare with View.VISIBLE or View.GONE.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** A business's details with its filled optional fields, and each opening counts a view. */
    @Test
    public void profileShowsBusinessAndCountsAView() throws Exception {
        // Business 1 has every optional field filled, so all three holders should be visible.
        Activity p = profile("1", "1", "Hospitals", "1", "Multispeciality Hospitals", "Aurangabad");
        assertEquals("City Heart Hospital", text(p, R.id.businessname));
        assertEquals("9876500001", text(p, R.id.one_mobile));
        assertEquals("Jalna Road, CIDCO, Aurangabad", text(p, R.id.address));
        assertEquals("9876500002", text(p, R.id.two_mobile));
        assertEquals("info@cityheart.example", text(p, R.id.email_id));
        assertEquals("Mon-Sun 24 hours", text(p, R.id.timing));
        for (int holder : new int[]{R.id.alternativeholder, R.id.emailholder, R.id.timingholder}) {
            assertEquals(View.VISIBLE, shown(p, holder));
        }
        assertEquals(View.VISIBLE, shown(p, R.id.businessrating));
        // The average depends on the server's data, so only its format is checked: one digit, a
        // dot, one digit, such as "4.5".
        assertTrue(text(p, R.id.businessrating), text(p, R.id.businessrating).matches("\\d\\.\\d"));
        assertEquals(View.VISIBLE, shown(p, R.id.counts));
        // The first opening's count is kept to compare with the third opening's count below.
        int first = Integer.parseInt(text(p, R.id.counts));
        // Waits for the first opening's own view count before opening the profile again.
        viewsCounted(1);
        // each opening counts its view alongside loading the details: the third one sees the second's
        profile("1", "1", "Hospitals", "1", "Multispeciality Hospitals", "Aurangabad");
        // The second count has been acknowledged before the third opening starts, so the third
        // opening's details already include it.
        viewsCounted(2);
        Activity third = profile("1", "1", "Hospitals", "1", "Multispeciality Hospitals", "Aurangabad");
        // The check is strictly greater rather than an exact sum, because the first opening's
        // count may land before or after its own details were read.
        assertTrue(Integer.parseInt(text(third, R.id.counts)) > first);
    }

    /**
     * The check uses ">= n" because the log keeps every "1" entry from earlier openings in the
     * same test.
     */
    private static void viewsCounted(int n) throws InterruptedException {
        idleUntil(n + " views counted",
                () -> ShadowLog.getLogsForTag("datas").stream().filter(l -> "1".equals(l.msg)).count() >= n);
    }

    /** Empty optional fields stay hidden; an occasional business shows its occasional details. */
    @Test
    public void emptyFieldsStayHiddenAndOccasionalShowsItsDetails() throws Exception {
        // Business 34 has empty alternative mobile, email and timing, so each holder stays GONE.
        Activity p = profile("34", "1", "Hospitals", "3", "Dental Care", "Jalna");
        assertEquals("Bright Teeth Dental", text(p, R.id.businessname));
        assertEquals("9876500013", text(p, R.id.one_mobile));
        for (int holder : new int[]{R.id.alternativeholder, R.id.emailholder, R.id.timingholder}) {
            assertEquals(View.GONE, shown(p, holder));
        }

        // There is no subcat_id extra here, which matches the occasional mode's extras.
        Activity occasional = loaded(start(BusinessProfile.class, "business_id", "101", "maincat_id", "1",
                "maincat_name", "Wedding Halls", "city", "Aurangabad"));
        assertEquals("Royal Lawns", text(occasional, R.id.businessname));
        assertEquals("9876500101", text(occasional, R.id.one_mobile));
        assertEquals("Nirala Bazar, Aurangabad", text(occasional, R.id.address));
        assertEquals(View.GONE, shown(occasional, R.id.businessrating));
    }

    /** Call only with CALL_PHONE granted, dialling mobile_one; the map icon searches the address. */
    @Test
    public void callNeedsPermissionAndMapSearchesTheAddress() throws Exception {
        // Robolectric starts with CALL_PHONE not granted, so the first tap must start nothing and
        // show the denial toast.
        Activity p = profile("33", "1", "Hospitals", "3", "Dental Care", "Aurangabad");
        p.findViewById(R.id.makecall).performClick();
        assertNull(shadowOf(p).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));

        // Once the permission is granted, the same tap dials business 33's first mobile number.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        p.findViewById(R.id.makecall).performClick();
        Intent call = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500011", call.getDataString());

        p.findViewById(R.id.location).performClick();
        Intent map = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the q parameter is checked, and it must equal the business address.
        assertEquals("Nirala Bazar, Aurangabad", map.getData().getQueryParameter("q"));
    }

    /** Back goes to the list or search results the profile was opened from, with their extras. */
    @Test
    public void backReturnsToWhereTheProfileCameFrom() throws Exception {
        // Back is pressed here without waiting for the details to load.
        Activity sub = start(BusinessProfile.class, "business_id", "34", "maincat_id", "1", "maincat_name",
                "Hospitals", "subcat_id", "3", "subcat_name", "Dental Care", "city", "Jalna");
        sub.onBackPressed();
        Intent back = shadowOf(sub).getNextStartedActivity();
        assertEquals(Businesslist.class, classOf(back));
        // The five extras are joined with "|" so that one assertion shows them all.
        assertEquals("1|Hospitals|3|Dental Care|Jalna", extra(back, "maincat_id") + "|" + extra(back, "maincat_name")
                + "|" + extra(back, "subcat_id") + "|" + extra(back, "subcat_name") + "|" + extra(back, "city"));

        // Search mode is marked by the "search" extra and uses city_id instead of city; its
        // subcat_id is an empty string.
        Activity search = loaded(start(BusinessProfile.class, "business_id", "5", "maincat_id", "1",
                "search", "Search", "city_id", "2", "subcat_id", ""));
        assertEquals("Jalna Fracture Clinic", text(search, R.id.businessname));
        search.onBackPressed();
        back = shadowOf(search).getNextStartedActivity();
        assertEquals(BussinessSearchResult.class, classOf(back));
        // Here extra returns null for a missing key, which would print as "null". So "1||2||"
        // means subcat_id, belowcat_id and area_id are all present as empty strings, next to
        // maincat_id 1 and city_id 2.
        assertEquals("1||2||", extra(back, "maincat_id") + "|" + extra(back, "subcat_id") + "|"
                + extra(back, "city_id") + "|" + extra(back, "belowcat_id") + "|" + extra(back, "area_id"));

        // In occasional mode back returns to Businesslist without subcat_id, which is why the
        // expected string ends in "null".
        Activity occasional = start(BusinessProfile.class, "business_id", "104", "maincat_id", "2",
                "maincat_name", "Event Planners", "city", "Aurangabad");
        occasional.onBackPressed();
        back = shadowOf(occasional).getNextStartedActivity();
        assertEquals(Businesslist.class, classOf(back));
        assertEquals("2|Event Planners|Aurangabad|null", extra(back, "maincat_id") + "|"
                + extra(back, "maincat_name") + "|" + extra(back, "city") + "|" + extra(back, "subcat_id"));
    }

    /** The feature image opens one page per image of the business; back reopens the profile as it was. */
    @Test
    public void featureImageOpensTheBusinessImages() throws Exception {
        Activity p = profile("1", "1", "Hospitals", "1", "Multispeciality Hospitals", "Aurangabad");
        // Tapping the feature image starts Imageslider, and follow launches it from the recorded
        // intent.
        p.findViewById(R.id.feature_image).performClick();
        Activity slider = follow(p);
        assertEquals(Imageslider.class, slider.getClass());
        ViewPager pager = slider.findViewById(R.id.viewpager);
        idleUntil("images", () -> pager.getAdapter() != null);
        // The pager's adapter is set once the images arrive, and business 1 has three images.
        assertEquals(3, pager.getAdapter().getCount());

        slider.onBackPressed();
        Intent back = shadowOf(slider).getNextStartedActivity();
        assertEquals(BusinessProfile.class, classOf(back));
        // The back intent must carry exactly the slider's keys with equal values, so the profile
        // reopens with its original extras.
        Bundle came = slider.getIntent().getExtras();
        assertEquals(came.keySet(), back.getExtras().keySet());
        for (String key : came.keySet()) {
            assertEquals(key, came.get(key), back.getExtras().get(key));
        }
        assertEquals("1|Multispeciality Hospitals|Aurangabad",
                extra(back, "business_id") + "|" + extra(back, "subcat_name") + "|" + extra(back, "city"));
    }

    /** No stars sends nothing; a rating is stored once and shows on the profile; a second is refused. */
    @Test
    public void ratingIsStoredOncePerUser() throws Exception {
        // Business 42 has no rating yet, so its rating view starts GONE.
        Activity p = profile("42", "4", "Hotels", "9", "Luxury Hotels", "Jalna");
        assertEquals(View.GONE, shown(p, R.id.businessrating));
        p.findViewById(R.id.btnrating).performClick();
        Activity rate = follow(p);
        assertEquals("Hotel Jalna Palace", text(rate, R.id.business_name));

        // Submitting with no stars is followed by settle so that any answer would have landed.
        // After that, neither a new screen nor a snackbar may appear.
        rate.findViewById(R.id.btnsubmit).performClick();
        settle();
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertNull(rate.findViewById(android.support.design.R.id.snackbar_text));

        ((RatingBar) rate.findViewById(R.id.bussinessrating)).setRating(4);
        rate.findViewById(R.id.btnsubmit).performClick();
        // peekNextStartedActivity leaves the intent in place, so follow on the next lines can
        // still take it.
        idleUntil("rating stored", () -> shadowOf(rate).peekNextStartedActivity() != null);
        assertEquals("Thank you for your feedback!...", ShadowToast.getTextOfLatestToast());
        Activity rated = loaded(follow(rate));
        assertEquals(BusinessProfile.class, rated.getClass());
        idleUntil("rating shown", () -> rated.findViewById(R.id.businessrating).getVisibility() == View.VISIBLE);
        // This rating is the business's only one, so the average shown is exactly "4.0".
        assertEquals("4.0", text(rated, R.id.businessrating));

        // A second submission from the same user must bring the refusal snackbar and open no
        // screen.
        rated.findViewById(R.id.btnrating).performClick();
        Activity again = follow(rated);
        ((RatingBar) again.findViewById(R.id.bussinessrating)).setRating(2);
        again.findViewById(R.id.btnsubmit).performClick();
        idleUntil("refusal", () -> again.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(SNACK, text(again, android.support.design.R.id.snackbar_text));
        assertNull(shadowOf(again).getNextStartedActivity());
        again.onBackPressed();
        // Reopening from the rating screen still shows "4.0", which proves the refused two-star
        // rating was not stored.
        assertEquals("4.0", text(loaded(follow(again)), R.id.businessrating));
    }
}
