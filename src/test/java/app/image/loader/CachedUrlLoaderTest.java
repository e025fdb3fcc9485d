/*
 * Runs a real Glide load against a local HTTP server to check three things: GlideUrl models go to
 * CachedUrlLoader, a loaded url is cached so that an equal url resolves to the same instance, and
 * the loader's timeout option defaults to 2500 ms and makes a slow response fail when it is
 * lowered.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachedUrlLoaderTest {
    @Test
    public void glideLoadsUrlsThroughCachedUrlLoader() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 PNG, so the width check confirms that the served image was decoded.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Answers after a second: within the default timeout, beyond a 100 ms one.
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // Glide's blocking get may not run on the main thread, and the Robolectric test thread is
        // that thread, so each load is waited for on this executor.
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The query suffix gives each load its own url, so the second load is not served from
            // the first one's caches.
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png?";
            GlideUrl loaded = new GlideUrl(base + 1);
            Bitmap bitmap = caller.submit(() ->
                    Glide.with(context).asBitmap().load(loaded).submit().get()).get();
            assertEquals(4, bitmap.getWidth());

            // The load cached its url: an equal url now resolves to that instance.
            GlideUrl equal = new GlideUrl(base + 1);
            ModelLoader<GlideUrl, ?> loader =
                    Glide.get(context).getRegistry().getModelLoaders(equal).get(0);
            assertTrue(loader instanceof CachedUrlLoader);
            // Checks for the same instance, not just an equal url: the loader used the cached
            // object as the source key.
            assertSame(loaded, loader.buildLoadData(equal, 4, 3, new Options()).sourceKey);

            assertEquals(2500, (int) new Options().get(CachedUrlLoader.timeoutOption));
            ExecutionException failed = assertThrows(ExecutionException.class, () -> caller.submit(() ->
                    Glide.with(context).asBitmap().load(new GlideUrl(base + 2))
                            .set(CachedUrlLoader.timeoutOption, 100).submit().get()).get());
            // The outer exception comes from the executor's future, its cause from Glide's future,
            // and the cause of that is the GlideException.
            GlideException cause = (GlideException) failed.getCause().getCause();
            assertTrue(cause.getRootCauses().get(0).getCause() instanceof SocketTimeoutException);
        } finally {
            caller.shutdown();
            server.stop(0);
        }
    }
}
