/*
 * Checks the first Uri loader that Glide's registry offers for MediaStore image and video uris.
 * Each returns a thumbnail fetcher only at thumbnail sizes, and the video loader only when no
 * frame is requested.
 */
package app.image.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoadersTest {
    private final Uri image = Uri.parse("content://media/external/images/media/7");
    private final Uri video = Uri.parse("content://media/external/video/media/7");

    private ModelLoader<Uri, ?> firstLoader(Uri uri) {
        // Index 0 is the loader Glide tries first for this uri.
        return Glide.get(RuntimeEnvironment.getApplication()).getRegistry().getModelLoaders(uri).get(0);
    }

    @Test
    public void imageUrisGetThumbnailsOnlyAtThumbnailSize() {
        ModelLoader<Uri, ?> loader = firstLoader(image);
        assertTrue(loader instanceof UriThumbnailLoader);
        // 512 by 384 is within thumbnail size, so the MediaStore thumbnail is fetched.
        assertTrue(loader.buildLoadData(image, 512, 384, new Options()).fetcher instanceof ThumbFetcher);
        // A size that is too wide, or the original size, gives no load data and leaves the uri to
        // the next loader.
        assertNull(loader.buildLoadData(image, 600, 300, new Options()));
        assertNull(loader.buildLoadData(image, Target.SIZE_ORIGINAL, 300, new Options()));
        // Each loader handles only its own media kind.
        assertFalse(loader.handles(video));
    }

    @Test
    public void videoUrisGetThumbnailsOnlyAtThumbnailSizeAndDefaultFrame() {
        ModelLoader<Uri, ?> loader = firstLoader(video);
        assertTrue(loader instanceof VideoUriLoader);
        assertTrue(loader.buildLoadData(video, 400, 300, new Options()).fetcher instanceof ThumbFetcher);
        // A requested frame means decoding the video, so no thumbnail is offered.
        assertNull(loader.buildLoadData(video, 400, 300, new Options().set(VideoDecoder.TARGET_FRAME, 1000L)));
        assertNull(loader.buildLoadData(video, 600, 300, new Options()));
        assertFalse(loader.handles(image));
    }
}
