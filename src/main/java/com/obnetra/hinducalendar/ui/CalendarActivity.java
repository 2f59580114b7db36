/*
 * Shows a month of panchang data as a horizontally scrolling grid of day cells fetched from a web
 * service. onCreate builds the screen, records today's day and month, and takes the selected date
 * from the launching intent or from today. It then calls loadCalendar, and the previous, next and
 * today buttons rewrite the static selectedDate and call it again. loadCalendar clears the shared
 * item list, requests JSON for the date and rebuilds CalendarGridAdapter over the parsed maps. The
 * adapter is a static nested class, so it reads today's values and the cell width from static
 * fields, and it opens CalendarDetails with a dd-MM-yyyy date when a cell is tapped.
 */
package com.obnetra.hinducalendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obnetra.hinducalendar.R;

import net.UrlBuilder;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obnetra.hinducalendar.utility.DynamicLinkShare;
import com.obnetra.hinducalendar.utility.JsonRequestTask;
import com.obnetra.hinducalendar.utility.JsonResponseListener;

import app.util.FileMediaUtils;

public class CalendarActivity extends BaseActivity {

    /**
     * Holds one HashMap<String, String> per cell returned by the service; the same list object is
     * cleared on each load and handed to the new adapter.
     */
    public final ArrayList<Object> calendarItems = new ArrayList<>();
    public RecyclerView calendarRecycler;
    public TextView dateText;
    public TextView nextMonthButton;
    public TextView prevMonthButton;
    public AlertDialog progressDialog;
    public CalendarGridAdapter calendarAdapter;
    public ImageView todayImage;
    /**
     * Static so the static adapter can read them: dayCellWidth is the pixel width of a grid
     * column, todayDay and todayMonth are two-digit strings such as "05", and selectedDate is a
     * dd-MM-yyyy string that the navigation buttons read and replace.
     */
    public static int dayCellWidth;
    public static String todayDay = "0";
    public static String todayMonth = "0";
    public static String selectedDate = "";
    public TextView monthNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calendar);
        TextView text = findViewById(R.id.txtHeader);
        text.setText(getResources().getString(R.string.obnetra_bhakti));

        calendarRecycler = findViewById(R.id.recyclerCalendar);
        dateText = findViewById(R.id.txtDate);
        prevMonthButton = findViewById(R.id.txtPrev);
        nextMonthButton = findViewById(R.id.txtNext);
        monthNameText = findViewById(R.id.txtMonth);

        todayImage = findViewById(R.id.imgToday);
        todayImage.setVisibility(View.GONE);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Dividing by 5.6 shows a little over five week columns at once; a 1080-pixel-wide screen
        // gives 1080 / 5.6 = 192.8, truncated to 192 pixels per column.
        dayCellWidth = (int) (displayMetrics.widthPixels / 5.6);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final AdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A banner that fails to load is hidden so it takes no space; the other callbacks
                // do nothing.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Please wait while we getting calendar details...");
        dialogBuilder.setCancelable(false);
        // Not cancelable, so the user cannot dismiss it; loadCalendar shows it before each request
        // and the response handler dismisses it.
        this.progressDialog = dialogBuilder.create();


        // Zero-padded values such as "05"; the adapter compares them to the service's dayNumber
        // and monthNumber as strings, so today's cell is highlighted only if the service uses the
        // same two-digit form.
        todayDay = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        todayMonth = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());


        Bundle extras = getIntent().getExtras();

        //The key argument here must match that used in the other activity
        // A missing "date" extra, or no extras at all, means today.
        if (extras == null || extras.get("date") == null) {
            selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        } else {
            // The extra must be a String in dd-MM-yyyy form, since every later parse of
            // selectedDate uses that pattern.
            selectedDate = (String) extras.get("date");
        }


        dateText.setText(formatMonthYear(selectedDate));


        loadCalendar(selectedDate);


        todayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the current month, the today shortcut is hidden again; the month buttons
                // make it visible.
                todayImage.setVisibility(View.GONE);

                v.startAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.click_animation));

                Date currentDate = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(currentDate);
                selectedDate = formattedDate;


                dateText.setText(formatMonthYear(selectedDate));


                loadCalendar(selectedDate);
            }
        });


        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todayImage.setVisibility(View.VISIBLE);

                v.startAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.click_animation));

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                ParsePosition pos = new ParsePosition(0);
                Date strtDate = dateFormat.parse(selectedDate, pos);

                Calendar c = Calendar.getInstance();
                c.setTime(strtDate);
                // Calendar.add keeps the day where it can and clamps it otherwise: 31-01-2024
                // becomes 29-02-2024, and a later step back gives 29-01-2024, so the stored day
                // can drift from the one first chosen.
                c.add(Calendar.MONTH, 1);

                Date currentDate = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(currentDate);
                selectedDate = formattedDate;


                dateText.setText(formatMonthYear(selectedDate));

                loadCalendar(selectedDate);
            }
        });


        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todayImage.setVisibility(View.VISIBLE);

                v.startAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.click_animation));


                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                ParsePosition pos = new ParsePosition(0);
                Date strtDate = dateFormat.parse(selectedDate, pos);

                Calendar c = Calendar.getInstance();
                c.setTime(strtDate);
                // Same parse and month step as the next button, in the other direction; 31-03-2024
                // becomes 29-02-2024.
                c.add(Calendar.MONTH, -1);

                Date currentDate = c.getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(currentDate);
                selectedDate = formattedDate;


                dateText.setText(formatMonthYear(selectedDate));


                loadCalendar(selectedDate);
            }
        });


        ImageView shareAll = findViewById(R.id.shareAll);

        shareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DynamicLinkShare.share(CalendarActivity.this, "all", "https://downloads.example/MCMS2-P2/hariom.aspx?p1=calendar", "Hindu Full Calendar", "Check out Daily Panchang, Horoscope, Hindu calendar on Daily Devotion App", "Check out Daily Panchang, Horoscope, Hindu calendar on Daily Devotion App.Visit app now", "", null);

            }
        });

        Bundle params = new Bundle();
        params.putString("item_name", "CalendarOpen");


        FileMediaUtils.logEvent(CalendarActivity.this, params, "CalendarOpen");


    }


    /**
     * Turns a dd-MM-yyyy string into the Hindi month name, a space and the four-digit year;
     * "15-08-2024" yields the eighth name in the chain followed by " 2024". A string that does not
     * parse leaves strtDate null and the format call then throws, so callers must pass exactly
     * that pattern.
     */
    public String formatMonthYear(String mdy) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        ParsePosition pos = new ParsePosition(0);
        Date strtDate = dateFormat.parse(mdy, pos);

        StringBuilder sb = new StringBuilder();

        int month = Integer.parseInt(new SimpleDateFormat("MM").format(strtDate));

        sb.append((month == 1 ? "जनवरी" : (month == 2 ? "फरवरी" : (month == 3 ? "मार्च" : (month == 4 ? "अप्रैल" : (month == 5 ? "मई" : (month == 6 ? "जून" : (month == 7 ? "जुलाई" : (month == 8 ? "अगस्त" : (month == 9 ? "सितम्बर" : (month == 10 ? "अक्टूबर" : (month == 11 ? "नवम्बर" : (month == 12 ? "दिसम्बर" : ""))))))))))))).append(" ").append(new SimpleDateFormat("yyyy").format(strtDate));

        return sb.toString();
    }

    /**
     * Fetches and shows the month containing date. The list is cleared and the adapter detached
     * before the request so the previous month's cells are not shown while it runs; onResponse
     * then rebuilds the grid.
     */
    public final void loadCalendar(final String date) {

        if (progressDialog != null) {
            progressDialog.show();
        }

        calendarAdapter = null;

        calendarItems.clear();

        calendarRecycler.setAdapter(null);

        JsonRequestTask jsonRequestTask = new JsonRequestTask(new JsonResponseListener() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // A month name of two characters or fewer is ignored, and the view keeps
                    // whatever it showed before.
                    if (obj.getString("MonthName").trim().length() > 2) {
                        monthNameText.setText(obj.getString("MonthName").trim());
                        monthNameText.setVisibility(View.VISIBLE);
                    }

                    JSONArray days = new JSONObject(json).getJSONArray("Result");

                    // Result is read as a flat list of cells in grid order; the first seven
                    // entries form the first column and get week-day labels, and every later entry
                    // gets empty labels.
                    for (int i = 0; i < days.length(); i++) {
                        try {
                            JSONObject objCalendar = days.getJSONObject(i);

                            final HashMap<String, String> calendarMap = new HashMap<>();

                            String englishDay = "";
                            String hindiDay = "";
                            if (i == 0) {
                                englishDay = "SUN";
                                hindiDay = "रवी";
                            } else if (i == 1) {
                                englishDay = "MON";
                                hindiDay = "सोम";
                            } else if (i == 2) {
                                englishDay = "TUE";
                                hindiDay = "मंगल";
                            } else if (i == 3) {
                                englishDay = "WED";
                                hindiDay = "बुध";
                            } else if (i == 4) {
                                englishDay = "THUS";
                                hindiDay = "गुरु";
                            } else if (i == 5) {
                                englishDay = "FRI";
                                hindiDay = "शुक्र";
                            } else if (i == 6) {
                                englishDay = "SAT";
                                hindiDay = "शनि";
                            }

                            calendarMap.put("englishWeekDay", englishDay);
                            calendarMap.put("hindiWeekDay", hindiDay);


                            calendarMap.put("dayNumber", objCalendar.getString("dayNumber"));

                            calendarMap.put("hinduDayNumber", objCalendar.getString("hinduDayNumber"));
                            calendarMap.put("paksh", objCalendar.getString("paksh"));
                            calendarMap.put("tithi", objCalendar.getString("tithi"));
                            calendarMap.put("nakshtra", objCalendar.getString("nakshtra"));
                            calendarMap.put("sunrise", objCalendar.getString("sunrise"));
                            calendarMap.put("sunset", objCalendar.getString("sunset"));
                            calendarMap.put("isAmavasyaPoornima", objCalendar.getString("isAmavasyaPoornima"));
                            calendarMap.put("festivalName", objCalendar.getString("festivalName"));
                            calendarMap.put("rowNumber", objCalendar.getString("rowNumber"));

                            calendarMap.put("monthNumber", objCalendar.getString("monthNumber"));
                            calendarMap.put("yearNumber", objCalendar.getString("yearNumber"));


                            // An entry missing any of the keys above throws from getString before
                            // this add, so it is left out of the grid and the loop goes on.
                            calendarItems.add(calendarMap);
                        } catch (Exception e) {
                        }
                    }

                    calendarAdapter = new CalendarGridAdapter(CalendarActivity.this, calendarItems);

                    // 7 rows laid out horizontally, one column per week
                    GridLayoutManager layoutManager = new GridLayoutManager(CalendarActivity.this, 7, GridLayoutManager.HORIZONTAL, false);

                    // With spanCount 7 and horizontal orientation, item p lands in row p % 7 and
                    // column p / 7, so item 9 sits in the third row of the second column and the
                    // first row holds positions 0, 7, 14 and so on.
                    calendarRecycler.setLayoutManager(layoutManager);
                    calendarRecycler.setHasFixedSize(true);
                    calendarRecycler.setItemAnimator(new DefaultItemAnimator());
                    calendarRecycler.setAdapter(calendarAdapter);
                } catch (Exception e) {
                    // Reached when the body is not valid JSON or lacks MonthName or Result; the
                    // grid then stays empty.
                    Toast.makeText(CalendarActivity.this, "Could not load the calendar", Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    // Dismissed on both the success and failure paths, so the non-cancelable
                    // dialog does not stay up after a response.
                    progressDialog.dismiss();
                }
            }
        }, CalendarActivity.this, UrlBuilder.build("https://downloads.example/MCMS2-P2/mcms2-p3/BhaktiCalendar/GetPanchangData/", date));

        // executeOnExecutor lets this request run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        jsonRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Binds the parsed maps to grid cells. It keeps the activity's list itself and reads
     * CalendarActivity's static today values and cell width, so those must be set before binding.
     */
    public static class CalendarGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final ArrayList<Object> items;
        public final Context context;

        public CalendarGridAdapter(Context context, ArrayList<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 uses the week layout for the first seven positions and the rest use the
            // day layout; both go through DayViewHolder, whose lookups are null for views a layout
            // lacks.
            View v = LayoutInflater.from(parent.getContext()).inflate((viewType == 0 ? R.layout.calendar_grid_week_layout : R.layout.calendar_grid_layout), parent, false);
            return new DayViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            try {
                DayViewHolder dayViewHolder = (DayViewHolder) holder;

                // The unchecked cast relies on loadCalendar putting only HashMap<String, String>
                // items in the list; any exception during binding is swallowed and leaves the
                // later fields of this cell unset.
                HashMap<String, String> calendarMap = (HashMap<String, String>) items.get(position);

                String englishWeekDay = calendarMap.get("englishWeekDay");
                String hindiWeekDay = calendarMap.get("hindiWeekDay");
                final String dayNumber = calendarMap.get("dayNumber");
                String hinduDayNumber = calendarMap.get("hinduDayNumber");
                String tithi = calendarMap.get("tithi");
                String paksh = calendarMap.get("paksh");
                String nakshtra = calendarMap.get("nakshtra");
                String sunrise = calendarMap.get("sunrise");
                String sunset = calendarMap.get("sunset");
                String isAmavasyaPoornima = calendarMap.get("isAmavasyaPoornima");
                String festivalName = calendarMap.get("festivalName");
                String rowNumber = calendarMap.get("rowNumber");

                final String monthNumber = calendarMap.get("monthNumber");
                final String yearNumber = calendarMap.get("yearNumber");


                //Set Day Number
                if (dayViewHolder.dateText != null) {
                    dayViewHolder.dateText.setText(dayNumber);
                    // Highlighted only when the cell's own day, month and year are today's; a
                    // reused cell gets the layout's white back.
                    if (dayNumber.equals(todayDay) && monthNumber.equals(todayMonth) && yearNumber.equals(new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date())))
                        dayViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.datecolortoday));
                    else
                        dayViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));

                    // A dayNumber equal to the text "null" marks a padding cell, which is hidden;
                    // visibility is set back to VISIBLE below because holders are reused.
                    if (dayNumber.equals("null")) {
                        dayViewHolder.itemView.setVisibility(View.GONE);
                    } else {

                        // Position % 7 == 0 is the first grid row, the one whose first cell is
                        // labelled SUN, so those dates are red.
                        if (position % 7 == 0) {
                            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.datecolor));
                        }

                        dayViewHolder.itemView.setVisibility(View.VISIBLE);

                        // Each visible cell is forced to the width computed in onCreate, which
                        // sets the column width of the horizontal grid.
                        dayViewHolder.itemView.getLayoutParams().width = dayCellWidth;
                        dayViewHolder.itemView.requestLayout();

                        dayViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_animation));


                                Intent intent = new Intent(context, CalendarDetails.class);
                                // Rebuilds a dd-MM-yyyy date from the cell's own fields, the form
                                // CalendarActivity parses; zero-padded parts give, for example,
                                // 05-08-2024.
                                intent.putExtra("date", dayNumber + "-" + monthNumber + "-" + yearNumber);
                                context.startActivity(intent);
                            }
                        });
                    }
                }


                //Set Paksh
                if (dayViewHolder.pakshText != null) {
                    dayViewHolder.pakshText.setText(paksh);
                }

                //Set Tithi
                if (dayViewHolder.tithiText != null) {
                    dayViewHolder.tithiText.setText(tithi);
                }

                //Set Nakshtra
                if (dayViewHolder.nakshtraText != null) {
                    dayViewHolder.nakshtraText.setText(nakshtra);
                }

                //Set Sunrise
                if (dayViewHolder.sunriseText != null) {
                    dayViewHolder.sunriseText.setText(sunrise);
                }

                //Set Sunset
                if (dayViewHolder.sunsetText != null) {
                    dayViewHolder.sunsetText.setText(sunset);
                }

                //Set Hindi Week Day
                if (dayViewHolder.hindiWeekDayText != null) {
                    dayViewHolder.hindiWeekDayText.setText(hindiWeekDay);
                }

                //Set English Week Day
                if (dayViewHolder.englishWeekDayText != null) {
                    dayViewHolder.englishWeekDayText.setText(englishWeekDay);
                }

                //Set Festival
                if (dayViewHolder.festivalText != null) {
                    dayViewHolder.festivalText.setText(festivalName);
                    // A non-empty festival name turns the date red, overriding the colour chosen
                    // above.
                    if (festivalName.length() > 0) {
                        if (dayViewHolder.dateText != null) {
                            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            dayViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.datecolor));
                        }
                    }
                }


                //Set Moon Image
                if (dayViewHolder.moonImage != null) {
                    // Matches the tithi text in either English or Devanagari spelling, with
                    // poornima checked first; any other tithi hides the icon, which matters for
                    // reused holders.
                    if (tithi.toLowerCase().contains("poornima") || tithi.toLowerCase().contains("पूर्णिमा")) {
                        dayViewHolder.moonImage.setVisibility(View.VISIBLE);
                        dayViewHolder.moonImage.setBackground(ContextCompat.getDrawable(context, R.drawable.calendarmoon));
                    } else if (tithi.toLowerCase().contains("amavasya") || tithi.toLowerCase().contains("अमावस्या")) {
                        dayViewHolder.moonImage.setVisibility(View.VISIBLE);
                        dayViewHolder.moonImage.setBackground(ContextCompat.getDrawable(context, R.drawable.calendarmoonamavasya));
                    } else {
                        dayViewHolder.moonImage.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The first seven positions are the first grid column, which uses the week layout
            // carrying the week-day labels.
            if (position < 7) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Caches every view either layout may contain; a field whose view is absent from the
         * inflated layout is null, which is why onBindViewHolder checks each one.
         */
        public static class DayViewHolder extends RecyclerView.ViewHolder {

            public final TextView dateText;
            public final ImageView moonImage;
            public final TextView pakshText;
            public final TextView tithiText;
            public final TextView nakshtraText;
            public final TextView sunriseText;
            public final TextView sunsetText;
            public final TextView hindiWeekDayText;
            public final TextView englishWeekDayText;
            public final TextView festivalText;

            public DayViewHolder(View view) {
                super(view);

                dateText = view.findViewById(R.id.txtDate);
                pakshText = view.findViewById(R.id.txtPaksh);
                tithiText = view.findViewById(R.id.txtTithi);
                nakshtraText = view.findViewById(R.id.txtNakshtra);
                sunriseText = view.findViewById(R.id.txtSunrise);
                sunsetText = view.findViewById(R.id.txtSunset);
                hindiWeekDayText = view.findViewById(R.id.txtHindiWeekDay);
                englishWeekDayText = view.findViewById(R.id.txtEnglishWeekDay);
                festivalText = view.findViewById(R.id.txtFestival);
                moonImage = view.findViewById(R.id.imgMoon);
            }
        }
    }
}
