/*
 * Gathers unrelated static helpers: Firebase event logging, factories that build xb0 values from a
 * future, a callable or a source, a reader for a chunked WAV-style header, a scanner that finds
 * caption payloads inside SEI data and hands them to every output, ad error-code and request
 * mapping, and file helpers. The file helpers chain together: getFile calls createSubDirectory,
 * which calls ensureDirectory to create the folder before the File for the name is built. No
 * method keeps state between calls.
 */
package app.util;

import a4.w0_2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationAdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import z4.aa1;
import z4.ak;
import z4.ba1;
import z4.bs1;
import z4.c31;
import z4.gs1;
import z4.k7_2;
import z4.nq1;
import z4.s7_2;
import z4.us1;
import z4.x21;
import z4.xb0;
import z4.y11;

public class FileMediaUtils {
    /**
     * Logs the event through the FirebaseAnalytics instance for the context; any exception is
     * swallowed, so a logging failure never reaches the caller.
     */
    public static void logEvent(Context context, Bundle itemParams, String event){
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(event, itemParams);

        }catch (Exception ex){

        }
    }

    /**
     * Both factories pass c31.d and an empty list alongside the owner and key; this one uses the
     * future as given, while createFromCallable passes executor.b(callable) in that place.
     */
    public static final <O> xb0 createFromFuture(aa1<O> future, Object key, c31 owner) {

        return new xb0(owner, key, c31.d, Collections.emptyList(), future);
    }

    public static final <O> xb0 createFromCallable(Callable<O> callable, ba1 executor, Object key, c31 owner) {
        return new xb0(owner, key, c31.d, Collections.emptyList(), executor.b(callable));
    }
    /**
     * Returns null unless the first chunk id from nq1.a equals a fixed constant and the value then
     * read through scratch.K() equals a second one; it then passes over every chunk with another
     * id until one matching a third constant appears. That chunk's size, chunk.b, must be at least
     * 16, the amount this method parses into the y11 fields.
     */
    public static y11 readWavHeader(gs1 input) {
        k7_2 scratch = new k7_2(16, 0);
        if (nq1.a(input, scratch).a != 1380533830) {
            return null;
        }
        bs1 reader = (bs1) input;
        reader.m(scratch.b, 0, 4, false);
        scratch.q(0);
        int riffFormat = scratch.K();
        if (riffFormat != 1463899717) {
            Log.e("WavHeaderReader", "Unsupported RIFF format: " + riffFormat);
            return null;
        }
        nq1 chunk = nq1.a(input, scratch);
        // Each non-matching chunk is handed to reader.q with its size before the next chunk header
        // is read.
        while (true) {
            if (chunk.a != 1718449184) {
                reader.q((int) chunk.b, false);
                chunk = nq1.a(input, scratch);
            } else {
                break;
            }
        }
        com.google.android.gms.internal.ads.c_2.j(chunk.b >= 16);
        reader.m(scratch.b, 0, 16, false);
        scratch.q(0);
        int formatType = scratch.C();
        int channelCount = scratch.C();
        int sampleRate = scratch.c();
        scratch.c();
        int blockSize = scratch.C();
        int bitsPerSample = scratch.C();
        // Size beyond the parsed 16: a chunk.b of 18 gives 2 extra bytes, while exactly 16 uses
        // the shared s7_2.f array instead of a new one.
        int extraSize = ((int) chunk.b) - 16;
        byte[] extraData;
        if (extraSize > 0) {
            extraData = new byte[extraSize];
            reader.m(extraData, 0, extraSize, false);
        } else {
            extraData = s7_2.f;
        }
        return new y11(formatType, channelCount, sampleRate, blockSize, bitsPerSample, extraData);
    }
    /**
     * Wraps the source in a w0_2 and reuses createFromCallable, so all three factories end in the
     * same xb0 constructor.
     */
    public static final xb0 createFromSource(x21 source, ba1 executor, Object key, c31 owner) {
        return createFromCallable(new w0_2(source), executor, key, owner);
    }
    /**
     * Returns true only when opening, writing and flushing all succeed; the stream is closed in
     * every case and a failing close does not change the result.
     */
    public static  boolean writeBytes(File file, byte[] array) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.write(array);
            stream.flush();
            return true;
        } catch (IOException e){
            return false;
        } finally {
            try {
                if(stream != null){
                    stream.close();
                }
            } catch (IOException e){
                //silently ignore
            }
        }
    }
    /**
     * Maps by enum position rather than by name: ordinal 0 gives 1, 1 gives 3, 2 gives 2, and any
     * other ordinal leaves 0.
     */
    public static int toCode(AdRequest.ErrorCode value) {
        int code = 0;
        switch (value.ordinal()) {
            case 0:
                code = 1;
                break;
            case 1:
                code = 3;
                break;
            case 2:
                code = 2;
                break;
        }
        return code;
    }

    /**
     * Returns null when either name is empty; otherwise it creates the subdirectory under rootDir
     * first, so the returned File's parent exists unless mkdirs failed.
     */
    public static File getFile(String directory, String fileName, File rootDir) {
        if(TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        return new File(createSubDirectory(directory, rootDir), fileName);
    }
    /**
     * Reads SEI messages while data.l() is above 1: each one's type and size come from
     * readSeiValue, and the end of its payload is handed to data.q(nextPosition) whether or not
     * the payload was used. A size of -1 or one larger than data.l() counts as malformed and sends
     * the position to data.m(). Only type 4 with at least 8 units is examined, and it goes to
     * consumeCcData when country code 181, provider 49 or 47, user data type 3 and, for provider
     * 49, the identifier constant all match.
     */
    public static void consumeSei(long timeUs, k7_2 data, us1[] outputs) {
        while (data.l() > 1) {
            int payloadType = readSeiValue(data);
            int payloadSize = readSeiValue(data);
            int nextPosition = data.o() + payloadSize;
            if (payloadSize == -1 || payloadSize > data.l()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = data.m();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = data.A();
                int providerCode = data.B();
                int userIdentifier = providerCode == 49 ? data.K() : 0;
                int userDataType = data.A();
                if (providerCode == 47) {
                    data.u(1);
                }
                boolean isCaption = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataType == 3;
                if (providerCode == 49) {
                    isCaption &= userIdentifier == 1195456820;
                }
                if (isCaption) {
                    consumeCcData(timeUs, data, outputs);
                }
            }
            data.q(nextPosition);
        }
    }
    /**
     * Copies request.q into a new HashSet when present and keeps null otherwise, maps request.p 1
     * to MALE, 2 to FEMALE and anything else to UNKNOWN, and turns request.n into the Date
     * argument.
     */
    public static MediationAdRequest createRequest(ak request, boolean isTesting) {
        Set<String> hashSet = request.q != null ?new HashSet<String>(request.q):null;

        return new MediationAdRequest(new Date(request.n),request.p != 1 ? request.p == 2 ? AdRequest.Gender.FEMALE : AdRequest.Gender.UNKNOWN : AdRequest.Gender.MALE, hashSet, isTesting, request.w);
    }

    /**
     * Acts only when bit 64 of flags is set; the low five bits count entries of 3 units each, so
     * flags 69 gives 5 × 3 = 15. data.q(start) is called before each output so every output
     * receives the same span, and output.a is called with timeUs and that size unless timeUs
     * equals the constant shown.
     */
    public static void consumeCcData(long timeUs, k7_2 data, us1[] outputs) {
        int flags = data.A();
        if ((flags & 64) != 0) {
            data.u(1);
            int size = (flags & 31) * 3;
            int start = data.o();
            for (us1 output : outputs) {
                data.q(start);
                output.b(data, size);
                if (timeUs != -9223372036854775807L) {
                    output.a(timeUs, 1, size, 0, null);
                }
            }
        }
    }

    /**
     * Sums values from data.A() while each equals 255 and returns at the first other value, so
     * 255, 255, 10 gives 520; if data.l() reaches 0 first it returns -1, which consumeSei treats
     * as malformed.
     */
    public static int readSeiValue(k7_2 data) {
        int value = 0;
        while (data.l() != 0) {
            int next = data.A();
            value += next;
            if (next != 255) {
                return value;
            }
        }
        return -1;
    }

    /**
     * Returns null for an empty name; otherwise it calls ensureDirectory without removing a plain
     * file that may occupy the path, and returns the directory File either way.
     */
    public static File createSubDirectory(String directory, File rootDir) {
        if(TextUtils.isEmpty(directory)) {
            return null;
        }

        File dir = new File(rootDir, directory);
        ensureDirectory(dir, false);
        return dir;
    }
    /**
     * Deletes children before the directory itself and returns true for a path that does not
     * exist. The recursive call sits before && success, so one failed child does not stop later
     * children from being deleted, while the final result is still false.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] files = file.listFiles();
        boolean success = true;
        if (files != null) {
            for (File f : files) {
                success = f != null && deleteRecursively(f) && success;
            }
        }

        return file.delete() && success;
    }

    /**
     * With removeIfIllegalFile set, a plain file at the path is deleted first so mkdirs can create
     * the folder; results of delete and mkdirs are not checked, so the returned target may not be
     * a directory.
     */
    public static File ensureDirectory(File target, boolean removeIfIllegalFile) {
        if(removeIfIllegalFile && (target.exists() && !target.isDirectory())) {
            target.delete();
        }

        if(!target.exists()) {
            target.mkdirs();
        }

        return target;
    }
}
