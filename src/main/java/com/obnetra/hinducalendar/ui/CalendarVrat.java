/*
 * Shows a year's vrat, muhurt or rahu-kaal listings as tabbed pages in a ViewPager. The mode and
 * year come from intent extras; the header is chosen by mode, a loading dialog is shown, and a
 * request with mode and year in its path is started, with the result going to
 * CalendarDataListener. VratPagerAdapter hands page N the list numbered N+1, wrapped in a
 * MuhurtFragment. Choosing another year in the spinner restarts this activity with that year.
 */
package com.obnetra.hinducalendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;
import com.obnetra.hinducalendar.utility.JsonRequestTask;

import app.calendar.MuhurtFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class CalendarVrat extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public VratPagerAdapter pagerAdapter;
    public String[] spinnerItems;
    /**
     * Defaults to lowercase "vrat" when no extra is given. That value matches none of the header
     * checks, so the header keeps its layout text.
     */
    public String mode = "vrat";
    /**
     * Stays empty without a "year" extra. It is then appended as "" to both the header and the
     * request path.
     */
    public String year = "";
    /**
     * Holds the current month as two digits, for example "03" for March.
     */
    public String month = "";


    /**
     * Holds the page lists in order: list1 feeds page 0 and list12 feeds page 11.
     */
    public  ArrayList<Object> list1 = new ArrayList<>();
    public  ArrayList<Object> list2 = new ArrayList<>();
    public  ArrayList<Object> list3 = new ArrayList<>();
    public  ArrayList<Object> list4 = new ArrayList<>();
    public  ArrayList<Object> list5 = new ArrayList<>();
    public  ArrayList<Object> list6 = new ArrayList<>();
    public  ArrayList<Object> list7 = new ArrayList<>();
    public  ArrayList<Object> list8 = new ArrayList<>();
    public  ArrayList<Object> list9 = new ArrayList<>();
    public  ArrayList<Object> list10 = new ArrayList<>();
    public  ArrayList<Object> list11 = new ArrayList<>();
    public  ArrayList<Object> list12 = new ArrayList<>();

    /**
     * A non-cancelable "please wait" dialog, shown just before the request starts.
     */
    public AlertDialog loadingDialog;
    public Spinner yearSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_vrat);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        ImageView imgback = findViewById(R.id.imgBack);
        imgback.setOnClickListener(v -> finish());

        // Links the pager and tabs in both directions: swiping updates the selected tab, and
        // selecting a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(CalendarVrat.this);
        builder.setMessage("Please wait while we loading data...")
                .setCancelable(false);
        loadingDialog = builder.create();

        SimpleDateFormat sdfmonth = new SimpleDateFormat("MM");
        Date c = Calendar.getInstance().getTime();
        month = sdfmonth.format(c);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to defaults. Present values are cast to String, so they must
            // be passed as strings.
            mode = extras.get("mode") == null ? "vrat" : (String) extras.get("mode");
            year = extras.get("year") == null ? "" : (String) extras.get("year");
        }

        TextView txtheader = findViewById(R.id.txtHeader);

        // Only the exact values "Vrat", "Muhurt" and "Rahu" set a header; anything else keeps the
        // layout's text.
        if(mode.equals("Vrat")){
            txtheader.setText(getResources().getString(R.string.vrat) + " " + year);
        }else if(mode.equals("Muhurt")){
            txtheader.setText(getResources().getString(R.string.shubhmuhurt) + " " + year);
        }else if(mode.equals("Rahu")){
            txtheader.setText(getResources().getString(R.string.rahukaal) + " " + year);
        }


        yearSpinner = findViewById(R.id.yearSpinner);

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // Mode and year form the last two path segments. With an empty year, the path ends in a
        // trailing slash.
        JsonRequestTask task = new JsonRequestTask(new CalendarDataListener(this), this,
                "https://content.example/MCMS2-P2/mcms2-p3/BhaktiCalendar/GetVratMuhurt/" + mode + "/" + year);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });


        ImageView shareAll = findViewById(R.id.shareAll);

        // Shares a fixed app link with a fixed title and messages through DynamicLinkShare.
        shareAll.setOnClickListener(view -> DynamicLinkShare.share(CalendarVrat.this, "all", "https://content.example/MCMS2-P2/hariom.aspx?p1=calendar", "Hindu Full Calendar",
                "Check out Daily Panchang, Horoscope, Hindu calendar on Daily Devotion App", "Check out Daily Panchang, Horoscope, Hindu calendar on Daily Devotion App.Visit app now", "", null));

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MuhurtOpen");
        // The event name includes the mode, for example "MuhurtOpenRahu" for the rahu screen.
        FirebaseAnalytics.getInstance(CalendarVrat.this).logEvent("MuhurtOpen" + mode, bundle);


    }


    /**
     * Separates real user picks from selection callbacks the spinner fires on its own, such as the
     * initial selection. Only a touch sets userSelected, so only a touched selection restarts the
     * screen.
     */
    public class YearSpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        public boolean userSelected = false;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (userSelected) {
                // The flag is cleared first, so a later programmatic selection does not trigger
                // another restart.
                userSelected = false;
                year = yearSpinner.getSelectedItem().toString();
                Intent intent = new Intent(CalendarVrat.this, CalendarVrat.class);
                intent.putExtra("mode", mode);
                intent.putExtra("year", year);
                startActivity(intent);
                // Finishing after starting the new instance means changing years does not stack
                // screens on the back stack.
                finish();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelected = true;
            // Returning false lets the spinner handle the touch as usual, so the dropdown still
            // opens.
            return false;
        }
    }

    /**
     * Serves pageCount pages, each built fresh from one of the twelve month lists.
     */
    public class VratPagerAdapter extends FragmentStatePagerAdapter {

        public final int pageCount;

        public VratPagerAdapter(Context context, FragmentManager fm, int pageCount) {
            super(fm);

            this.pageCount = pageCount;

        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 to 11 exist. A pageCount above 12 makes get throw
            // IndexOutOfBoundsException when a later page is requested.
            return new MuhurtFragment(position, Arrays.asList(list1, list2, list3, list4, list5, list6, list7, list8, list9, list10, list11, list12).get(position), 0, mode);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }




}
