/*
 * Tests for Businesslist run it with three extras sets, SUB, BELOW and SPECIAL, and check its
 * rows, the profile intent a tap starts, the back target and the error dialog for each one. A
 * paging test scrolls until all 25 clinics are in. It then reads the adapter's private row list by
 * reflection to check that each business appears once, in order. The last test leaves the screen
 * out and feeds every list adapter batches through insertNewLoadedAdverts, checking where ad rows
 * land. assertOnlyExtras compares an intent's full key set with the keys a mode array leads it to
 * expect.
 */
package com.elneno.aamer.aurangabad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapters.BelowCat_Adapter;
import adapters.BusinesslistAdapter;
import adapters.CandidatelistAdapter;
import adapters.Designation_Adapter;
import adapters.ItemsListAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import classes.Beanclass;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Businesslist in its modes, with the extras SucategoryList, Below_Categry and MainActivity hand on. */
public class BusinesslistTest extends AppTestBase {

    /**
     * Each mode array is made of key, value pairs passed straight into start. The order matters,
     * because assertOnlyExtras can take a prefix by index.
     */
    static final String[] SUB = {"maincat_id", "1", "maincat_name", "Hospitals", "subcat_id", "3",
            "subcat_name", "Dental Care", "city", "Aurangabad"};
    static final String[] BELOW = {"maincat_id", "1", "maincat_name", "Hospitals", "subcat_id", "1",
            "subcat_name", "Multispeciality Hospitals", "belowcat_id", "2", "belowcat_name", "Orthopaedics",
            "city", "Aurangabad"};
    static final String[] SPECIAL = {"maincat_id", "1", "maincat_name", "Wedding Halls", "city", "Aurangabad"};

    /** Each mode lists the city's businesses with their ratings; a tap opens the profile with that mode's extras. */
    @Test
    public void listsEachModeAndOpensProfile() throws Exception {
        // Rows are given as name, rating pairs, and the last row's business_id is the one that
        // gets tapped.
        showsAndOpens(SUB, "Dental Care", "33", "Smile Dental Clinic", "Not Rated");
        showsAndOpens(BELOW, "Orthopaedics", "4", "Bone and Joint Hospital", "5.0", "Sai Ortho Care", "Not Rated");
        showsAndOpens(SPECIAL, "Wedding Halls", "103", "Royal Lawns", "4.5", "Grand Banquet Hall", "Not Rated");
    }

