// Stand-in for the media library's input over bytes in memory: reads and skips in order;
// reading past the end throws IndexOutOfBoundsException.
package z4;

public class bs1 implements gs1 {
    private final byte[] data;
    private int position;

    public bs1(byte[] data) {
        this.data = data;
    }

    @Override
    public void m(byte[] target, int offset, int length, boolean allowEnd) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }

    /** Skips length bytes; allowEnd is unused. */
    public void q(int length, boolean allowEnd) {
        position += length;
    }
}
