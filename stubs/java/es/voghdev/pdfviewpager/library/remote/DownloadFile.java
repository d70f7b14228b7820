// Stand-in for PdfViewPager's DownloadFile (es.voghdev.pdfviewpager, not served by a registry): the
// listener through which RemotePDFViewPager reports its download.
package es.voghdev.pdfviewpager.library.remote;

/**
 * The library's DownloadFile also declares download(url, destinationPath); this stub has only the
 * listener.
 */
public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
