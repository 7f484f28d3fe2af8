package com.misalia.android;

import android.media.MediaFormat;
import android.provider.Settings;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * The app as a device starts it: a device has an ANDROID_ID before the app runs, which Robolectric
 * leaves empty, so this sets one (-Ddevice.id=... gives another device) and then starts
 * AmpApplication. robolectric.properties names it for every test and for AppHost.
 * A device also has media codecs, which Robolectric leaves to the test: its extractor reads WAV
 * files (one audio/raw track), its raw decoder passes PCM on, and its AAC encoder (a stand-in: no
 * encoder is served) makes one frame of each 1024 samples, a fixed short payload that nothing here
 * decodes (the native engine stand-in plays nothing).
 */
public class HostApplication extends AmpApplication {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("device.id", "5e1f3a9c0b7d2486"));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String key = fd + ":" + offset + ":" + System.nanoTime();
            try {
                readWav(new FileInputStream(fd).getChannel(), offset, key);
            } catch (IOException | RuntimeException notWav) {
                // Not a WAV file: no track, as an extractor that can't parse it.
            }
            return key;
        });
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW,
                new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
        // One input buffer holds at most one frame's samples (1024, mono), so each output is one frame.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(2048, 64, new ShadowMediaCodec.CodecConfig.Codec() {
                    private int frameBytes = 2048;
                    private int pending;

                    @Override
                    public void onConfigured(MediaFormat format, android.view.Surface surface,
                                             android.media.MediaCrypto crypto, int flags) {
                        frameBytes = 2048 * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        pending = 0;
                    }

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        pending += in.remaining();
                        in.position(in.limit());
                        if (pending >= frameBytes) {
                            pending -= frameBytes;
                            out.put(new byte[] {0x01, 0x40, 0x20, 0x07});
                        }
                    }
                }));
        super.onCreate();
    }

    /** The WAV's PCM as the track of the extractor that opens the source named key. */
    private static void readWav(FileChannel file, long offset, String key) throws IOException {
        ByteBuffer head = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        file.read(head, offset);
        if (!new String(head.array(), 0, 4).equals("RIFF") || !new String(head.array(), 8, 4).equals("WAVE")) {
            return;
        }
        long at = offset + 12;
        MediaFormat format = null;
        while (true) {
            ByteBuffer chunk = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            if (file.read(chunk, at) < 8) {
                return;
            }
            String id = new String(chunk.array(), 0, 4);
            int size = chunk.getInt(4);
            ByteBuffer body = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            file.read(body, at + 8);
            if (id.equals("fmt ")) {
                format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, body.getInt(4), body.getShort(2));
            } else if (id.equals("data") && format != null) {
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(key), format, body.array());
                return;
            }
            at += 8 + size + (size & 1);
        }
    }
}
