/*
 * Robolectric tests follow the horoscope path. The home rashifal tile opens HoroscopeMore, whose
 * twelve-sign grid opens HoroscopeType after an interstitial ad, and each of its four period
 * images opens HoroscopeDetails; the extras are checked at every hop. Leo, at grid position 4, is
 * used throughout. Other tests cover the drawer's privacy web page and the reply and fault forms
 * of the SOAP helper, all against the test server started before each test.
 */
package com.obnetra.hinducalendar.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.util.SoapAndAnimUtils;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.TestSupport;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    static final String IMG = "https://content.example/images/leo";
    /**
     * The four period image addresses are joined with '*' in daily, weekly, monthly, yearly order,
     * as HoroscopeMore passes them on.
     */
    static final String DETAILS = IMG + "_daily.png*" + IMG + "_weekly.png*" + IMG + "_monthly.png*" + IMG + "_yearly.png";
    /**
     * This is the request body for the sign list call.
     */
    static final String REQ = "{\"appDevId\":\"22\",\"userId\":\"1\",\"subCategoryId\":\"10516\",\"categoryId\":\"11791\","
            + "\"language\":\"All\",\"dataType\":\"Default\",\"count\":\"All\"}";

    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * The screen is reached through the home tile, so the HoroscopeMore intent is the one the app
     * builds.
     */
    static HoroscopeMore loadedSigns() throws Exception {
        CalendarMasterActivity home = Robolectric.buildActivity(CalendarMasterActivity.class).setup().get();
        home.rashifalImage.performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(HoroscopeMore.class.getName(), i.getComponent().getClassName());
        HoroscopeMore more = Robolectric.buildActivity(HoroscopeMore.class, i).setup().get();
        // The grid adapter is set only after the sign list loads.
        TestSupport.idleUntil(() -> more.gridView.getAdapter() != null);
        return more;
    }

    static HoroscopeDetails details(String type) throws Exception {
        Intent i = new Intent().putExtra("rashiName", "Leo").putExtra("type", type)
                .putExtra("image", IMG + ".png").putExtra("contentId", "10521");
        HoroscopeDetails d = Robolectric.buildActivity(HoroscopeDetails.class, i).setup().get();
        // The loading dialog must close whether the prediction loads or fails.
        TestSupport.idleUntil(() -> !d.loadingDialog.isShowing());
        return d;
    }

    /**
     * Reads the Glide request kept in the view's tag and its private model field, which holds the
     * address Glide was asked to load. getDeclaredField throws if the request class has no field
     * of that name.
     */
    static String glideModel(View v) throws Exception {
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return (String) f.get(request);
    }

    @Test
    public void rashifalTileFillsSignGridAndSignOpensPeriodsAfterInterstitial() throws Exception {
        HoroscopeMore more = loadedSigns();
        assertEquals(12, more.gridView.getAdapter().getCount());
        // Position 4 is Leo, and clicking its image asks for the next screen.
        more.gridView.getAdapter().getView(4, null, more.gridView).findViewById(R.id.songImageList).performClick();
        assertNull(shadowOf(more).peekNextStartedActivity()); // the interstitial shows first
        TestSupport.idleUntil(() -> shadowOf(more).peekNextStartedActivity() != null);
        // The ad callback logs under tag "TAG" once the ad is shown.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The ad was shown.")));
        Intent t = shadowOf(more).getNextStartedActivity();
        assertEquals(HoroscopeType.class.getName(), t.getComponent().getClassName());
        assertEquals("Leo", t.getStringExtra("categoryName"));
        // The period addresses are passed on unchanged.
        assertEquals(DETAILS, t.getStringExtra("details"));
        assertEquals(IMG + ".png", t.getStringExtra("prasadDetails"));
        assertEquals("10521", t.getStringExtra("songId"));
    }

    @Test
    public void periodImagesComeFromDetailsAndEachOpensItsType() throws Exception {
        Intent i = new Intent().putExtra("categoryName", "Leo").putExtra("prasadDetails", IMG + ".png")
                .putExtra("songId", "10521").putExtra("details", DETAILS); // as HoroscopeMore passes them
        HoroscopeType type = Robolectric.buildActivity(HoroscopeType.class, i).setup().get();
        // The buttons and names follow the order of DETAILS.
        View[] buttons = {type.dailyButton, type.weeklyButton, type.monthlyButton, type.yearlyButton};
        String[] names = {"Daily", "Weekly", "Monthly", "Yearly"};
        for (int k = 0; k < 4; k++) {
            // split takes a regex, so the star is escaped. Element k must be the image Glide loads
            // into button k.
            assertEquals(DETAILS.split("\\*")[k], glideModel(buttons[k]));
            buttons[k].performClick();
            Intent d = shadowOf(type).getNextStartedActivity();
            assertEquals(HoroscopeDetails.class.getName(), d.getComponent().getClassName());
            assertEquals(names[k], d.getStringExtra("type"));
            assertEquals("Leo", d.getStringExtra("rashiName"));
            assertEquals(IMG + ".png", d.getStringExtra("image"));
            assertEquals("10521", d.getStringExtra("contentId"));
        }
    }

    @Test
    public void predictionShownDialogClosedAndLinksOpenAskGanesha() throws Exception {
        HoroscopeDetails d = details("Daily");
        assertTrue(d.rashiText.getText().toString().startsWith("Leo, daily prediction for "));
        assertFalse(d.loadingDialog.isShowing());
        // All three views open the same external site with ACTION_VIEW.
        for (int id : new int[]{R.id.powerdrel, R.id.btnAskGanesha, R.id.powerdbyask}) {
            d.findViewById(id).performClick();
            Intent v = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, v.getAction());
            assertEquals("https://www.askganesha.com", v.getDataString());
        }
    }

    @Test
    public void drawerPrivacyOpensWebPageThatKeepsLinksInsideAndReportsErrors() throws Exception {
        CalendarMasterActivity home = Robolectric.buildActivity(CalendarMasterActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(CoomnWebView.class.getName(), i.getComponent().getClassName());
        CoomnWebView page = Robolectric.buildActivity(CoomnWebView.class, i).setup().get();
        WebView web = page.webView;
        assertEquals("https://downloads.example/MCMS2-P2/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client returns true and loads the link in the same WebView, so navigation stays
        // inside the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://downloads.example/terms.html"));
        assertEquals("https://downloads.example/terms.html", shadowOf(web).getLastLoadedUrl());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_FAILED", "https://x.example/");
        // Load errors become a toast of "Error:" followed by the description.
        assertEquals("Error:net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
    }

    // The service's reply always holds one result element: the many-value form is not reachable.
    @Test
    public void soapOneValueFormAndFaultBecomeGridOrErrorToast() throws Exception {
        String one = SoapAndAnimUtils.callSoapMethod(REQ, "wsAppSubCategoryWiseSongListOptimized", "json");
        // Position 4 of the parsed reply is Leo, and the value comes back bare.
        assertEquals("Leo", new JSONArray(one).getJSONObject(4).getString("SongName")); // the value itself, not "[value]"
        String fault = SoapAndAnimUtils.callSoapMethod(REQ, "wsAppSubCategoryWiseSongListOptimized", "request");
        // A fault comes back as a string, not an exception. The list listener turns it into an
        // empty grid and a toast.
        assertEquals("Error occuredRequest has no json parameter", fault);
        HoroscopeMore more = loadedSigns();
        new HoroscopeMoreListener(more).onResponse(fault);
        assertEquals(0, more.gridView.getAdapter().getCount());
        assertEquals("Could not load the horoscope list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void periodUrlsAndYearlyNameCasing() throws Exception {
        Calendar now = Calendar.getInstance();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), a = "http://askganesha.asia/";
        // The expected addresses are built from today's clock: the monthly one uses the 1-based
        // month and the yearly one the year. Yearly keeps the sign name as given, while the other
        // periods upper-case it.
        String[][] cases = {
                {"Daily", a + "daily-prediction.php?date=" + day, "LEO"},
                {"Weekly", a + "weekly-prediction.php?date=" + day, "LEO"},
                {"Monthly", a + "monthly-prediction.php?themonth=" + (now.get(Calendar.MONTH) + 1), "LEO"},
                {"Yearly", a + "yearly-prediction.php?theyear=" + now.get(Calendar.YEAR), "Leo"}};
        for (String[] c : cases) {
            HoroscopeDetails d = details(c[0]);
            assertEquals(c[1], d.predictionUrl);
            assertEquals(c[2], d.rashiName);
            assertTrue(d.rashiText.getText().toString().startsWith("Leo, " + c[0].toLowerCase() + " prediction"));
        }
    }

    // A type outside the four leaves predictionUrl null, so Volley's request fails.
    @Test
    public void failedPredictionLoadClosesDialogAndSaysSo() throws Exception {
        HoroscopeDetails d = details("Hourly");
        assertNull(d.predictionUrl);
        // The dialog closes on the failure path too.
        assertFalse(d.loadingDialog.isShowing());
        assertEquals("Could not load the horoscope", ShadowToast.getTextOfLatestToast());
    }
}
