// STAND-IN for the native PDF engine (pdfium, reached through android.graphics.pdf.PdfProcessor) that
// the PdfViewPager stand-in's PdfRenderer uses and Robolectric can't run: a Robolectric shadow named
// in robolectric.properties. It reads the document's page objects and their MediaBox sizes; a page
// renders as a blank white sheet (no PDF drawing engine is rebuilt).
package es.voghdev.pdfviewpager.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DoNotInstrument
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfProcessor {
    /**
     * The pattern finds only page dictionaries that spell out their own MediaBox in plain text.
     * Pages that inherit MediaBox from a parent Pages node, or that sit in compressed object
     * streams, are missed, and a file with no matched page fails to load. Pdfium, following the
     * PDF rules, opens such files.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])[^>]*?/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String text = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pages.add(new int[]{(int) (Double.parseDouble(m.group(3)) - Double.parseDouble(m.group(1))),
                    (int) (Double.parseDouble(m.group(4)) - Double.parseDouble(m.group(2)))});
        }
        if (!text.startsWith("%PDF") || pages.isEmpty()) throw new IOException("file not in PDF format or corrupted");
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int page) {
        return pages.get(page)[0];
    }

    @Implementation
    protected int getPageHeight(int page) {
        return pages.get(page)[1];
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forPrinting) {
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }
}
