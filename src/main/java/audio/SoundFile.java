package audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An MP3 file read frame by frame from its headers (MPEG-1, 2 and 2.5, layer III), without decoding
 * the audio: the byte offset of each frame, and a gain per frame for the waveform taken from the
 * frame's global gain. A span of frames copied out as they are is itself a playable MP3 file.
 */
public class SoundFile {
    /**
     * Indexed by the header's 4-bit bitrate field, in kbps. Index 9 gives 128. Indexes 0 and 15
     * are rejected in frameLength.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * MPEG-2 and MPEG-2.5 layer III share this table.
     */
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * Rate index 3 is reserved. MPEG-2 halves these rates and MPEG-2.5 quarters them.
     */
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

    public interface ProgressListener {
        /** Returns false to stop reading. */
        boolean reportProgress(double fractionComplete);
    }

    private final File file;
    private int numFrames;
    private int[] frameOffsets;
    private int[] frameGains;
    private int endOffset;
    private int sampleRate;
    private int samplesPerFrame;

    private SoundFile(File file) {
        this.file = file;
    }

    /**
     * Reads the file's frames; null when the listener stops the reading.
     *
     * @throws IOException when the file cannot be read or holds no MP3 frame
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile(new File(path));
        return soundFile.read(listener) ? soundFile : null;
    }

    /** The length in bytes of the frame that starts with this header, or -1 when it is not a layer III frame header. */
    public static int frameLength(int header) {
        // Version field: 3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5 and 1 is reserved. A layer field
        // of 1 means layer III.
        int version = (header >>> 19) & 3;
        int layer = (header >>> 17) & 3;
        int bitrateIndex = (header >>> 12) & 15;
        int rateIndex = (header >>> 10) & 3;
        // The top 11 bits must all be set (frame sync).
        if ((header >>> 21) != 0x7FF || version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return -1;
        }
        boolean mpeg1 = version == 3;
        int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex];
        int padding = (header >>> 9) & 1;
        // MPEG-1 at 128 kbps and 44100 Hz: 144000 * 128 / 44100 = 417 bytes, or 418 with padding.
        // MPEG-2 uses 72000 because its frames hold half the samples. The largest product, 144000
        // * 320, fits in an int.
        return (mpeg1 ? 144000 : 72000) * bitrate / sampleRate(header) + padding;
    }

    /** The sample rate a frame header gives. */
    public static int sampleRate(int header) {
        int version = (header >>> 19) & 3;
        // Index 3 would fall outside this table; frameLength rejects it before calling here.
        int rate = SAMPLE_RATES_V1[(header >>> 10) & 3];
        // Version 2 halves the rate (22050 for index 0). Anything else is taken as MPEG-2.5 and
        // quartered, since frameLength has already rejected version 1.
        return version == 3 ? rate : version == 2 ? rate / 2 : rate / 4;
    }

    private boolean read(ProgressListener listener) throws IOException {
        byte[] data = readAll(file);
        // Frames are searched from just past an ID3v2 tag.
        int position = skipId3(data);
        int capacity = 1024;
        frameOffsets = new int[capacity];
        frameGains = new int[capacity];
        numFrames = 0;
        // A header needs 4 bytes.
        while (position + 4 <= data.length) {
            int header = ((data[position] & 255) << 24) | ((data[position + 1] & 255) << 16)
                    | ((data[position + 2] & 255) << 8) | (data[position + 3] & 255);
            int length = frameLength(header);
            // On a non-header, move one byte and retry, which resyncs past junk. Once frames have
            // been found, a valid header whose frame runs past the end stops the reading.
            if (length < 0 || position + length > data.length) {
                if (numFrames > 0 && length > 0) {
                    break;
                }
                position++;
                continue;
            }
            // Both arrays grow together, doubling from 1024.
            if (numFrames == capacity) {
                capacity *= 2;
                frameOffsets = java.util.Arrays.copyOf(frameOffsets, capacity);
                frameGains = java.util.Arrays.copyOf(frameGains, capacity);
            }
            // Rate and frame size come from the first frame only; later frames are taken to match.
            if (numFrames == 0) {
                sampleRate = sampleRate(header);
                // Layer III frames hold 1152 samples in MPEG-1 and 576 in MPEG-2 and 2.5.
                samplesPerFrame = ((header >>> 19) & 3) == 3 ? 1152 : 576;
            }
            frameOffsets[numFrames] = position;
            frameGains[numFrames] = globalGain(data, position, header);
            numFrames++;
            position += length;
            // This is the end of the last accepted frame, returned as the offset of frame
            // numFrames.
            endOffset = position;
            // Progress is reported every 64 frames. A false answer makes create return null.
            if (listener != null && numFrames % 64 == 0 && !listener.reportProgress((double) position / data.length)) {
                return false;
            }
        }
        // create therefore never returns a file with zero frames.
        if (numFrames == 0) {
            throw new IOException("No MP3 frames in " + file);
        }
        if (listener != null) {
            // The answer to the final report is ignored.
            listener.reportProgress(1.0);
        }
        return true;
    }

    /** The first granule's global gain, from the side information after the header (and CRC). */
    private static int globalGain(byte[] data, int position, int header) {
        boolean mpeg1 = ((header >>> 19) & 3) == 3;
        // Channel mode 3 is single channel.
        boolean mono = ((header >>> 6) & 3) == 3;
        // Bit offset of global_gain in the side information. MPEG-1 mono: 9+5+4+12+9 = 39; stereo:
        // 9+3+8+12+9 = 41. MPEG-2 mono: 8+1+12+9 = 30; stereo: 31.
        int bit = (mpeg1 ? (mono ? 39 : 41) : (mono ? 30 : 31));
        // A protection bit of 0 means a 2-byte CRC follows the header. Example: a stereo MPEG-1
        // frame at byte 0 without CRC gives bit 73.
        int start = (position + 4 + (((header >>> 16) & 1) == 0 ? 2 : 0)) * 8 + bit;
        int value = 0;
        for (int i = 0; i < 8; i++) {
            int b = start + i;
            // Data that ends inside the field gives a gain of 0.
            if (b / 8 >= data.length) {
                return 0;
            }
            // Bits are read most significant first.
            value = (value << 1) | ((data[b / 8] >>> (7 - b % 8)) & 1);
        }
        return value;
    }

    private static int skipId3(byte[] data) {
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The ID3v2 size is syncsafe, 7 bits per byte, and excludes the 10-byte header. Bytes
            // 00 00 02 01 give 257, so scanning starts at 267.
            int size = ((data[6] & 127) << 21) | ((data[7] & 127) << 14) | ((data[8] & 127) << 7) | (data[9] & 127);
            // A size past the end of the data leaves the loop unrun, so create throws.
            return 10 + size;
        }
        return 0;
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /** Where a frame starts in the file; the frame count gives the end of the last frame; -1 outside. */
    public int getFrameByteOffset(int frame) {
        // frame == numFrames is allowed, giving the end offset.
        if (frame < 0 || frame > numFrames) {
            return -1;
        }
        return frame == numFrames ? endOffset : frameOffsets[frame];
    }

    /** Writes numFrames frames from startFrame (clamped to the file's frames) as a new MP3 file. */
    public void writeFile(File outFile, int startFrame, int numFrames) throws IOException {
        // Both bounds are clamped to 0..numFrames; a negative count writes nothing.
        int start = getFrameByteOffset(Math.max(0, Math.min(startFrame, this.numFrames)));
        int end = getFrameByteOffset(Math.max(0, Math.min(startFrame + numFrames, this.numFrames)));
        // The file is read again; the frame bytes are not kept between calls.
        byte[] data = readAll(file);
        try (OutputStream out = new FileOutputStream(outFile)) {
            // Bytes between the two offsets are copied as they are, including any skipped between
            // frames.
            out.write(data, start, Math.max(0, end - start));
        }
    }
}
