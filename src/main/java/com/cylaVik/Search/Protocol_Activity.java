/*
 * Shows the PDF "xieyi.pdf" bundled in assets, page by page, with a page counter beside it, and
 * closes when the button is pressed.
 */
package com.cylaVik.Search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

/**
 * pdf文件显示
 */
public class Protocol_Activity extends Activity {
    TextView TvpageNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        Button btProtocol=findViewById(R.id.bt_protocol);
        TvpageNum=findViewById(R.id.pt_pagenum);
        btProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        PDFView pdfView=findViewById(R.id.pt_pdfview);
        // The counter is updated by the PDF library on each page change.
        pdfView.fromAsset("xieyi.pdf").defaultPage(1).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                // Text reads, for example, "3 / 12" for page 3 of 12, using the numbers exactly as
                // the library passes them.
                TvpageNum.setText(page+" / "+pageCount);
            }
        }).load();

    }
}
