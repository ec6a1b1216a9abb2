/* Stand-in for the obfuscated image loader the app was built with (not to be had): only the members
 * that base/utils/ImageLoaderUtil calls, handing the work on to Universal Image Loader. */
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The loader's set-up: caches, threads, order of work and default options. */
public class e_2 {

    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a {
        private final ImageLoaderConfiguration.Builder builder;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a a(com.b.a.a.a.a_2 diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        /** One size of each image in memory. */
        public a a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a a(com.b.a.a.b.a.c memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        /** Memory cache size in bytes. */
        public a c(int bytes) {
            builder.memoryCacheSize(bytes);
            return this;
        }

        /** Disk cache size in bytes; the disk cache given here already has its own bound. */
        public a d(int bytes) {
            return this;
        }

        /** Threads that load images. */
        public a a(int threads) {
            builder.threadPoolSize(threads);
            return this;
        }

        /** Priority of those threads. */
        public a b(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        /** Most files on disk; the disk cache given here already has its own bound. */
        public a f(int count) {
            return this;
        }

        public a a(com.b.a.b.d.a downloader) {
            builder.imageDownloader(downloader);
            return this;
        }

        public a a(com.b.a.b.a.g order) {
            builder.tasksProcessingOrder(order.type);
            return this;
        }

        /** Log the loader's work. */
        public a b() {
            builder.writeDebugLogs();
            return this;
        }

        public a a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}
