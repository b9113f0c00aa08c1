// Stands in for AndroidPdfViewer 3.x (com.github.barteksc:android-pdf-viewer): the page indicator a
// PDFView shows while it is scrolled. See PDFView.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    /** Called when the PDFView starts showing a document: attach to it. */
    void setupLayout(PDFView pdfView);

    /** Called when the PDFView is recycled: detach from it. */
    void destroyLayout();

    /** The page shown at the top of the PDFView, 1-based. */
    void setPageNum(int pageNum);
}
