/*
 * Tests here walk the election screens from home through parties, designations and candidates to a
 * Portfolio, following each started intent and checking the extras passed along the way.
 * portfolio(row) opens party 1's corporators and taps a row; loaded then waits until the name and
 * like count are filled in. shown turns the two counts and the two icons' resource names into one
 * string, such as "1/1 like,dislike". That string is compared after each vote, and again on a
 * fresh Portfolio built from the same intent, which reloads from the server. Each test starts as a
 * new user, so no vote exists at first.
 */
package com.elneno.aamer.aurangabad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Parties, designations, candidates, a candidate's portfolio with votes, and its images. */
public class ElectionTest extends AppTestBase {

    /**
     * This is party 1's name, which the candidate and slider extras carry.
     */
    private static final String PPP = "People's Progress Party";

    /** Home → parties → a party's designations → a designation's candidates → portfolio, and the back paths. */
    @Test
    public void electionsLeadFromPartyToCandidate() throws Exception {
        MainActivity home = start(MainActivity.class);
        // performClick returns true only when a click listener handled the click.
        assertTrue(home.findViewById(R.id.election).performClick());
        ElectionParty parties = (ElectionParty) follow(home);
        ListView partyList = parties.findViewById(R.id.listview);
        idleUntil("parties", () -> partyList.getChildCount() > 0);
        assertEquals(asList(PPP, "Citizens Front"), column(partyList, R.id.catname));
        // After back, the test keeps using the same parties screen and list.
        parties.onBackPressed();
        assertEquals(MainActivity.class, classOf(shadowOf(parties).getNextStartedActivity()));

        // Item 1 is the second party, Citizens Front, whose id is 2.
        shadowOf(partyList).performItemClick(1);
        ElectionDesignation desigs = (ElectionDesignation) follow(parties);
        assertExtras(desigs.getIntent(), "party_id", "2", "party_name", "Citizens Front");
        RecyclerView desigList = desigs.findViewById(R.id.recycler_view);
        idleUntil("designations", () -> desigList.getChildCount() > 0);
        // Row 1 is Corporator, whose designation id is 4, as the next extras show.
        assertEquals(asList("Mayor", "Corporator", "MLA"), column(desigList, R.id.designame));
        desigs.onBackPressed();
        assertEquals(ElectionParty.class, classOf(shadowOf(desigs).getNextStartedActivity()));

        tapRow(desigList, 1);
        CandidateList candidates = (CandidateList) follow(desigs);
        assertExtras(candidates.getIntent(), "desig_id", "4", "desig_name", "Corporator",
                "party_id", "2", "party_name", "Citizens Front");
        RecyclerView candList = candidates.findViewById(R.id.businessrecyclerView);
        idleUntil("candidates", () -> candList.getChildCount() > 0);
        assertEquals(asList("Prakash More", "Kavita Pawar"), column(candList, R.id.businessname));
        candidates.onBackPressed();
        Intent back = shadowOf(candidates).getNextStartedActivity();
        assertEquals(ElectionDesignation.class, classOf(back));
        // Back from the candidates hands the party extras on to the designations screen.
        assertExtras(back, "party_id", "2", "party_name", "Citizens Front");

        // Row 1 is Kavita Pawar, whose election_id is 7.
        tapRow(candList, 1);
        Intent portfolio = shadowOf(candidates).getNextStartedActivity();
        assertEquals(Portfolio.class, classOf(portfolio));
        assertExtras(portfolio, "election_id", "7", "desig_id", "4", "desig_name", "Corporator",
                "party_id", "2", "party_name", "Citizens Front");
    }

    /** The portfolio shows the candidate, the server's like/dislike counts, and no vote for a new user. */
    @Test
    public void portfolioShowsCandidateAndCounts() throws Exception {
        Portfolio p = portfolio(0);
        assertEquals("Anil Deshmukh", text(p, R.id.name));
        assertEquals("Corporator", text(p, R.id.position));
        assertEquals("Ward 12", text(p, R.id.consituency));
        assertEquals("Aurangabad", text(p, R.id.city));
        assertEquals("Built 3 public gardens and a ward library", text(p, R.id.work));
        assertEquals("Social worker for 15 years, focuses on water supply.", text(p, R.id.description));
        // A new user has not voted, so both icons are the plain ones; the counts are the server's
        // 1 and 1.
        assertEquals("1/1 like,dislike", shown(p));
    }

