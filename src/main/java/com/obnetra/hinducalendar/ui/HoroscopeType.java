/*
 * Lets the user pick a period for one sign. Four image views act as Daily, Weekly, Monthly and
 * Yearly buttons, sized from the screen width. Their pictures come from the "details" extra split
 * on '*'. Each button opens HoroscopeDetails with the same sign name, picture and song id plus its
 * own type string, through launchWithAdGate with "noads". The share icon builds a link from the
 * category, subcategory and song ids.
 */
package com.obnetra.hinducalendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class HoroscopeType extends BaseActivity {
    public String categoryName, categoryId, subCategoryId, prasadDetails, songId;
    public TextView titleText;
    /**
     * These are plain ImageViews used as buttons; each shows its period's picture and opens that
     * period on tap.
     */
    public ImageView dailyButton, weeklyButton, monthlyButton, yearlyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_type);
        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        adView.loadAd(requestBuilder.build());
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
        dailyButton = findViewById(R.id.btn_Daily);
        weeklyButton = findViewById(R.id.btn_Weekly);
        monthlyButton = findViewById(R.id.btn_Monthly);
        yearlyButton = findViewById(R.id.btn_Yearly);

        // This uses the same rule as the HoroscopeDetails image: zero keeps the XML heights,
        // otherwise each button gets half of DynamicLinkShare.SCREEN_WIDTH, e.g. 1080 gives 540 px.
        if (DynamicLinkShare.SCREEN_WIDTH != 0) {
            dailyButton.getLayoutParams().height = DynamicLinkShare.SCREEN_WIDTH / 2;
            dailyButton.requestLayout();

            weeklyButton.getLayoutParams().height = DynamicLinkShare.SCREEN_WIDTH / 2;
            weeklyButton.requestLayout();

            monthlyButton.getLayoutParams().height = DynamicLinkShare.SCREEN_WIDTH / 2;
            monthlyButton.requestLayout();

            yearlyButton.getLayoutParams().height = DynamicLinkShare.SCREEN_WIDTH / 2;
            yearlyButton.requestLayout();
        }

        // Without extras every field stays null, yet the buttons still open HoroscopeDetails,
        // passing null sign name and type data along.
        Bundle i = getIntent().getExtras();
        if (i != null) {
            categoryName = (String) i.get("categoryName");
            categoryId = (String) i.get("categoryId");
            subCategoryId = (String) i.get("subCategoryId");
            prasadDetails = (String) i.get("prasadDetails");
            titleText.setText(getResources().getString(R.string.horoscope)+"-"+categoryName);

            songId = (String) i.get("songId");
            TextView txtHeader=findViewById(R.id.txtHeader);
            txtHeader.setText(categoryName);
            // The try covers a missing details extra and a short list alike. "d*w*m*y" gives four
            // URLs; "d*w" loads two, then arrayString[2] throws, and the last two buttons keep
            // their layout drawable.
            try {
                String details=(String) i.get("details");
                // split takes a regular expression, and a bare * is a quantifier there, so it is
                // escaped to match the literal star.
                String[] arrayString= details.split("\\*");
                Glide.with(this).load(arrayString[0]).placeholder(R.drawable.watermark).into(dailyButton);
                Glide.with(this).load(arrayString[1]).placeholder(R.drawable.watermark).into(weeklyButton);
                Glide.with(this).load(arrayString[2]).placeholder(R.drawable.watermark).into(monthlyButton);
                Glide.with(this).load(arrayString[3]).placeholder(R.drawable.watermark).into(yearlyButton);
            }catch (Exception e){}
        }
        // The type strings must match exactly what HoroscopeDetails compares against: "Daily",
        // "Weekly", "Monthly" and "Yearly".
        dailyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HoroscopeType.this, HoroscopeDetails.class);
                intent.putExtra("rashiName", categoryName);
                intent.putExtra("type", "Daily");
                // prasadDetails, the item's TAG_Picture_Path from HoroscopeMore, becomes the image
                // on the details page.
                intent.putExtra("image", prasadDetails);
                intent.putExtra("contentId", songId);
                // "noads" is passed for every period button, unlike the "showads" used to reach
                // this page.
                launchWithAdGate(intent, HoroscopeType.this, "noads");
            }
        });
        weeklyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HoroscopeType.this, HoroscopeDetails.class);
                intent.putExtra("rashiName", categoryName);
                intent.putExtra("type", "Weekly");
                intent.putExtra("image", prasadDetails);
                intent.putExtra("contentId", songId);
                launchWithAdGate(intent, HoroscopeType.this, "noads");
            }
        });
        monthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HoroscopeType.this, HoroscopeDetails.class);
                intent.putExtra("rashiName", categoryName);
                intent.putExtra("type", "Monthly");
                intent.putExtra("image", prasadDetails);
                intent.putExtra("contentId", songId);
                launchWithAdGate(intent, HoroscopeType.this, "noads");
            }
        });
        yearlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HoroscopeType.this, HoroscopeDetails.class);
                intent.putExtra("rashiName", categoryName);
                intent.putExtra("type", "Yearly");
                intent.putExtra("image", prasadDetails);
                intent.putExtra("contentId", songId);
                launchWithAdGate(intent, HoroscopeType.this, "noads");
            }
        });
        // p2 to p4 carry the category, subcategory and song ids; any missing extra appears as the
        // text "null".
        String shareUrl = "https://appdownload.example/MCMS2-P2/hariom.aspx?p1=horoscope&p2="+categoryId+"&p3="+subCategoryId+"&p4="+songId;
        final String shareTitle=categoryName+" Horoscope";
        // shareMessage and shareMessageFull are built identically here, so both share forms send
        // the same text.
        final String shareMessage="Check out "+categoryName+" Horoscope on Example Devotion App.Visit app now ";
        final String shareMessageFull="Check out "+categoryName+" Horoscope on Example Devotion App.Visit app now ";
        // The sign's picture path doubles as the share image.
        final String shareImage=prasadDetails;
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
                // The strings were captured as final locals above, so a later change to the fields
                // does not alter what this click shares.
                DynamicLinkShare.share(HoroscopeType.this, "all",shareUrl,shareTitle,shareMessage,shareMessageFull,shareImage,null);
            }
        });
    }
}
