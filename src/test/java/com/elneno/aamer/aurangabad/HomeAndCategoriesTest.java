/*
 * Drives the category screens: each test starts a screen, waits for its server-loaded rows,
 * compares the shown names in order, then checks which screen a tap or back press starts and with
 * which extras. The extras build up along the way. Home sends maincat_id, maincat_name and city.
 * Subcategories add subcat_id and subcat_name, and below-categories add belowcat_id and
 * belowcat_name. Each test therefore starts a screen with the extras its predecessor would hand
 * on. Pickers are dialogs, found as the latest dialog shown.
 */
package com.elneno.aamer.aurangabad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home, subcategories and below-categories, and the ways they hand on to the next screen. */
public class HomeAndCategoriesTest extends AppTestBase {

    /**
     * Uses peekNextStartedActivity, which leaves the Intent queued, unlike the
     * getNextStartedActivity calls in the back and retry checks. keyValues alternate extra name
     * and value, for example "city", "Jalna".
     */
    private static void assertOpened(Activity from, Class<?> screen, String... keyValues) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen, classOf(intent));
        assertExtras(intent, keyValues);
    }

    /**
     * Returns the list only once it has at least one child view, so callers can read or tap rows
     * without racing the load. A list that loads no rows keeps the condition false.
     */
    private static RecyclerView loaded(Activity screen, int listId) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        idleUntil("rows", () -> list.getChildCount() > 0);
        return list;
    }

    /** Home shows the categories and specials; a picked city goes on with the next category. */
    @Test
    public void homeShowsCategoriesAndHandsOnThePickedCity() throws Exception {
        MainActivity home = start(MainActivity.class);
        GridView grid = home.findViewById(R.id.gridview);
        // Exactly four children, so the names are compared only once all categories are shown, not
        // while the grid is still filling.
        idleUntil("categories", () -> grid.getChildCount() == 4);
        assertEquals(asList("Hospitals", "Restaurants", "Education", "Hotels"), column(grid, R.id.catname));
        RecyclerView specials = loaded(home, R.id.special_recycler);
        assertEquals(asList("Wedding Halls", "Event Planners"), column(specials, R.id.txt_special_cat_name));
        // The hidden error view marks the successful-load path, in contrast to the error test
        // below.
        assertEquals(View.GONE, home.findViewById(R.id.error_layout).getVisibility());

        assertTrue(home.findViewById(R.id.txtcity).performClick());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView cities = picker.findViewById(R.id.custom_list);
        idleUntil("cities", () -> cities.getChildCount() == 2);
        assertEquals(asList("Aurangabad", "Jalna"), column(cities, R.id.category_name));
        // Position 1 is Jalna. The click must close the dialog and put the name in txtcity, which
        // home later hands on as the city extra.
        shadowOf(cities).performItemClick(1);
        assertTrue(!picker.isShowing());
        assertEquals("Jalna", text(home, R.id.txtcity));

        // Tapping position 1 (Restaurants, id "2") must finish home and pass the picked city
        // Jalna, not the first city in the list.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        assertTrue(home.isFinishing());
        assertOpened(home, SucategoryList.class,
                "maincat_id", "2", "maincat_name", "Restaurants", "city", "Jalna");
    }

    /** A special category, no city picked, opens the business list of its occasional businesses. */
    @Test
    public void specialCategoryListsItsOccasionalBusinesses() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView specials = loaded(home, R.id.special_recycler);
        // The first special is Wedding Halls. It goes straight to Businesslist, skipping
        // subcategories, and with no city picked the city extra is the empty string.
        assertTrue(specials.getChildAt(0).performClick());
        assertOpened(home, Businesslist.class,
                "maincat_id", "1", "maincat_name", "Wedding Halls", "city", "");

        Activity list = follow(home);
        RecyclerView rows = loaded(list, R.id.businessrecyclerView);
        assertEquals(asList("Royal Lawns", "Shubh Mangal Karyalay", "Grand Banquet Hall"),
                column(rows, R.id.businessname));
        // The heading shows the category name received as maincat_name.
        assertEquals("Wedding Halls", text(list, R.id.headings));
    }

    /** Errors: without a network home shows the error view and loads nothing; a server fault shows it too. */
    @Test
    public void homeShowsErrorViewWithoutNetworkOrServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected network can be restored before the server-fault half of the test.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, home must show no_network and leave both the grid and the
        // specials adapter empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = start(MainActivity.class);
        // Nothing is expected to load, so there is no row to wait for. The checks follow settle()
        // instead of a condition.
        settle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.error_layout).getVisibility());
        assertEquals(offline.getString(R.string.no_network), text(offline, R.id.error_txt_cause));
        assertEquals(0, ((GridView) offline.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.special_recycler)).getAdapter().getItemCount());
        // Retry must start MainActivity again. getNextStartedActivity removes that Intent from the
        // queue.
        assertTrue(offline.findViewById(R.id.error_btn_retry).performClick());
        assertEquals(MainActivity.class, classOf(shadowOf(offline).getNextStartedActivity()));

        shadowOf(cm).setActiveNetworkInfo(connected);
        // The network is back but requests now fail. The same error view must show error_message
        // rather than no_network, which tells the two causes apart.
        serverDown();
        MainActivity failing = start(MainActivity.class);
        idleUntil("error view", () -> failing.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(failing.getString(R.string.error_message), text(failing, R.id.error_txt_cause));
    }

    /** A category's subcategories; status_below "1" opens Below_Categry, others Businesslist. */
    @Test
    public void subcategoriesOpenBelowCategoriesOrBusinessList() throws Exception {
        // The extras home sends for Hospitals in Aurangabad, reused for both starts below.
        String[] fromHome = {"maincat_id", "1", "maincat_name", "Hospitals", "city", "Aurangabad"};
        SucategoryList subs = start(SucategoryList.class, fromHome);
        RecyclerView rows = loaded(subs, R.id.recycler_view);
        assertEquals(asList("Multispeciality Hospitals", "Clinics", "Dental Care"),
                column(rows, R.id.textViewItemName));
        assertEquals("Hospitals", text(subs, R.id.headings));
        // Row 0 (Multispeciality Hospitals, id "1") leads to Below_Categry, which adds subcat_id
        // and subcat_name to the three extras received from home.
        tapRow(rows, 0);
        assertOpened(subs, Below_Categry.class, "subcat_id", "1",
                "subcat_name", "Multispeciality Hospitals", "maincat_id", "1", "maincat_name", "Hospitals",
                "city", "Aurangabad");

        // A second screen is started for the Dental Care tap. That tap must finish the screen and
        // go straight to Businesslist with subcat_id "3".
        SucategoryList again = start(SucategoryList.class, fromHome);
        tapRow(loaded(again, R.id.recycler_view), 2);
        assertTrue(again.isFinishing());
        assertOpened(again, Businesslist.class, "subcat_id", "3",
                "subcat_name", "Dental Care", "maincat_id", "1", "maincat_name", "Hospitals", "city", "Aurangabad");
    }

    /** Below-categories of a subcategory; a tap lists that below-category's businesses in the city. */
    @Test
    public void belowCategoryListsItsBusinesses() throws Exception {
        // The extras a subcategory screen hands on, as checked in the test above.
        Below_Categry below = start(Below_Categry.class, "subcat_id", "1", "subcat_name", "Multispeciality Hospitals",
                "maincat_id", "1", "maincat_name", "Hospitals", "city", "Aurangabad");
        RecyclerView rows = loaded(below, R.id.recycler_view);
        assertEquals(asList("Cardiology", "Orthopaedics", "Paediatrics"), column(rows, R.id.belowcatname));
        assertEquals("Multispeciality Hospitals", text(below, R.id.headings));
        // Row 1 is Orthopaedics (id "2"). The Intent carries the below-category pair on top of the
        // five extras received, seven in all.
        tapRow(rows, 1);
        assertOpened(below, Businesslist.class, "belowcat_id", "2",
                "belowcat_name", "Orthopaedics", "subcat_id", "1", "subcat_name", "Multispeciality Hospitals",
                "maincat_id", "1", "maincat_name", "Hospitals", "city", "Aurangabad");

        Activity list = follow(below);
        assertEquals(asList("Bone and Joint Hospital", "Sai Ortho Care"),
                column(loaded(list, R.id.businessrecyclerView), R.id.businessname));
        // The business list heading is the most specific name handed on, here the below-category.
        assertEquals("Orthopaedics", text(list, R.id.headings));
    }

    /** Back: subcategories go home; below-categories reopen the subcategories with category and city. */
    @Test
    public void backReopensTheParentScreens() throws Exception {
        SucategoryList subs = start(SucategoryList.class, "maincat_id", "1", "maincat_name", "Hospitals", "city", "");
        // Back from subcategories must finish the screen and start MainActivity anew, so the check
        // reads the started Intent.
        subs.onBackPressed();
        assertTrue(subs.isFinishing());
        assertEquals(MainActivity.class, classOf(shadowOf(subs).getNextStartedActivity()));

        Below_Categry below = start(Below_Categry.class, "subcat_id", "1", "subcat_name", "Multispeciality Hospitals",
                "maincat_id", "1", "maincat_name", "Hospitals", "city", "Jalna");
        // Back from below-categories must rebuild the subcategory screen's extras, with the city
        // Jalna carried through.
        below.onBackPressed();
        assertOpened(below, SucategoryList.class,
                "maincat_id", "1", "maincat_name", "Hospitals", "city", "Jalna");
    }
}
