/*
 * Robolectric tests that run the articles and offers screens on JSON data written to a temporary
 * file. The file's path is placed in the system property named by FILE before a list is asked for,
 * and it is cleared after each test. entry builds one JSON child, data writes a whole tree, list
 * runs the main looper and lays the RecyclerView out so its rows exist, and next reads the intent
 * an activity started and checks its target class. The tests click cards and rows and check which
 * intent starts, with what URL and ShowWebImage extra. They also check that incomplete or missing
 * data starts nothing and reports one error toast.
 */
package com.brariria.android.pregnancy_advisor;

import static org.junit.Assert.*;
import static com.brariria.android.pregnancy_advisor.MeAndBabyTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * This is the property whose value data sets to the JSON file's path. The file is read when a
     * list is requested: one test repoints it after the activity is built and the next card click
     * sees the new path.
     */
    private static final String FILE = "firebase.database.file";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startProviders() throws Exception {
        RunApp.startProviders();
    }

    @After
    public void clearData() {
        // Without this, a later test class would still read this test's temporary file, which
        // TemporaryFolder deletes.
        System.clearProperty(FILE);
    }

    /**
     * The file is written in UTF-8 so non-ASCII titles survive the round trip.
     */
    private void data(String json) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FILE, f.getPath());
    }

    /** One entry; a null showImage is left out. */
    private static String entry(String key, String title, String page, String show) {
        return "\"" + key + "\":{\"title\":\"" + title + "\",\"imageURL\":\"https://img.example/" + key + ".png\",\"pageURL\":\""
                + page + "\"" + (show == null ? "" : ",\"showImage\":\"" + show + "\"") + "}";
    }

    /** Lays out the list so its rows bind. */
    private static RecyclerView list(Activity a, int id) {
        // The main looper is run first so a posted data answer reaches the adapter. The exact 1000
        // by 1000 measure and layout then make the RecyclerView create and bind rows; without it,
        // getChildAt(0) returns null.
        ShadowLooper.idleMainLooper();
        RecyclerView list = a.findViewById(id);
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once. When nothing was started it returns null, and the next line then
        // fails the test with a NullPointerException.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Clicks the fourth child of the cards' parent. The tests expect this entry to open
     * WebViewActivity on a fixed articles address with ShowWebImage "yes".
     */
    private static void more(Activity a) {
        ((ViewGroup) a.findViewById(R.id.pregnancy_card).getParent()).getChildAt(3).performClick();
    }

    @Test
    public void eachCardListsItsNodeAndRowsOpenThePage() throws Exception {
        // There are three nodes, each holding one entry, and only the health entry has "yes". This
        // lets the loop check that each card passes on its own entry's showImage value.
        data("{\"preg\":{" + entry("p", "P", "https://a.example/p", "no") + "},\"health\":{" + entry("h", "H", "https://a.example/h", "yes")
                + "},\"child\":{" + entry("c", "C", "https://a.example/c", "no") + "}}");
        ActivityController<ArticleActivity> c = Robolectric.buildActivity(ArticleActivity.class).setup();
        ArticleActivity a = c.get();
        int[] cards = {R.id.pregnancy_card, R.id.health_card, R.id.myChild_card};
        String[] keys = {"p", "h", "c"};
        String[] shows = {"no", "yes", "no"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(cards[i]).performClick();
            RecyclerView list = list(a, R.id.Art_list);
            assertEquals(View.GONE, a.findViewById(R.id.articlesInitLayout).getVisibility());
            assertEquals(View.INVISIBLE, a.findViewById(R.id.article_progress).getVisibility());
            assertEquals(1, list.getAdapter().getItemCount());
            View row = list.getChildAt(0);
            // Each entry's title is its key in upper case, so the first row of card i must read
            // "P", "H" or "C".
            assertEquals(keys[i].toUpperCase(), text(row, R.id.article_title));
            row.performClick();
            Intent page = next(a, WebViewActivity.class);
            assertEquals("https://a.example/" + keys[i], page.getDataString());
            assertEquals(shows[i], page.getStringExtra("ShowWebImage"));
            // Back from the page: the list is still alone on screen.
            c.pause().stop().restart().start().resume();
            assertEquals(View.GONE, a.findViewById(R.id.articlesInitLayout).getVisibility());
            // Back from a shown list returns to the cards, and the cards layout must become
            // visible again once the looper has run.
            a.getOnBackPressedDispatcher().onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, a.findViewById(R.id.articlesInitLayout).getVisibility());
        }
        more(a);
        // The "more" entry always sends "yes", whatever the data holds.
        assertEquals("yes", next(a, WebViewActivity.class).getStringExtra("ShowWebImage"));
    }

    @Test
    public void webPageBlocksImagesUnlessYes() throws Exception {
        data("{\"preg\":{" + entry("p", "P", "https://a.example/p", "no") + "}}");
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        a.findViewById(R.id.pregnancy_card).performClick();
        list(a, R.id.Art_list).getChildAt(0).performClick();
        // The WebViewActivity is built from the very intent the row started, so onCreate reads the
        // same data URI and extra as it would in the app.
        WebView web = Robolectric.buildActivity(WebViewActivity.class, next(a, WebViewActivity.class)).setup().get().findViewById(R.id.webView);
        assertEquals("https://a.example/p", shadowOf(web).getLastLoadedUrl());
        // An entry with showImage "no" leads WebViewActivity to block network images.
        assertTrue(web.getSettings().getBlockNetworkImage());

        more(a);
        web = Robolectric.buildActivity(WebViewActivity.class, next(a, WebViewActivity.class)).setup().get().findViewById(R.id.webView);
        assertEquals("https://articles-site.example/", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getBlockNetworkImage());
    }

    @Test
    public void offersOpenOnlyValidPageUrls() throws Exception {
        // There are three offers: a complete one, one with an empty title and the page "not a
        // url", and "none" with only a pageURL. All three become rows, so incomplete offers are
        // listed but not opened.
        data("{\"offer\":{" + entry("o", "O", "https://shop.example/o", "yes") + "," + entry("bad", "", "not a url", "yes")
                + ",\"none\":{\"pageURL\":\"https://shop.example/n\"}}}");
        OffersActivity o = Robolectric.buildActivity(OffersActivity.class).setup().get();
        RecyclerView list = list(o, R.id.offer_list);
        assertEquals(View.INVISIBLE, o.findViewById(R.id.offer_progress).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("O", text(list.getChildAt(0), R.id.offer_title));
        list.getChildAt(0).performClick();
        Intent view = shadowOf(o).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/o", view.getDataString());

        // An empty title hides the title view, and clicking a row whose page is not a valid URL
        // starts no activity.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.offer_title).getVisibility());
        list.getChildAt(1).performClick();
        assertNull(shadowOf(o).getNextStartedActivity());

        // A reused row shows the title of its new offer, and nothing for one without a title.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(1));
        ((OfferAdapter) list.getAdapter()).onBindViewHolder((OfferAdapter.OfferViewHolder) row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.offer_title).getVisibility());
        assertEquals("O", text(row.itemView, R.id.offer_title));
        ((OfferAdapter) list.getAdapter()).onBindViewHolder((OfferAdapter.OfferViewHolder) row, 2);
        assertEquals("", text(row.itemView, R.id.offer_title));
    }

    @Test
    public void incompleteOrUnreadableDataOpensNothing() throws Exception {
        // Passing null leaves showImage out of the entry; a row missing it starts nothing when
        // clicked.
        data("{\"child\":{" + entry("c", "C", "https://a.example/c", null) + "}}");
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        a.findViewById(R.id.myChild_card).performClick();
        list(a, R.id.Art_list).getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The path names a file that is never created, so the next read fails.
        System.setProperty(FILE, new File(tmp.getRoot(), "missing.json").getPath());
        a.getOnBackPressedDispatcher().onBackPressed();
        a.findViewById(R.id.health_card).performClick();
        // The toast count is taken before running the looper to show that the failure is reported
        // after the read finishes, and exactly once.
        int toasts = ShadowToast.shownToastCount();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("خطأ في الإتصال FB01", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.article_progress).getVisibility());
        // Leaving a list before its answer comes: the answer no longer reaches it.
        a.getOnBackPressedDispatcher().onBackPressed();
        a.findViewById(R.id.pregnancy_card).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        a.getOnBackPressedDispatcher().onBackPressed();
        toasts = ShadowToast.shownToastCount();
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.articlesInitLayout).getVisibility());

        toasts = ShadowToast.shownToastCount();
        // With the missing file still set, opening the offers screen reports the same error at
        // once and hides its progress bar.
        OffersActivity o = Robolectric.buildActivity(OffersActivity.class).setup().get();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("خطأ في الإتصال FB01", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, o.findViewById(R.id.offer_progress).getVisibility());
    }
}
