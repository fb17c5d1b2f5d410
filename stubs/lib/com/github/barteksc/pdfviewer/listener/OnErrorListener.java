// Stand-in for AndroidPdfViewer's listener (the real viewer's native core cannot load here).
package com.github.barteksc.pdfviewer.listener;

/** Told why a document could not be loaded. */
public interface OnErrorListener {
    void onError(Throwable t);
}
