// Stand-in for the media library's input: bytes read in order.
package z4;

public interface gs1 {
    /** Reads length bytes into target at offset; allowEnd is unused (reading past the end throws). */
    void m(byte[] target, int offset, int length, boolean allowEnd);
}
