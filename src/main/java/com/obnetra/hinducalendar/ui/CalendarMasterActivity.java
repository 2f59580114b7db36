/*
 * Main screen that sets up a toolbar and navigation drawer, stores today's day of month and a grid
 * cell width derived from the screen width, and starts a background JSON request whose result goes
 * to CalendarResponseHandler. Each tile image plays a click animation and opens another screen
 * through launchWithAdGate, with extras such as a dd-MM-yyyy date or a mode string. The inner grid
 * adapter turns HashMap day entries into fixed-width cells, colours the one matching today, and
 * opens CalendarDetails for the tapped entry. The static today and dayCellWidth values are written
 * in onCreate and read while binding, so onCreate has to run before the grid binds.
 */
package com.obnetra.hinducalendar.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.JsonRequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CalendarMasterActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public ImageView tithiImage, rashifalImage, panchangImage, calendarImage, vratImage, muhurtImage, hinduImage, rahuImage;
    public RecyclerView calendarRecycler;
    public CalendarGridAdapter adapter;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;

    /**
     * Holds the two-digit day of month ("05", not "5") once onCreate runs, and "0" before that.
     * Each grid entry's "date" string has to use the same padded form to be highlighted.
     */
    public static String today = "0";
    /**
     * Holds a cell width in pixels: the screen width divided by 7.6 and truncated. For example,
     * 1080 px gives 142.1, which becomes 142, so seven cells take 994 px and leave some room for
     * margins.
     */
    public static int dayCellWidth;

    public final ArrayList<Object> dayItems = new ArrayList<>();

    /**
     * Asks for confirmation before leaving. Because the dialog is not cancelable, the user has to
     * pick Yes or No.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Quit Application");
        alertDialogBuilder.setMessage(R.string.msg_exit);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", (dialog, id) -> {
            finish();
            // After finish(), this also ends the whole process, so nothing from the app stays
            // running.
            System.exit(0);
        });
        alertDialogBuilder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_master);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayShowTitleEnabled(false);



        navigationView.setNavigationItemSelectedListener(this);

        // Tints the drawer toggle icon.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.yellow));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's metrics. Only widthPixels is used, temporarily held in
        // dayCellWidth before the division below.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dayCellWidth = displayMetrics.widthPixels;

        // Dividing by 7.6 rather than 7 keeps seven cells slightly narrower than the screen.
        double itemWidth = dayCellWidth / 7.6;

        dayCellWidth = (int) itemWidth;

        calendarRecycler = findViewById(R.id.recyclerCalendar);
        tithiImage = findViewById(R.id.imgtithi);
        rashifalImage = findViewById(R.id.imgrashifal);
        panchangImage = findViewById(R.id.imgPanchang);
        calendarImage = findViewById(R.id.imgCalendar);
        vratImage = findViewById(R.id.imgvrat);
        muhurtImage = findViewById(R.id.imgmuhurt);
        hinduImage = findViewById(R.id.imghindu);
        rahuImage = findViewById(R.id.imgrahu);

        // The "dd" pattern always yields two digits, which is the form the adapter compares
        // against.
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
        Date c = new Date();
        today = sdf.format(c);


        String webUrl = "https://content.example/MCMS2-P2/mcms2-p3/BhaktiCalendar/GetWeekDataDynamic";
        // Runs on the thread-pool executor, so the request does not wait behind other AsyncTasks
        // on the default serial executor. The handler receives this activity to act on the
        // response.
        JsonRequestTask task =
                new JsonRequestTask(new CalendarResponseHandler(CalendarMasterActivity.this), this, webUrl);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Only load failure is handled: the ad view is removed from the layout so it takes no
        // space.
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


        // The calendar tile passes today's date as "dd-MM-yyyy" (for example "07-03-2024") in the
        // "date" extra.
        calendarImage.setOnClickListener(v -> {

            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String dateHeader = new SimpleDateFormat("dd-MM-yyyy").format(date);

            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);

            Intent intent = new Intent(CalendarMasterActivity.this, CalendarActivity.class);
            intent.putExtra("date", dateHeader);
            launchWithAdGate(intent, CalendarMasterActivity.this,"calendar");
        });


        // The horoscope tile passes fixed category and subcategory ids and names. Unlike the other
        // tiles, it launches with the "noads" tag instead of "calendar".
        rashifalImage.setOnClickListener(v -> {

            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);


            Intent intent = new Intent(CalendarMasterActivity.this, HoroscopeMore.class);
            intent.putExtra("categoryId","11791");
            intent.putExtra("categoryName","Horoscope");
            intent.putExtra("categoryImage","");
            intent.putExtra("displayType","Default");
            intent.putExtra("bannerData","");
            intent.putExtra("inputFrom","SinglePage");
            intent.putExtra("subCategoryName","Horoscope");
            intent.putExtra("subCategoryId","10516");

            launchWithAdGate(intent, CalendarMasterActivity.this,"noads");

        });



        // The panchang tile opens the same CalendarDetails screen as a grid tap, but always for
        // the current date instead of an entry's tag.
        panchangImage.setOnClickListener(v -> {

            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String dateHeader = new SimpleDateFormat("dd-MM-yyyy").format(date);

            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);

            Intent intent = new Intent(CalendarMasterActivity.this, CalendarDetails.class);
            intent.putExtra("date", dateHeader);
            launchWithAdGate(intent, CalendarMasterActivity.this,"calendar");


        });

        // The tithi tile opens CalendarFestival with no "mode" extra, while the hindu tile below
        // adds "mode" set to "hindu".
        tithiImage.setOnClickListener(v -> {

            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);

            Intent intent = new Intent(CalendarMasterActivity.this, CalendarFestival.class);
            launchWithAdGate(intent, CalendarMasterActivity.this,"calendar");

        });

        hinduImage.setOnClickListener(v -> {

            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);

            Intent intent = new Intent(CalendarMasterActivity.this, CalendarFestival.class);
            intent.putExtra("mode", "hindu");
            launchWithAdGate(intent, CalendarMasterActivity.this,"calendar");
        });


        // The vrat, muhurt and rahu tiles open CalendarVrat with "Vrat", "Muhurt" or "Rahu".
        // CalendarVrat matches these exact capitalised strings to pick its header. No "year" extra
        // is sent, so its year stays empty.
        vratImage.setOnClickListener(v -> {
            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);


            Intent intent = new Intent(CalendarMasterActivity.this, CalendarVrat.class);
            intent.putExtra("mode", "Vrat");
            launchWithAdGate(intent, CalendarMasterActivity.this,"calendar");

        });

        muhurtImage.setOnClickListener(v -> {

            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);

            Intent intent = new Intent(CalendarMasterActivity.this, CalendarVrat.class);
            intent.putExtra("mode", "Muhurt");
            launchWithAdGate(intent, CalendarMasterActivity.this,"calendar");
        });

        rahuImage.setOnClickListener(v -> {
            Animation animFadeIn = AnimationUtils.loadAnimation(CalendarMasterActivity.this, R.anim.click_animation);
            v.startAnimation(animFadeIn);

            Intent intent = new Intent(CalendarMasterActivity.this, CalendarVrat.class);
            intent.putExtra("mode", "Rahu");
            launchWithAdGate(intent, CalendarMasterActivity.this,"calendar");
        });



    }


    /**
     * The drawer opens the app link or the privacy policy page, then closes.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_rate_app) {
            openAppLink();
        } else if (item.getItemId() == R.id.nav_privacy) {
            // CoomnWebView reads the "url" and "name" extras to load the page and set its header.
            Intent intent = new Intent(this, CoomnWebView.class);
            intent.putExtra("url", getResources().getString(R.string.privacy_url));
            intent.putExtra("name", getResources().getString(R.string.privacy_policy));
            startActivity(intent);
        }
        // The drawer closes for every item, and returning true marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public final void openAppLink() {
        // Opens the link from the APP_LINK string resource in whatever app handles it.
        // startActivity throws ActivityNotFoundException if no installed app can view that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getResources().getString(R.string.APP_LINK)));
        startActivity(intent);
    }


    /**
     * Binds one cell per item in the given list. Each item must be a HashMap with String values
     * under "date", "day" and "tag".
     */
    public class CalendarGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final Context context;
        public final ArrayList<Object> items;

        public CalendarGridAdapter(Context context, ArrayList<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            try {
                // Uses the holder's current adapter position instead of the position parameter. If
                // that is NO_POSITION (-1), the get below throws and the catch leaves the cell
                // unchanged.
                final int position1 = holder.getAdapterPosition();
                CalendarGridHolder holder1 = (CalendarGridHolder) holder;
                // An item that is not a HashMap, or has non-String values, throws
                // ClassCastException. That is caught below, and the cell keeps whatever a previous
                // bind set.
                final HashMap map = (HashMap) items.get(position1);

                final String date = (String) map.get("date");
                String day = (String) map.get("day");
                String tag = (String) map.get("tag");

                // The width is set on every bind because the inflated layout does not know the
                // computed cell width.
                holder1.itemView.getLayoutParams().width = dayCellWidth;
                holder1.itemView.requestLayout();

                if (holder1.dateView != null) {
                    holder1.dateView.setText(date);

                    // Only the cell whose date equals today gets white text on a red card; a reused
                    // cell gets the layout's colours back.
                    if (date.equals(today)) {
                        holder1.dateView.setTextColor(context.getResources().getColor(R.color.white));
                        holder1.dayView.setTextColor(context.getResources().getColor(R.color.white));
                        holder1.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.red));
                    } else {
                        holder1.dateView.setTextColor(context.getResources().getColor(R.color.datecolor));
                        holder1.dayView.setTextColor(context.getResources().getColor(R.color.textsecondary));
                        holder1.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    }

                }

                if (holder1.dayView != null) {
                    holder1.dayView.setText(day);
                }

                // The tap handler captures this entry's "tag" at bind time and sends it as the
                // "date" extra to CalendarDetails.
                holder1.itemView.setOnClickListener(v -> {

                    Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.click_animation);
                    v.startAnimation(animFadeIn);

                    Intent intent = new Intent(context, CalendarDetails.class);
                    intent.putExtra("date", tag);
                    launchWithAdGate(intent, context,"calendar");

                });

            } catch (Exception ex) {
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent gives the view correct layout params, and attachToRoot
            // false leaves attaching to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_master_grid_layout, parent, false);
            return new CalendarGridHolder(view);
        }

        /**
         * Looks up the date, day and card views once per holder so binding does not search the
         * view tree again.
         */
        public class CalendarGridHolder extends RecyclerView.ViewHolder {
            public final TextView dateView;
            public final TextView dayView;
            public final CardView cardView;

            public CalendarGridHolder(View view) {
                super(view);
                dateView = view.findViewById(R.id.txtDate);
                dayView = view.findViewById(R.id.txtDay);
                cardView = view.findViewById(R.id.cardback);
            }
        }
    }


}
