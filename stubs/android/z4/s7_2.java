// Stand-in for the media library's shared constants: f, the empty byte array.
package z4;

public class s7_2 {
    public static final byte[] f = new byte[0];
}
