package com.calronex.appname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.PicassoProvider;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does, with the host's part that Robolectric leaves to a test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void host() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.calronex.appname.com.squareup.picasso");
        // the database replacement lives as long as the test process: each test owns its data
        FirebaseDatabase.getInstance().getReference("ebooks").setValue(null);
        FirebaseDatabase.getInstance().getReference("admins").setValue(null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity and follows it into MainActivity. */
    static MainActivity startApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(SplashScreen.class.getName(), found.get(0).activityInfo.name);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash, MainActivity.class);
    }

    /** Creates the activity that {@code from} started, as the host would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the bottom-bar tab that holds the image. */
    static void tab(MainActivity main, int image) {
        ((View) main.findViewById(image).getParent()).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user grants the permission in the dialog that Dexter's activity asks the host for. */
    static void grant(Activity from, String permission) {
        shadowOf(app()).grantPermissions(permission);
        next(from, DexterActivity.class);
    }

    /** The row at position, once the list has laid its rows out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view that shows text, as a user taps a labelled button. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** A tap on the heart adds the id to the favourites and fills the heart; a second undoes both. */
    static void assertHeartToggles(ImageView heart, String id) {
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(SplashScreen.sharedPreferences.getStringSet("favourites", null).contains(id));
        assertEquals(R.drawable.vector_like_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(SplashScreen.sharedPreferences.getStringSet("favourites", null).contains(id));
        assertEquals(R.drawable.vector_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    /** Runs the main looper until done, while a background thread works. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** A PDF of two pages: Letter, then A5. */
    static byte[] pdf() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.LETTER));
            document.addPage(new PDPage(PDRectangle.A5));
            document.save(bytes);
        }
        return bytes.toByteArray();
    }

    /** PDFViewer shows both pages of pdf(), in order, at the pages' size. */
    static void assertShowsPdf(PDFViewer viewer) throws InterruptedException {
        LinearLayout pages = viewer.findViewById(R.id.pdf_pages_layout);
        waitFor(() -> pages.getChildCount() == 2);
        assertEquals(2, pages.getChildCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        Bitmap second = ((BitmapDrawable) ((ImageView) pages.getChildAt(1)).getDrawable()).getBitmap();
        assertEquals(612, first.getWidth());
        assertEquals(792, first.getHeight());
        assertEquals((int) PDRectangle.A5.getWidth(), second.getWidth());
    }

    static HashMap<String, String> book(String id, String title, String author, String category) {
        HashMap<String, String> book = new HashMap<>();
        book.put("ebookId", id);
        book.put("title", title);
        book.put("description", "About " + title);
        book.put("author", author);
        book.put("category", category);
        book.put("image", "file:///covers/" + id + ".png");
        book.put("ebook", "http://localhost/" + id + ".pdf");
        book.put("pages", "120");
        book.put("ratings", "4.5");
        book.put("views", "41");
        return book;
    }

    static void store(HashMap<String, String>... books) {
        for (HashMap<String, String> book : books) {
            FirebaseDatabase.getInstance().getReference("ebooks").child(book.get("ebookId")).setValue(book);
        }
    }
}
