// Stand-in for a SOAP client's envelope: b the request to send, a what came back (a q8.e_2, or a
// p8.d_2 fault); m .NET style (the method's children take its namespace).
package q8;

public class j_2 {
    public boolean m;
    public Object b;
    public Object a;

    /** version: 110 is SOAP 1.1, the only one r8.a_2 speaks, so it is not kept. */
    public j_2(int version) {
    }
}
