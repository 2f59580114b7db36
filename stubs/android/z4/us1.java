// Stand-in for the media library's sample output: takes sample bytes, then their timing.
package z4;

public interface us1 {
    /** Takes the next size bytes of data (from its position). */
    void b(k7_2 data, int size);

    /** Marks the last size bytes, ending offset bytes back, as a sample at timeUs with flags. */
    void a(long timeUs, int flags, int size, int offset, Object crypto);
}
