/*
 * Robolectric tests drive the month grid screen (CalendarActivity) and the day panchang screen
 * (CalendarDetails) against the test server that is started before each test. fromHome clicks a
 * home tile and checks the intent it starts. open builds a screen and waits in loaded until its
 * progress dialog closes. grid then checks every cell's layout, colours and moon icons, and
 * details compares each field with the server's JSON for that date. CalendarActivity.selectedDate
 * is static, so it carries state between screens and between tests.
 */
package com.obnetra.hinducalendar.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.*;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.TestSupport;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {
    /**
     * The pattern gives a two-digit day and month, then the year, which is the form of the "date"
     * extra and of selectedDate. TODAY is fixed when the class loads, so a run that crosses
     * midnight checks against the earlier day.
     */
    static final SimpleDateFormat F = new SimpleDateFormat("dd-MM-yyyy");
    static final String TODAY = F.format(new Date());

    @Before public void server() { TestSupport.startServer(); }

    static Intent fromHome(int tile, Class<?> target) {
        var home = Robolectric.buildActivity(CalendarMasterActivity.class).setup().get();
        home.findViewById(tile).performClick();
        // Idling lets the click's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        var i = shadowOf(home).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        assertEquals(TODAY, i.getStringExtra("date"));
        return i;
    }

    static <A extends BaseActivity> A open(Class<A> c, Intent i) throws Exception {
        A a = Robolectric.buildActivity(c, i).setup().get();
        loaded(a);
        return a;
    }

    static void loaded(BaseActivity a) throws Exception {
        // Only the two calendar screens have a progressDialog, so any other BaseActivity fails
        // this cast.
        var d = a instanceof CalendarActivity ? ((CalendarActivity) a).progressDialog : ((CalendarDetails) a).progressDialog;
        TestSupport.idleUntil(() -> !d.isShowing());
        assertFalse(d.isShowing());
    }

    /** Binds every cell through the app's adapter and checks the grid rules. */
    static List<View> grid(CalendarActivity a, int[] moons) throws Exception {
        var sel = CalendarActivity.selectedDate;
        var c = Calendar.getInstance();
        c.setTime(F.parse(sel));
        // today holds a day number only when the shown month and year match today's, compared by
        // the "-MM-yyyy" tail of both strings. Otherwise it is -1, so no cell may be tinted.
        int days = c.getActualMaximum(Calendar.DATE), today = sel.endsWith(TODAY.substring(2)) ? Integer.parseInt(TODAY.substring(0, 2)) : -1;
        c.set(Calendar.DATE, 1);
        int lead = c.get(Calendar.DAY_OF_WEEK) - 1, festive = 0;
        var ad = a.calendarAdapter;
        var lm = (GridLayoutManager) a.calendarRecycler.getLayoutManager();
        assertTrue(ad == a.calendarRecycler.getAdapter() && lm.getSpanCount() == 7 && lm.getOrientation() == RecyclerView.HORIZONTAL);
        List<View> cells = new ArrayList<>();
        for (int p = 0; p < ad.getItemCount(); p++) {
            // Holders are created and bound by hand rather than through layout, so every position
            // is checked, not only those on screen.
            var h = ad.createViewHolder(a.calendarRecycler, ad.getItemViewType(p));
            ad.bindViewHolder(h, p);
            var v = h.itemView;
            // Positions 0 to 6 are weekday headers, then come the lead blanks, then the days. If
            // the 1st is a Wednesday, DAY_OF_WEEK is 4, lead is 3 and position 10 is day 1.
            int d = p - 6 - lead;
            if (p < 7) {
                assertEquals("SUN MON TUE WED THUS FRI SAT".split(" ")[p], ((TextView) v.findViewById(R.id.txtEnglishWeekDay)).getText().toString());
                continue;
            }
            if (d < 1 || d > days) { assertEquals(View.GONE, v.getVisibility()); continue; }
            cells.add(v);
            TextView num = v.findViewById(R.id.txtDate);
            assertEquals(String.format("%02d", d), num.getText().toString());
            boolean fest = ((TextView) v.findViewById(R.id.txtFestival)).length() > 0;
            // p % 7 == 0 is the Sunday column. Only festivals on other days are counted, so the
            // final check shows festival red applied apart from Sunday red.
            if (fest && p % 7 != 0) festive++;
            assertEquals(a.getColor(p % 7 == 0 || fest ? R.color.red : R.color.datecolor), num.getCurrentTextColor());
            int bg = v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
            assertEquals(d == today, bg == a.getColor(R.color.datecolortoday));
            var tithi = ((TextView) v.findViewById(R.id.txtTithi)).getText().toString();
            var moon = v.findViewById(R.id.imgMoon);
            // kind 1 is a full-moon tithi and kind 2 a new-moon one. The counts gather in the
            // caller's array across calls.
            int kind = tithi.contains("पूर्णिमा") ? 1 : tithi.contains("अमावस्या") ? 2 : 0;
            assertEquals(kind > 0 ? View.VISIBLE : View.GONE, moon.getVisibility());
            if (kind > 0) {
                moons[kind - 1]++;
                assertEquals(kind == 1 ? R.drawable.calendarmoon : R.drawable.calendarmoonamavasya, shadowOf(moon.getBackground()).getCreatedFromResId());
            }
        }
        // Each day of the month must appear once, and the shown month must hold at least one
        // weekday festival in the server's data.
        assertTrue(cells.size() == days && festive > 0);
        return cells;
    }

    static void details(CalendarDetails d, String date) throws Exception {
        assertEquals(date, d.dateText.getText().toString());
        var u = new java.net.URL("https://downloads.example/MCMS2-P2/mcms2-p3/BhaktiCalendar/GetPanchangDetailsByDate/" + date);
        // The expected values are fetched straight from the server for the same date. Each stem in
        // kv names a JSON field together with the view that shows it.
        var o = new org.json.JSONObject(new String(u.openStream().readAllBytes(), "UTF-8"));
        Object[] kv = {"Vara", d.dayText, "Vara", d.varDetailText, "Sunrise", d.sunriseText, "Sunset", d.sunsetText,
                "SunSign", d.sunSignText, "Moonrise", d.moonriseText, "Moonset", d.moonsetText, "MoonSign", d.moonSignText,
                "Paksha", d.pakshDetailText, "Tithi", d.tithiDetailText, "Masa", d.masaDetailText, "NakshatraBtn", d.nakshatraDetailText,
                "YogaBtn", d.yogaDetailText, "KaranaBtn", d.karanDetailText, "Ritu", d.rituDetailText, "Samvat", d.samvatDetailText,
                "SolarEclipse", d.nextSolarDetailText, "LunarEclipse", d.nextLunarDetailText, "Prahar", d.praharDetailText,
                "Muhurta", d.muhurtDetailText};
        for (int i = 0; i < kv.length; i += 2) {
            // The stem becomes the key: "Vara" gives "VaraLabelStr" and "NakshatraBtn" gives
            // "NakshatraLabelBtnStr".
            String v = o.getString(((String) kv[i]).replaceFirst("(Btn)?$", "Label$1Str")).trim();
            // endsWith allows a label before the value, and an empty server value fails rather
            // than matching any text.
            assertTrue(kv[i] + " " + date, v.length() > 0 && ((TextView) kv[i + 1]).getText().toString().endsWith(v));
        }
    }

    @Test public void calendarTileOpensTodaysMonthAndADayOpensItsPanchang() throws Exception {
        CalendarActivity a = open(CalendarActivity.class, fromHome(R.id.imgCalendar, CalendarActivity.class));
        assertEquals(a.formatMonthYear(TODAY), a.dateText.getText().toString());
        assertTrue(a.monthNameText.getVisibility() == View.VISIBLE && a.monthNameText.length() > 2);
        // The first visible cell is day 1, so clicking it must open the 1st of the current month.
        grid(a, new int[2]).get(0).performClick();
        var day = shadowOf(a).getNextStartedActivity();
        String first = "01" + TODAY.substring(2);
        assertEquals(first, day.getStringExtra("date"));
        details(open(CalendarDetails.class, day), first);
    }

    @Test public void panchangTileShowsEveryFieldOfToday() throws Exception {
        details(open(CalendarDetails.class, fromHome(R.id.imgPanchang, CalendarDetails.class)), TODAY);
    }

    /**
     * Today is tinted only in its own month. The next month shows the today button, which brings
     * selectedDate back to TODAY and hides itself. The two months together must hold both moon
     * kinds.
     */
    @Test public void todayTintedOnlyInItsMonthAndMoonsOnFullAndNewMoon() throws Exception {
        CalendarActivity a = open(CalendarActivity.class, new Intent().putExtra("date", TODAY));
        int[] moons = new int[2];
        grid(a, moons);
        a.nextMonthButton.performClick();
        loaded(a);
        assertEquals(View.VISIBLE, a.todayImage.getVisibility());
        grid(a, moons);
        assertTrue(moons[0] > 0 && moons[1] > 0);
        a.todayImage.performClick();
        loaded(a);
        assertEquals(View.GONE, a.todayImage.getVisibility());
        assertEquals(TODAY, CalendarActivity.selectedDate);
        grid(a, moons);
    }

    @Test public void monthStepsClampTheDayAndCrossYearEnds() throws Exception {
        CalendarActivity a = open(CalendarActivity.class, new Intent().putExtra("date", "31-01-2025"));
        // From 31 January, next clamps to 28 February, and back keeps 28 rather than returning to
        // 31; the later steps cross the year end. The first letter picks the button and the rest
        // is the expected date.
        for (String s : new String[] {"n28-02-2025", "p28-01-2025", "p28-12-2024", "n28-01-2025"}) {
            (s.charAt(0) == 'n' ? a.nextMonthButton : a.prevMonthButton).performClick();
            loaded(a);
            assertEquals(s.substring(1), CalendarActivity.selectedDate);
            assertEquals(a.formatMonthYear(s.substring(1)), a.dateText.getText().toString());
            grid(a, new int[2]);
        }
    }

    @Test public void dayStepsCrossMonthAndYearEnds() throws Exception {
        CalendarDetails d = open(CalendarDetails.class, new Intent().putExtra("date", "31-12-2024"));
        d.nextDayButton.performClick();
        loaded(d);
        details(d, "01-01-2025");
        d.prevDayButton.performClick();
        loaded(d);
        details(d, "31-12-2024");
    }

    @Test public void rejectedDateSaysSoAndLeavesNoDialogUp() throws Exception {
        // 31 February does not exist. The month screen sets no adapter, the panchang screen leaves
        // its fields blank and shows a toast, and open checks that each dialog has closed.
        CalendarActivity a = open(CalendarActivity.class, new Intent().putExtra("date", "31-02-2024"));
        assertTrue(a.calendarItems.isEmpty() && a.calendarRecycler.getAdapter() == null);
        CalendarDetails d = open(CalendarDetails.class, new Intent().putExtra("date", "31-02-2024"));
        assertEquals("", d.nextLunarDetailText.getText().toString());
        assertEquals("Could not load the panchang", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test public void screensStartedWithNoExtrasShowToday() throws Exception {
        // The static is cleared so that a date left by an earlier test cannot take the place of
        // the missing extra.
        CalendarActivity.selectedDate = "";
        CalendarActivity a = open(CalendarActivity.class, new Intent());
        assertEquals(a.formatMonthYear(TODAY), a.dateText.getText().toString());
        grid(a, new int[2]);
        details(open(CalendarDetails.class, new Intent()), TODAY);
    }
}
