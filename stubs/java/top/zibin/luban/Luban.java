// Stand-in for Luban (top.zibin.luban): image compression. Each image is decoded with the largest
// power-of-two sampling that keeps its long side at or above 1280 px, scaled to at most 1280 px, turned
// upright from its EXIF orientation and written as JPEG (PNG when it has transparency) at quality 75
// into the target dir. Files below ignoreBy (KB, default 100), files the filter rejects and GIFs come back
// unchanged.
package top.zibin.luban;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    /**
     * Luban itself writes its output at quality 60, while this stub uses 75.
     */
    private static final int QUALITY = 75;

    private final Builder builder;

    private Luban(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** An image to read: a file path or a content Uri. */
    private static final class Source {
        final String path;
        final Uri uri;

        Source(String path, Uri uri) {
            this.path = path;
            this.uri = uri;
        }

        InputStream open(Context context) throws IOException {
            if (uri != null && !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("Can't open " + uri);
                }
                return in;
            }
            return new FileInputStream(path);
        }

        long length(Context context) {
            if (path != null && new File(path).isFile()) {
                return new File(path).length();
            }
            return -1;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<Source> sources = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(String path) {
            sources.add(new Source(path, null));
            return this;
        }

        public Builder load(File file) {
            sources.add(new Source(file.getAbsolutePath(), null));
            return this;
        }

        public Builder load(Uri uri) {
            sources.add(new Source(uri.getPath(), uri));
            return this;
        }

        /** Strings (paths), Files or Uris. */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                if (item instanceof String) {
                    load((String) item);
                } else if (item instanceof File) {
                    load((File) item);
                } else if (item instanceof Uri) {
                    load((Uri) item);
                } else {
                    throw new IllegalArgumentException("Only String, File and Uri can be loaded");
                }
            }
            return this;
        }

        /** Files smaller than this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            ignoreByKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread and reports each file to the listener on the main thread. */
        public void launch() {
            new Luban(this).launch();
        }

        /** Compresses on the calling thread (not the main thread) and returns the files in load order. */
        public List<File> get() throws IOException {
            return new Luban(this).get();
        }

        /** Compresses one path at once on the calling thread. */
        public File get(String path) throws IOException {
            return new Luban(this).compress(new Source(path, null));
        }
    }

    private List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (Source source : builder.sources) {
            files.add(compress(source));
        }
        return files;
    }

    private void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final OnCompressListener listener = builder.listener;
        for (final Source source : builder.sources) {
            // Luban runs the sources one after another on a serial executor. This stub gives each
            // source its own thread, so the onStart, onSuccess and onError calls for different
            // files can interleave and arrive in any order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    post(main, listener, 0, null, null);
                    try {
                        post(main, listener, 1, compress(source), null);
                    } catch (IOException | RuntimeException e) {
                        post(main, listener, 2, null, e);
                    }
                }
            }, "luban").start();
        }
    }

    private static void post(Handler main, final OnCompressListener listener, final int what, final File file,
                             final Throwable error) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    listener.onStart();
                } else if (what == 1) {
                    listener.onSuccess(file);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    private File compress(Source source) throws IOException {
        String path = source.path;
        boolean isGif = path != null && path.toLowerCase().endsWith(".gif");
        boolean skip = builder.predicate != null && !builder.predicate.apply(path);
        long length = source.length(builder.context);
        if (path != null && new File(path).isFile()
                && (skip || isGif || (length >= 0 && length <= builder.ignoreByKb * 1024L))) {
            return new File(path);
        }
        if (skip) {
            throw new IOException("Not a file: " + path);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = source.open(builder.context)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + (path != null ? path : source.uri));
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Luban derives inSampleSize from the aspect ratio and the long side alone and never
        // rescales with a matrix. This stub samples by powers of two and then scales: a 5000 px
        // long side gives a sample of 2, which decodes to about 2500 px, and the matrix then
        // scales that by 0.512 down to 1280 px.
        while (longSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = source.open(builder.context)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Can't decode " + (path != null ? path : source.uri));
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int degrees = orientation(source);
        if (scale < 1f || degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(degrees);
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        boolean png = bitmap.hasAlpha() && "image/png".equals(options.outMimeType);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, bytes);
        bitmap.recycle();

        File dir = builder.targetDir != null ? new File(builder.targetDir)
                : new File(builder.context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out;
    }

    private int orientation(Source source) {
        try (InputStream in = source.open(builder.context)) {
            int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
