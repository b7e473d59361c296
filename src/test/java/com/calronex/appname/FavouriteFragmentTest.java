/*
 * Robolectric test of the favourites screen, opened from Settings. It lists only favourite ids
 * that still have a book in the database, shows their hearts filled, opens the product page with
 * the book's id and returns to Settings through its back button.
 */
package com.calronex.appname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calronex.appname.fragments.SettingsFragment;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class FavouriteFragmentTest extends AppTest {

    @Test
    public void listsExistingFavouritesAndGoesBack() {
        store(book("b1", "Deep Learning", "Ian Good", "Science"), book("b2", "Sea Stories", "Ann Reed", "Story"));
        MainActivity main = SettingsFragmentTest.openSettings();
        // "gone" has no ebook behind it and b2 is not a favourite, so b1 is the only row expected.
        SplashScreen.sharedPreferences.edit().putStringSet("favourites", new HashSet<>(Set.of("b1", "gone"))).apply();
        main.findViewById(R.id.settings_favourites_btn).performClick();
        idle();

        RecyclerView list = main.findViewById(R.id.favourite_recylcer);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Deep Learning", ((TextView) row.findViewById(R.id.book_search_title)).getText().toString());
        assertEquals(R.drawable.vector_like_filled, shadowOf(((ImageView) row.findViewById(R.id.like_btn_layout)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.book_search_constraint).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals("b1", product.getStringExtra("bookid"));

        // The back button puts a SettingsFragment back into frame_layout.
        main.findViewById(R.id.back_btn_favourite_fragment).performClick();
        idle();
        assertEquals(SettingsFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass());
    }
}
