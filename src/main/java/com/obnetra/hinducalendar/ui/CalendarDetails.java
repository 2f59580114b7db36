/*
 * Shows the panchang for one day. The date comes from the launching intent's "date" extra or from
 * today, and is kept as a "dd-MM-yyyy" string in currentDate. Each load sends that date to a JSON
 * request task and fills two groups of TextViews: headings, which get fixed labels or a label
 * joined to a value, and the value views beside them. The previous and next buttons parse
 * currentDate, shift it by one day, store it back and load again, so currentDate is the state
 * shared by the click handlers and loadPanchang. A modal dialog shows while a load runs; a banner
 * ad, a share button and an analytics event sit alongside.
 */
package com.obnetra.hinducalendar.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;
import com.obnetra.hinducalendar.utility.JsonRequestTask;
import com.obnetra.hinducalendar.utility.JsonResponseListener;

import net.UrlBuilder;

import app.util.FileMediaUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CalendarDetails extends BaseActivity {

    /**
     * TextViews used as tap targets for moving one day back or forward; dateText shows whatever
     * currentDate holds after each change.
     */
    public TextView prevDayButton, nextDayButton, dateText;


    /**
     * Heading views. loadPanchang gives most of them a fixed label. The day view shows the weekday
     * value, and the sun and moon views show a label with the response value after it.
     */
    public TextView dayText;
    public TextView sunriseText;
    public TextView sunsetText;
    public TextView sunSignText;
    public TextView moonriseText;
    public TextView moonsetText;
    public TextView moonSignText;
    public TextView pakshText;
    public TextView tithiText;
    public TextView masaText;
    public TextView nakshatraText;
    public TextView yogaText;
    public TextView karanText;
    public TextView rituText;
    public TextView samvatText;
    public TextView nextSolarText;
    public TextView nextLunarText;
    public TextView praharText;
    public TextView muhurtText;

    /**
     * Value views paired with the headings above. varText is the exception: it receives the fixed
     * weekday label, while varDetailText receives the value.
     */
    public TextView varText;
    public TextView pakshDetailText;
    public TextView tithiDetailText;
    public TextView masaDetailText;
    public TextView nakshatraDetailText;
    public TextView yogaDetailText;
    public TextView karanDetailText;
    public TextView rituDetailText;
    public TextView samvatDetailText;
    public TextView nextSolarDetailText;
    public TextView nextLunarDetailText;
    public TextView praharDetailText;
    public TextView muhurtDetailText;
    public TextView varDetailText;


    /**
     * The day buttons parse this back with the "dd-MM-yyyy" pattern, so any value stored here,
     * including one from the "date" extra, has to keep that form.
     */
    public String currentDate;
    /**
     * Built in onCreate before the first loadPanchang call. loadPanchang still checks it for null
     * before showing or dismissing it.
     */
    public AlertDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_calendar_details);
        TextView headerText = findViewById(R.id.txtHeader);
        headerText.setText(R.string.panchang);

        prevDayButton = findViewById(R.id.txtPrev);
        nextDayButton = findViewById(R.id.txtNext);
        dateText = findViewById(R.id.txtDate);

        dayText = findViewById(R.id.txtDay);
        sunriseText = findViewById(R.id.txtSunrise);
        sunsetText = findViewById(R.id.txtSunset);
        sunSignText = findViewById(R.id.txtSunrashi);
        moonriseText = findViewById(R.id.txtmoonrise);
        moonsetText = findViewById(R.id.txtmoonset);
        moonSignText = findViewById(R.id.txtmoonrashi);
        pakshText = findViewById(R.id.txtPaksh);
        tithiText = findViewById(R.id.txtTithi);
        masaText = findViewById(R.id.txtMasa);
        nakshatraText = findViewById(R.id.txtNakshtra);
        yogaText = findViewById(R.id.txtYoga);
        karanText = findViewById(R.id.txtKaran);
        rituText = findViewById(R.id.txtRitu);
        samvatText = findViewById(R.id.txtSamvat);
        nextSolarText = findViewById(R.id.txtNextSolar);
        nextLunarText = findViewById(R.id.txtNextLunar);
        praharText = findViewById(R.id.txtPrahar);
        muhurtText = findViewById(R.id.txtMuhurt);

        varText = findViewById(R.id.txtVar);
        pakshDetailText = findViewById(R.id.txtPakshD);
        tithiDetailText = findViewById(R.id.txtTithiD);
        masaDetailText = findViewById(R.id.txtMasaD);
        nakshatraDetailText = findViewById(R.id.txtNakshtraD);
        yogaDetailText = findViewById(R.id.txtYogaD);
        karanDetailText = findViewById(R.id.txtKaranD);
        rituDetailText = findViewById(R.id.txtRituD);
        samvatDetailText = findViewById(R.id.txtSamvatD);
        nextSolarDetailText = findViewById(R.id.txtNextSolarD);
        nextLunarDetailText = findViewById(R.id.txtNextLunarD);
        praharDetailText = findViewById(R.id.txtPraharD);
        muhurtDetailText = findViewById(R.id.txtMuhurtD);
        varDetailText = findViewById(R.id.txtVarD);

        ImageView backImage = findViewById(R.id.imgBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

            // GONE rather than INVISIBLE, so the layout reclaims the banner's space when no ad can
            // be shown.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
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

        // Not cancelable, so the dialog cannot be dismissed by a back press or an outside tap;
        // only the response handler in loadPanchang closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please wait while we loading panchang details ...")
                .setCancelable(false);
        progressDialog = builder.create();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.get("date") != null) {
            currentDate = (String) bundle.get("date");
        } else {
            // Without a "date" extra, or with no extras at all, today's date is used in the same
            // "dd-MM-yyyy" pattern.
            SimpleDateFormat sdfrmt = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date = new Date();
            currentDate = sdfrmt.format(date);
        }
        dateText.setText(currentDate);

        // The first load uses the initial date; later loads come only from the day buttons.
        loadPanchang(currentDate);

        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(CalendarDetails.this, R.anim.click_animation));

                // With a ParsePosition, SimpleDateFormat.parse reports a mismatch by returning
                // null instead of throwing ParseException, and starts reading at index 0.
                ParsePosition pos = new ParsePosition(0);
                SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MM-yyyy");
                Date incrementedDate =formattedDate.parse(currentDate, pos);
                // Calendar.add on DATE carries across month and year ends, so adding one to the
                // last day of a month gives the first day of the next month.
                Calendar c = Calendar.getInstance();
                c.setTime(incrementedDate);
                c.add(Calendar.DATE, 1);
                incrementedDate = c.getTime();
                // Formatting with the same pattern it was parsed with keeps currentDate readable
                // by the next click.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                currentDate = sdf.format(incrementedDate);

                dateText.setText(currentDate);
                loadPanchang(currentDate);
            }
        });


        // Mirrors the next-day handler, with -1 in Calendar.add so the date moves back one day
        // across month and year ends.
        prevDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(CalendarDetails.this, R.anim.click_animation));

                ParsePosition pos = new ParsePosition(0);
                SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MM-yyyy");
                Date incrementedDate =formattedDate.parse(currentDate, pos);
                Calendar c = Calendar.getInstance();
                c.setTime(incrementedDate);
                c.add(Calendar.DATE, -1);
                incrementedDate = c.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                currentDate = sdf.format(incrementedDate);

                dateText.setText(currentDate);
                loadPanchang(currentDate);
            }
        });

        // Shares a fixed link, title and body; none of the text depends on the date being shown.
        ImageView shareAll = findViewById(R.id.shareAll);
        shareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://downloads.example/MCMS2-P2/hariom.aspx?p1=calendar";
                String title = "Hindu Full Calendar";
                String body = "Check out Daily Panchang, Horoscope, Hindu calendar on Daily Devotion App";
                String watermark = "Check out Daily Panchang, Horoscope, Hindu calendar on Daily Devotion App." + "Visit app now";
                DynamicLinkShare.share(CalendarDetails.this, "all", url, title, body, watermark, "", null);
            }
        });
        // Logs one "PanchangDetails" event per activity creation, not per date change.
        Bundle bundle1 = new Bundle();
        bundle1.putString("item_name", "PanchangDetails");
        FileMediaUtils.logEvent(CalendarDetails.this, bundle1, "PanchangDetails");

    }
    /**
     * The parameter shadows the field of the same name. The request uses whatever date is passed
     * in, and the handlers above update the field before calling. Each call shows the dialog and
     * starts a separate task on the shared thread pool executor.
     */
    public final void loadPanchang(String currentDate) {
        if (progressDialog != null){
            progressDialog.show();

        }
        // The request URL is the fixed base path with the date string passed to UrlBuilder.build.
        new JsonRequestTask(new JsonResponseListener() {
            @Override
            public void onResponse(String result) {
                // Any missing key or malformed body throws here. Views after the failing key keep
                // their previous text, and the user is told the load failed.
                try {
                    JSONObject object = new JSONObject(result);
                    dayText.setText(object.getString("VaraLabelStr").trim());
                    // The weekday heading is a fixed label. The weekday value goes to dayText
                    // above and to varDetailText below.
                    varText.setText("वार  ");
                    sunriseText.setText("सूर्योदय : " + object.getString("SunriseLabelStr").trim());
                    sunsetText.setText("सूर्यास्त : " + object.getString("SunsetLabelStr").trim());
                    sunSignText.setText("सूर्य राशि : " + object.getString("SunSignLabelStr").trim());
                    moonriseText.setText("चन्द्रोदय : " + object.getString("MoonriseLabelStr").trim());
                    moonsetText.setText("चन्द्रास्त : " + object.getString("MoonsetLabelStr").trim());
                    moonSignText.setText("चन्द्र राशि : " + object.getString("MoonSignLabelStr").trim());
                    pakshText.setText("पक्ष  ");
                    tithiText.setText("तिथि  ");
                    masaText.setText("मास  ");
                    nakshatraText.setText("नक्षत्र  ");
                    yogaText.setText("योग ");
                    karanText.setText("करण  ");
                    rituText.setText("ऋतू  ");
                    samvatText.setText("विक्रम सम्वत  ");
                    // The two eclipse headings are English, while the other headings are Hindi.
                    nextSolarText.setText("Next Solar Eclipse : ");
                    nextLunarText.setText("Next Lunar Eclipse : ");
                    praharText.setText("प्रहर  ");
                    muhurtText.setText("मुहूर्त  ");

                    // VaraLabelStr is read a second time here, so the weekday appears in both
                    // dayText and varDetailText.
                    varDetailText.setText(object.getString("VaraLabelStr").trim());
                    pakshDetailText.setText(object.getString("PakshaLabelStr").trim());
                    tithiDetailText.setText(object.getString("TithiLabelStr").trim());
                    masaDetailText.setText(object.getString("MasaLabelStr").trim());
                    nakshatraDetailText.setText(object.getString("NakshatraLabelBtnStr").trim());
                    yogaDetailText.setText(object.getString("YogaLabelBtnStr").trim());
                    karanDetailText.setText(object.getString("KaranaLabelBtnStr").trim());
                    rituDetailText.setText(object.getString("RituLabelStr").trim());
                    samvatDetailText.setText(object.getString("SamvatLabelStr").trim());
                    nextSolarDetailText.setText(object.getString("SolarEclipseLabelStr").trim());
                    nextLunarDetailText.setText(object.getString("LunarEclipseLabelStr").trim());
                    praharDetailText.setText(object.getString("PraharLabelStr").trim());
                    muhurtDetailText.setText(object.getString("MuhurtaLabelStr").trim());


                } catch (Exception e) {
                    // A short toast is the only sign of failure; fields already set in this
                    // response stay set.
                    Toast.makeText(CalendarDetails.this, "Could not load the panchang", Toast.LENGTH_SHORT).show();
                }
                // Runs after the try/catch whether parsing succeeded or failed, so the
                // non-cancelable dialog does not stay on screen after a bad response.
                if (progressDialog != null)
                    progressDialog.dismiss();

            }
        }, CalendarDetails.this, UrlBuilder.build("https://downloads.example/MCMS2-P2/mcms2-p3/BhaktiCalendar/GetPanchangDetailsByDate/", currentDate)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
