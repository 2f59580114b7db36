/*
 * Handles the whole answer in one pass and in a fixed order: rows go into the activity's month
 * lists, then the year spinner is built, then twelve tabs and the pager are added. A request that
 * failed arrives from JsonRequestTask as "", which JSONObject cannot parse, so it ends in the
 * toast. The loading dialog is closed in every case.
 */
package com.obnetra.hinducalendar.ui;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.JsonResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills CalendarVrat from one GetVratMuhurt answer: the rows split by month into list1…list12, the
 * year spinner, one tab and one MuhurtFragment page per month, with the current month shown.
 */
public class CalendarDataListener implements JsonResponseListener {
    public final CalendarVrat activity;

    public CalendarDataListener(CalendarVrat activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Arrays.asList wraps the activity's own lists, so adding here fills them in place,
            // with index 0 for month 1. Nothing clears them first, so rows are added after
            // whatever they already hold.
            List<ArrayList<Object>> months = Arrays.asList(activity.list1, activity.list2, activity.list3, activity.list4, activity.list5, activity.list6,
                    activity.list7, activity.list8, activity.list9, activity.list10, activity.list11, activity.list12);
            JSONArray rows = json.getJSONArray("Result");
            // Starts as the activity's year and is overwritten by each row that was stored, so the
            // spinner ends on the year of the last good row.
            String shownYear = activity.year;
            for (int i = 0; i < rows.length(); i++) {
                // A row without a month number 1 to 12 is dropped and the loop keeps going.
                try {
                    JSONObject row = rows.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, row.getString(key));
                    }
                    // The month number picks the list: "3" goes to list3 at index 2. "0" or "13"
                    // falls outside the index range, so the row is skipped before its year is
                    // read.
                    months.get(Integer.parseInt(row.getString("monthNumber")) - 1).add(map);
                    shownYear = row.getString("yearNumber");
                } catch (Exception e) {
                }
            }

            JSONArray years = json.getJSONArray("Year");
            activity.spinnerItems = new String[years.length()];
            // Stays 0 when no year matches, so the spinner then shows the first entry.
            int selected = 0;
            for (int i = 0; i < years.length(); i++) {
                activity.spinnerItems[i] = years.getJSONObject(i).getString("yearNumber");
                if (activity.spinnerItems[i].equals(shownYear)) {
                    selected = i;
                }
            }
            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(activity, R.layout.customspineritem, activity.spinnerItems);
            yearAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
            CalendarVrat.YearSpinnerListener spinnerListener = activity.new YearSpinnerListener();
            activity.yearSpinner.setOnItemSelectedListener(spinnerListener);
            activity.yearSpinner.setOnTouchListener(spinnerListener);
            activity.yearSpinner.setAdapter(yearAdapter);
            activity.yearSpinner.setSelection(selected, true);

            for (int i = 0; i < months.size(); i++) {
                ArrayList<Object> month = months.get(i);
                // The tab shows the month's name from its first row, or its number when it has none.
                activity.tabLayout.addTab(activity.tabLayout.newTab().setText(month.isEmpty() ? String.valueOf(i + 1) : (String) ((HashMap) month.get(0)).get("monthName")));
            }
            activity.pagerAdapter = activity.new VratPagerAdapter(activity, activity.getSupportFragmentManager(), months.size());
            activity.viewPager.setAdapter(activity.pagerAdapter);
            // activity.month is read as a 1-based number, so "8" opens the page at index 7. Text
            // that is not a number throws into the toast after the tabs were already added.
            activity.viewPager.setCurrentItem(Integer.parseInt(activity.month) - 1);
        } catch (Exception e) {
            Toast.makeText(activity, "Could not load the list", Toast.LENGTH_SHORT).show();
        }
        // Runs after success and after the toast alike, and allows for a dialog that was never
        // created.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
