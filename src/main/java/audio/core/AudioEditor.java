/*
 * Loads a sound into memory as 16-bit PCM from one of three sources: a WAV file parsed by hand,
 * another audio file through MediaExtractor and MediaCodec, or the microphone through AudioRecord.
 * It writes any run of frames back out as WAV or as AAC in an MP4 container. Every loader ends in
 * the constructor, which keeps the interleaved samples and computes one RMS gain per frame of
 * SAMPLES_PER_FRAME samples. Frames are the unit callers use to pick a range, and sampleIndex
 * turns a frame into a sample index clamped to the sound's length. The progress listener is polled
 * while loading or recording and can stop either early, keeping what was read so far.
 */
package audio.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A sound decoded to 16-bit PCM (interleaved channels) in memory, cut in frames of
 * SAMPLES_PER_FRAME samples whose gains the waveform draws. Writes any run of frames as M4A or WAV.
 */
public class AudioEditor {
    public interface AudioProgressListener {
        /** The fraction loaded, or the seconds recorded; false stops the work. */
        boolean onProgress(double progress);
    }

    public static final int SAMPLES_PER_FRAME = 1024;
    public static final int RECORD_RATE = 44100;
    /**
     * Extensions that create hands to the platform decoder; wav goes to readWav instead.
     */
    static final String[] DECODED = {"mp3", "m4a", "aac", "mp4", "3gp", "3gpp", "amr", "ogg"};

    public final int sampleRate;
    public final int channels;
    /**
     * Interleaved, so sample s of channel c is at s * channels + c. The array may be longer than
     * numSamples * channels because decode and record allocate ahead.
     */
    public final short[] samples;
    /** Samples per channel. */
    public final int numSamples;
    /**
     * One root-mean-square value per frame, taken over all channels of that frame.
     */
    public final int[] frameGains;

    AudioEditor(int sampleRate, int channels, short[] samples, int numSamples) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.samples = samples;
        this.numSamples = numSamples;
        // Rounds up so a last partial frame still gets a gain: 2500 samples per channel give (2500
        // + 1023) / 1024 = 3 frames, the third covering samples 2048 to 2499.
        frameGains = new int[(numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME];
        for (int f = 0; f < frameGains.length; f++) {
            // from and to are array indices, so the per-channel bounds are multiplied by channels;
            // to is capped by numSamples so the last frame stops at the end of the sound.
            int from = f * SAMPLES_PER_FRAME * channels, to = Math.min(numSamples, (f + 1) * SAMPLES_PER_FRAME) * channels;
            double sum = 0;
            for (int i = from; i < to; i++) {
                // Squares in double, so 32767 squared and summed over a whole frame cannot
                // overflow.
                sum += samples[i] * (double) samples[i];
            }
            // Math.max keeps the division defined when a frame spans no samples.
            frameGains[f] = (int) Math.sqrt(sum / Math.max(1, to - from));
        }
    }

    /** Null when the file's extension is not one this class reads. */
    public static AudioEditor create(String path, AudioProgressListener listener) throws IOException {
        File file = new File(path);
        String name = file.getName().toLowerCase();
        // The extension is the text after the last dot, lower-cased, so Song.MP3 gives mp3. A name
        // without a dot gives an empty extension, which is in neither list, so create returns
        // null.
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
        boolean wav = ext.equals("wav");
        if (!wav && !Arrays.asList(DECODED).contains(ext)) {
            return null;
        }
        // Checked after the extension, so an unsupported name returns null even when the file is
        // missing.
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return wav ? readWav(file, listener) : decode(path, listener);
    }

    /** Reads a written file back; throws when it cannot. */
    public static void verifyFile(String path, AudioProgressListener listener) throws IOException {
        // create returns null only for an unsupported extension; read errors throw from create
        // itself.
        if (create(path, listener) == null) {
            throw new IOException("Cannot read " + path);
        }
    }

