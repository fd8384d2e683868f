/*
 * Drives the app on Robolectric against the local catalog server in stubs/catalog-server. startApp
 * starts that server once per JVM, launches MainActivity and waits until its background XML load
 * has filled DataHolder. Each test then walks the screens through flags, list rows, grid taps and
 * buttons, and checks DataHolder, started intents, views and the paths the server served. The
 * helpers share state through the DataHolder singleton, so each step sets the fields the next
 * screen reads before creating it.
 */
package com.zaldelin.catalogs.beauty.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.BindException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import catalogserver.CatalogServer;

/**
 * The app's jobs as a person reaches them, against the catalog server stand-in: MainActivity's
 * LoadXml fills DataHolder, a flag opens the catalog list, a row opens the catalog screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    /**
     * Static so the server starts once for all tests of the JVM run, since a second bind on port
     * 8765 would fail.
     */
    private static boolean serverStarted;
    private final DataHolder dataHolder = DataHolder.getInstance();
    private MainActivity main;
    private CurrentCatalog_Activity activity;
    private RecyclerView grid;

    @Before
    public void startApp() throws Exception {
        if (!serverStarted) {
            try {
                CatalogServer.start(Paths.get("stubs/catalog-server/www"));
            } catch (BindException servedAlready) {
                // An earlier sandbox of this run started it.
            }
            serverStarted = true;
        }
        // Cleared so the wait below sees this setup's load and not one left by an earlier test.
        dataHolder.catalogs = null;
        main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> dataHolder.catalogs != null);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as LoadXml's runOnUiThread block and
        // fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits on the app's background loads, which post to the main looper. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the looper each round so results posted from
        // background threads get delivered; the assertion fails the test at the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    private SelectCatalog_Activity openCountry(int country) {
        // Set before the activity is created, because its onCreate reads it.
        dataHolder.userCountry = country;
        return Robolectric.setupActivity(SelectCatalog_Activity.class);
    }

    private static Intent tapRow(SelectCatalog_Activity list, int row) {
        ((ListView) list.findViewById(R.id.catalog_list)).performItemClick(null, row, row);
        // The click handler starts the catalog screen, and the shadow records that intent instead
        // of launching it.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CurrentCatalog_Activity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Opens the catalog screen from a row of Russia's catalog list. */
    private void openCatalog(int row) {
        Intent intent = tapRow(openCountry(0), row);
        // Built from the recorded intent, so the screen sees the selection that the tap wrote into
        // DataHolder.
        activity = Robolectric.buildActivity(CurrentCatalog_Activity.class, intent).setup().get();
        grid = activity.findViewById(R.id.current_catalog_recycler);
    }

    @Test
    public void startLoadsTheCatalogXmlAndShowsTheBanner() throws Exception {
        assertEquals("Каталоги Oriflame", main.getTitle().toString());
        JSONObject russia = dataHolder.catalogs.getJSONObject("ru");
        assertEquals("http://localhost:8765/ru/", russia.getString("path"));
        // The "l" attribute arrives as the string "12", and getInt converts it.
        assertEquals(12, russia.getJSONArray("catalog").getJSONObject(0).getInt("l"));
        assertEquals("banner-stand-in", dataHolder.banner_id);
        assertEquals("interstitial-stand-in", dataHolder.interstitial_id);
        assertEquals("http://localhost:8765/reg/index.html", dataHolder.refURL);
        assertSame(main, dataHolder.mainActivity);
        LinearLayout banner = main.findViewById(R.id.banner_view);
        // The banner view is added even though loadAd reports no fill.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void eachFlagStoresItsCountryAndOpensTheCatalogList() {
        // Flag order gives the country index: ru 0, ua 1, by 2.
        int[] flags = {R.id.flag_ru, R.id.flag_ua, R.id.flag_by};
        for (int country = 0; country < flags.length; country++) {
            main.findViewById(flags[country]).performClick();
            assertEquals(country, dataHolder.userCountry);
            assertEquals(SelectCatalog_Activity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static List<String> rows(SelectCatalog_Activity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.catalog_list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void catalogListHasTheCountrysCatalogsThenFlorangeWhereItHasOne() {
        SelectCatalog_Activity russia = openCountry(0);
        assertEquals("Россия", russia.getTitle().toString());
        // Country 0 has two catalogs plus the florange row, and country 1 has one catalog and no
        // florange key.
        assertEquals(Arrays.asList("Каталог № 1", "Каталог № 2", "Florange"), rows(russia));
        assertEquals(Arrays.asList("Каталог № 3"), rows(openCountry(1)));
    }

    @Test
    public void catalogAndFlorangeRowsSetTheSelectionAndOpenTheCatalog() {
        SelectCatalog_Activity list = openCountry(0);
        // Row 1 is the second catalog, whose number is "2".
        tapRow(list, 1);
        assertEquals(false, dataHolder.isFlorange);
        assertEquals(1, dataHolder.selectedCatalog);
        assertEquals("2", dataHolder.selectedCatalog_number);

        // Row 2 equals the catalog count, so it takes the florange branch.
        tapRow(list, 2);
        assertEquals(true, dataHolder.isFlorange);
        assertEquals("Florange", dataHolder.selectedCatalog_number);
    }

    private void assertGrid(String title, int pages, String firstThumbnail) throws Exception {
        assertEquals(title, activity.getTitle().toString());
        assertEquals(pages, grid.getAdapter().getItemCount());
        // Glide loads off the main thread, so this waits until the first thumbnail has a drawable
        // before checking the served path.
        waitUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        assertTrue(CatalogServer.SERVED.contains(firstThumbnail));
    }

    @Test
    public void catalogGridShowsOneThumbnailPerPageAndTheBanner() throws Exception {
        openCatalog(0);
        // Catalog 1 of country 0 has 12 pages, so the grid has 12 items.
        assertGrid("Каталог № 1", 12, "/ru/1/cache/001.jpg");
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_view)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void florangeGridShowsTheFlorangePages() throws Exception {
        openCatalog(2);
        // The title joins the catalog-row prefix with the selected number, here "Florange".
        assertGrid("Каталог № Florange", 2, "/ru/florange/cache/001.jpg");
    }

    @Test
    public void downAndUpButtonsScrollToTheLastAndFirstPage() {
        openCatalog(0);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Down scrolls to the last page, index 11 of 12.
        activity.findViewById(R.id.down_btn).performClick();
        idle();
        assertEquals(11, layout.findLastVisibleItemPosition());
        activity.findViewById(R.id.up_btn).performClick();
        idle();
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    private DialogFragment slideshow() {
        // The dialog fragment is added by a transaction that runs only once the looper idles.
        idle();
        // Looked up by the tag under which the screen shows it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    private static ViewPager pager(DialogFragment slideshow) {
        return slideshow.getView().findViewById(R.id.viewpager);
    }

    @Test
    public void tappedPageOpensTheSlideshowThereAndASwipeMovesTheLabel() throws Exception {
        openCatalog(0);
        waitUntil(() -> grid.getChildCount() > 4);
        View page = grid.getChildAt(4);
        // Five pixels inside the fifth thumbnail, so findChildViewUnder hits it.
        float x = page.getLeft() + 5, y = page.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down then up 50 ms later is a tap, so onSingleTapUp returns true and
        // RecyclerTouchListener calls onClick with position 4.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        DialogFragment slideshow = slideshow();
        TextView label = slideshow.getView().findViewById(R.id.lbl_count);
        assertEquals(4, pager(slideshow).getCurrentItem());
        // Position 4 is shown as page 5 of 12.
        assertEquals("5 из 12", label.getText().toString());
        // The large-image path keeps its doubled slash, since the server records the raw request
        // path.
        waitUntil(() -> CatalogServer.SERVED.contains("/ru/1//005.jpg"));
        // Moving the pager fires onPageSelected, which rewrites the label.
        pager(slideshow).setCurrentItem(5);
        assertEquals("6 из 12", label.getText().toString());
    }

    /** Enters the text into the go-to-page dialog and gives the page that the slideshow opens. */
    private int goToPage(String text) {
        // Opens the go-to-page dialog; the shadow keeps the latest AlertDialog so its field can be
        // filled.
        activity.findViewById(R.id.openPage_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.page_txt)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DialogFragment slideshow = slideshow();
        // Dismissed before the next go-to-page call opens another one.
        slideshow.dismiss();
        return pager(slideshow).getCurrentItem();
    }

    @Test
    public void goToPageOpensTheSlideshowWhereTheRulesSay() {
        openCatalog(0);
        // A page number in range opens its 0-based position, page 1 and the empty field the first
        // position, and a number out of range the last position.
        assertEquals(4, goToPage("5"));
        assertEquals(0, goToPage("1"));
        assertEquals(0, goToPage(""));
        assertEquals(11, goToPage("25"));
    }

    @Test
    public void registrationButtonShowsTheRefUrl() {
        openCatalog(0);
        activity.findViewById(R.id.reg_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The sign-in screen is built from the intent that the registration button started.
        SignIn_Activity signIn = Robolectric.buildActivity(SignIn_Activity.class, intent).setup().get();
        // Robolectric's WebView shadow records the URL instead of loading it.
        assertEquals("http://localhost:8765/reg/index.html",
                shadowOf((WebView) signIn.findViewById(R.id.sign_in_web)).getLastLoadedUrl());
    }

    @Test
    public void upArrowGoesBackToTheCatalogListAndTheFabShowsItsSnackbar() {
        openCatalog(0);
        activity.findViewById(R.id.fab).performClick();
        // The snackbar appears only after the looper runs its show task.
        idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Replace with your own action", snackbar.getText().toString());

        // The home item is handled, and the parent activity that up navigation targets is the
        // catalog list.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        assertEquals(SelectCatalog_Activity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
