// Stand-in for the media library's WAV format values, as read from a "fmt " chunk.
package z4;

public class y11 {
    public final int formatType;
    public final int channelCount;
    public final int sampleRate;
    public final int blockSize;
    public final int bitsPerSample;
    public final byte[] extraData;

    public y11(int formatType, int channelCount, int sampleRate, int blockSize, int bitsPerSample,
            byte[] extraData) {
        this.formatType = formatType;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.blockSize = blockSize;
        this.bitsPerSample = bitsPerSample;
        this.extraData = extraData;
    }
}
