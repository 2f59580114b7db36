package com.obnetra.hinducalendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.Utilities;

import s3.j_2;

/**
 * Shows four period buttons for one sign. Each opens HoroscopeDetails with the matching "type".
 */
public class HoroscopeType extends BaseActivity {
    public String categoryName, categoryId, subCategoryId, prasadDetails, songId;
    public TextView titleText;
    public ImageView dailyButton, weeklyButton, monthlyButton, yearlyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_type);
        AdView adView = (AdView) findViewById(R.id.adView);
        s3.e_2.a_2 requestBuilder = new s3.e_2.a_2();
        adView.a(new s3.e_2(requestBuilder));
        adView.setAdListener(new s3.b_2() {
            @Override
            public void b() {

            }

            @Override
            public void c(j_2 load) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void e() {

            }

            @Override
            public void g() {

            }
        });

        titleText = (TextView) findViewById(R.id.catName);
        dailyButton = (ImageView) findViewById(R.id.btn_Daily);
        weeklyButton = (ImageView) findViewById(R.id.btn_Weekly);
        monthlyButton = (ImageView) findViewById(R.id.btn_Monthly);
        yearlyButton = (ImageView) findViewById(R.id.btn_Yearly);

        // This uses the same rule as the HoroscopeDetails image: zero keeps the XML heights,
        // otherwise each button gets half of Utilities.index, e.g. 1080 gives 540 px.
        if (Utilities.index != 0) {
            dailyButton.getLayoutParams().height = Utilities.index / 2;
            dailyButton.requestLayout();

            weeklyButton.getLayoutParams().height = Utilities.index / 2;
            weeklyButton.requestLayout();

            monthlyButton.getLayoutParams().height = Utilities.index / 2;
            monthlyButton.requestLayout();

            yearlyButton.getLayoutParams().height = Utilities.index / 2;
            yearlyButton.requestLayout();
        }

        Bundle i = getIntent().getExtras();
        if (i != null) {
            categoryName = (String) i.get("categoryName");
            categoryId = (String) i.get("categoryId");
            subCategoryId = (String) i.get("subCategoryId");
            prasadDetails = (String) i.get("prasadDetails");
            titleText.setText(getResources().getString(R.string.horoscope)+"-"+categoryName);
            String from = (String) i.get("inputFrom");

            songId = (String) i.get("songId");
            TextView txtHeader=(TextView)findViewById(R.id.txtHeader);
            txtHeader.setText(categoryName);
            // A missing "details" throws here, the catch swallows it, and all four buttons keep
            // their placeholders only.
            try {
                String details=(String) i.get("details");
                // split takes a regex and a bare '*' is not a valid one, hence the escape.
                // "a*b*c*d" gives [a, b, c, d].
                String[] arrayString= details.split("\\*");
                Glide.with(this).load(arrayString[0]).placeholder(R.drawable.watermark).into(dailyButton);
                // With fewer than four parts, the first missing index throws. Loads already
                // started stay, and the rest are skipped.
                Glide.with(this).load(arrayString[1]).placeholder(R.drawable.watermark).into(weeklyButton);
                Glide.with(this).load(arrayString[2]).placeholder(R.drawable.watermark).into(monthlyButton);
                Glide.with(this).load(arrayString[3]).placeholder(R.drawable.watermark).into(yearlyButton);
            }catch (Exception e){}
        }
        // Listeners are set even without extras. categoryName is then null, and HoroscopeDetails
        // throws when it uppercases it.
        dailyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HoroscopeType.this, HoroscopeDetails.class);
                intent.putExtra("rashiName", categoryName);
                // "Daily", "Weekly", "Monthly" and "Yearly" must match the exact strings
                // HoroscopeDetails compares against.
                intent.putExtra("type", "Daily");
                intent.putExtra("image", prasadDetails);
                intent.putExtra("contentId", songId);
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
        // Fields never set by extras are null and appear as the text "null" in this URL and the
        // share text.
        String shareUrl = "https://appdownload.example/MCMS2-P2/hariom.aspx?p1=horoscope&p2="+categoryId+"&p3="+subCategoryId+"&p4="+songId;
        final String shareTitle=categoryName+" Horoscope";
        final String shareMessage="Check out "+categoryName+" Horoscope on Example Devotion App.Visit app now ";
        final String shareMessageFull="Check out "+categoryName+" Horoscope on Example Devotion App.Visit app now ";
        final String shareImage=prasadDetails;
        ImageView imgBack = (ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView shareAll=(ImageView)findViewById(R.id.shareAll);
        shareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.ShareAll(HoroscopeType.this, "all",shareUrl,shareTitle,shareMessage,shareMessageFull,shareImage,null);
            }
        });
    }
}
