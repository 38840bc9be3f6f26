/*
 * Exercises both searches. The first is the subcategory search reached from the subcategory
 * toolbar. The second is the business search form reached from home, whose five pickers fill a
 * name and an id field each and whose results page in as the list scrolls. Each started Intent is
 * checked before follow opens it, and server-driven lists are awaited before being read. The
 * failure test counts finished requests on the shared queue and stops and restarts that queue to
 * control when a reply arrives.
 */
package com.elneno.aamer.aurangabad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Subcategory search, the business search form and its results. */
public class SearchTest extends AppTestBase {

    /** Back from the subcategory search and its pick both hand on category and city; typing lists matches. */
    @Test
    public void subcategorySearchListsMatchesAndHandsOnCategoryAndCity() throws Exception {
        Activity search = openSearch(start(SucategoryList.class,
                "maincat_id", "1", "maincat_name", "Hospitals", "city", "Aurangabad"));
        // Back is expected to start SucategoryList anew with category and city. The Intent is
        // peeked so that follow can then open it.
        search.onBackPressed();
        Intent back = shadowOf(search).peekNextStartedActivity();
        assertEquals(SucategoryList.class, classOf(back));
        assertExtras(back, "maincat_id", "1", "maincat_name", "Hospitals", "city", "Aurangabad");

        Activity subcategories = follow(search);
        // The reopened heading shows Hospitals, proving the handed-back maincat_name arrived.
        assertEquals("Hospitals", text(subcategories.findViewById(R.id.toolbar), R.id.headings));
        search = openSearch(subcategories);
        SearchView searchView = findSearchView(search.getWindow().getDecorView());
        ListView list = search.findViewById(R.id.listview);
        // Submit is false, so only the typed text changes. The expected lists fit matching the
        // query anywhere in the name: "al" occurs in Multispeciality Hospitals and Dental Care but
        // not in Clinics.
        searchView.setQuery("al", false);
        idleUntil("matches for al", () -> column(list, R.id.subcatname)
                .equals(Arrays.asList("Multispeciality Hospitals", "Dental Care")));
        // A new query must replace the earlier matches, leaving only Clinics.
        searchView.setQuery("cli", false);
        idleUntil("matches for cli", () -> column(list, R.id.subcatname).equals(Arrays.asList("Clinics")));

        // Tapping the only match (Clinics, id "2") goes straight to the business list with the
        // subcategory, category and city.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(search).peekNextStartedActivity();
        assertEquals(Businesslist.class, classOf(next));
        assertExtras(next, "subcat_id", "2", "subcat_name", "Clinics", "maincat_id", "1",
                "maincat_name", "Hospitals", "city", "Aurangabad");
        Activity businesses = follow(search);
        RecyclerView rows = businesses.findViewById(R.id.businessrecyclerView);
        idleUntil("clinics", () -> !column(rows, R.id.businessname).isEmpty());
        assertEquals("Clinic No. 1", column(rows, R.id.businessname).get(0));
        assertEquals("Clinics", text(businesses.findViewById(R.id.toolbar), R.id.headings));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Server down: a failed subcategory search hides its spinner; search results left before their error arrives show no dialog. */
    @Test
    public void failedSearchesStopTheSpinnerAndSpareAScreenLeft() throws Exception {
        serverDown();
        Activity search = start(SearchSubcategory.class, "maincat_id", "1", "maincat_name", "Hospitals", "city", "Aurangabad");
        idleUntil("search view", () -> findSearchView(search.getWindow().getDecorView()) != null);
        // A one-element array lets the lambda count. The listener counts each request the queue
        // reports finished, failed ones included.
        int[] done = {0};
        queue().addRequestFinishedListener(r -> done[0]++);
        findSearchView(search.getWindow().getDecorView()).setQuery("al", false);
        View spinner = search.findViewById(R.id.progressbar);
        // The spinner must show as soon as the query changes, before any reply.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // One finished request is the failed search, and by then the spinner must be hidden.
        idleUntil("search fails", () -> done[0] == 1);
        assertEquals(View.GONE, spinner.getVisibility());

        // Stopping the queue holds back the results request until the screen has been left. Its
        // error reply then reaches a finishing Activity, and the check is that no dialog appears
        // for it.
        queue().stop();
        Activity result = start(BussinessSearchResult.class, "maincat_id", "1", "subcat_id", "2", "belowcat_id", "",
                "area_id", "", "city_id", "1");
        result.onBackPressed();
        queue().start();
        idleUntil("results fail", () -> done[0] == 2);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Validation toasts, each picker fills its pair and clears the later ones; search hands on the ids. */
    @Test
    public void searchFormPickersFillClearAndHandOnIds() throws Exception {
        // click returns its argument, so the form is followed from the home screen whose search
        // button started it.
        Activity form = follow(click(start(MainActivity.class), R.id.search));
        View belowRow = form.findViewById(R.id.selectcbelowategory);
        // With nothing picked the form must ask for a category. With only a category picked it
        // asks for the city.
        click(form, R.id.btnsearch);
        assertEquals("Please Enter Select Category", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.selectcategory, "Hospitals");
        click(form, R.id.btnsearch);
        assertEquals("Please Enter Select City", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refused search may start the results screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        pick(form, R.id.selectsubcategory, "Multispeciality Hospitals");
        // After Multispeciality Hospitals the below-category row shows. Picking Clinics later
        // hides it again.
        assertEquals(View.VISIBLE, belowRow.getVisibility());
        pick(form, R.id.selectcbelowategory, "Orthopaedics");
        pick(form, R.id.chooseCity, "Jalna");
        pick(form, R.id.chooseArea, "Old Jalna");
        // Ten fields in form order, each as a name then an id: category, subcategory,
        // below-category, city, area.
        assertForm(form, "Hospitals", "1", "Multispeciality Hospitals", "1", "Orthopaedics", "2",
                "Jalna", "2", "Old Jalna", "4");

        // Changing the city clears only the area and keeps the category chain.
        pick(form, R.id.chooseCity, "Aurangabad");
        assertForm(form, "Hospitals", "1", "Multispeciality Hospitals", "1", "Orthopaedics", "2",
                "Aurangabad", "1", "", "");

        pick(form, R.id.chooseArea, "CIDCO");
        pick(form, R.id.selectsubcategory, "Clinics");
        assertEquals(View.GONE, belowRow.getVisibility());
        // Changing the subcategory clears the below-category and also the area CIDCO picked just
        // before, but keeps the city.
        assertForm(form, "Hospitals", "1", "Clinics", "2", "", "", "Aurangabad", "1", "", "");

        pick(form, R.id.chooseArea, "CIDCO");
        pick(form, R.id.selectcategory, "Hospitals");
        // Even re-picking the same category clears subcategory, below-category and area, while the
        // city survives.
        assertForm(form, "Hospitals", "1", "", "", "", "", "Aurangabad", "1", "", "");

        pick(form, R.id.selectsubcategory, "Multispeciality Hospitals");
        pick(form, R.id.selectcbelowategory, "Orthopaedics");
        pick(form, R.id.chooseArea, "Nirala Bazar");
        click(form, R.id.btnsearch);
        Intent next = shadowOf(form).peekNextStartedActivity();
        assertEquals(BussinessSearchResult.class, classOf(next));
        // Only ids go on: Nirala Bazar is area "2" and Orthopaedics is belowcat "2".
        assertExtras(next, "maincat_id", "1", "subcat_id", "1", "belowcat_id", "2", "city_id", "1", "area_id", "2");

        Activity result = follow(form);
        RecyclerView rows = result.findViewById(R.id.businessrecyclerView);
        idleUntil("result", () -> !column(rows, R.id.businessname).isEmpty());
        // Settling after the first row appears lets any late rows arrive, so the single-name
        // comparison is exact.
        settle();
        assertEquals(Arrays.asList("Bone and Joint Hospital"), column(rows, R.id.businessname));
        // Back from results goes to home, not to the form.
        result.onBackPressed();
        assertEquals(MainActivity.class, classOf(shadowOf(result).getNextStartedActivity()));
    }

    /** A broad search pages in all 25 clinics; a tap opens the profile in search mode. */
    @Test
    public void searchResultsPageInAndOpenProfileInSearchMode() throws Exception {
        Activity form = follow(click(start(MainActivity.class), R.id.search));
        pick(form, R.id.selectcategory, "Hospitals");
        pick(form, R.id.selectsubcategory, "Clinics");
        pick(form, R.id.chooseCity, "Aurangabad");
        Activity result = follow(click(form, R.id.btnsearch));
        RecyclerView list = result.findViewById(R.id.businessrecyclerView);
        Set<String> seen = new LinkedHashSet<>();
        // Each pass collects the currently shown names into an ordered set, then scrolls half the
        // list's height. Later rows come into view and load until 25 distinct names have been
        // seen.
        idleUntil("25 clinics", () -> {
            seen.addAll(column(list, R.id.businessname));
            list.scrollBy(0, list.getHeight() / 2);
            return seen.size() >= 25;
        });
        settle();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 25; i++) expected.add("Clinic No. " + i);
        assertEquals(expected, new ArrayList<>(seen));
        // The adapter holds one item more than the 25 names. Because the set keeps insertion
        // order, the names must have arrived as Clinic No. 1 to 25 in sequence.
        assertEquals(26, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        settle();
        // Row 0 is Clinic No. 1, whose business_id is "8". The profile gets the "search" marker
        // and the search ids.
        tapRow(list, 0);
        Intent profile = shadowOf(result).getNextStartedActivity();
        assertEquals(BusinessProfile.class, classOf(profile));
        assertExtras(profile, "search", "Search", "business_id", "8", "maincat_id", "1", "subcat_id", "2",
                "city_id", "1");
    }

    /**
     * Clicks the search icon inside the toolbar view and checks that the next screen is
     * SearchSubcategory. It returns only once a SearchView exists, so callers can type at once.
     */
    private static Activity openSearch(Activity subcategories) throws Exception {
        click(subcategories.findViewById(R.id.toolbar), R.id.search);
        Activity search = follow(subcategories);
        assertEquals(SearchSubcategory.class, search.getClass());
        idleUntil("search view", () -> findSearchView(search.getWindow().getDecorView()) != null);
        return search;
    }

    /**
     * Depth-first walk of the view tree returning the first SearchView, or null if there is none,
     * which is why callers wait for a non-null result.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Accepts an Activity or a View. An Activity is searched from its decor view, so toolbar and
     * content ids are both found; anything else is cast to View. Returning the argument lets calls
     * chain into follow.
     */
    private static <T> T click(T screen, int id) {
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        assertTrue(root.findViewById(id).performClick());
        return screen;
    }

    /** Opens the picker row, waits for the server's list and taps the entry named so. */
    private static void pick(Activity form, int row, String name) throws Exception {
        click(form, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.custom_list);
        idleUntil(name, () -> column(list, R.id.category_name).contains(name));
        // Taps the entry at the name's position among the shown names, then requires the dialog to
        // close.
        shadowOf(list).performItemClick(column(list, R.id.category_name).indexOf(name));
        assertTrue(!dialog.isShowing());
    }

    /**
     * The ten ids alternate name field and id field, so texts must come as name, id pairs in that
     * order.
     */
    private static void assertForm(Activity form, String... texts) {
        int[] ids = {R.id.txtcategory, R.id.txtcategory_id, R.id.txtsubcat, R.id.txtsubcat_id, R.id.txtbelowcat,
                R.id.txtbelowcat_id, R.id.txtcity, R.id.txtcity_id, R.id.txtArea, R.id.txtArea_id};
        List<String> shown = new ArrayList<>();
        for (int id : ids) shown.add(text(form.getWindow().getDecorView(), id));
        assertEquals(Arrays.asList(texts), shown);
    }
}
