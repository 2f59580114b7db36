// Stand-in for the ads SDK's ad request values: n birthday (ms), p gender code (1 male,
// 2 female), q keywords, w location.
package z4;

import android.location.Location;

import java.util.List;

public class ak {
    public long n;
    public int p;
    public List<String> q;
    public Location w;
}
