/*
 * Robolectric tests that call FileMediaUtils, SoapAndAnimUtils and ThemeColorUtils directly with
 * built inputs. These cover file trees in a temporary folder, WAV headers and SEI payloads
 * assembled byte by byte, ad request mapping, task wrappers on a real executor, Bundle and
 * animator helpers, and theme colours. wav, bytes and sei build the inputs, and Out records what
 * consumeSei delivers to each output.
 */
package com.obnetra.hinducalendar;

import static org.junit.Assert.*;

import android.animation.*;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import app.util.*;
import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import z4.*;

@RunWith(RobolectricTestRunner.class)
public class UtilityCallsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * sei writes these sixteen bytes twice, once per payload.
     */
    static final byte[] CAP = {(byte) 181, 0, 49, 'G', 'A', '9', '4', 3, 0x42, (byte) 0xFF, 1, 2, 3, 4, 5, 6};

    /**
     * Builds a little-endian WAV header: the riff and wave tags and a RIFF size of 40 + fmt. Then
     * comes a "LIST" chunk of 8 zero bytes that the reader must skip. Last is a "fmt " chunk of
     * fmt bytes: format 1, 2 channels, 44100 Hz, 176400 bytes per second, block size 4 and 16
     * bits. For fmt 18 the buffer is 66 bytes and the size field is 58, and the bytes after the
     * chunks stay zero.
     */
    static byte[] wav(String riff, String wave, int fmt) {
        ByteBuffer b = ByteBuffer.allocate(48 + fmt).order(ByteOrder.LITTLE_ENDIAN);
        b.put(riff.getBytes()).putInt(40 + fmt).put(wave.getBytes()).put("LIST".getBytes()).putInt(8).putLong(0)
                .put("fmt ".getBytes()).putInt(fmt).putShort((short) 1).putShort((short) 2).putInt(44100)
                .putInt(176400).putShort((short) 4).putShort((short) 16);
        // Only a fmt size above 16 has room for the two extra bytes, 7 and 9, which readWavHeader
        // must return as extraData.
        if (fmt > 16) b.put((byte) 7).put((byte) 9);
        return b.array();
    }

    /**
     * Writes each int, cast to a byte, into the b array of a new k7_2 of that length, so 255 is
     * stored as -1.
     */
    static k7_2 bytes(int... v) {
        k7_2 d = new k7_2(v.length, 0);
        for (int i = 0; i < v.length; i++) d.b[i] = (byte) v[i];
        return d;
    }

    /** A type-5 payload of caption bytes, then a payload with the given type and size over the same bytes. */
    static k7_2 sei(int type, int size) {
        k7_2 d = new k7_2(36, 0);
        // The layout is type 5 and size 16, then sixteen bytes, then the given type and size, then
        // sixteen more: 36 bytes in all. A second size of 16 fits exactly, while 30 runs past the
        // end.
        ByteBuffer.wrap(d.b).put((byte) 5).put((byte) 16).put(CAP).put((byte) type).put((byte) size).put(CAP);
        return d;
    }

    /**
     * Keeps the last call of each us1 method. b copies n bytes of d.b starting at d.o() and then
     * calls d.u(n); a stores the time and size it receives.
     */
    static class Out implements us1 {
        byte[] got; long time; int size;
        public void b(k7_2 d, int n) { got = Arrays.copyOfRange(d.b, d.o(), d.o() + n); d.u(n); }
        public void a(long t, int f, int n, int o, Object c) { time = t; size = n; }
    }

    /**
     * getFile must create the missing sub/deep directories under root. ensureDirectory with true
     * must turn an existing plain file into a directory.
     */
    @Test public void fileHelpersWriteMakeAndDeleteTrees() throws Exception {
        File root = tmp.getRoot();
        File f = FileMediaUtils.getFile("sub/deep", "a.bin", root);
        assertTrue(new File(root, "sub/deep").isDirectory());
        assertTrue(FileMediaUtils.writeBytes(f, new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(f.toPath()));
        File plain = tmp.newFile("plain");
        assertTrue(FileMediaUtils.ensureDirectory(plain, true).isDirectory());
        assertTrue(FileMediaUtils.deleteRecursively(new File(root, "sub")));
        assertFalse(new File(root, "sub").exists());
    }

    /**
     * A directory as the write target gives false, and an empty folder or file name gives null.
     * ensureDirectory with false must leave an existing file alone.
     */
    @Test public void fileHelpersRefuseBadTargets() throws Exception {
        assertFalse(FileMediaUtils.writeBytes(tmp.newFolder("d"), new byte[] {1}));
        assertNull(FileMediaUtils.getFile("", "a", tmp.getRoot()));
        assertNull(FileMediaUtils.getFile("s", "", tmp.getRoot()));
        assertNull(FileMediaUtils.createSubDirectory("", tmp.getRoot()));
        File plain = tmp.newFile("keep");
        FileMediaUtils.ensureDirectory(plain, false);
        assertTrue(plain.isFile());
    }

    /**
     * With fmt 18 the reader must step over the LIST chunk to reach "fmt ", read the five fields
     * in order, and keep the two bytes past the first 16 as extraData.
     */
    @Test public void wavHeaderReadsFmtChunkAfterOtherChunks() {
        y11 w = FileMediaUtils.readWavHeader(new bs1(wav("RIFF", "WAVE", 18)));
        assertEquals(List.of(1, 2, 44100, 4, 16),
                List.of(w.formatType, w.channelCount, w.sampleRate, w.blockSize, w.bitsPerSample));
        assertArrayEquals(new byte[] {7, 9}, w.extraData);
    }

    /**
     * A 16-byte chunk yields an empty extraData, not null. A wrong RIFF or WAVE tag yields null.
     */
    @Test public void wavHeaderRejectsOtherContainers() {
        assertEquals(0, FileMediaUtils.readWavHeader(new bs1(wav("RIFF", "WAVE", 16))).extraData.length);
        assertNull(FileMediaUtils.readWavHeader(new bs1(wav("RIFX", "WAVE", 16))));
        assertNull(FileMediaUtils.readWavHeader(new bs1(wav("RIFF", "AVI ", 16))));
    }

    /**
     * Type 4 with size 16 is the well-formed case. Both outputs must receive the same six bytes
     * with time 5000 and size 6, so consumeSei has to hand the payload to every output, not only
     * the first.
     */
    @Test public void captionSeiReachesEveryOutput() {
        Out a = new Out(), b = new Out();
        FileMediaUtils.consumeSei(5000, sei(4, 16), new us1[] {a, b});
        for (Out o : new Out[] {a, b}) {
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, o.got);
            assertEquals(5000, o.time);
            assertEquals(6, o.size);
        }
    }

    /**
     * readSeiValue adds the bytes up, each 255 meaning another follows, until one below 255
     * arrives: 255 + 255 + 10 = 520. Input that ends on a 255 gives -1.
     */
    @Test public void seiSkipsOtherAndMalformedPayloads() {
        Out a = new Out();
        FileMediaUtils.consumeSei(5000, sei(4, 30), new us1[] {a});
        assertNull(a.got);
        assertEquals(520, FileMediaUtils.readSeiValue(bytes(255, 255, 10)));
        assertEquals(-1, FileMediaUtils.readSeiValue(bytes(255, 255)));
    }

    @Test public void adRequestMappingAndMediationConfig() {
        // toCode maps the ErrorCode values, in declaration order, to 1, 3, 2 and 0.
        assertEquals(List.of(1, 3, 2, 0), Arrays.stream(AdRequest.ErrorCode.values()).map(FileMediaUtils::toCode).toList());
        ak r = new ak();
        // With p 1, createRequest gives MALE. q becomes the keyword set, n becomes the birthday in
        // milliseconds (86400000 is one day after the epoch), and w is passed on as the same
        // Location object. The second argument sets isTesting.
        r.n = 86400000L; r.p = 1; r.q = List.of("puja", "vrat"); r.w = new Location("gps");
        MediationAdRequest m = FileMediaUtils.createRequest(r, true);
        assertEquals(AdRequest.Gender.MALE, m.gender);
        assertEquals(Set.of("puja", "vrat"), m.keywords);
        assertEquals(86400000L, m.birthday.getTime());
        assertTrue(m.isTesting);
        assertSame(r.w, m.location);
        Bundle b1 = new Bundle(), b2 = new Bundle();
        // Each of the ten forwarded arguments must land in the matching superclass field. The
        // final bq argument is not checked.
        MediationAdConfiguration c = new MediationNativeAdConfiguration(
                RuntimeEnvironment.getApplication(), "ad", b1, b2, true, r.w, 3, 4, "t1", "t2", new bq());
        assertEquals(List.of(RuntimeEnvironment.getApplication(), "ad", b1, b2, true, r.w, 3, 4, "t1", "t2"),
                Arrays.asList(c.context, c.bidResponse, c.serverParameters, c.mediationExtras, c.isTesting, c.location,
                        c.taggedForChildDirectedTreatment, c.taggedForUnderAgeTreatment, c.maxAdContentRating, c.watermark));
    }

    @Test public void requestFallbacks() {
        ak r = new ak();
        r.p = 2;
        // p 2 gives FEMALE, and another value such as 7 gives UNKNOWN. With q unset the keywords
        // stay null rather than becoming an empty set.
        assertEquals(AdRequest.Gender.FEMALE, FileMediaUtils.createRequest(r, false).gender);
        r.p = 7;
        MediationAdRequest m = FileMediaUtils.createRequest(r, false);
        assertEquals(AdRequest.Gender.UNKNOWN, m.gender);
        assertNull(m.keywords);
    }

    /**
     * The callable returns true only when it runs off the test thread, which shows that
     * createFromCallable runs work on the executor ba1 wraps. Each wrapper keeps the key and owner
     * it was given, and createFromFuture keeps the very future passed in. Every get waits at most
     * five seconds, and shutdownNow in finally stops the thread even after a failure.
     */
    @Test public void taskWrappersRunOnExecutor() throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            ba1 exec = new ba1(ex);
            c31 owner = new c31();
            Thread me = Thread.currentThread();
            xb0 t = FileMediaUtils.createFromCallable(() -> Thread.currentThread() != me, exec, "k", owner);
            assertSame(owner, t.owner);
            assertEquals("k", t.key);
            assertEquals(true, t.future.get(5, TimeUnit.SECONDS));
            assertEquals("s", FileMediaUtils.createFromSource(() -> "s", exec, "k2", owner).future.get(5, TimeUnit.SECONDS));
            aa1<String> f = exec.b(() -> "f");
            xb0 w = FileMediaUtils.createFromFuture(f, "k3", owner);
            assertSame(f, w.future);
            assertEquals("f", w.future.get(5, TimeUnit.SECONDS));
        } finally {
            ex.shutdownNow();
        }
    }

    @Test public void bundleAndAnimatorHelpers() {
        Bundle b = new Bundle();
        // A double and a long are stored under "value" as they are, but the int 3 comes back as
        // the text "3".
        SoapAndAnimUtils.putBundleValue(b, 2.5);
        assertEquals(2.5, b.get("value"));
        SoapAndAnimUtils.putBundleValue(b, 7L);
        assertEquals(7L, (long) SoapAndAnimUtils.getBundleValue(b, "value", Long.class, 0L));
        SoapAndAnimUtils.putBundleValue(b, 3);
        assertEquals("3", b.get("value"));
        Animator a = ValueAnimator.ofInt(0, 1).setDuration(200), c = ValueAnimator.ofInt(0, 1).setDuration(250);
        a.setStartDelay(100);
        List<Animator> list = new ArrayList<>(List.of(a, c));
        AnimatorSet set = new AnimatorSet();
        // The first animator has a 100 ms delay and a 200 ms duration and must end with duration
        // 300, its delay plus its duration. The set must hold three children for the two animators
        // passed in.
        SoapAndAnimUtils.playWithDelay(set, list);
        assertEquals(300, list.get(0).getDuration());
        assertEquals(3, set.getChildAnimations().size());
    }

    @Test public void bundleValueFallbacks() {
        Bundle b = new Bundle();
        // A missing key returns the default, and a string read as Long throws
        // IllegalStateException.
        assertEquals("d", SoapAndAnimUtils.getBundleValue(b, "value", String.class, "d"));
        b.putString("value", "x");
        assertThrows(IllegalStateException.class, () -> SoapAndAnimUtils.getBundleValue(b, "value", Long.class, 0L));
    }

    @Test public void themeColoursResolveAndBlend() {
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        int primary = ctx.getColor(R.color.colorPrimary);
        assertEquals(primary, ThemeColorUtils.resolveThemeColor(new View(ctx), R.attr.colorPrimary));
        assertEquals(primary, ThemeColorUtils.resolveAttrData(ctx, R.attr.colorPrimary, 42));
        // fabSize must fall back to the given 42.
        assertEquals(42, ThemeColorUtils.resolveAttrData(ctx, R.attr.fabSize, 42));
        // Half of white's 255 per channel is 127.5, kept as 127 or 0x7F, so the blend must give
        // 0xFF7F7F7F.
        assertEquals(0xFF7F7F7F, ThemeColorUtils.blendColorAlpha(Color.WHITE, 0xFF000000, 0.5f));
    }
}
