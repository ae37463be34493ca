/*
 * Shows a GIF resource, animated for the given number of plays, and reports once it has played a given number of times. The play time is
 * the sum of the GIF's own frame delays (hundredths of a second), read from its graphic control
 * extensions.
 */
package com.cylaVik.Search;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifLoadOneTimeGif {

    public interface GifListener {
        void gifPlayComplete();
    }

    /**
     * The drawable is started first, then one play's length is read from the raw resource, and the
     * listener is posted after that length times loopCount, so the callback follows the parsed
     * delays, not the drawable's own end.
     */
    public static void loadOneTimeGif(Context context, int gifRes, ImageView imageView, int loopCount, final GifListener gifListener) {
        long duration = 0;
        try {
            Drawable gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(context.getResources(), gifRes));
            if (gif instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) gif).setRepeatCount(loopCount - 1);
                ((AnimatedImageDrawable) gif).start();
            }
            imageView.setImageDrawable(gif);
        } catch (IOException e) {
            // A failed decode still shows the resource as a plain image, and the timer below is
            // still posted.
            imageView.setImageResource(gifRes);
        }
        try (InputStream in = context.getResources().openRawResource(gifRes)) {
            duration = playTime(readAll(in));
        } catch (IOException e) {
            // If the read fails, duration stays 0 and the listener runs on the next main-loop
            // turn.
            e.printStackTrace();
        }
        // Ten frames of 10 hundredths each give 1000 ms per play, so loopCount 3 fires after 3000
        // ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                gifListener.gifPlayComplete();
            }
        }, duration * loopCount);
    }

    /** Milliseconds of one play: header, optional global colour table, then the blocks. */
    static long playTime(byte[] gif) {
        long delay = 0;
        // Index 13 skips the 6-byte signature and version and the 7-byte logical screen
        // descriptor.
        int i = 13;
        if ((gif[10] & 0x80) != 0) {
            // Byte 10 holds the global colour table flag and a size n; the table is 3 * 2^(n+1)
            // bytes, so n = 7 skips 768.
            i += 3 << ((gif[10] & 7) + 1);
        }
        while (i < gif.length && gif[i] != 0x3B) {
            if (gif[i] == 0x21) {
                if ((gif[i + 1] & 0xFF) == 0xF9) {
                    // A graphic control extension stores its delay little-endian at offsets 4 and
                    // 5: bytes 0x0A, 0x00 give 10 hundredths, counted as 100 ms.
                    delay += ((gif[i + 4] & 0xFF) | (gif[i + 5] & 0xFF) << 8) * 10L;
                }
                i = skipSubBlocks(gif, i + 2);
            } else if (gif[i] == 0x2C) {
                int packed = gif[i + 9];
                i += 10;
                if ((packed & 0x80) != 0) {
                    i += 3 << ((packed & 7) + 1);
                }
                // The extra byte is the LZW minimum code size that comes before the image data
                // sub-blocks.
                i = skipSubBlocks(gif, i + 1);
            } else {
                break;
            }
        }
        return delay;
    }

    private static int skipSubBlocks(byte[] gif, int i) {
        while (i < gif.length && gif[i] != 0) {
            // Each sub-block is a length byte plus that many bytes: lengths 4 then 0 move i from 0
            // to 5 and return 6.
            i += (gif[i] & 0xFF) + 1;
        }
        return i + 1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
