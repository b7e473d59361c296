/*
 * Shows the books whose ids are in the "favourites" set stored in SplashScreen.sharedPreferences,
 * with their details read once from the Firebase "ebooks" node. Each id is looked up as a key of
 * that node; ids without a record are skipped, and the rest are shuffled into the shared list that
 * book_search_adapter displays in favourite mode. A banner ad loads after MobileAds finishes
 * initialising. The back button swaps in SettingsFragment. With no stored set, no database read
 * happens and the list stays empty.
 */
package com.calronex.appname.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calronex.appname.R;
import com.calronex.appname.SplashScreen;
import com.calronex.appname.adapters.book_search_adapter;
import com.calronex.appname.models.book_search_model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class FavouriteFragment extends Fragment {


    private View view;
    private RecyclerView recyclerView;
    private MaterialCardView backBtn;
    private book_search_adapter adapter;
    private ArrayList<book_search_model> arrayList;


    public FavouriteFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_favourite, container, false);

        recyclerView = view.findViewById(R.id.favourite_recylcer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        arrayList = new ArrayList<>();

//        Code to show ad
        try {

            AdView adView = view.findViewById(R.id.banner_adview_favourite);

            // The ad request is built only in the completion callback, after the ads SDK is
            // initialised.
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        backBtn = view.findViewById(R.id.back_btn_favourite_fragment);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces whatever is in frame_layout with a new SettingsFragment, using a fade
                // transition.
                getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.frame_layout, new SettingsFragment()).commit();
            }
        });

        // The true flag puts the adapter in favourite mode, and it shares arrayList, which
        // getFavoutiteEbooks fills later.
        adapter = new book_search_adapter(getContext(), true, arrayList);
        recyclerView.setAdapter(adapter);

        getFavoutiteEbooks();

        return view;
    }

    private void getFavoutiteEbooks() {

        // The favourites are read once per view creation; an id removed later through the like
        // button stays in this list until the fragment's view is built again.
        HashSet<String> likedBooks = (HashSet<String>) SplashScreen.sharedPreferences.getStringSet("favourites", null);
        if (likedBooks != null) {

            FirebaseDatabase.getInstance().getReference("ebooks").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // A missing "ebooks" node leaves the list as it was.
                    if (snapshot.exists()) {
                        arrayList.clear();

                        HashMap<String, HashMap<String, String>> allEbooks = (HashMap<String, HashMap<String, String>>) snapshot.getValue();

                        for (int i = 0; i < likedBooks.size(); i++) {
                            // Walks every stored id and looks it up as a top-level key, so id "b1"
                            // reads allEbooks.get("b1").
                            HashMap<String, String> currentEbook = allEbooks.get(likedBooks.toArray()[i]);
                            // skip favourites that no longer exist in the database
                            if (currentEbook == null) {
                                continue;
                            }

                            book_search_model model = new book_search_model(currentEbook.get("views"), currentEbook.get("ratings"), currentEbook.get("ebook"), currentEbook.get("ebookId"), currentEbook.get("image"), currentEbook.get("title"), currentEbook.get("description"), currentEbook.get("author"), currentEbook.get("pages"), currentEbook.get("category"));
                            arrayList.add(model);
                        }
                        // Shuffled so the favourites appear in a random order on each load.
                        Collections.shuffle(arrayList);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }
}
