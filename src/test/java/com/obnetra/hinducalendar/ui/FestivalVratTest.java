/*
 * Robolectric tests cover the festival list screen (CalendarFestival) and the month-paged vrat,
 * muhurt and rahu screen (CalendarVrat), each opened from a home tile against the test server.
 * tile waits until home starts an activity. open checks the target class, waits until the screen's
 * adapter exists and lays the window out. pick chooses a spinner item with or without a touch,
 * because the screens are expected to reload only on a touched pick. The year and month constants
 * are read once from the clock, and position 0 of each year spinner is expected to be the previous
 * year.
 */
package com.obnetra.hinducalendar.ui;

import static android.view.View.MeasureSpec.EXACTLY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.cardview.widget.CardView;
import app.calendar.MuhurtFragment;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.TestSupport;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FestivalVratTest {
    static final Calendar NOW = Calendar.getInstance();
    /**
     * MONTH is 0-based, matching the tab and pager index, and DAY is the day of the month.
     */
    static final int Y = NOW.get(Calendar.YEAR), MONTH = NOW.get(Calendar.MONTH), DAY = NOW.get(Calendar.DATE);
    static final String YEAR = "" + Y, PREV = "" + (Y - 1);

    @Before // in @BeforeClass its TLS fails
    public void server() { TestSupport.startServer(); }

    static Intent tile(int id) throws Exception {
        Activity home = Robolectric.buildActivity(CalendarMasterActivity.class).setup().get();
        home.findViewById(id).performClick();
        TestSupport.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    static <A extends Activity> A open(Class<A> cls, Intent i) throws Exception {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        A a = Robolectric.buildActivity(cls, i).setup().get();
        // CalendarVrat counts as ready when its pagerAdapter is set, and any other screen when its
        // festivalAdapter is; a third class fails the cast.
        TestSupport.idleUntil(() -> a instanceof CalendarVrat ? ((CalendarVrat) a).pagerAdapter != null : ((CalendarFestival) a).festivalAdapter != null);
        layout(a);
        return a;
    }

    /**
     * A measure and layout pass at a fixed 1080 by 1920 attaches RecyclerView children; without it
     * findViewHolderForAdapterPosition finds nothing. Idling afterwards runs any work the screen
     * posted.
     */
    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(EXACTLY | 1080, EXACTLY | 1920);
        d.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(Activity a, Spinner s, int pos, boolean touch) {
        // The down event marks the pick as a user's. The tests expect a plain setSelection to
        // start no reload.
        if (touch) s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        s.setSelection(pos);
        layout(a);
    }

    /**
     * Rows are HashMaps of Strings, so a value of any other type fails the cast.
     */
    static String get(Object row, String key) { return (String) ((HashMap) row).get(key); }
    static String header(Activity a) { return ((TextView) a.findViewById(R.id.txtHeader)).getText().toString(); }
    static List<ArrayList<Object>> lists(CalendarVrat a) {
        return List.of(a.list1, a.list2, a.list3, a.list4, a.list5, a.list6, a.list7, a.list8, a.list9, a.list10, a.list11, a.list12);
    }
    /**
     * instantiateItem at the current month index returns that month's fragment.
     */
    static MuhurtFragment page(CalendarVrat a) { return (MuhurtFragment) a.pagerAdapter.instantiateItem(a.viewPager, MONTH); }

    @Test
    public void tithiAndHinduTilesListThisYearsFestivals() throws Exception {
        Set<String> names = new HashSet<>();
        for (int[] t : new int[][]{{R.id.imgtithi, R.string.holiday}, {R.id.imghindu, R.string.hindufestival}}) {
            CalendarFestival a = open(CalendarFestival.class, tile(t[0]));
            assertEquals(a.getString(t[1]), header(a));
            assertEquals(YEAR, a.yearSpinner.getSelectedItem());
            for (Object r : a.festivalAdapter.items) assertEquals(YEAR, get(r, "yearNumber"));
            // Row 1 is used because row 0 is a month heading, and the two tiles must give
            // different first festivals.
            names.add(get(a.festivalAdapter.items.get(1), "hindiEventName"));
        }
        assertEquals(2, names.size()); // lists differ
    }

    @Test
    public void monthRowsAndFestivalRowsUseTheirLayouts() throws Exception {
        CalendarFestival a = open(CalendarFestival.class, tile(R.id.imgtithi));
        for (int p = 0; p < 2; p++) {
            Object row = a.festivalAdapter.items.get(p);
            // A month heading row carries the text "null" as its event name and uses a layout
            // without txtFestival.
            boolean month = get(row, "hindiEventName").equals("null");
            assertEquals(p == 0, month);
            View v = a.festivalRecycler.findViewHolderForAdapterPosition(p).itemView;
            assertEquals(month, v.findViewById(R.id.txtFestival) == null);
            assertEquals(get(row, month ? "monthName" : "hindiEventName"), ((TextView) v.findViewById(month ? R.id.txtMonth : R.id.txtFestival)).getText().toString());
        }
        Object blank = new HashMap<>(Map.of("hindiEventName", ""));
        // An empty event name also gives view type 0, checked on an adapter built outside the
        // screen.
        assertEquals(0, new CalendarFestival.FestivalAdapter(a, new ArrayList<>(List.of(blank))).getItemViewType(0));
    }

    @Test
    public void festivalYearReloadsOnlyOnAUserPick() throws Exception {
        CalendarFestival a = open(CalendarFestival.class, tile(R.id.imgtithi));
        ArrayList<Object> before = a.festivals;
        // A programmatic pick of position 2 starts no load. A touched pick of position 0 then
        // loads the previous year, which shows when festivals is replaced by a new list and the
        // dialog closes.
        pick(a, a.yearSpinner, 2, false);
        assertFalse(a.loadingDialog.isShowing()); // no load
        pick(a, a.yearSpinner, 0, true);
        TestSupport.idleUntil(() -> a.festivals != before && !a.loadingDialog.isShowing());
        assertEquals(PREV, a.yearSpinner.getSelectedItem());
        for (Object r : a.festivalAdapter.items) assertEquals(PREV, get(r, "yearNumber"));
    }

    @Test
    public void emptyYearSaysNoDataAndCloses() throws Exception {
        CalendarFestival a = open(CalendarFestival.class, tile(R.id.imghindu));
        // The server has no festivals for 1900, so the screen shows a toast and finishes with its
        // dialog closed.
        a.selectedYear = "1900";
        a.loadFestivals(a.mode);
        TestSupport.idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void vratMuhurtRahuTilesShowMonthPages() throws Exception {
        for (int[] t : new int[][]{{R.id.imgvrat, R.string.vrat}, {R.id.imgmuhurt, R.string.shubhmuhurt}, {R.id.imgrahu, R.string.rahukaal}}) {
            CalendarVrat a = open(CalendarVrat.class, tile(t[0]));
            // Opened from a tile, the header is the title followed by a space, with no year.
            assertEquals(a.getString(t[1]) + " ", header(a));
            assertEquals(YEAR, a.yearSpinner.getSelectedItem());
            assertEquals(12, a.tabLayout.getTabCount());
            assertEquals(MONTH, a.viewPager.getCurrentItem());
            assertEquals(MONTH, a.tabLayout.getSelectedTabPosition());
            assertFalse(a.loadingDialog.isShowing());
            MuhurtFragment f = page(a);
            // The fragment shows the screen's own list object for the month, not a copy.
            assertSame(lists(a).get(MONTH), f.calendarItems);
            // The pager and the tabs follow each other in both directions.
            a.viewPager.setCurrentItem(2);
            assertEquals(2, a.tabLayout.getSelectedTabPosition());
            a.tabLayout.getTabAt(5).select();
            assertEquals(5, a.viewPager.getCurrentItem());
        }
    }

    @Test
    public void rowsSplitByMonthAndMonthlessRowsDropped() throws Exception {
        CalendarVrat a = open(CalendarVrat.class, tile(R.id.imgrahu));
        List<ArrayList<Object>> l = lists(a);
        for (int m = 0; m < 12; m++) {
            // Rahu kaal has one row per day of the month, and each list holds only its own month's
            // rows.
            assertEquals(java.time.YearMonth.of(Y, m + 1).lengthOfMonth(), l.get(m).size());
            for (Object r : l.get(m)) assertEquals(m + 1, Integer.parseInt(get(r, "monthNumber")));
            assertEquals(get(l.get(m).get(0), "monthName"), a.tabLayout.getTabAt(m).getText().toString());
        }
        int feb = a.list2.size(), all = l.stream().mapToInt(List::size).sum();
        // Of the added rows, only month 02 of 2031 is kept: 13 and 0 are out of range, "ab" is not
        // a number, " 2030" splits into an empty month and 2030, and the final {} has no month.
        // The kept row is appended to list2 rather than replacing it, and the spinner moves to
        // 2031.
        String rows = "";
        for (String r : "02 2031,13 2030,0 2030,ab 2030, 2030".split(","))
            rows += String.format("{\"monthNumber\":\"%s\",\"yearNumber\":\"%s\"},", (Object[]) r.split(" "));
        new CalendarDataListener(a).onResponse("{\"Year\":[{\"yearNumber\":\"2030\"},{\"yearNumber\":\"2031\"}],\"Result\":[" + rows + "{}]}");
        assertEquals(feb + 1, a.list2.size());
        assertEquals(all + 1, l.stream().mapToInt(List::size).sum());
        assertEquals("year of the last kept row", "2031", a.yearSpinner.getSelectedItem());
    }

    @Test
    public void rahuScrollsToTodayAndTintsIt() throws Exception {
        CalendarVrat a = open(CalendarVrat.class, tile(R.id.imgrahu));
        MuhurtFragment f = page(a);
        // The fragment scrolls to position DAY - 1, so on the 15th that is 14. Among the attached
        // cards only that one uses selectedvrat, and the rest are white.
        assertEquals(DAY - 1, f.scrollPosition);
        assertNotNull(f.recyclerView.findViewHolderForAdapterPosition(DAY - 1));
        for (int c = 0; c < f.recyclerView.getChildCount(); c++) {
            View v = f.recyclerView.getChildAt(c);
            boolean today = f.recyclerView.getChildAdapterPosition(v) == DAY - 1;
            assertEquals(a.getColor(today ? R.color.selectedvrat : R.color.white),
                    ((CardView) v.findViewById(R.id.cardText)).getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void monthPagesKeepTheirRowsWhenTheScreenIsRecreated() throws Exception {
        var c = Robolectric.buildActivity(CalendarVrat.class, tile(R.id.imgrahu)).setup();
        TestSupport.idleUntil(() -> c.get().pagerAdapter != null);
        // recreate rebuilds the activity, and the rebuilt month page must still show every row and
        // keep its scroll to today.
        CalendarVrat b = c.recreate().get();
        TestSupport.idleUntil(() -> b.pagerAdapter != null);
        layout(b);
        MuhurtFragment f = page(b);
        assertEquals(lists(b).get(MONTH).size(), f.recyclerView.getAdapter().getItemCount());
        assertEquals(DAY - 1, f.scrollPosition);
    }

    @Test
    public void vratYearPickReopensScreenForThatYear() throws Exception {
        CalendarVrat a = open(CalendarVrat.class, tile(R.id.imgvrat));
        pick(a, a.yearSpinner, 2, false);
        // For vrat, a touched year pick does not reload in place. It finishes the screen and
        // starts a new one whose header ends with the chosen year.
        assertNull(shadowOf(a).getNextStartedActivity());
        pick(a, a.yearSpinner, 0, true);
        assertTrue(a.isFinishing());
        CalendarVrat b = open(CalendarVrat.class, shadowOf(a).getNextStartedActivity());
        assertEquals(b.getString(R.string.vrat) + " " + PREV, header(b));
        assertEquals(PREV, b.yearSpinner.getSelectedItem());
        for (List<Object> m : lists(b)) for (Object r : m) assertEquals(PREV, get(r, "yearNumber"));
    }
}
