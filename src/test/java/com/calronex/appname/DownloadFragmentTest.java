/*
 * Robolectric tests of the downloads tab, which pairs PDF files in the Ebooks folder with records
 * saved through HashmapUtility. The files are written straight into the folder where a download
 * would save them, and removed after each test so they never reach another test. The tab is opened
 * only after the storage permission is granted through Dexter's activity.
 */
package com.calronex.appname;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calronex.appname.helpers.HashmapUtility;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

public class DownloadFragmentTest extends AppTest {

    /** The folder that DownloadFragment lists, where the DownloadManager saves on a device: the host's part. */
    static final File EBOOKS = new File("/storage/emulated/0/Android/data/com.calronex.appname/files/Ebooks");

    /**
     * The files are deleted first because File.delete does not remove a directory that still has
     * entries.
     */
    @After
    public void removeFiles() {
        File[] files = EBOOKS.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        EBOOKS.delete();
    }

    static MainActivity openDownloads() {
        MainActivity main = startApp();
        tab(main, R.id.download_bnv_image);
        // Grants the permission that the tab requests through Dexter's activity, before any test
        // reads the list.
        grant(main, Manifest.permission.READ_EXTERNAL_STORAGE);
        return main;
    }

    @Test
    public void listsRecordedPdfsAndOpensThem() throws Exception {
        EBOOKS.mkdirs();
        Files.write(new File(EBOOKS, "b1.pdf").toPath(), pdf());
        // b9.pdf has no saved record, so the count below is 1, for b1 alone.
        Files.write(new File(EBOOKS, "b9.pdf").toPath(), pdf());
        // Runs SplashScreen first so that sharedPreferences exists before saveHashMap writes to
        // it.
        startApp();
        HashMap<String, String> record = new HashMap<>();
        record.put("title", "Deep Learning");
        // The record is saved under the key "b1", the name of b1.pdf without its extension.
        record.put("bookid", "b1");
        record.put("pdf", "http://localhost/b1.pdf");
        record.put("image", "file:///covers/b1.png");
        record.put("author", "by Ian Good");
        new HashmapUtility().saveHashMap("b1", record);

        MainActivity main = openDownloads();
        RecyclerView list = main.findViewById(R.id.download_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Deep Learning", ((TextView) row.findViewById(R.id.download_title)).getText().toString());
        assertEquals("by Ian Good", ((TextView) row.findViewById(R.id.download_author)).getText().toString());
        // With a row present, the empty-state view is gone.
        assertEquals(View.GONE, main.findViewById(R.id.download_status_visiblity_check).getVisibility());

        row.findViewById(R.id.download_container).performClick();
        PDFViewer viewer = next(main, PDFViewer.class);
        assertEquals(Uri.fromFile(new File(EBOOKS, "b1.pdf")).toString(), viewer.getIntent().getStringExtra("url"));
        assertShowsPdf(viewer);
    }

    @Test
    public void noDownloadsShowsEmptyState() {
        MainActivity main = openDownloads();
        assertEquals(View.VISIBLE, main.findViewById(R.id.download_status_visiblity_check).getVisibility());
    }
}
