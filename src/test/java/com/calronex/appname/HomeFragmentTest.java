/*
 * Robolectric tests of the Home tab: the greeting, the category chips taken from the admins node
 * or a default pair, the book list with its shimmer, the search box, and a tap on a chip.
 */
package com.calronex.appname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HomeFragmentTest extends AppTest {

    @Test
    public void homeGreetsAndListsCategoriesAndBooks() {
        store(book("b1", "Deep Learning", "Ian Good", "Science"), book("b2", "Sea Stories", "Ann Reed", "Story"));
        FirebaseDatabase.getInstance().getReference("admins").child("categories").setValue(Arrays.asList("Science", "Story", "Poems"));
        MainActivity main = startApp();

        // No name has been saved in this test, and the greeting shows "John Doe".
        assertEquals("John Doe", ((TextView) main.findViewById(R.id.textView2)).getText().toString());
        RecyclerView categories = main.findViewById(R.id.home_recycler_category);
        assertEquals(3, categories.getAdapter().getItemCount());
        // Categories are shown in lower case and in stored order: the stored "Poems" appears as
        // "poems" at position 2.
        assertEquals("poems", ((TextView) row(categories, 2)).getText().toString());
        RecyclerView books = main.findViewById(R.id.home_recycler);
        // Once the books have loaded, the list is visible and the shimmer placeholder is gone.
        assertEquals(View.VISIBLE, books.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(2, books.getAdapter().getItemCount());
    }

    @Test
    public void missingNodesKeepShimmerAndDefaultCategories() {
        // With both nodes cleared by host(), Home shows the toast, keeps the book list hidden and
        // falls back to two built-in categories.
        MainActivity main = startApp();
        assertEquals("No Ebook Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.home_recycler).getVisibility());
        RecyclerView categories = main.findViewById(R.id.home_recycler_category);
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("adventure", ((TextView) row(categories, 0)).getText().toString());
        assertEquals("story", ((TextView) row(categories, 1)).getText().toString());
    }

    @Test
    public void searchHandsTheTypedQuery() {
        MainActivity main = startApp();
        ((EditText) main.findViewById(R.id.search_edittext)).setText("deep");
        main.findViewById(R.id.search_query_btn).performClick();
        // The typed text passes unchanged as the "query" extra.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(BooksSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("deep", search.getStringExtra("query"));
    }

    @Test
    public void categoryChipSearchesThatCategory() {
        MainActivity main = startApp();
        // Position 1 of the default chips is "story", so the search receives that lower-case
        // string as its query.
        row(main.findViewById(R.id.home_recycler_category), 1).performClick();
        BooksSearchActivity search = next(main, BooksSearchActivity.class);
        assertEquals("story", search.getIntent().getStringExtra("query"));
    }
}
