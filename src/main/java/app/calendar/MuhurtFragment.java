/*
 * Shows a vertical list of day rows, each a HashMap of strings, bound by the nested MuhurtAdapter
 * from the list handed to the fragment. The list, starting scroll position and event type come
 * either straight from the four-argument constructor or, when the system rebuilds the fragment
 * through the empty constructor, from the arguments Bundle that constructor also fills, which
 * onCreate reads back before onCreateView runs. For Rahu lists onCreateView scrolls to today's
 * row, and the adapter tints that row and picks a month-header or a detail layout for each row.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.hinducalendar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MuhurtFragment extends Fragment {
    public Context context;

    public RecyclerView recyclerView;
    public MuhurtAdapter adapter;

    /**
     * Row index to scroll to; onCreateView may replace it with today's index, and only a value
     * above zero causes a scroll.
     */
    public int scrollPosition = 0;
    /**
     * Event type text; a value containing "Rahu" (case-sensitive) turns on the jump to today's
     * row.
     */
    public  String selectedEvent="";
    /**
     * Final, so a recreated fragment fills this same empty list in onCreate instead of replacing
     * it; the adapter is built on this list.
     */
    public final ArrayList<Object> calendarItems;
    /**
     * Wires the list to a vertical LinearLayoutManager and a new adapter, then, for Rahu lists,
     * compares the first row's month and year with today's. When they match, the index is today's
     * day of month minus one, so on the 14th it scrolls to row 13; this treats row 0 as day 1 with
     * one row per day. On a mismatch the stored scrollPosition stays in force.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_calendar_muhurt,container,false);

        context=getContext();

        recyclerView = view.findViewById(R.id.recyclerCFestival);
        adapter=new MuhurtAdapter(context,calendarItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        if(selectedEvent.contains("Rahu")) {
            Date date = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd");
            @SuppressLint("SimpleDateFormat") DateFormat monthFormat = new SimpleDateFormat("MM");
            @SuppressLint("SimpleDateFormat") DateFormat yearFormat = new SimpleDateFormat("yyyy");

            String today = dateFormat.format(date);
            String currentmonth = monthFormat.format(date);
            String currentyear = yearFormat.format(date);
            // Reads the first row, so a Rahu list needs at least one HashMap row whose
            // "monthNumber" and "yearNumber" strings are zero-padded like "MM" and "yyyy" output
            // for equals to match.
            String rowmonth = (String) ((HashMap) calendarItems.get(0)).get("monthNumber");
            String rowyear = (String) ((HashMap) calendarItems.get(0)).get("yearNumber");
            if (rowmonth.equals(currentmonth) && rowyear.equals(currentyear)) {
                scrollPosition = Integer.parseInt(today) - 1;
            }
            if (scrollPosition > 0) {
                recyclerView.scrollToPosition(scrollPosition);
            }
        }

        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // A fragment that the system made anew, after a rotation or a restart, takes its rows
        // from its arguments.
        if (calendarItems.isEmpty() && getArguments() != null) {
            calendarItems.addAll((ArrayList<Object>) getArguments().getSerializable("calendarItems"));
            scrollPosition = getArguments().getInt("scrollPosition");
            selectedEvent = getArguments().getString("eventType");
        }
    }
    /**
     * Used by the system when it recreates the fragment; it starts with an empty list so onCreate
     * can refill it from the arguments.
     */
    public MuhurtFragment() {
        calendarItems = new ArrayList<>();
    }
    /**
     * Keeps the given list and values for immediate use and also writes them into the arguments
     * Bundle, which the system keeps across recreation; the rows must therefore be serializable
     * for that Bundle to be saved.
     */
    public MuhurtFragment(int position, ArrayList<Object> calendarItems, int scrollPosition, String eventType) {
        this.calendarItems=calendarItems;
        this.scrollPosition=scrollPosition;
        selectedEvent=eventType;
        Bundle arguments = new Bundle();
        arguments.putSerializable("calendarItems", calendarItems);
        arguments.putInt("scrollPosition", scrollPosition);
        arguments.putString("eventType", eventType);
        setArguments(arguments);
    }

    /**
     * Binds each HashMap row to a card whose layout getItemViewType picks; today's date is
     * captured once in the constructor, so a list left open past midnight keeps tinting the
     * earlier day until a new adapter is built.
     */
    public  static class MuhurtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<Object> items;

        public final Context context;
        /**
         * Today's day, month and year as zero-padded "dd", "MM" and "yyyy" strings, compared as
         * text with the row keys "dayNumber", "monthNumber" and "yearNumber".
         */
        public final String todayDay;
        public final String todayMonth;
        public final String todayYear;

        /**
         * Copies the row's strings into whichever text views the inflated layout has; the null
         * checks let one binder serve both row layouts. Rows whose eventType contains "rahukaal"
         * in any letter case show the festival line only when there is an event and get the
         * highlight colour on today's date; other rows instead hide the date view when there is no
         * event.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Any exception, such as a missing eventType key, ends binding of that row early with
            // nothing reported; texts set before the throw stay in place.
            try {

                ViewHolder vh = (ViewHolder) holder;

                HashMap item = (HashMap) items.get(position);
                String hindiDate = (String) item.get("hindiDayNumber");
                String weekDay = (String) item.get("hindiDay");
                String hindiEvent = (String) item.get("hindiEventName");

                String month = (String) item.get("monthName");
                String chandroday = (String) item.get("chandrodayTithi");
                String muhurt = (String) item.get("muhurt");
                String nakshtra = (String) item.get("nakshtra");
                String eventType = (String) item.get("eventType");
                String date = (String) item.get("dayNumber");
                String rowmonth = (String) item.get("monthNumber");

                if (vh.dayView != null) {
                    vh.dayView.setText(weekDay);
                }
                if (vh.dateView != null) {
                    vh.dateView.setText(hindiDate);
                }
                if (vh.festivalView != null) {
                    vh.festivalView.setText(hindiEvent);
                }

                if (vh.monthView != null) {
                    vh.monthView.setText(month);
                }

                if (vh.chandrodayView != null) {
                    vh.chandrodayView.setText(chandroday);
                }
                if (vh.muhurtView != null) {
                    vh.muhurtView.setText(muhurt);
                }

                if (vh.nakshatraView != null) {
                    vh.nakshatraView.setText(nakshtra);
                }


                if (eventType.toLowerCase().contains("rahukaal")) {

                    // An event counts as present when it is non-empty and not the literal text
                    // "null", the same marker getItemViewType uses for header rows.
                    if (hindiEvent.length() >= 1 && !hindiEvent.equals("null")) {
                        vh.festivalView.setVisibility(View.VISIBLE);
                    } else {
                        vh.festivalView.setVisibility(View.GONE);
                    }

                    // The zero-padded day and month strings and the year are compared, so the same
                    // date in another year's list is not tinted.
                    if (date.equals(todayDay) && rowmonth.equals(todayMonth) && todayYear.equals(item.get("yearNumber"))) {
                        vh.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.selectedvrat));
                    } else {
                        vh.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                } else {
                    // Non-Rahu rows with no event hide the date view, so type 0 header rows, whose
                    // hindiEventName is "null", never show a date here.
                    if (hindiEvent.length() >= 1 && !hindiEvent.equals("null")) {
                        vh.dateView.setVisibility(View.VISIBLE);
                    } else {
                        vh.dateView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }

        }

        /**
         * Formats the current time with three fixed patterns; on the fifth day of the third month
         * the day and month fields become "05" and "03".
         */
        public MuhurtAdapter(Context context, ArrayList<Object> values) {
            Date date = Calendar.getInstance().getTime();
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd");
            @SuppressLint("SimpleDateFormat") DateFormat monthFormat = new SimpleDateFormat("MM");
            @SuppressLint("SimpleDateFormat") DateFormat yearFormat = new SimpleDateFormat("yyyy");

            todayDay = dateFormat.format(date);
            todayMonth = monthFormat.format(date);
            todayYear = yearFormat.format(date);


            this.context = context;
            this.items = values;
        }

        /**
         * View type 0 inflates the month-header row layout and any other type the muhurt row
         * layout; both go into the same ViewHolder, whose views absent from that layout come back
         * null.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;

            if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_festival_month_row, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_muhurt_row, parent, false);
            }
            return new ViewHolder(v);
        }


        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Returns 0 for rows whose hindiEventName is the literal string "null" and 1 otherwise;
         * every row must carry a hindiEventName string, since a missing key makes the compare here
         * fail.
         */
        @Override
        public int getItemViewType(int position) {

            HashMap item = (HashMap) items.get(position);
            if (((String) item.get("hindiEventName")).equals("null")) {
                return 0;
            } else {
                return 1;
            }

        }


        /**
         * Looks up all seven text views and the card by id once per inflated view; ids absent from
         * the chosen layout leave the field null.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView dateView;
            public final TextView dayView;
            public final TextView festivalView;
            public final TextView monthView;
            public final TextView muhurtView;
            public final TextView nakshatraView;
            public final TextView chandrodayView;
            public final CardView cardView;



            public ViewHolder(View view) {
                super(view);


                dateView = view.findViewById(R.id.txtDate);
                dayView = view.findViewById(R.id.txtDay);
                festivalView = view.findViewById(R.id.txtFestival);
                monthView = view.findViewById(R.id.txtMonth);
                muhurtView = view.findViewById(R.id.txtmuhurt);
                nakshatraView = view.findViewById(R.id.txtnakshtra);
                chandrodayView = view.findViewById(R.id.txtchandroday);
                cardView = view.findViewById(R.id.cardText);





            }


        }
    }

}
