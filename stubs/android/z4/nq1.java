// Stand-in for the media library's RIFF chunk header: id a (big-endian, "RIFF" = 1380533830) and
// little-endian size b.
package z4;

public class nq1 {
    public final int a;
    public final long b;

    private nq1(int a, long b) {
        this.a = a;
        this.b = b;
    }

    /** Reads the next 8 bytes of input through scratch (at least 8 bytes long). */
    public static nq1 a(gs1 input, k7_2 scratch) {
        input.m(scratch.b, 0, 8, false);
        scratch.q(0);
        int id = scratch.K();
        return new nq1(id, scratch.c() & 0xFFFFFFFFL);
    }
}
