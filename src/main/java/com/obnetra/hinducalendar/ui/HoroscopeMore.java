/*
 * Shows a grid of horoscope entries. onCreate reads category extras for the titles and share link,
 * then SongList starts SongListTask on the thread pool. The task sends fixed JSON parameters
 * through SoapAndAnimUtils.callSoapMethod and passes the raw result to HoroscopeMoreListener on
 * the main thread. HoroscopeListAdapter draws each entry's picture. A tap logs an analytics event
 * and opens HoroscopeType through launchWithAdGate with the entry's fields as extras.
 */
package com.obnetra.hinducalendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.FileMediaUtils;
import app.util.SoapAndAnimUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.JsonResponseListener;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class HoroscopeMore extends BaseActivity {
    public GridView gridView;
    /**
     * These are filled from the extras. subCategoryId also goes into the share link and into every
     * HoroscopeType intent the adapter builds.
     */
    public String categoryId, subCategoryId, subCategoryName;
    public TextView categoryTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_more);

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


        gridView = this.findViewById(R.id.gv_SongList);
        categoryTitle = findViewById(R.id.catName);
        // Without extras the ids stay null, and the share link then carries the text "null" for p2
        // and p3.
        Bundle i = getIntent().getExtras();
        if (i != null) {
            String categoryName = (String) i.get("categoryName");
            categoryId = (String) i.get("categoryId");
            subCategoryId = (String) i.get("subCategoryId");
            subCategoryName = (String) i.get("subCategoryName");
            categoryTitle.setText(categoryName);
            String displayType=(String)i.get("displayType");
            // The length is not used. Callers must still pass displayType, because calling
            // length() on a null extra throws and ends onCreate before the grid loads.
            displayType.length();
            TextView txtHeader=findViewById(R.id.txtHeader);
            txtHeader.setText(subCategoryName);
        }
        // The fetch is asynchronous, so the click handlers below are in place long before its
        // result arrives on the main thread.
        SongList();
        // p4 is left empty because this page shares a list rather than a single item.
        String shareUrl = "https://appdownload.example/MCMS2-P2/hariom.aspx?p1=horoscopelist&p2="+categoryId+"&p3="+subCategoryId+"&p4=";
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
                // An empty string is passed as the share image, so this share carries no item
                // picture.
                DynamicLinkShare.share(HoroscopeMore.this, "all",shareUrl,"Horoscope","Check out latest Horoscope on Example Devotion App.","Check out latest Horoscope on Example Devotion App.Visit the App now","",null);
            }
        });
    }

    void SongList() {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new SongListTask(new HoroscopeMoreListener(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The class is static, so it holds no reference to the activity; its only link back is the
     * callback.
     */
    public static class SongListTask extends AsyncTask<String, String, String> {
        public JsonResponseListener callback = null;
        /**
         * This starts as an empty string. If the SOAP call throws, it stays empty and the callback
         * receives "" instead of JSON.
         */
        public String result = "";

        public SongListTask(JsonResponseListener callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... params) {
            // The JSON body is assembled by hand from literal values. The ids sent are fixed here
            // and do not come from categoryId or subCategoryId read in onCreate.
            String jsonParams = "{"
                    + "\"appDevId\"" + ":" + "\"" + "22" + "\""
                    + "," + "\"userId\"" + ":" + "\"" + "1" + "\""
                    + "," + "\"subCategoryId\"" + ":" + "\"" + "10516" + "\""
                    + "," + "\"categoryId\"" + ":" + "\"" + "11791" + "\""
                    + "," + "\"language\"" + ":" + "\"" + "All" + "\""
                    + "," + "\"dataType\"" + ":" + "\"" + "Default" + "\""
                    + "," + "\"count\"" + ":" + "\"" + "All" + "\"" + "}";
            try {
                result = SoapAndAnimUtils.callSoapMethod(jsonParams, "wsAppSubCategoryWiseSongListOptimized", "json");
            } catch (Exception e) {

            }
            // This return value is never used; the response travels to onPostExecute through the
            // result field.
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            // onPostExecute runs on the main thread, so the listener may update views directly.
            callback.onResponse(result);
        }
    }

    /**
     * The adapter is a non-static inner class so it can reach HoroscopeMore.this for Glide and
     * launchWithAdGate, and read subCategoryId.
     */
    public class HoroscopeListAdapter extends BaseAdapter {
        public final Context context;

        public final ArrayList<HashMap<String, String>> items;

        public HoroscopeListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids are stable only while the list is not
            // reordered.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;

            // A recycled row reuses its ViewHolder from the view tag, so findViewById runs only
            // once per inflated row.
            if (view == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflating with a null parent drops the root element's layout_* attributes from
                // the XML, so the GridView supplies default layout params.
                view = inflater.inflate(R.layout.horoscopelist, null);
                viewHolder.image = view.findViewById(R.id.songImageList);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Every item must have TAG_Picture_Path, since trim() is called on it directly.
            // Trimming strips whitespace around the URL before Glide loads it.
            String pic = items.get(position).get("TAG_Picture_Path").trim();
            Glide.with(HoroscopeMore.this).load(pic).placeholder(R.drawable.watermark).into(viewHolder.image);
            // The listener is set again on each bind, so a recycled view always acts on its
            // current position, not the one it was first built for.
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_category", "HoroscopeMorePage");
                    bundle.putString("item_name", items.get(position).get("TAG_Song_Name"));
                    bundle.putString("item_id", items.get(position).get("TAG_Song_ID"));
                    FileMediaUtils.logEvent(context, bundle, "HoroscopeClick");
                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("Page", "HoroscopeMorePage");
                    eventValue.put("Product", items.get(position).get("TAG_Song_Name"));
                    // The extras feed what HoroscopeType reads. TAG_Song_Name becomes the sign
                    // name, TAG_Picture_Path becomes prasadDetails (later the details image),
                    // TAG_Song_ID becomes songId, and TAG_Details carries the star-separated
                    // button images.
                    Intent intent = new Intent(context, HoroscopeType.class);
                    intent.putExtra("categoryId", items.get(position).get("TAG_Category_ID"));
                    intent.putExtra("categoryName", items.get(position).get("TAG_Song_Name"));
                    intent.putExtra("categoryImage", items.get(position).get("TAG_Picture_Path"));
                    intent.putExtra("displayType", "Default");
                    intent.putExtra("bannerData", (Serializable) null);
                    intent.putExtra("inputFrom","SinglePage");
                    intent.putExtra("subCategoryName",items.get(position).get("TAG_Song_Name"));
                    intent.putExtra("subCategoryId",subCategoryId);
                    intent.putExtra("prasadDetails",items.get(position).get("TAG_Picture_Path"));
                    intent.putExtra("price",items.get(position).get("TAG_Artist_Name"));
                    intent.putExtra("songId",items.get(position).get("TAG_Song_ID"));
                    intent.putExtra("details",items.get(position).get("TAG_Details"));
                    // This page passes "showads" to launchWithAdGate; HoroscopeType passes "noads"
                    // for its own navigation.
                    HoroscopeMore.this.launchWithAdGate(intent, context, "showads");
                }
            });
            return view;
        }

        public class ViewHolder {
            public ImageView image = null;
        }
    }
}
