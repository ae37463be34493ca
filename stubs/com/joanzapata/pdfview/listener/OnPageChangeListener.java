/*
 * Stand-in for the PDFView library (not served by any registry here): page change callback.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    /** page counts from 1. */
    void onPageChanged(int page, int pageCount);
}
