/*
 * Stand-in for the Android device that hosts the app: opens the manifest's launcher,
 * CalendarMasterActivity, under Robolectric with the stand-in server up, prints what the home
 * screen shows and writes a picture of it to target/home.png. Run it with the README's start
 * command; the test run leaves it out.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnetra.hinducalendar.R;
import com.obnetra.hinducalendar.ui.CalendarMasterActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        CalendarMasterActivity home = Robolectric.buildActivity(CalendarMasterActivity.class, launch).setup().get();
        for (int i = 0; i < 200 && home.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        System.out.println("== Home screen: " + home.getString(R.string.app_name) + " ==");
        RecyclerView strip = home.calendarRecycler;
        System.out.println("Week strip (" + home.dayItems.size() + " days):");
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            String date = ((TextView) cell.findViewById(R.id.txtDate)).getText().toString();
            String day = ((TextView) cell.findViewById(R.id.txtDay)).getText().toString();
            boolean red = ((CardView) cell.findViewById(R.id.cardback)).getCardBackgroundColor().getDefaultColor() == home.getResources().getColor(R.color.red);
            System.out.println("  " + date + " " + day + (red ? "  <- today, red" : ""));
        }
        ImageView[] tiles = {home.calendarImage, home.panchangImage, home.tithiImage, home.hinduImage, home.vratImage, home.muhurtImage, home.rahuImage, home.rashifalImage};
        String[] names = {"calendar", "panchang", "tithi", "hindu", "vrat", "muhurt", "rahu", "rashifal"};
        int placeholder = ((BitmapDrawable) home.getDrawable(R.drawable.watermark)).getBitmap().getPixel(0, 0);
        for (int i = 0; i < tiles.length; i++) {
            boolean served = tiles[i].getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) tiles[i].getDrawable()).getBitmap().getPixel(0, 0) != placeholder;
            System.out.println("Tile " + names[i] + ": " + (served ? "image from the server" : "placeholder"));
        }
        System.out.println("Banner: " + (home.findViewById(R.id.adView).getVisibility() == View.VISIBLE ? "shown" : "hidden (no ad network)"));

        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: target/home.png");
    }
}
