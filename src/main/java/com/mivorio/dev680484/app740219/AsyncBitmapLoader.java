/*
 * Loads bitmaps from the app's assets by path, off the calling thread, and keeps them in a
 * soft-reference memory cache. load() returns a drawable at once on a cache hit; otherwise it
 * queues a request and returns null. A background thread running LoaderTask takes requests in
 * order, decodes each asset, caches it and posts the callback through a Handler. The queue and the
 * loading flag are shared between the calling thread and that background thread under the queue's
 * lock.
 */
package com.mivorio.dev680484.app740219;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AsyncBitmapLoader {
    final BitmapCache cache;
    /**
     * Held weakly so queued work does not keep the Context alive; once it is cleared, requests
     * that need decoding end with no callback.
     */
    private WeakReference<Context> contextRef = null;
    /**
     * FIFO queue of requests not yet taken by the loader thread: load() appends and LoaderTask
     * removes from the front.
     */
    private final ArrayList<LoadRequest> pendingRequests;

    /**
     * Keys are asset paths, and the loader treats a null from get as a miss.
     */
    protected interface BitmapCache {
        boolean contains(String str);

        Bitmap get(String str);

        void put(String str, Bitmap bitmap);
    }

    public interface LoadCallback {
        void onBitmapLoaded(BitmapDrawable bitmapDrawable);
    }

    /**
     * Soft references let the system clear bitmaps under memory pressure, so contains can be true
     * while get returns null. Callers check for null. The loader thread puts while the calling
     * thread reads, so each call holds the cache's lock.
     */
    protected static final class MemoryBitmapCache implements BitmapCache {
        /**
         * No entry is ever removed, so once a path is put, contains stays true for it and only the
         * referenced bitmap can be cleared.
         */
        private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<>();

        public MemoryBitmapCache() {
        }

        @Override
        public final synchronized Bitmap get(String key) {
            // Relies on the key being present, which the loader checks with contains before
            // calling it.
            return this.bitmaps.get(key).get();
        }

        @Override
        public final synchronized boolean contains(String key) {
            return this.bitmaps.containsKey(key);
        }

        @Override
        public final synchronized void put(String key, Bitmap value) {
            this.bitmaps.put(key, new SoftReference<>(value));
        }
    }

    /**
     * Only way to build a loader, and it always uses the in-memory soft-reference cache.
     */
    public static AsyncBitmapLoader create(Context context) {
        return new AsyncBitmapLoader(new MemoryBitmapCache(), context);
    }

    private AsyncBitmapLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.pendingRequests = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * One queued load; with a null callback the bitmap is still decoded and cached, but nothing is
     * notified.
     */
    final class LoadRequest {
        final LoadCallback callback;
        final String path;

        public LoadRequest(String p, LoadCallback cb) {
            this.path = p;
            this.callback = cb;
        }
    }

    /**
     * One Runnable shared by every thread started; its monitor in run() lets only one of them
     * decode at a time, even when a new thread starts while an old one is still leaving run().
     */
    private final LoaderTask loaderTask = new LoaderTask();
    /** Whether a loader thread is taking requests. Guarded, like the queue, by pendingRequests. */
    private boolean loading = false;
    /**
     * Bound to the looper of the thread that constructs the loader, so every callback runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    /**
     * On a hit the drawable is returned directly and the callback is not called. Example: a path
     * cached earlier whose bitmap has since been cleared passes contains but gets null, so it is
     * queued and decoded again.
     */
    public final BitmapDrawable load(String path, LoadCallback callback) {
        if (this.cache.contains(path)) {
            Bitmap cached = this.cache.get(path);
            if (cached != null) {
                return new BitmapDrawable(cached);
            }
        }
        LoadRequest request = new LoadRequest(path, callback);
        // The queue is shared with the loader thread. A Thread can be started only once, so each
        // run of the task gets a new one. A running thread takes the new request from the queue.
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(request);
            if (!this.loading) {
                this.loading = true;
                new Thread(this.loaderTask).start();
            }
        }
        // null means the result will arrive later through the callback.
        return null;
    }

    final class LoaderTask implements Runnable {
        @Override
        public final void run() {
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    // The run ends where load() sees it end, so no request is left behind
                    synchronized (AsyncBitmapLoader.this.pendingRequests) {
                        if (AsyncBitmapLoader.this.pendingRequests.isEmpty()) {
                            AsyncBitmapLoader.this.loading = false;
                            return;
                        }
                        request = AsyncBitmapLoader.this.pendingRequests.remove(0);
                    }
                    if (request != null) {
                        // Another request for the same path may have filled the cache since this
                        // one was queued, so that bitmap is reused instead of decoding again.
                        if (AsyncBitmapLoader.this.cache.contains(request.path) && AsyncBitmapLoader.this.cache.get(request.path) != null) {
                            AsyncBitmapLoader.this.handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    Bitmap bitmap;
                                    // The bitmap is read again on the handler's thread because its
                                    // soft reference may have been cleared since the check; if so,
                                    // no callback is made.
                                    if (request.callback != null && (bitmap = AsyncBitmapLoader.this.cache.get(request.path)) != null) {
                                        request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            });
                        } else {
                            Context context = null;
                            if (AsyncBitmapLoader.this.contextRef != null) {
                                context = AsyncBitmapLoader.this.contextRef.get();
                            }
                            if (context != null) {
                                try {
                                    InputStream is = context.getResources().getAssets().open(request.path);
                                    try {
                                        // Take the device limit as the decode size when none is configured yet
                                        if (!ImageDecoder.hasMaxSize()) {
                                            int maxImageSize = DeviceLimits.getMaxImageSize();
                                            // A non-positive limit leaves the decoder sizes as
                                            // they are.
                                            if (maxImageSize > 0) {
                                                ImageDecoder.maxHeight = maxImageSize;
                                                ImageDecoder.maxWidth = maxImageSize;
                                            }
                                        }
                                        final Bitmap bmp = ImageDecoder.decodeBitmap(is, ImageDecoder.getMaxWidth(), ImageDecoder.getMaxHeight());
                                        // A null decode is neither cached nor reported.
                                        if (bmp != null) {
                                            // Cached before posting so a later request for the
                                            // same path takes the cached branch.
                                            AsyncBitmapLoader.this.cache.put(request.path, bmp);
                                            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
                                            AsyncBitmapLoader.this.handler.post(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    if (request.callback != null) {
                                                        request.callback.onBitmapLoaded(drawable);
                                                    }
                                                }
                                            });
                                        }
                                    } finally {
                                        // Closed whether decoding returns or throws; an
                                        // IOException from open or close ends only this request,
                                        // and the loop goes on.
                                        is.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
