/*
 * Parses one JSON response string and fills CalendarMasterActivity from it. Eight image URLs go
 * through Glide into the activity's image views, each showing the watermark drawable until it
 * loads. Each entry of the "Result" array becomes a date/day/tag map appended to
 * activity.dayItems. A new CalendarGridAdapter is then attached to calendarRecycler with a
 * horizontal layout. Any failure outside the per-entry loop shows a "Could not load the week"
 * toast.
 */
package com.obnetra.hinducalendar.ui;

import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.utility.JsonResponseListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarResponseHandler implements JsonResponseListener {
    public final CalendarMasterActivity activity;


    public CalendarResponseHandler(CalendarMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // If any of the eight image keys is missing, getString throws and control jumps to the
            // toast. The week list is then never built, although images started before the failing
            // key keep loading.
            JSONObject jsonObj = new JSONObject(response);
            Glide.with(activity).load(jsonObj.getString("calendarImage")).placeholder(R.drawable.watermark).into(activity.calendarImage);
            Glide.with(activity).load(jsonObj.getString("panchangImage")).placeholder(R.drawable.watermark).into(activity.panchangImage);
            Glide.with(activity).load(jsonObj.getString("rashifalImage")).placeholder(R.drawable.watermark).into(activity.rashifalImage);
            Glide.with(activity).load(jsonObj.getString("tithiImage")).placeholder(R.drawable.watermark).into(activity.tithiImage);
            Glide.with(activity).load(jsonObj.getString("vratImage")).placeholder(R.drawable.watermark).into(activity.vratImage);
            Glide.with(activity).load(jsonObj.getString("muhurtImage")).placeholder(R.drawable.watermark).into(activity.muhurtImage);
            Glide.with(activity).load(jsonObj.getString("hinduImage")).placeholder(R.drawable.watermark).into(activity.hinduImage);
            Glide.with(activity).load(jsonObj.getString("rahuImage")).placeholder(R.drawable.watermark).into(activity.rahuImage);
            // This parses the same response string a second time, so it holds the same keys as
            // jsonObj.
            JSONObject json = new JSONObject(response);
            JSONArray resultArray = json.getJSONArray("Result");
            for (int i = 0; i < resultArray.length(); i++) {
                // The per-entry catch skips a bad entry and keeps the rest. A map is added only
                // after all three keys were read, so a partial entry never reaches dayItems.
                try {
                    JSONObject c = resultArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("date", c.getString("date"));
                    map.put("day", c.getString("day"));
                    map.put("tag", c.getString("tag"));
                    // dayItems is appended to and never cleared here, so a second response adds
                    // its entries after those already present.
                    activity.dayItems.add(map);
                } catch (Exception e) {
                }
            }
            // CalendarGridAdapter is an inner class of the activity, which is why it is built with
            // activity.new.
            activity.adapter = activity.new CalendarGridAdapter(activity, activity.dayItems);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            activity.calendarRecycler.setLayoutManager(linearLayoutManager);
            // setHasFixedSize tells RecyclerView that adapter changes do not change the recycler's
            // own size, so it can skip relayout of the whole view.
            activity.calendarRecycler.setHasFixedSize(true);
            activity.calendarRecycler.setItemAnimator(new DefaultItemAnimator());
            activity.calendarRecycler.setAdapter(activity.adapter);
        } catch (Exception e) {
            Toast.makeText(activity, "Could not load the week", Toast.LENGTH_SHORT).show();
        }
    }

}