    /** Every like/dislike press moves the counts and icons as the server records them (like ×3 included). */
    @Test
    public void votesShownMatchServer() throws Exception {
        Portfolio p = portfolio(2);
        assertEquals("Ramesh Jadhav", text(p, R.id.name));
        // The starting counts are read from the screen, so the steps do not depend on the server's
        // values.
        int l = Integer.parseInt(text(p, R.id.likecount)), d = Integer.parseInt(text(p, R.id.dislikecount));
        assertEquals(l + "/" + d + " like,dislike", shown(p));
        int[] done = {0};
        // Every finished Volley request bumps done, and each press waits for one more.
        queue().addRequestFinishedListener(r -> done[0]++);
        // Each step gives the button, the expected like count, the expected dislike count and the
        // icon names. Pressing like twice removes the like. Pressing dislike while liked moves the
        // vote: with l=3 and d=1, step 3 shows 4/1 and step 4 shows 3/2.
        Object[][] steps = {
                {R.id.like, l + 1, d, "liked,dislike"},
                {R.id.like, l, d, "like,dislike"},
                {R.id.like, l + 1, d, "liked,dislike"},
                {R.id.dislike, l, d + 1, "like,disliked"},
                {R.id.dislike, l, d, "like,dislike"},
                {R.id.dislike, l, d + 1, "like,disliked"},
                {R.id.like, l + 1, d, "liked,dislike"}};
        for (int i = 0; i < steps.length; i++) {
            int before = done[0];
            assertTrue(p.findViewById((Integer) steps[i][0]).performClick());
            idleUntil("vote sent", () -> done[0] > before);
            String expected = steps[i][1] + "/" + steps[i][2] + " " + steps[i][3];
            assertEquals("press " + (i + 1), expected, shown(p));
            // The reopened screen reloads from the server, so it checks what was stored rather
            // than only local changes.
            Portfolio again = loaded(Robolectric.buildActivity(Portfolio.class, p.getIntent()).setup().get());
            assertEquals("reopened after press " + (i + 1), expected, shown(again));
        }
    }

    /** Like and dislike change nothing before the candidate has loaded, nor after its load failed. */
    @Test
    public void votesWaitForTheCandidate() throws Exception {
        serverDown();
        Portfolio p = start(Portfolio.class, "election_id", "1", "desig_id", "2", "desig_name", "Corporator",
                "party_id", "1", "party_name", PPP);
        // This is the screen before any candidate has loaded.
        String before = shown(p);
        assertTrue(p.findViewById(R.id.like).performClick());
        // Like is pressed before the load fails and dislike after it; the display must not change
        // either time.
        idleUntil("error dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(p.findViewById(R.id.dislike).performClick());
        assertEquals(before, shown(p));
    }

    /** The portfolio's images button opens the slider with one page per image; back reopens the portfolio. */
    @Test
    public void sliderShowsCandidateImages() throws Exception {
        Portfolio p = portfolio(0);
        // On Portfolio the makecall view is the button that opens ElectionSlider.
        assertTrue(p.findViewById(R.id.makecall).performClick());
        Activity slider = follow(p);
        assertEquals(ElectionSlider.class, slider.getClass());
        assertExtras(slider.getIntent(), "election_id", "1", "desig_id", "2", "desig_name", "Corporator",
                "party_id", "1", "party_name", PPP);
        ViewPager pager = slider.findViewById(R.id.viewpager);
        idleUntil("images", () -> pager.getAdapter() != null);
        // Row 0's candidate has three images.
        assertEquals(3, pager.getAdapter().getCount());
        slider.onBackPressed();
        Intent back = shadowOf(slider).getNextStartedActivity();
        assertEquals(Portfolio.class, classOf(back));
        assertExtras(back, "election_id", "1", "desig_id", "2", "desig_name", "Corporator",
                "party_id", "1", "party_name", PPP);
    }

    /** Opens the candidate in that row of party 1's corporators the way CandidateList does. */
    private static Portfolio portfolio(int row) throws Exception {
        CandidateList list = start(CandidateList.class, "desig_id", "2", "desig_name", "Corporator",
                "party_id", "1", "party_name", PPP);
        RecyclerView rows = list.findViewById(R.id.businessrecyclerView);
        // The wait needs more than row children so that the row is laid out before tapRow looks
        // for it.
        idleUntil("candidates", () -> rows.getChildCount() > row);
        tapRow(rows, row);
        return loaded((Portfolio) follow(list));
    }

    private static Portfolio loaded(Portfolio p) throws Exception {
        // Both the name and the like count must be non-empty before the portfolio counts as
        // loaded.
        idleUntil("portfolio", () -> !text(p, R.id.name).isEmpty() && !text(p, R.id.likecount).isEmpty());
        return p;
    }

    /** Counts and icons as the user sees them, e.g. "2/0 liked,dislike". */
    private static String shown(Portfolio p) {
        return text(p, R.id.likecount) + "/" + text(p, R.id.dislikecount) + " " + icon(p, R.id.like) + "," + icon(p, R.id.dislike);
    }

    private static String icon(Activity a, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, and its entry name,
        // such as "like" or "liked", is what shown reports.
        int res = shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
        return a.getResources().getResourceEntryName(res);
    }
}
