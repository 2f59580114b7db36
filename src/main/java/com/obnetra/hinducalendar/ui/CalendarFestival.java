/*
 * Shows a yearly list of festival or holiday entries fetched as JSON from a remote endpoint, with
 * a year spinner that reloads the list for the year the user picks. onCreate reads the "mode"
 * extra, which picks both the header text and the endpoint, then calls loadFestivals. The response
 * callback rebuilds the festivals list, fills the spinner from the response's "Year" array and
 * hands the list to FestivalAdapter. The selectedYear and mode fields are shared with
 * SpinnerListener, which sets selectedYear before calling loadFestivals again.
 */
package com.obnetra.hinducalendar.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;
import com.obnetra.hinducalendar.utility.JsonRequestTask;
import com.obnetra.hinducalendar.utility.JsonResponseListener;

import app.util.FileMediaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarFestival extends BaseActivity {

    public RecyclerView festivalRecycler;
    public FestivalAdapter festivalAdapter;
    /**
     * Starts empty, so the first request URL ends right after the base path with no year; only
     * SpinnerListener sets it, after a user pick.
     */
    public String selectedYear = "";
    public AlertDialog loadingDialog;
    public Spinner yearSpinner;
    public String[] yearOptions;
    /**
     * Only the value "hindu" selects the Hindu festival endpoint and header; any other value,
     * including this default, uses the general holiday endpoint.
     */
    public String mode = "festival";

    /**
     * Holds one HashMap of string fields per kept entry, built in the response callback, which
     * replaces this list with a new one on each load.
     */
    public ArrayList<Object> festivals = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_festival);
        ((TextView) findViewById(R.id.txtHeader)).setText(getResources().getString(R.string.holiday));

        festivalRecycler = findViewById(R.id.recyclerCFestival);
        // The dialog cannot be cancelled by the user, so it stays up until the response callback
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please wait while we loading data...");
        builder.setCancelable(false);
        loadingDialog = builder.create();
        yearSpinner = findViewById(R.id.yearSpinner);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // Without a "mode" extra the default "festival" is kept; a present value is cast to
            // String.
            mode = intent.get("mode") == null ? "festival" : (String) intent.get("mode");
        }

        ((TextView) findViewById(R.id.txtHeader)).setText(!mode.equals("hindu") ? getResources().getString(R.string.holiday) : getResources().getString(R.string.hindufestival));

        // The request is asynchronous, so this returns at once and the list is filled later in the
        // response callback.
        loadFestivals(mode);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adLoadError) {
                // Hiding the ad view on failure keeps it from taking space in the layout.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

        });


        findViewById(R.id.shareAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicLinkShare.share(CalendarFestival.this, "all", "https://appdownload.example/MCMS2-P2/hariom.aspx?p1=calendar", "Hindu Full Calendar", "Check out Daily Panchang, Horoscope, Hindu calendar on Devotional Calendar App", "Check out Daily Panchang, Horoscope, Hindu calendar on Devotional Calendar App.Visit app now", "", null);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("item_name", "FestivalOpen");
        // The event name carries the mode, for example "FestivalOpenhindu" or
        // "FestivalOpenfestival".
        FileMediaUtils.logEvent(this, bundle, "FestivalOpen" + mode);
    }


    public final void loadFestivals(final String mode) {
        // The selected year is appended as the last path segment; with the empty default no year
        // is sent.
        String url = "https://appdownload.example/MCMS2-P2/mcms2-p3/BhaktiCalendar/GetAllFestival/" + selectedYear;
        if (mode.equals("hindu")) {
            url = "https://appdownload.example/MCMS2-P2/mcms2-p3/BhaktiCalendar/GetAllFestivalHindu/" + selectedYear;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JsonRequestTask listTask = new JsonRequestTask(new JsonResponseListener() {
            @Override
            public void onResponse(String result) {
                JSONArray yearArray = null;
                try {
                    String preYear = "";
                    // A new list is assigned rather than clearing the old one, so an adapter
                    // already on screen keeps showing its own list until a new adapter is set
                    // below.
                    festivals = new ArrayList();
                    JSONObject js = new JSONObject(result);
                    // Both "Year" and "Result" are required; if either is missing the outer catch
                    // shows the error toast and the list on screen is left unchanged.
                    yearArray = js.getJSONArray("Year");
                    JSONArray array = js.getJSONArray("Result");
                    for (int i = 0; i < array.length(); i++) {
                        try {

                            // Any entry missing one of these keys throws inside the inner try and
                            // is skipped silently, so the remaining entries still load.
                            JSONObject ob = array.getJSONObject(i);
                            HashMap obj = new HashMap();
                            obj.put("hindiEventName", ob.getString("hindiEventName"));
                            obj.put("hindiDay", ob.getString("hindiDay"));
                            obj.put("hindiDate", ob.getString("hindiDate"));
                            obj.put("eventDate", ob.getString("eventDate"));
                            obj.put("dayNumber", ob.getString("dayNumber"));
                            obj.put("hindiDayNumber", ob.getString("hindiDayNumber"));
                            obj.put("monthNumber", ob.getString("monthNumber"));
                            obj.put("yearNumber", ob.getString("yearNumber"));
                            obj.put("monthName", ob.getString("monthName"));
                            obj.put("muhurt", ob.getString("muhurt"));
                            obj.put("nakshtra", ob.getString("nakshtra"));
                            // Only entries of the current year are listed
                            if (ob.getString("currentYear").equals(ob.getString("yearNumber"))) {
                                festivals.add(obj);
                                // Remembers the year of the last kept entry so the spinner can be
                                // set to show that year.
                                preYear = ob.getString("currentYear");
                            }


                        } catch (Exception ex) {

                        }
                    }
                    // Index of the spinner item to select; it stays 0, the first option, when no
                    // option matches preYear, for example when no entry was kept.
                    int s = 0;
                    // A year entry that fails to parse leaves a null slot in this array.
                    yearOptions = new String[yearArray.length()];
                    for (int i = 0; i < yearArray.length(); i++) {

                        try {

                            JSONObject ob = yearArray.getJSONObject(i);
                            yearOptions[i] = ob.getString("yearNumber");
                            if (preYear.equals(ob.getString("yearNumber"))) {
                                s = i;
                            }
                        } catch (Exception ex) {

                        }
                    }

                    ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(CalendarFestival.this, R.layout.customspineritem, yearOptions);
                    yearAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
                    // A fresh listener starts with userTouched false, so the setSelection call
                    // below does not trigger another load.
                    SpinnerListener spinnerListener = new SpinnerListener();
                    yearSpinner.setOnItemSelectedListener(spinnerListener);
                    yearSpinner.setOnTouchListener(spinnerListener);
                    yearSpinner.setAdapter(yearAdapter);
                    // If the user touched the spinner while this load was running, this
                    // programmatic selection is taken as a user pick and starts another load.
                    yearSpinner.setSelection(s, true);
                    // No kept entries shows a toast and closes the activity; this also happens
                    // after the user picks a year that has no entries.
                    if (festivals.size() > 0) {
                        festivalAdapter = new FestivalAdapter(CalendarFestival.this, festivals);
                        LinearLayoutManager lManager = new LinearLayoutManager(CalendarFestival.this, LinearLayoutManager.VERTICAL, false);
                        festivalRecycler.setLayoutManager(lManager);
                        festivalRecycler.setHasFixedSize(true);
                        festivalRecycler.setItemAnimator(new DefaultItemAnimator());
                        festivalRecycler.setAdapter(festivalAdapter);
                    } else {
                        Toast.makeText(CalendarFestival.this, "No data found", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(CalendarFestival.this, "Could not load the festivals", Toast.LENGTH_SHORT).show();
                }
                // Runs after both success and failure, so the dialog shown at the start of
                // loadFestivals is always dismissed once a response arrives.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }, this, url);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Reloads the list only when the year was picked by the user, not on programmatic selection
    public class SpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        /**
         * Set by any touch on the spinner and cleared as soon as one selection is acted on.
         */
        public boolean userTouched = false;

        @Override
        public void onItemSelected
                (AdapterView<?> parent, View view, int pos, long id) {
            // The flag is cleared before loading, so the programmatic setSelection done when the
            // new response arrives is ignored and cannot loop.
            if (userTouched) {
                userTouched = false;
                selectedYear = yearSpinner.getSelectedItem().toString();
                loadFestivals(mode);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userTouched = true;
            // Returning false leaves the event unconsumed, so the spinner still opens its
            // dropdown.
            return false;
        }
    }

    public static class FestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<Object> items;

        public FestivalAdapter(Context mContext, ArrayList<Object> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // org.json returns the text "null" for a JSON null, so entries with a null or empty
            // name get type 0 (month header row) and all others get type 1 (festival row).
            String eventName = (String) ((HashMap) items.get(position)).get("hindiEventName");
            if (eventName.equals("null"))
                return 0;
            else if (eventName.equals(""))
                return 0;
            else
                return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // Both view types use FestivalViewHolder; a view missing from the inflated layout
                // is null, hence the checks below.
                FestivalViewHolder fholder = (FestivalViewHolder) holder;
                HashMap data = (HashMap) items.get(position);
                String hindi = (String) data.get("hindiDayNumber");
                String day = (String) data.get("hindiDay");
                String festival = (String) data.get("hindiEventName");
                String monthName = (String) data.get("monthName");
                if (fholder.dayText != null) {
                    fholder.dayText.setText(day);
                }
                if (fholder.dateText != null) {
                    fholder.dateText.setText(hindi);
                }
                if (fholder.festivalText != null) {
                    fholder.festivalText.setText(festival);
                }
                if (fholder.monthText != null) {
                    fholder.monthText.setText(monthName);
                }
                // The date is hidden when the day is empty or the text "null", as on rows without
                // a day; any exception while binding is caught and leaves the row as far as it was
                // filled.
                if(day.length() >= 1)
                {
                    if(day.equals("null"))
                        fholder.dateText.setVisibility(View.GONE);
                    else
                        fholder.dateText.setVisibility(View.VISIBLE);
                }
                else
                {
                    fholder.dateText.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            // Type 0 comes from getItemViewType for entries with no event name.
            if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_festival_month_row, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_festival_row, parent, false);
            }
            return new FestivalViewHolder(v);
        }

        public static class FestivalViewHolder extends RecyclerView.ViewHolder {
            public final TextView dayText;
            public final TextView dateText, monthText, festivalText;

            public FestivalViewHolder(View v) {
                super(v);
                // findViewById returns null for an id that is not in the inflated layout, which
                // onBindViewHolder checks before setting text.
                dateText = v.findViewById(R.id.txtDate);
                dayText = v.findViewById(R.id.txtDay);
                festivalText = v.findViewById(R.id.txtFestival);
                monthText = v.findViewById(R.id.txtMonth);
            }
        }

    }
}
