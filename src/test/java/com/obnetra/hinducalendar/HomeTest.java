/*
 * Robolectric tests that drive CalendarMasterActivity against answers from StubServer. They cover
 * the week strip, the image tiles, the ad gate, the quit dialog, the drawer, several screens'
 * share sheets and analytics logging. Each test gets a fresh activity from openHome. The
 * DynamicLinkShare statics outlive a test, so openHome resets the intervals. Results are read by
 * idling the paused main looper and taking the next started Intent from the shadow.
 */
package com.obnetra.hinducalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.obnetra.hinducalendar.ui.CalendarActivity;
import com.obnetra.hinducalendar.ui.CalendarDetails;
import com.obnetra.hinducalendar.ui.CalendarFestival;
import com.obnetra.hinducalendar.ui.CalendarMasterActivity;
import com.obnetra.hinducalendar.ui.CalendarVrat;
import com.obnetra.hinducalendar.ui.CoomnWebView;
import com.obnetra.hinducalendar.ui.HoroscopeDetails;
import com.obnetra.hinducalendar.ui.HoroscopeMore;
import com.obnetra.hinducalendar.ui.HoroscopeType;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    CalendarMasterActivity home;

    /**
     * The intervals are reset first because the gate test sets the content interval to "often".
     * The test then waits for both background results, the day adapter and a loaded interstitial,
     * since the strip and gate assertions depend on them.
     */
    @Before
    public void openHome() throws Exception {
        TestSupport.startServer();
        DynamicLinkShare.ecomAdInterval = DynamicLinkShare.utilityAdInterval = DynamicLinkShare.contentAdInterval = DynamicLinkShare.calendarAdInterval = "3";
        home = Robolectric.buildActivity(CalendarMasterActivity.class).setup().get();
        TestSupport.idleUntil(() -> home.adapter != null && DynamicLinkShare.interstitialAd != null);
        layout();
    }

    /**
     * Measures and lays out the window at exactly 1080 by 1920 so the RecyclerView creates the
     * child views that the tests read with getChildAt.
     */
    void layout() {
        home.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        home.getWindow().getDecorView().layout(0, 0, 1080, 1920);
    }

    @Test
    public void aCellReusedForAnotherDayLosesTodaysRed() {
        View first = home.calendarRecycler.getChildAt(0);
        java.util.Collections.reverse(home.dayItems);
        home.adapter.notifyItemRangeChanged(0, 7, "reused");
        shadowOf(Looper.getMainLooper()).idle();
        layout();
        assertEquals(first, home.calendarRecycler.getChildAt(0));
        assertEquals(home.getColor(R.color.white), ((CardView) first.findViewById(R.id.cardback)).getCardBackgroundColor().getDefaultColor());
        assertEquals(home.getColor(R.color.datecolor), ((android.widget.TextView) first.findViewById(R.id.txtDate)).getCurrentTextColor());
    }

    /**
     * Runs the main looper's pending tasks first, so launches posted by a click handler or held
     * behind an ad have started. Then it returns the next started Intent, or null.
     */
    Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void weekStripShowsTodayInRedTilesFromServerAndADayOpensItsPanchang() throws Exception {
        assertEquals(7, home.dayItems.size());
        // "dd" gives the two-digit day that the strip shows, such as "05".
        String today = new SimpleDateFormat("dd").format(new Date());
        int red = home.getColor(R.color.red);
        View first = home.calendarRecycler.getChildAt(0), second = home.calendarRecycler.getChildAt(1);
        assertEquals(today, ((android.widget.TextView) first.findViewById(R.id.txtDate)).getText().toString());
        assertEquals(red, ((CardView) first.findViewById(R.id.cardback)).getCardBackgroundColor().getDefaultColor());
        assertNotEquals(red, ((CardView) second.findViewById(R.id.cardback)).getCardBackgroundColor().getDefaultColor());

        ImageView[] tiles = {home.calendarImage, home.panchangImage, home.tithiImage, home.hinduImage, home.vratImage, home.muhurtImage, home.rahuImage, home.rashifalImage};
        // The top-left pixel of the watermark placeholder. A tile still showing it has not yet
        // received its server image.
        int watermark = ((BitmapDrawable) home.getDrawable(R.drawable.watermark)).getBitmap().getPixel(0, 0);
        // Polls until all eight tiles hold a bitmap whose corner pixel differs from the
        // watermark's. This relies on the served images differing from the watermark at pixel
        // (0,0).
        TestSupport.idleUntil(() -> {
            for (ImageView tile : tiles) {
                if (!(tile.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(0, 0) == watermark) return false;
            }
            return true;
        });
        for (ImageView tile : tiles) {
            assertNotEquals(watermark, ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(0, 0));
        }

        second.performClick();
        Intent opened = next();
        assertEquals(CalendarDetails.class.getName(), opened.getComponent().getClassName());
        // The second day's "tag" value must reach CalendarDetails unchanged as its "date" extra.
        assertEquals(((HashMap) home.dayItems.get(1)).get("tag"), opened.getStringExtra("date"));
    }

    @Test
    public void eachTileOpensItsScreenThroughTheGate() {
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // Each row gives the tile, the screen it must open, the extra to read and its expected
        // value. The tithi tile expects getStringExtra to return null for "mode". Every click goes
        // through the ad gate, and next() idles the looper so that launches held behind an ad also
        // arrive.
        Object[][] tiles = {
                {home.calendarImage, CalendarActivity.class, "date", today}, {home.panchangImage, CalendarDetails.class, "date", today},
                {home.tithiImage, CalendarFestival.class, "mode", null}, {home.hinduImage, CalendarFestival.class, "mode", "hindu"},
                {home.vratImage, CalendarVrat.class, "mode", "Vrat"}, {home.muhurtImage, CalendarVrat.class, "mode", "Muhurt"},
                {home.rahuImage, CalendarVrat.class, "mode", "Rahu"}, {home.rashifalImage, HoroscopeMore.class, "subCategoryId", "10516"}};
        for (Object[] tile : tiles) {
            ((View) tile[0]).performClick();
            Intent opened = next();
            assertEquals(((Class) tile[1]).getName(), opened.getComponent().getClassName());
            assertEquals(tile[3], opened.getStringExtra((String) tile[2]));
        }
    }

    /** True when the launch went through the interstitial: nothing starts until the ad closes. */
    boolean launchShowsAd(String adType) {
        // A fresh InterstitialAd is set before every call, so the result depends only on the
        // gate's count for adType. The closing assertion ties both paths together: the shared ad
        // is cleared exactly when it was shown.
        DynamicLinkShare.interstitialAd = new InterstitialAd();
        home.launchWithAdGate(new Intent(home, CalendarDetails.class), home, adType);
        boolean viaAd = shadowOf(home).getNextStartedActivity() == null;
        if (viaAd) {
            assertNotNull("the target opens once the ad closes", next());
        }
        assertEquals(viaAd, DynamicLinkShare.interstitialAd == null);
        return viaAd;
    }

    @Test
    public void gateShowsTheAdOnTheFirstAndEveryIntervalthLaunchOfAType() {
        assertTrue(launchShowsAd("ecom"));
        assertFalse(launchShowsAd("ecom"));
        assertFalse(launchShowsAd("ecom"));
        assertTrue(launchShowsAd("ecom"));
        assertTrue(launchShowsAd("utility"));
        assertFalse(launchShowsAd("noads"));
        assertTrue(launchShowsAd("showads"));
        assertTrue(launchShowsAd("showads"));
        assertFalse(launchShowsAd("unknown"));
        DynamicLinkShare.contentAdInterval = "often";
        assertFalse(launchShowsAd("content"));
        DynamicLinkShare.interstitialAd = null;
        home.launchWithAdGate(new Intent(home, CalendarDetails.class), home, "showads");
        assertNotNull("no ad loaded opens at once", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backAsksToQuitAndNoStays() {
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backYesFinishesAndEndsTheProcess() {
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerOpensFromTheToolbarAndItsItemsOpenTheAppLinkAndTheWebPage() {
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            if (home.toolbar.getChildAt(i) instanceof ImageButton) home.toolbar.getChildAt(i).performClick();
        }
        settleDrawer();
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(CoomnWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(home.getString(R.string.privacy_url), web.getStringExtra("url"));
        assertEquals("Privacy Policy", web.getStringExtra("name"));
        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(home.getString(R.string.APP_LINK), link.getDataString());
        settleDrawer();
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** The drawer slides as it is drawn, so draw frames until it has settled. */
    void settleDrawer() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // 30 frames of 50 ms give the drawer 1.5 seconds of looper time to finish sliding.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void everyShareIconOpensTheShareSheetWithItsLinkAndMessage() {
        Intent signs = new Intent().putExtra("categoryId", "11791").putExtra("subCategoryId", "10516").putExtra("displayType", "Default");
        Intent sign = new Intent().putExtra("categoryName", "Leo").putExtra("categoryId", "11791").putExtra("subCategoryId", "10516").putExtra("songId", "7");
        Intent prediction = new Intent().putExtra("rashiName", "Leo").putExtra("type", "Daily").putExtra("contentId", "7");
        Object[][] screens = {
                {CalendarActivity.class, new Intent().putExtra("date", "01-01-2025"), "downloads.example/MCMS2-P2/hariom.aspx?p1=calendar"},
                {CalendarDetails.class, new Intent().putExtra("date", "01-01-2025"), "downloads.example/MCMS2-P2/hariom.aspx?p1=calendar"},
                {CalendarFestival.class, new Intent(), "appdownload.example/MCMS2-P2/hariom.aspx?p1=calendar"},
                {CalendarVrat.class, new Intent(), "content.example/MCMS2-P2/hariom.aspx?p1=calendar"},
                {HoroscopeMore.class, signs, "hariom.aspx?p1=horoscopelist&p2=11791&p3=10516&p4="},
                {HoroscopeType.class, sign, "hariom.aspx?p1=horoscope&p2=11791&p3=10516&p4=7"},
                {HoroscopeDetails.class, prediction, "hariom.aspx?p1=horoscope&p2=null&p3=null&p4=7"}};
        for (Object[] screen : screens) {
            android.app.Activity activity = Robolectric.buildActivity((Class<? extends android.app.Activity>) screen[0], (Intent) screen[1]).setup().get();
            activity.findViewById(R.id.shareAll).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains((String) screen[2]) && text.startsWith("Check out "));
        }
    }

    @Test
    public void screensLogTheirOpeningAndClicksToAnalytics() {
        // Clearing the log first keeps earlier events out. The Vrat screen in "Rahu" mode must log
        // MuhurtOpenRahu, with the mode added to the end of the event name.
        ShadowLog.clear();
        Robolectric.buildActivity(CalendarActivity.class, new Intent().putExtra("date", "01-01-2025")).setup();
        Robolectric.buildActivity(CalendarVrat.class, new Intent().putExtra("mode", "Rahu")).setup();
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(log, log.contains("event CalendarOpen") && log.contains("event MuhurtOpenRahu"));
    }
}
