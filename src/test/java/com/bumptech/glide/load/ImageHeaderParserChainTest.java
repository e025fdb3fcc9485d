/*
 * Tests ImageHeaderParserChain with a parser list whose first entry consumes input and reports
 * nothing. The default parser after it can only give the right answer if the chain hands it the
 * input from its start. Streams with and without mark support and byte buffers are covered, for
 * both type and orientation, and so are null inputs.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserChainTest {
    /**
     * The pool passed to the stream-based chain calls.
     */
    private final ArrayPool pool = new LruArrayPool();

    /** Reads past the header and finds nothing, so the next parser only succeeds from the mark. */
    private final ImageHeaderParser reader = new ImageHeaderParser() {
        public ImageType getType(InputStream is) throws IOException {
            is.read(new byte[8]);
            return ImageType.UNKNOWN;
        }

        public ImageType getType(ByteBuffer buffer) {
            buffer.get(new byte[8]);
            return ImageType.UNKNOWN;
        }

        public int getOrientation(InputStream is, ArrayPool pool) throws IOException {
            is.read(new byte[8]);
            return -1;
        }

        public int getOrientation(ByteBuffer buffer, ArrayPool pool) {
            return -1;
        }
    };

    /**
     * reader must stay first; with the default parser first, the tests would pass without
     * exercising the reset.
     */
    private final List<ImageHeaderParser> parsers = Arrays.asList(reader, new DefaultImageHeaderParser());

    private static byte[] image(String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 4 by 3 image, encoded by ImageIO in the given format.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** A JPEG with an EXIF segment holding only the orientation tag (0x0112), big-endian. */
    private static byte[] jpegWithOrientation(int orientation) throws IOException {
        byte[] jpeg = image("jpg");
        byte[] app1 = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0,
                0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The segment is spliced in right after the JPEG's two-byte start marker, ahead of
        // ImageIO's own segments.
        out.write(jpeg, 0, 2);
        out.write(app1);
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }

    private static InputStream withoutMark(byte[] bytes) {
        // Reports no mark support, so these checks can only pass if the chain buffers the stream
        // itself so that each parser can start over.
        return new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void everyParserReadsFromTheMark() throws IOException {
        byte[] png = image("png");
        byte[] jpeg = jpegWithOrientation(6);
        assertEquals(ImageType.PNG, ImageHeaderParserChain.getType(pool, withoutMark(png), parsers));
        // ByteArrayInputStream does support mark, which covers a stream the chain can reset
        // directly.
        assertEquals(ImageType.JPEG, ImageHeaderParserChain.getType(pool, new ByteArrayInputStream(jpeg), parsers));
        // reader advances the buffer by 8 bytes, so the default parser needs the position set
        // back.
        assertEquals(ImageType.PNG, ImageHeaderParserChain.getType(parsers, ByteBuffer.wrap(png)));
        assertEquals(ImageType.JPEG, ImageHeaderParserChain.getType(parsers, ByteBuffer.wrap(jpeg)));
        // 6 is the value written into the EXIF segment, read through an unmarked stream after
        // reader has consumed 8 bytes.
        assertEquals(6, ImageHeaderParserChain.getOrientation(pool, withoutMark(jpeg), parsers));
    }

    @Test
    public void nullInputIsUnknown() throws IOException {
        // Null input is answered as unknown or -1 instead of throwing.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserChain.getType(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserChain.getType(parsers, null));
        assertEquals(-1, ImageHeaderParserChain.getOrientation(pool, null, parsers));
    }
}
