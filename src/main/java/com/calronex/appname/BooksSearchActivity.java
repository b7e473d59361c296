/*
 * Searches the ebooks stored under the Firebase "ebooks" node for a query and lists the matches in
 * a RecyclerView. The first search runs in onCreate with the "query" intent extra, and later ones
 * run from the search button with the text field's contents. configureBooks reads the whole node
 * once, refills the arrayList that the adapter was built with, then updates the result count and
 * tells the adapter to redraw.
 */
package com.calronex.appname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calronex.appname.adapters.book_search_adapter;
import com.calronex.appname.models.book_search_model;

import java.util.ArrayList;
import java.util.HashMap;

public class BooksSearchActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list passed to the adapter when it is built; configureBooks clears and refills this
     * same instance rather than creating a new one, then notifies the adapter.
     */
    private ArrayList<book_search_model> arrayList;
    private book_search_adapter adapter;
    private TextView resultsTxt;
    private ImageView searchQueryBtn;
    private EditText queryTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_search);
        recyclerView = findViewById(R.id.book_search_recycler);
        arrayList=new ArrayList<>();
        resultsTxt=findViewById(R.id.results_books_search_no);
        searchQueryBtn=findViewById(R.id.book_search_query_btn);
        queryTxt=findViewById(R.id.book_search_uery);
        searchQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text runs no search; any other text, even spaces only, starts a new
                // Firebase read.
                if( !queryTxt.getText().toString().equals("")){
                    configureBooks(queryTxt.getText().toString());
                }
            }
        });
        // The adapter and layout manager are attached before the first configureBooks call, so the
        // asynchronous result has an adapter to notify.
        adapter=new book_search_adapter(this,arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first search uses the query passed by the launching screen, and the same text is put
        // in the field so the user can edit it and search again.
        configureBooks(getIntent().getStringExtra("query"));
        queryTxt.setText(getIntent().getStringExtra("query"));


    }
    /**
     * Has the View-parameter signature that an android:onClick layout attribute calls; it starts
     * MainActivity as a new screen instead of finishing this one.
     */
    public void back_btn_books_search(View view){
        startActivity(new Intent(this,MainActivity.class));
    }

    /**
     * Reads the entire ebooks node once with a single-value listener, so results arrive in a later
     * callback and later changes are not followed. Matching is a case-insensitive substring test
     * against title, then description, then author, then category. The else-if chain adds an ebook
     * at most once, on the first field that matches. For example, query "sci" against title "Deep
     * Space" and category "Science" fails the title, description and author tests and is added by
     * the category test.
     */
    private void configureBooks(String query){
        FirebaseDatabase.getInstance().getReference("ebooks")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // Each child is expected to be a map of string fields. Keys missing
                            // from an ebook match nothing and reach the model as null.
                            HashMap<String, HashMap<String, String>> allEbooks = (HashMap<String, HashMap<String, String>>) snapshot.getValue();
                            // Earlier results are dropped before matching, so each search shows
                            // only its own hits.
                            arrayList.clear();
                            // Ebooks are visited in the iteration order of the map returned by
                            // getValue, which sets the order of the listed results.
                            for (int i = 0; i < allEbooks.size(); i++) {
                                HashMap<String, String> currentEbook = allEbooks.get(allEbooks.keySet().toArray()[i]);
                                if (currentEbook.get("title") != null && currentEbook.get("title").toLowerCase().contains(query.toLowerCase())) {
                                    arrayList.add(new book_search_model(
                                            currentEbook.get("views"),
                                            currentEbook.get("ratings"),
                                            currentEbook.get("ebook"),
                                            currentEbook.get("ebookId"),
                                            currentEbook.get("image"),
                                            currentEbook.get("title"),
                                            currentEbook.get("description"),
                                            currentEbook.get("author"),
                                            currentEbook.get("pages"),
                                            currentEbook.get("category")
                                    ));
                                }
                                else if (currentEbook.get("description") != null && currentEbook.get("description").toLowerCase().contains(query.toLowerCase())) {
                                    arrayList.add(new book_search_model(
                                            currentEbook.get("views"),
                                            currentEbook.get("ratings"),
                                            currentEbook.get("ebook"),
                                            currentEbook.get("ebookId"),
                                            currentEbook.get("image"),
                                            currentEbook.get("title"),
                                            currentEbook.get("description"),
                                            currentEbook.get("author"),
                                            currentEbook.get("pages"),
                                            currentEbook.get("category")
                                    ));

                                }
                                else if (currentEbook.get("author") != null && currentEbook.get("author").toLowerCase().contains(query.toLowerCase())) {
                                    arrayList.add(new book_search_model(
                                            currentEbook.get("views"),
                                            currentEbook.get("ratings"),
                                            currentEbook.get("ebook"),
                                            currentEbook.get("ebookId"),
                                            currentEbook.get("image"),
                                            currentEbook.get("title"),
                                            currentEbook.get("description"),
                                            currentEbook.get("author"),
                                            currentEbook.get("pages"),
                                            currentEbook.get("category")
                                    ));
                                }
                                else if (currentEbook.get("category") != null && currentEbook.get("category").toLowerCase().contains(query.toLowerCase())){
                                    arrayList.add(new book_search_model(
                                            currentEbook.get("views"),
                                            currentEbook.get("ratings"),
                                            currentEbook.get("ebook"),
                                            currentEbook.get("ebookId"),
                                            currentEbook.get("image"),
                                            currentEbook.get("title"),
                                            currentEbook.get("description"),
                                            currentEbook.get("author"),
                                            currentEbook.get("pages"),
                                            currentEbook.get("category")
                                    ));
                                }
                            }
                        } else {
                            Toast.makeText(BooksSearchActivity.this, "No Ebook Found", Toast.LENGTH_LONG).show();
                        }
                        // Runs after either branch and shows the list's current size; for example,
                        // three matches show "3 Results".
                        resultsTxt.setText(arrayList.size()+" "+"Results");
                        // Redraws the RecyclerView from the refilled list.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
