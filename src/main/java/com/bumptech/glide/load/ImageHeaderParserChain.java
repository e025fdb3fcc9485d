/*
 * Asks each image header parser, in list order, for the image type or EXIF orientation of a stream
 * or buffer. It returns the first answer that is not the "unknown" value. The stream is marked
 * once and reset after every parser, whether that parser succeeds or throws, so each parser starts
 * from the same position. A buffer is rewound the same way. A stream without mark support is first
 * wrapped in a buffered stream backed by the array pool.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserChain {
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull ArrayPool pool, @Nullable InputStream inputStream, @NonNull List<ImageHeaderParser> list) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            // The wrapper adds mark/reset support, and from here on every read and reset goes
            // through it rather than the caller's stream.
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // The read limit of 5242880 bytes (5 MiB) bounds how far a parser may read while reset can
        // still return to this mark.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Runs in finally, so a parser that throws still leaves the stream at the mark.
                // The exception then propagates, and later parsers are not tried.
                inputStream.reset();
            }
        }
        // An empty parser list comes straight here.
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * The buffer variant needs no pool or mark; ByteBufferUtil.rewind after each parser, including
     * one that throws, readies the buffer for the next.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                ByteBufferUtil.rewind(byteBuffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Same mark, try and reset loop as the stream type lookup, but -1 stands for unknown
     * orientation and the pool is also handed to each parser.
     */
    public static int getOrientation(@NonNull ArrayPool pool, @Nullable InputStream inputStream, @NonNull List<ImageHeaderParser> list) throws IOException {
        if (inputStream == null) {
            // A null stream yields -1 without consulting any parser.
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                int result = imageHeaderParser.getOrientation(inputStream, pool);
                if (result != -1) {
                    return result;
                }
            } finally {
                inputStream.reset();
            }
        }
        return -1;
    }
}
