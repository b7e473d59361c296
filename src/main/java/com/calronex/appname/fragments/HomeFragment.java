/*
 * Builds the home screen: it greets the user by the stored name, fills a horizontal category list
 * from "admins/categories" and a vertical book list from "ebooks" in Firebase, and opens
 * BooksSearchActivity with the typed query. Each database read happens once per view creation, and
 * its callback fills a list that its adapter already holds, then notifies that adapter. A shimmer
 * placeholder runs until books arrive; only then is the book list made visible and the shimmer
 * hidden. Categories fall back to two defaults when the node is absent.
 */
package com.calronex.appname.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calronex.appname.BooksSearchActivity;
import com.calronex.appname.R;
import com.calronex.appname.SplashScreen;
import com.calronex.appname.adapters.book_search_adapter;
import com.calronex.appname.adapters.category_adapter;
import com.calronex.appname.models.book_search_model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HomeFragment extends Fragment {


    private RecyclerView recycler;
    private RecyclerView categoriesRecycler;
    private book_search_adapter adapter;
    private category_adapter categoryAdapter;
    private ArrayList<book_search_model> arrayList;
    private ArrayList<String> categories;
    private EditText search;
    private ShimmerFrameLayout shimmerFrameLayout;
    private ImageView searchQueryBtn;
    private TextView textView;
    private View view;


    public HomeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);

        textView = view.findViewById(R.id.textView2);
        // Uses "John Doe" when no name is stored.
        textView.setText(SplashScreen.sharedPreferences.getString("name", "John Doe"));

        recycler = view.findViewById(R.id.home_recycler);
        categoriesRecycler = view.findViewById(R.id.home_recycler_category);

        categories = new ArrayList<>();

        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        // The shimmer keeps running until the book callback succeeds; if no books are found or the
        // read is cancelled, it is never stopped.
        shimmerFrameLayout.startShimmer();

        // Built over the empty categories list, which configurecatgoryRecycler fills later.
        categoryAdapter = new category_adapter(categories, getContext());
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        arrayList = new ArrayList<>();
        adapter = new book_search_adapter(getContext(), arrayList);

        categoriesRecycler.setAdapter(categoryAdapter);
        configurecatgoryRecycler();
        // Notifies before the adapter is attached, while the list is still empty.
        adapter.notifyDataSetChanged();
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        configureBookRecycler();

        searchQueryBtn = view.findViewById(R.id.search_query_btn);
        search = view.findViewById(R.id.search_edittext);

        searchQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BooksSearchActivity.class);
                // Passes the text as typed, including an empty string when the field is blank.
                intent.putExtra("query", search.getText().toString());
                startActivity(intent);

            }
        });

        return view;
    }

    private void configurecatgoryRecycler() {

        FirebaseDatabase.getInstance().getReference("admins").child("categories").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    categories.clear();
                    // Each stored category is lowercased, so "Adventure" becomes "adventure".
                    ArrayList<String> storedCategories = (ArrayList<String>) snapshot.getValue();
                    for (int i = 0; i < storedCategories.size(); i++) {
                        categories.add(storedCategories.get(i).toLowerCase());
                    }

                } else {
                    // Fallback categories used only when the node does not exist.
                    categories.add("adventure");
                    categories.add("story");
                }
                // Runs for both the stored and the fallback categories.
                categoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void configureBookRecycler() {

        FirebaseDatabase.getInstance().getReference("ebooks").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    arrayList.clear();

                    // Each child of "ebooks" is one book, stored as a map of string fields.
                    HashMap<String, HashMap<String, String>> allEbooks = (HashMap<String, HashMap<String, String>>) snapshot.getValue();

                    // Indexes into a fresh key array on each pass, so every record is visited
                    // once; a map of 5 books gives 5 rows.
                    for (int i = 0; i < allEbooks.size(); i++) {
                        HashMap<String, String> currentEbook = allEbooks.get(allEbooks.keySet().toArray()[i]);
                        book_search_model model = new book_search_model(currentEbook.get("views"), currentEbook.get("ratings"), currentEbook.get("ebook"), currentEbook.get("ebookId"), currentEbook.get("image"), currentEbook.get("title"), currentEbook.get("description"), currentEbook.get("author"), currentEbook.get("pages"), currentEbook.get("category"));
                        arrayList.add(model);
                    }

                    // Shuffled so the books appear in a random order on each load.
                    Collections.shuffle(arrayList);
                    adapter.notifyDataSetChanged();

                    // Swaps the placeholder for the real list only after the data has been added.
                    shimmerFrameLayout.stopShimmer();
                    recycler.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.setVisibility(View.GONE);

                } else {
                    // With no books stored, only a toast is shown and the placeholder stays
                    // visible.
                    Toast.makeText(getContext(), "No Ebook Found.", Toast.LENGTH_SHORT).show();
                }
            }

            // A cancelled read leaves the shimmer running and the list empty.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
}
