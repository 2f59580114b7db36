// Stand-in for the media library's byte reader: reads numbers from the bytes b at a position
// that moves on; the limit is the end of b.
package z4;

public class k7_2 {
    public byte[] b;
    private int position;

    /** size bytes, all zero; the second value is unused. */
    public k7_2(int size, int unused) {
        b = new byte[size];
    }

    /** Sets the position. */
    public void q(int position) {
        this.position = position;
    }

    /** The position. */
    public int o() {
        return position;
    }

    /** The limit. */
    public int m() {
        return b.length;
    }

    /** Bytes left. */
    public int l() {
        return b.length - position;
    }

    /** Skips n bytes. */
    public void u(int n) {
        position += n;
    }

    /** Unsigned byte. */
    public int A() {
        return b[position++] & 0xFF;
    }

    /** Big-endian unsigned short. */
    public int B() {
        return A() << 8 | A();
    }

    /** Big-endian int. */
    public int K() {
        return A() << 24 | A() << 16 | A() << 8 | A();
    }

    /** Little-endian unsigned short. */
    public int C() {
        return A() | A() << 8;
    }

    /** Little-endian unsigned int, as an int (values of 2^31 and more come out negative). */
    public int c() {
        return A() | A() << 8 | A() << 16 | A() << 24;
    }
}
