// Stand-in for a SOAP client's response object: the values of the reply's result elements.
package q8;

import java.util.List;

public class e_2 {
    private final List<Object> values;

    public e_2(List<Object> values) {
        this.values = values;
    }

    /** Number of values. */
    public int a() {
        return values.size();
    }

    /** The i-th value. */
    public Object d(int i) {
        return values.get(i);
    }
}
