// Stand-in for PdfViewPager's FileUtil (es.voghdev.pdfviewpager, not served by a registry): the file
// name a downloaded URL is stored under.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last path segment of the URL, without query or fragment. */
    public static String extractFileNameFromURL(String url) {
        // Cuts off query and fragment, unlike the library, which returns everything after the last
        // slash.
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
