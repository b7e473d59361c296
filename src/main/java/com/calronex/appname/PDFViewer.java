/*
 * Loads the PDF at the URL in the "url" extra, renders every page to a bitmap on a worker thread,
 * then adds one ImageView per page to pagesLayout on the UI thread. All bitmaps are collected
 * before any view is added, so the pages appear together and in page order. If reading or parsing
 * throws, a toast is shown and the screen closes instead.
 */
package com.calronex.appname;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows every page of the PDF named by the "url" extra (http(s) or file), in order, in a scrolling
 * column. The PDF is read and rendered on a background thread.
 */
public class PDFViewer extends AppCompatActivity {
    /**
     * Parent of the page images; it is filled once, on the UI thread, after rendering ends.
     */
    private LinearLayout pagesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        pagesLayout=findViewById(R.id.pdf_pages_layout);
        // PDFBox on Android needs this initialisation before PDDocument.load, so it runs before
        // the worker starts.
        PDFBoxResourceLoader.init(getApplicationContext());
        String url=getIntent().getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Bitmap> pages=new ArrayList<>();
                try (InputStream inputStream=new URL(url).openStream(); PDDocument document=PDDocument.load(inputStream)) {
                    PDFRenderer renderer=new PDFRenderer(document);
                    // Pages are rendered by zero-based index, so a two-page document gives bitmaps
                    // 0 and 1 in that order.
                    for (int i=0;i<document.getNumberOfPages();i++){
                        pages.add(renderer.renderImage(i));
                    }
                } catch (IOException e) {
                    // Toast and finish must run on the UI thread, and the return below stops the
                    // success step from being posted as well.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PDFViewer.this,"Could not open this Ebook.",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views may only be changed on the UI thread, which is why the pages are
                        // added here and not in the worker.
                        for (Bitmap page:pages){
                            ImageView imageView=new ImageView(PDFViewer.this);
                            // Keeps each page's aspect ratio when the layout scales the image.
                            imageView.setAdjustViewBounds(true);
                            imageView.setImageBitmap(page);
                            pagesLayout.addView(imageView);
                        }
                    }
                });
            }
        }).start();
    }
}
