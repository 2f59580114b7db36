// Stand-in for a SOAP client's request property: name m, value p, type q (r8.a_2 sends the
// value as text whatever q says).
package q8;

public class g_2 {
    public String m;
    public Object p;
    public Object q;
}
