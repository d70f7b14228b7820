// Stand-in for PdfViewPager's RemotePDFViewPager (es.voghdev.pdfviewpager, not served by a
// registry): a ViewPager that downloads the PDF at a URL into the app's cache directory (under the
// URL's file name) and reports progress, success or failure on the main thread.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, final String url, final DownloadFile.Listener listener) {
        super(context);
        final File dest = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                download(url, dest, (done, total) -> main.post(() -> listener.onProgressUpdate(done, total)));
                main.post(() -> listener.onSuccess(url, dest.getAbsolutePath()));
            } catch (Exception e) {
                dest.delete();
                main.post(() -> listener.onFailure(e));
            }
        }).start();
    }

    private interface Progress {
        void update(int done, int total);
    }

    private static void download(String url, File dest, Progress progress) throws Exception {
        URL u = new URL(url);
        // Non-ASCII characters in the path (report names) are sent percent-encoded.
        URL encoded = new URL(new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(),
                u.getPath(), u.getQuery(), null).toASCIIString());
        HttpURLConnection c = (HttpURLConnection) encoded.openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + c.getResponseCode() + " for " + url);
            }
            int total = c.getContentLength();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    progress.update(done, total);
                }
            }
        } finally {
            c.disconnect();
        }
    }
}
