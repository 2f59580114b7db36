// Stand-in for a SOAP client's request object: the method to call, its namespace, and its
// properties (d), sent by r8.a_2.
package q8;

import java.util.Vector;

public class h_2 {
    public final String namespace;
    public final String name;
    public final Vector<g_2> d = new Vector<>();

    public h_2(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }
}
