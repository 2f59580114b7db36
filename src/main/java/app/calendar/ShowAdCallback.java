package app.calendar;

import android.content.Intent;
import android.util.Log;

import com.obnetra.hinducalendar.ui.BaseActivity;
import com.obnetra.hinducalendar.utility.DynamicLinkShare;

import s3.i_2;

public class ShowAdCallback extends i_2 {
    public final BaseActivity activity;
    public final Intent intent;

    public ShowAdCallback(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * The pending intent starts from both b() and a(), so a failed show still navigates. A null
     * intent starts nothing.
     */
    @Override
    public void b(s3.a_2 adError) {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Clearing the shared helper keeps this shown object from being reused.
     */
    @Override
    public void c() {
        DynamicLinkShare.helper = null;
        Log.d("TAG", "The ad was shown.");
    }

    @Override
    public void a() {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
