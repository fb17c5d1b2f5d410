// Stand-in for AndroidPdfViewer's listener (the real viewer's native core cannot load here).
package com.github.barteksc.pdfviewer.listener;

/** Told the page count once a document has loaded. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