    static AudioEditor readWav(File file, AudioProgressListener listener) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            byte[] head = new byte[12];
            in.readFully(head);
            // A RIFF file starts with RIFF, a 4-byte size, then WAVE; that size field is not used.
            if (!new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    || !new String(head, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                throw new IOException("Not a WAV file");
            }
            // pos is the file offset of the next chunk, kept so the data chunk can be bounded by
            // the bytes the file really holds.
            long pos = 12;
            int channels = 0, rate = 0, bits = 0, format = 0;
            // Walks the chunks until data is found; a file with no data chunk ends in an
            // EOFException from readFully.
            while (true) {
                in.readFully(head, 0, 8);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                String id = new String(head, 0, 4, StandardCharsets.US_ASCII);
                // Masked so the 32-bit size is read as unsigned.
                long size = h.getInt(4) & 0xffffffffL;
                pos += 8;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    // The fmt chunk holds the format tag at offset 0, channels at 2, sample rate
                    // at 4 and bits per sample at 14. It must come before data, or the check below
                    // sees zeros and throws.
                    format = b.getShort(0);
                    channels = b.getShort(2);
                    rate = b.getInt(4);
                    bits = b.getShort(14);
                } else if (id.equals("data")) {
                    // Only format tag 1, plain PCM, at 16 bits is accepted.
                    if (format != 1 || bits != 16 || channels < 1 || rate < 1) {
                        throw new IOException("Only 16-bit PCM WAV files can be read");
                    }
                    // Counts whole frames only: a 10-byte data size in stereo gives 10 / 4 = 2
                    // frames, so total is 4 shorts. A declared size larger than the rest of the
                    // file is cut to what remains.
                    int total = (int) (Math.min(size, file.length() - pos) / (2 * channels)) * channels;
                    short[] samples = new short[total];
                    byte[] chunk = new byte[16384];
                    int read = 0;
                    while (read < total) {
                        // Up to 8192 shorts per pass, the 16384-byte chunk's worth.
                        int n = Math.min(chunk.length / 2, total - read);
                        in.readFully(chunk, 0, n * 2);
                        ByteBuffer.wrap(chunk, 0, n * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, read, n);
                        read += n;
                        // A false return stops reading, and the editor is built from the samples
                        // read so far.
                        if (!listener.onProgress(read / (double) total)) {
                            break;
                        }
                    }
                    return new AudioEditor(rate, channels, samples, read / channels);
                } else {
                    in.skipBytes((int) size);
                }
                // Chunks are padded to an even length, so an odd size is followed by one pad byte.
                if ((size & 1) != 0) {
                    in.skipBytes(1);
                }
                pos += size + (size & 1);
            }
        } finally {
            in.close();
        }
    }

    static AudioEditor decode(String path, AudioProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Takes the first track whose MIME type starts with audio/ and ignores the rest.
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                MediaFormat track = extractor.getTrackFormat(i);
                if (track.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = track;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + path);
            }
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            // Presizes the buffer from the duration. For example, 3 s at 44100 Hz in stereo gives
            // 264600 + 8192 shorts. The size is at least 65536 when the duration is missing and is
            // capped below the largest array size.
            short[] pcm = new short[(int) Math.min(Integer.MAX_VALUE - 8, Math.max(65536, durationUs * rate / 1000000 * channels + 8192))];
            int count = 0;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms for an input buffer. When none is free the loop goes on to
                    // drain output, so feeding and draining alternate without blocking each other.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            // An empty buffer flagged end-of-stream tells the decoder no more
                            // input follows; output is drained until the decoder passes that flag
                            // back.
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long time = extractor.getSampleTime();
                            codec.queueInputBuffer(in, 0, size, time, 0);
                            extractor.advance();
                            // Progress is the sample time over the duration, capped at 1, or 0
                            // when the duration is unknown. A false return stops decoding and
                            // keeps what was decoded so far.
                            if (!listener.onProgress(durationUs > 0 ? Math.min(1.0, time / (double) durationUs) : 0)) {
                                break;
                            }
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    // Limits the buffer to this output's valid bytes, which are then read as
                    // little-endian 16-bit samples.
                    buffer.position(info.offset).limit(info.offset + info.size);
                    int n = info.size / 2;
                    if (count + n > pcm.length) {
                        // Grows by doubling, or to exactly the size needed when doubling is not
                        // enough.
                        pcm = Arrays.copyOf(pcm, Math.max(count + n, pcm.length * 2));
                    }
                    buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm, count, n);
                    count += n;
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat changed = codec.getOutputFormat();
                    if (changed.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        channels = changed.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                    if (changed.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        rate = changed.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                }
            }
            // count / channels drops a trailing partial frame from numSamples.
            return new AudioEditor(rate, channels, pcm, count / channels);
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /** Records 16-bit mono from the microphone until the listener, given the seconds so far, returns false. */
    public static AudioEditor record(AudioProgressListener listener) throws IOException {
        int minSize = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, RECORD_RATE * 2));
        try {
            // A recorder that failed to initialize, for example without microphone permission,
            // yields null rather than an exception.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return null;
            }
            // Starts with room for 20 seconds and doubles whenever fewer than 4096 shorts are
            // free, so each read of up to 4096 always fits.
            short[] pcm = new short[RECORD_RATE * 20];
            int count = 0;
            recorder.startRecording();
            // The listener gets the seconds recorded before each read (88200 samples give 2.0) and
            // ends the recording by returning false.
            while (listener.onProgress(count / (double) RECORD_RATE)) {
                if (pcm.length - count < 4096) {
                    pcm = Arrays.copyOf(pcm, pcm.length * 2);
                }
                int read = recorder.read(pcm, count, 4096);
                if (read < 0) {
                    throw new IOException("AudioRecord.read failed: " + read);
                }
                count += read;
            }
            recorder.stop();
            return new AudioEditor(RECORD_RATE, 1, pcm, count);
        } finally {
            recorder.release();
        }
    }

    int sampleIndex(int frame) {
        // Frame 3 maps to sample 3072. Results are clamped to 0..numSamples, so negative frames or
        // frames past the end stay in range.
        return Math.max(0, Math.min(numSamples, frame * SAMPLES_PER_FRAME));
    }

    /** AAC in an MP4 file, through the device's AAC encoder; throws when there is none or it fails. */
    public void writeM4a(File file, int startFrame, int numFrames) throws IOException {
        // pos and end index the interleaved array, hence the multiplication by channels; first
        // keeps the start for the time stamps.
        int pos = sampleIndex(startFrame) * channels, end = sampleIndex(startFrame + numFrames) * channels;
        int first = pos;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 64 kbit/s per channel.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        String name = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        if (name == null) {
            throw new IOException("No AAC encoder");
        }
        MediaCodec codec = MediaCodec.createByCodecName(name);
        MediaMuxer muxer = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        // Fills the input buffer with whole frames only, never more than what is
                        // left; a 4096-byte buffer in stereo takes 2048 shorts.
                        int n = Math.min(end - pos, buffer.remaining() / 2 / channels * channels);
                        buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples, pos, n);
                        // Presentation time comes from the per-channel offset: 44100 samples past
                        // the start at 44100 Hz give 1000000 µs.
                        long timeUs = (pos - first) / channels * 1000000L / sampleRate;
                        pos += n;
                        // The last input buffer carries the end-of-stream flag; an empty range
                        // sends it on the first buffer, with no samples.
                        inputDone = pos >= end;
                        codec.queueInputBuffer(in, 0, n * 2, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer takes its track from the encoder's output format, which arrives
                    // before any encoded data, and can only start once that track is added.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    // Codec-config buffers are skipped because their contents reach the muxer
                    // through the output format.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            // Stop runs only after the encoder's end-of-stream. On an exception, the finally block
            // releases both without stopping.
            muxer.stop();
        } finally {
            codec.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /** A 16-bit PCM WAV file. */
    public void writeWav(File file, int startFrame, int numFrames) throws IOException {
        int from = sampleIndex(startFrame), to = sampleIndex(startFrame + numFrames);
        // The range is in per-channel samples, and bytes counts every channel at 2 bytes each.
        int bytes = (to - from) * channels * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The 44-byte header: the RIFF size is 36 plus the data, then a 16-byte fmt chunk with
        // format 1. Byte rate and block align follow from rate and channels, so 44100 Hz stereo
        // gives 176400 and 4.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
        // The short view starts at the buffer's current position, just past the header, and keeps
        // its little-endian order.
        b.asShortBuffer().put(samples, from * channels, (to - from) * channels);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The whole file is built in memory and written in one call.
            out.write(b.array());
        } finally {
            out.close();
        }
    }
}
