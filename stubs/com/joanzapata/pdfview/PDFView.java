/*
 * Stand-in for the PDFView library (not served by any registry here). It reads the PDF asset,
 * counts its page objects and keeps the current page, reporting each change; a tap turns to the
 * next page. The renderer is not rebuilt: the view shows a plain page-coloured area.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private int pageCount;
    private int page;
    private OnPageChangeListener listener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the real PDFView, which renders the document's pages, this stub draws nothing but
        // a white background.
        setBackgroundColor(Color.WHITE);
        setOnClickListener(v -> jumpTo(page + 1));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public void jumpTo(int page) {
        if (page >= 1 && page <= pageCount && page != this.page) {
            this.page = page;
            invalidate();
            if (listener != null) {
                listener.onPageChanged(page, pageCount);
            }
        }
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            try (InputStream in = getContext().getAssets().open(assetName)) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    pdf.write(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot open " + assetName, e);
            }
            // The page count comes from counting "/Type /Page" markers in the raw bytes, not from
            // parsing the PDF as the real library does, so pages inside compressed object streams
            // go uncounted.
            Matcher pages = PAGE.matcher(new String(pdf.toByteArray(), StandardCharsets.ISO_8859_1));
            int count = 0;
            while (pages.find()) {
                count++;
            }
            pageCount = count;
            page = 0;
            listener = onPageChangeListener;
            jumpTo(Math.max(1, Math.min(defaultPage, count)));
        }
    }
}
