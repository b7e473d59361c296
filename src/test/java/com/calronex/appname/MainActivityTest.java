/*
 * Robolectric tests of MainActivity's bottom bar and back handling. Each tab has an image and a
 * title. The selected tab shows an orange icon and #EF4949 text, the others a plain icon and
 * #808080 text. A tab tap swaps the fragment in frame_layout, and a first back press only shows a
 * toast.
 */
package com.calronex.appname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.calronex.appname.fragments.DownloadFragment;
import com.calronex.appname.fragments.HomeFragment;
import com.calronex.appname.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * Checks one tab's look: the resource its icon was created from, and the title's current text
     * colour compared with the parsed hex string.
     */
    static void assertTab(MainActivity main, int image, int title, int drawable, String colour) {
        assertEquals(drawable, shadowOf(((ImageView) main.findViewById(image)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.parseColor(colour), ((TextView) main.findViewById(title)).getCurrentTextColor());
    }

    @Test
    public void startShowsHomeSelected() {
        MainActivity main = startApp();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof HomeFragment);
        assertTab(main, R.id.home_bnv_image, R.id.home_bnv_title, R.drawable.vector_home_orange, "#EF4949");
        assertTab(main, R.id.download_bnv_image, R.id.download_bnv_title, R.drawable.vector_downloads, "#808080");
        assertTab(main, R.id.settings_bnv_image, R.id.settings_bnv_title, R.drawable.vector_settings, "#808080");
    }

    @Test
    public void bottomBarSwapsFragmentsAndColours() {
        MainActivity main = startApp();
        // The downloads tab needs the storage grant before its fragment is checked.
        tab(main, R.id.download_bnv_image);
        grant(main, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof DownloadFragment);
        assertTab(main, R.id.download_bnv_image, R.id.download_bnv_title, R.drawable.vector_download_orange, "#EF4949");
        // Home's unselected icon is vector_book, not a plain version of its home icon, so each
        // drawable is named exactly.
        assertTab(main, R.id.home_bnv_image, R.id.home_bnv_title, R.drawable.vector_book, "#808080");

        tab(main, R.id.settings_bnv_image);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof SettingsFragment);
        assertTab(main, R.id.settings_bnv_image, R.id.settings_bnv_title, R.drawable.vector_settings_orange, "#EF4949");
        assertTab(main, R.id.download_bnv_image, R.id.download_bnv_title, R.drawable.vector_downloads, "#808080");

        // Returning to Home turns its icon orange again and sets Settings back to grey.
        tab(main, R.id.home_bnv_image);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof HomeFragment);
        assertTab(main, R.id.home_bnv_image, R.id.home_bnv_title, R.drawable.vector_home_orange, "#EF4949");
        assertTab(main, R.id.settings_bnv_image, R.id.settings_bnv_title, R.drawable.vector_settings, "#808080");
    }

    @Test
    public void firstBackShowsToast() {
        MainActivity main = startApp();
        // After one press the toast is shown and the activity is not finishing.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
