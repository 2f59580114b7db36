/*
 * Maps each sign object to a HashMap under the TAG_ keys that the grid adapter reads. It always
 * ends by giving the grid a new adapter, empty or not, which replaces the one the grid had before.
 */
package com.obnetra.hinducalendar.ui;

import android.widget.Toast;

import com.obnetra.hinducalendar.utility.JsonResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the sign list that SongListTask fetched into HoroscopeMore's grid. The list is a JSON array
 * of signs; a failed call arrives as text starting with "Error occured" and leaves the grid empty.
 */
public class HoroscopeMoreListener implements JsonResponseListener {
    public final HoroscopeMore activity;

    public HoroscopeMoreListener(HoroscopeMore activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        // An empty answer, such as JsonRequestTask's "" on failure, does not match this prefix. It
        // fails in the JSONArray parse below instead, which leaves the grid empty and shows no
        // toast.
        if (response.startsWith("Error occured")) {
            Toast.makeText(activity, "Could not load the horoscope list", Toast.LENGTH_SHORT).show();
        } else {
            // A sign lacking one of the six fields throws and ends the loop, but the signs added
            // before it stay. If the third of five signs lacks "Details", the grid shows two.
            try {
                JSONArray signs = new JSONArray(response);
                for (int i = 0; i < signs.length(); i++) {
                    JSONObject sign = signs.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("TAG_Song_ID", sign.getString("SongId"));
                    map.put("TAG_Song_Name", sign.getString("SongName"));
                    map.put("TAG_Picture_Path", sign.getString("PicturePath"));
                    map.put("TAG_Category_ID", sign.getString("CategoryId"));
                    map.put("TAG_Artist_Name", sign.getString("ArtistName"));
                    map.put("TAG_Details", sign.getString("Details"));
                    items.add(map);
                }
            } catch (Exception e) {
            }
        }
        activity.gridView.setAdapter(activity.new HoroscopeListAdapter(activity, items));
    }
}
