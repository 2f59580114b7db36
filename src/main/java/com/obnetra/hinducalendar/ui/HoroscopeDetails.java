/*
 * Shows one sign's horoscope for one period. onCreate reads the sign name, the period type, the
 * image URL and the content id from the intent extras. It sizes and loads the image, builds
 * predictionUrl from the type and today's date, and starts PredictionFetchTask. That task queues a
 * Volley GET whose success and error go to HoroscopeDetailsListener and
 * HoroscopeDetailsErrorListener. The same method wires three views to the askganesha site, the
 * back icon to finish, and the share icon to DynamicLinkShare.share.
 */
package com.obnetra.hinducalendar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class HoroscopeDetails extends BaseActivity {
    public String rashiName, imageUrl, type, contentId, predictionUrl;
    public TextView rashiText, titleText;
    public ImageView rashiImage;
    /**
     * The dialog is built non-cancelable, so the back key and outside taps cannot dismiss it.
     * PredictionFetchTask.onPreExecute shows it before the request is queued.
     */
    public AlertDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Loading Horoscope...");
        builder.setCancelable(false);
        loadingDialog = builder.create();

        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        adView.loadAd(requestBuilder.build());
        // Only a failed load acts: the banner is set to GONE so it leaves no empty space in the
        // layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError load) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });

        titleText = findViewById(R.id.catName);
        rashiText = findViewById(R.id.rashiText);
        rashiImage = findViewById(R.id.rashiimage);

        // Callers must pass rashiName and type, because the code after this block calls
        // toUpperCase and equals on them without a null check.
        Bundle i = getIntent().getExtras();
        if (i != null) {
            rashiName = (String) i.get("rashiName");
            type = (String) i.get("type");
            // The title is the horoscope string resource, a hyphen, the sign name as received, a
            // space, and the type.
            titleText.setText(getResources().getString(R.string.horoscope)+"-"+rashiName + " " + type);
            imageUrl = (String) i.get("image");
            // Zero keeps the XML height. Otherwise the image is half of DynamicLinkShare.SCREEN_WIDTH, e.g. 1080
            // gives 540 px.
            if (DynamicLinkShare.SCREEN_WIDTH != 0) {
                rashiImage.getLayoutParams().height = DynamicLinkShare.SCREEN_WIDTH / 2;
                rashiImage.requestLayout();
            }

            Glide.with(this).load(imageUrl).placeholder(R.drawable.watermark).into(rashiImage);
            contentId = (String) i.get("contentId");

            TextView txtHeader=findViewById(R.id.txtHeader);
            txtHeader.setText(rashiName);
        }
        Calendar dt = Calendar.getInstance();
        // The pattern gives a zero-padded year-month-day string. SimpleDateFormat without a Locale
        // uses the device default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(dt.getTime());
        // The name is upper-cased for all four types. Only the Yearly branch turns it back into
        // title case, e.g. "ARIES" becomes "aries", then "A" + "ries" = "Aries".
        rashiName = rashiName.toUpperCase();
        // The comparison is exact and case-sensitive against Daily, Monthly, Weekly and Yearly.
        // Any other value leaves predictionUrl null when the task starts.
        if (type.equals("Daily"))
            predictionUrl = "http://askganesha.asia/daily-prediction.php?date=" + today;
        else if (type.equals("Monthly")) {
            // Calendar.MONTH is zero-based, so 1 is added; January (0) is sent as themonth=1.
            predictionUrl = "http://askganesha.asia/monthly-prediction.php?themonth=" + (dt.get(Calendar.MONTH) + 1);
        } else if (type.equals("Weekly")) {
            predictionUrl = "http://askganesha.asia/weekly-prediction.php?date=" + today;
        } else if (type.equals("Yearly")) {
            rashiName = rashiName.toLowerCase().substring(0, 1).toUpperCase() + rashiName.toLowerCase().substring(1);
            predictionUrl = "http://askganesha.asia/yearly-prediction.php?theyear=" + dt.get(Calendar.YEAR);
        }
        // The task must start after predictionUrl is set, because doInBackground reads that field
        // when it builds the request.
        new PredictionFetchTask().execute();
        // Concatenating a null String writes the text "null", so p2 and p3 both carry the literal
        // word null, and p4 is the contentId extra.
        String shareUrl = "https://appdownload.example/MCMS2-P2/hariom.aspx?p1=horoscope&p2="+(String) null+"&p3="+(String) null+"&p4="+contentId;
        // These share strings use rashiName after the case change: all capitals for Daily, Weekly
        // and Monthly, and title case for Yearly.
        final String shareTitle=rashiName+" Horoscope";
        final String shareMessage="Check out "+rashiName+" Horoscope on Example Devotion App.";
        final String shareMessageFull="Check out "+rashiName+" Horoscope on Example Devotion App.Visit app now ";
        final String shareImage=imageUrl;
        // This layout, btnAskGanesha and powerdbyask all call openAskGanesha, so any of the three
        // opens the same page.
        RelativeLayout powerdrel = findViewById(R.id.powerdrel);
        powerdrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAskGanesha();
            }
        });
        TextView btnAskGanesha = findViewById(R.id.btnAskGanesha);
        btnAskGanesha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAskGanesha();
            }
        });
        TextView powerdbyask = findViewById(R.id.powerdbyask);
        powerdbyask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAskGanesha();
            }
        });
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView shareAll=findViewById(R.id.shareAll);
        shareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicLinkShare.share(HoroscopeDetails.this, "all",shareUrl,shareTitle,shareMessage,shareMessageFull,shareImage,null);
            }
        });
    }

    public void openAskGanesha() {
        // ACTION_VIEW on an https Uri lets the system pick whichever installed app handles web
        // links, usually a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.askganesha.com"));
        startActivity(intent);
    }

    /**
     * Shows the loading dialog, then hands the fetch to Volley. The listeners receive the task
     * itself, which gives them a route back to this activity.
     */
    public class PredictionFetchTask extends AsyncTask<String, String, String> {
        public final HoroscopeDetails activity = HoroscopeDetails.this;

        public String result;

        @Override
        public void onPreExecute() {
            if(loadingDialog!=null)
                loadingDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            Request<String> stringRequest = new StringRequest(predictionUrl, new HoroscopeDetailsListener(this), new HoroscopeDetailsErrorListener(this));
            RequestQueue requestQueue = Volley.newRequestQueue(HoroscopeDetails.this);
            // The first attempt gets 60000 ms and one retry is allowed. With multiplier 1.0 the
            // retry timeout grows by 60000 * 1.0 to 120000 ms, so a dead server can hold the
            // dialog for about three minutes.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            requestQueue.add(stringRequest);
            return null;
        }


        @Override
        public void onPostExecute(String string) {

        }
    }
}
