// Stand-in for the ads SDK's mediation request: the targeting values an adapter is given.
package c3;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public class a_2 {
    public final Date birthday;
    public final b3.b_2 gender;
    public final Set<String> keywords;
    public final boolean remoteNotification;
    public final Location location;

    public a_2(Date birthday, b3.b_2 gender, Set<String> keywords, boolean remoteNotification,
            Location location) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.remoteNotification = remoteNotification;
        this.location = location;
    }
}
