/*
 * Robolectric tests that drive the product page through the app. Each test stores one book, starts
 * MainActivity and clicks that book's row on Home to reach ProductPage through open. It then
 * presses buttons by their label and checks the page's text, the intents it starts, its toasts,
 * its DownloadManager requests or the record saved afterwards. Reading uses a local HTTP server on
 * a free port, and the permission tests answer the request that Dexter's activity makes.
 */
package com.calronex.appname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.calronex.appname.helpers.HashmapUtility;
import com.karumi.dexter.DexterActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.HashMap;

public class ProductPageTest extends AppTest {

    /** Opens the product page of the only stored book from its row on Home. */
    static ProductPage open(HashMap<String, String> book) {
        // The book must be stored before startApp, so that Home's first load already lists it at
        // row 0.
        store(book);
        MainActivity main = startApp();
        row(main.findViewById(R.id.home_recycler), 0).findViewById(R.id.book_search_constraint).performClick();
        return next(main, ProductPage.class);
    }

    static String text(ProductPage page, int id) {
        // The cast assumes that id names a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsBookCountsVisitAndTogglesDescription() {
        ProductPage page = open(book("b1", "Deep Learning", "Ian Good", "Science"));
        assertEquals("Deep Learning", text(page, R.id.product_page_title));
        assertEquals("by Ian Good", text(page, R.id.product_page_author));
        assertEquals("Pages 120", text(page, R.id.product_page_pages));
        // 41 is the count first displayed; the second opening below expects 42, one counted visit
        // more.
        assertEquals("41", text(page, R.id.total_views_product_page));

        View description = page.findViewById(R.id.product_page_description);
        // The same label is clicked twice: the first click shows the description and the second
        // hides it again.
        click(page, "Description");
        assertEquals(View.VISIBLE, description.getVisibility());
        click(page, "Description");
        assertEquals(View.GONE, description.getVisibility());

        // the back button returns to Home, whose next read holds the counted visit
        page.findViewById(R.id.back_btn_product_page).performClick();
        // The back button starts a new MainActivity, so its Home list is loaded again and reflects
        // the visit.
        MainActivity main = next(page, MainActivity.class);
        row(main.findViewById(R.id.home_recycler), 0).findViewById(R.id.book_search_constraint).performClick();
        ProductPage again = next(main, ProductPage.class);
        assertEquals("42", text(again, R.id.total_views_product_page));

        // System back both finishes the page and starts MainActivity explicitly, which the last
        // two assertions check separately.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heartTogglesFavourite() {
        ProductPage page = open(book("b1", "Deep Learning", "Ian Good", "Science"));
        // The book id is passed so the helper can look up the favourite stored under b1.
        assertHeartToggles(page.findViewById(R.id.like_btn_product_page), "b1");
    }

    @Test
    public void shareOpensChooserNamingTheTitle() {
        ProductPage page = open(book("b1", "Deep Learning", "Ian Good", "Science"));
        click(page, "Share");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and contains allows text
        // around the title.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Deep Learning"));
    }

    @Test
    public void readNowShowsThePdfPages() throws Exception {
        byte[] pdf = pdf();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default; the
        // address is bound here, so the port below is already known.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The declared length must match the bytes written, and close ends the exchange so the
        // client's read completes.
        server.createContext("/b1.pdf", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        server.start();
        try {
            HashMap<String, String> book = book("b1", "Deep Learning", "Ian Good", "Science");
            // The ebook URL is overridden so Read Now fetches the bytes from this server.
            book.put("ebook", "http://127.0.0.1:" + server.getAddress().getPort() + "/b1.pdf");
            ProductPage page = open(book);
            click(page, "Read Now");
            assertShowsPdf(next(page, PDFViewer.class));
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means stop
            // without waiting.
            server.stop(0);
        }
    }

    @Test
    public void unreadablePdfClosesTheViewer() throws Exception {
        // The ebook URL is left as the fixture sets it, and the test expects it to give no
        // readable PDF.
        ProductPage page = open(book("b1", "Deep Learning", "Ian Good", "Science"));
        click(page, "Read Now");
        PDFViewer viewer = next(page, PDFViewer.class);
        // The viewer loads asynchronously, so the test waits until it finishes before checking the
        // toast.
        waitFor(viewer::isFinishing);
        assertTrue(viewer.isFinishing());
        assertEquals("Could not open this Ebook.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadQueuesPdfAndSavesRecordOnCompletion() {
        ProductPage page = open(book("b1", "Deep Learning", "Ian Good", "Science"));
        click(page, "Download");
        // The click starts the permission request, and granting answers it; only then is the
        // download queued.
        grant(page, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://localhost/b1.pdf", shadowOf(request).getUri().toString());
        // Only the end of the path is checked, because the external storage root differs between
        // runs.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Ebooks/b1.pdf"));

        // Completion is simulated: the request is marked successful, and the broadcast carries
        // that request's id so the page's receiver can match it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        // Idling runs the receiver on the main looper before the saved record is read.
        idle();
        // The record is keyed by the book id, and it stores the author with the "by " prefix as
        // the page shows it.
        HashMap<String, String> record = new HashmapUtility().getHashMap("b1");
        assertEquals("Deep Learning", record.get("title"));
        assertEquals("b1", record.get("bookid"));
        assertEquals("http://localhost/b1.pdf", record.get("pdf"));
        assertEquals("file:///covers/b1.png", record.get("image"));
        assertEquals("by Ian Good", record.get("author"));
    }

    /** The user denies the permission in the dialog that Dexter's activity asks the host for. */
    static void deny(ProductPage page) {
        DexterActivity dexter = next(page, DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // The denial reuses the request code and permissions that Dexter asked for, so Dexter
        // accepts it as the answer to its own request.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }

    @Test
    public void downloadStartsWhereStoragePermissionIsDenied() {
        ProductPage page = open(book("b1", "Deep Learning", "Ian Good", "Science"));
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        click(page, "Download");
        deny(page);
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        // Exactly one request is queued even though permission was denied.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // after a denial the rationale comes first, and the request still goes on to the user
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(page, "Download");
        deny(page);
        // The second click after a denial with rationale enabled also queues a request, which
        // makes two.
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }
}
