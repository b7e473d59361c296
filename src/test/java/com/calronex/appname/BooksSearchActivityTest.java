/*
 * Robolectric tests of the search screen: counting results across title, author and category, the
 * empty-database case, and one result row's text, heart and product-page extras. Each test seeds
 * the database, starts the app and searches from Home's search box. The query therefore reaches
 * BooksSearchActivity through the same intent that a user's tap sends.
 */
package com.calronex.appname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Set;

public class BooksSearchActivityTest extends AppTest {

    /**
     * Goes through MainActivity instead of building BooksSearchActivity directly, so the "query"
     * extra that Home sends is covered too.
     */
    static BooksSearchActivity search(String query) {
        MainActivity main = startApp();
        ((EditText) main.findViewById(R.id.search_edittext)).setText(query);
        main.findViewById(R.id.search_query_btn).performClick();
        return next(main, BooksSearchActivity.class);
    }

    /**
     * The result count as the label shows it, for example "2 Results".
     */
    static String results(BooksSearchActivity search) {
        return ((TextView) search.findViewById(R.id.results_books_search_no)).getText().toString();
    }

    /**
     * "LEARN" matches b1 on its title and b2 on its author, with case ignored, giving 2.
     * "adventure" then matches only b3, through its category.
     */
    @Test
    public void searchMatchesEachFieldOnceAndSearchesAgain() {
        // a book that lacks some fields matches on none of them
        HashMap<String, String> bare = book("b4", "Rivers", "", "");
        bare.keySet().removeAll(Set.of("description", "author", "category"));
        store(book("b1", "Deep Learning", "Ian Good", "Science"), book("b2", "Sea Stories", "Ann Learner", "Story"),
                book("b3", "Mountains", "Bob Hill", "Adventure"), bare);
        BooksSearchActivity search = search("LEARN");
        assertEquals("2 Results", results(search));

        EditText field = search.findViewById(R.id.book_search_uery);
        field.setText("adventure");
        search.findViewById(R.id.book_search_query_btn).performClick();
        idle();
        assertEquals("1 Results", results(search));

        // An empty query leaves the last result in place: both the label and the adapter still
        // report 1.
        field.setText("");
        search.findViewById(R.id.book_search_query_btn).performClick();
        idle();
        assertEquals("1 Results", results(search));
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.book_search_recycler)).getAdapter().getItemCount());

        // Back starts MainActivity as a new activity, and the check on the next started activity
        // confirms it.
        click(search, "Back");
        assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingNodeShowsNoEbookFound() {
        // host() cleared the ebooks node, so the screen shows the toast and reports 0 Results.
        BooksSearchActivity search = search("deep");
        assertEquals("No Ebook Found", ShadowToast.getTextOfLatestToast());
        assertEquals("0 Results", results(search));
    }

    @Test
    public void bookRowShowsOpensAndLikes() {
        store(book("b1", "Deep Learning", "Ian Good", "Science"));
        BooksSearchActivity search = search("deep");
        View row = row(search.findViewById(R.id.book_search_recycler), 0);
        assertEquals("Deep Learning", ((TextView) row.findViewById(R.id.book_search_title)).getText().toString());
        // The row adds the "by " and "Pages " prefixes to the stored author and pages values.
        assertEquals("by Ian Good", ((TextView) row.findViewById(R.id.book_search_author)).getText().toString());
        assertEquals("Pages 120", ((TextView) row.findViewById(R.id.book_search_pages)).getText().toString());
        // The stored string "4.5" is read as a float rating, compared with a 0.01 tolerance.
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01f);

        assertHeartToggles(row.findViewById(R.id.like_btn_layout), "b1");

        row.findViewById(R.id.book_search_constraint).performClick();
        Intent product = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductPage.class.getName(), product.getComponent().getClassName());
        // Every field reaches ProductPage as a string extra: ebookId goes under "bookid" and ebook
        // under "pdf", and the rest keep their names.
        for (String[] extra : new String[][]{{"title", "Deep Learning"}, {"description", "About Deep Learning"},
                {"author", "Ian Good"}, {"image", "file:///covers/b1.png"}, {"category", "Science"}, {"ratings", "4.5"},
                {"views", "41"}, {"bookid", "b1"}, {"pdf", "http://localhost/b1.pdf"}, {"pages", "120"}}) {
            assertEquals(extra[1], product.getStringExtra(extra[0]));
        }
    }
}