    /** Rows as name, rating pairs (the seed's averages: no test rates these businesses). */
    private void showsAndOpens(String[] mode, String heading, String lastId, String... rows) throws Exception {
        Businesslist screen = start(Businesslist.class, mode);
        RecyclerView list = screen.findViewById(R.id.businessrecyclerView);
        // One row is expected per name, rating pair; BELOW passes four strings and so waits for
        // two rows.
        idleUntil(heading + " rows", () -> list.getChildCount() >= rows.length / 2);
        assertEquals(heading, text(screen, R.id.headings));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.businessname));
            shown.add(text(list.getChildAt(i), R.id.businessrating));
        }
        // An exact list match also catches extra rows, since the wait above only asks for at least
        // that many.
        assertEquals(Arrays.asList(rows), shown);

        // The last expected row is tapped, at index rows.length / 2 - 1; for BELOW that is row 1.
        tapRow(list, rows.length / 2 - 1);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessProfile.class, classOf(profile));
        assertEquals(lastId, extra(profile, "business_id"));
        // Passing mode.length as from means every key of the mode plus business_id, and nothing
        // else. For SPECIAL that is maincat_id, maincat_name, city and business_id.
        assertOnlyExtras(profile, mode, mode.length, "business_id");
    }

    /** Paging: scrolling pages in all 25 clinics of Aurangabad, each once and in order, then asks for no more. */
    @Test
    public void pagesInAllClinicsOnce() throws Exception {
        Businesslist screen = start(Businesslist.class, "maincat_id", "1", "maincat_name", "Hospitals",
                "subcat_id", "2", "subcat_name", "Clinics", "city", "Aurangabad");
        RecyclerView list = screen.findViewById(R.id.businessrecyclerView);
        // The test reads getAdapterStandartItemsCount as the number of content rows, expecting 25
        // once every clinic is in.
        BusinesslistAdapter adapter = (BusinesslistAdapter) list.getAdapter();
        List<Integer> shownAtAnswer = new ArrayList<>();
        // Records the content-row count each time a request on the app's Volley queue finishes.
        queue().addRequestFinishedListener(r -> shownAtAnswer.add(adapter.getAdapterStandartItemsCount()));
        idleUntil("25 clinics", () -> {
            // Scrolling to the last item on every poll is what makes the list ask for its next
            // page.
            list.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
            return adapter.getAdapterStandartItemsCount() == 25;
        });
        // Three more rounds of scrolling up and back to the end give the list chances to ask again
        // after its last page.
        for (int i = 0; i < 3; i++) {
            settle();
            list.scrollBy(0, -200);
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
        settle();
        // The value 25 must appear exactly once. If another page were requested after the last,
        // its answer would record 25 a second time.
        assertEquals("content rows after each answer " + shownAtAnswer, 1, Collections.frequency(shownAtAnswer, 25));

        Field items = BusinesslistAdapter.class.getDeclaredField("mItemsArrayList");
        items.setAccessible(true);
        List<String> ids = new ArrayList<>(), expected = new ArrayList<>();
        // Only rows with view type 1 are business rows; ads and other row types are skipped.
        for (Object row : (List<?>) items.get(adapter)) {
            if (((Beanclass) row).getViewType() == 1) ids.add(((Beanclass) row).getBusinessId());
        }
        // The clinics are businesses 8 to 32, which makes 25 ids in ascending order.
        for (int id = 8; id <= 32; id++) expected.add(String.valueOf(id));
        assertEquals(expected, ids);
    }

    /** A subcategory without businesses (the server answers "0") shows the no-data view. */
    @Test
    public void emptySubcategoryShowsNoData() throws Exception {
        // The server answers "0" for Coaching Classes in Aurangabad.
        Businesslist screen = start(Businesslist.class, "maincat_id", "3", "maincat_name", "Education",
                "subcat_id", "8", "subcat_name", "Coaching Classes", "city", "Aurangabad");
        View error = screen.findViewById(R.id.error_layout);
        idleUntil("no-data view", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("No data available", text(screen, R.id.error_txt_cause));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.businessrecyclerView)).getChildCount());
    }

    /** Back goes one level up in each mode: sub to SucategoryList, below to Below_Categry, special to MainActivity. */
    @Test
    public void backGoesUpOneLevelInEachMode() throws Exception {
        // Each list gives the keys the back intent must hold. SPECIAL lists none, so MainActivity
        // gets no extras.
        backTo(SUB, SucategoryList.class, "maincat_id", "maincat_name", "city");
        backTo(BELOW, Below_Categry.class, "maincat_id", "maincat_name", "subcat_id", "subcat_name", "city");
        backTo(SPECIAL, MainActivity.class);
    }

    private void backTo(String[] mode, Class<?> parent, String... keys) throws Exception {
        Businesslist screen = start(Businesslist.class, mode);
        // The on-screen back button is clicked here, not onBackPressed.
        screen.findViewById(R.id.btnback).performClick();
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(parent, classOf(back));
        // With from set to 0, the intent holds only the listed keys, each with the mode's value.
        assertOnlyExtras(back, mode, 0, keys);
    }

    /** Unreachable server, in each mode: the error dialog, whose button leaves through back. */
    @Test
    public void unreachableServerShowsErrorDialogThatLeaves() throws Exception {
        // Port 1 stays in effect for the rest of this test, so all three modes fail.
        serverDown();
        errorLeavesTo(SUB, SucategoryList.class);
        errorLeavesTo(BELOW, Below_Categry.class);
        errorLeavesTo(SPECIAL, MainActivity.class);
    }

    private void errorLeavesTo(String[] mode, Class<?> parent) throws Exception {
        // getLatestDialog still returns the previous mode's dialog, so the wait is for a different
        // dialog object.
        Dialog before = ShadowDialog.getLatestDialog();
        Businesslist screen = start(Businesslist.class, mode);
        idleUntil("error dialog", () -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error occurred", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Something went wrong. Please try again.", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The positive button must finish the screen and open its parent, just as back does.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(parent, classOf(shadowOf(screen).getNextStartedActivity()));
    }

    /** Every list adapter, fed batches of uneven sizes: each row once in order, ads exactly at non-zero multiples of N. */
    @Test
    public void adaptersKeepEveryRowOnceWithAdsEveryNth() throws Exception {
        // Each entry pairs an adapter class with N, the spacing of its ad rows.
        Object[][] adapters = {{ItemsListAdapter.class, 10}, {BelowCat_Adapter.class, 6},
                {Designation_Adapter.class, 6}, {BusinesslistAdapter.class, 20}, {CandidatelistAdapter.class, 9}};
        for (Object[] a : adapters) {
            Class<?> type = (Class<?>) a[0];
            ArrayList<Beanclass> rows = new ArrayList<>(), source = new ArrayList<>();
            List<String> content = new ArrayList<>(), expected = new ArrayList<>();
            // There are 126 business rows with ids 0 to 125. The batch sizes below add up to
            // exactly 126 (10+19+19+35+35+1+7).
            for (int i = 0; i < 126; i++) {
                source.add(new Beanclass());
                source.get(i).setViewType(1);
                source.get(i).setBusinessId(String.valueOf(i));
                expected.add(String.valueOf(i));
            }
            // The adapter is built around rows, and the test then reads that same list to see what
            // the adapter stored.
            Object adapter = type.getConstructor(Context.class, ArrayList.class)
                    .newInstance(RuntimeEnvironment.getApplication(), rows);
            Method insert = type.getMethod("insertNewLoadedAdverts", ArrayList.class);
            int from = 0;
            for (int batch : new int[]{10, 19, 19, 35, 35, 1, 7}) {
                // from is read before it is increased, so the second batch is subList(10, 29).
                insert.invoke(adapter, new ArrayList<>(source.subList(from, from += batch)));
            }
            for (int i = 0; i < rows.size(); i++) {
                boolean ad = rows.get(i).getViewType() != 1;
                // With N = 10, indexes 10, 20 and so on must be ads and index 0 must not. So id 9
                // sits at index 9 and id 10 at index 11.
                assertEquals(type.getSimpleName() + " ad at index " + i, i > 0 && i % (Integer) a[1] == 0, ad);
                if (!ad) content.add(rows.get(i).getBusinessId());
            }
            // The business ids, with ads skipped, must come out as 0 to 125, each once and in
            // order.
            assertEquals(type.getSimpleName(), expected, content);
        }
    }

    /** The intent holds exactly keys plus mode's keys before index from, with mode's values. */
    private static void assertOnlyExtras(Intent intent, String[] mode, int from, String... keys) {
        // want is keys plus the mode keys at even indexes below from; got is every key in the
        // intent. For the SUB back case want is {maincat_id, maincat_name, city}.
        Set<String> want = new HashSet<>(Arrays.asList(keys)), got = new HashSet<>();
        for (int i = 0; i < from; i += 2) want.add(mode[i]);
        if (intent.getExtras() != null) got.addAll(intent.getExtras().keySet());
        assertEquals(want, got);
        // Only mode keys that are also in want have their values checked, so business_id's value
        // is checked by the caller.
        for (int i = 0; i < mode.length; i += 2) {
            if (want.contains(mode[i])) assertEquals(mode[i], mode[i + 1], extra(intent, mode[i]));
        }
    }
}
