package platform;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Supplier;

/** Endless real-time stream of silent MPEG-1 Layer III frames, optionally with ICY metadata blocks. */
final class Mp3Stream {
    static final int METAINT = 8192;
    private static final int[] BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] SAMPLERATES = {44100, 48000, 32000};
    private static final int SAMPLES_PER_FRAME = 1152;

    private final OutputStream out;
    private final Supplier<String> title;
    private final boolean icy;
    private final int bitrate;
    private final int samplerate;
    private final byte[] plain;
    private final byte[] padded;
    private long remainder;
    private int untilMeta = METAINT;

    Mp3Stream(OutputStream out, int bitrateKbps, int samplerate, boolean icy, Supplier<String> title) {
        int b = Arrays.stream(BITRATES).boxed().toList().indexOf(bitrateKbps);
        int r = Arrays.stream(SAMPLERATES).boxed().toList().indexOf(samplerate);
        if (b <= 0 || r < 0) throw new IllegalArgumentException("unsupported " + bitrateKbps + "/" + samplerate);
        this.out = out;
        this.title = title;
        this.icy = icy;
        this.bitrate = bitrateKbps * 1000;
        this.samplerate = samplerate;
        this.plain = frame(b, r, false);
        this.padded = frame(b, r, true);
    }

    /** Header: sync, MPEG-1, Layer III, no CRC; bitrate/sample-rate indexes, padding bit; mono. Rest zero (silence). */
    private byte[] frame(int bitrateIndex, int rateIndex, boolean pad) {
        byte[] f = new byte[144 * bitrate / samplerate + (pad ? 1 : 0)];
        f[0] = (byte) 0xFF;
        f[1] = (byte) 0xFB;
        f[2] = (byte) (bitrateIndex << 4 | rateIndex << 2 | (pad ? 2 : 0));
        f[3] = (byte) 0xC4;
        return f;
    }

    /** Writes frames paced at the real bitrate (after a first burst of about one second) until writing fails. */
    void run() throws IOException, InterruptedException {
        double framesPerSecond = (double) samplerate / SAMPLES_PER_FRAME;
        long start = System.nanoTime();
        long sent = 0;
        while (!Thread.currentThread().isInterrupted()) {
            long due = (long) (framesPerSecond * (1.0 + (System.nanoTime() - start) / 1e9));
            for (; sent < due; sent++) writeAudio(nextFrame());
            out.flush();
            Thread.sleep(100);
        }
    }

    /** Pads a frame whenever the fractional bytes add up, as encoders do, to keep the exact bitrate. */
    private byte[] nextFrame() {
        remainder += 144L * bitrate % samplerate;
        if (remainder >= samplerate) {
            remainder -= samplerate;
            return padded;
        }
        return plain;
    }

    private void writeAudio(byte[] data) throws IOException {
        if (!icy) {
            out.write(data);
            return;
        }
        int off = 0;
        while (off < data.length) {
            int n = Math.min(untilMeta, data.length - off);
            out.write(data, off, n);
            off += n;
            untilMeta -= n;
            if (untilMeta == 0) {
                writeMeta();
                untilMeta = METAINT;
            }
        }
    }

    private void writeMeta() throws IOException {
        byte[] text = ("StreamTitle='" + title.get().replace("'", "`") + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = Math.min(255, (text.length + 15) / 16);
        out.write(blocks);
        out.write(Arrays.copyOf(text, blocks * 16));
    }
}
