/*
 * Shows book_search_model rows as cards with title, author, page count, rating and a cover that
 * Picasso loads over a placeholder, and marks each like button from the "favourites" string set in
 * SplashScreen.sharedPreferences. Tapping a card opens ProductPage with the book's fields as
 * extras. Tapping the like button adds or removes the book id in that stored set, shows a toast
 * and swaps the icon after a 100 ms timer. The isLiked field is shared scratch state:
 * getlikestatus writes it, and the bind and click code read it right after.
 */
package com.calronex.appname.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;
import com.calronex.appname.ProductPage;
import com.calronex.appname.R;
import com.calronex.appname.SplashScreen;
import com.calronex.appname.models.book_search_model;

import java.util.ArrayList;
import java.util.HashSet;

public class book_search_adapter extends RecyclerView.Adapter<book_search_adapter.viewholder> {


    private Context context;
    private ArrayList<book_search_model> arrayList;
    /**
     * Set only by the three-argument constructor; when true, binding paints the filled like icon
     * before the stored status is applied.
     */
    private boolean isInFavourite;
    /**
     * Holds the status of whichever book getlikestatus checked last, not of any one row.
     */
    private boolean isLiked;


    /**
     * This form leaves isInFavourite false, so rows get no extra filled-icon step.
     */
    public book_search_adapter(Context context, ArrayList<book_search_model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public book_search_adapter(Context context, boolean isInFavourite, ArrayList<book_search_model> arrayList) {
        this.context = context;
        this.isInFavourite = isInFavourite;
        this.arrayList = arrayList;
    }


    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewholder(LayoutInflater.from(context).inflate(R.layout.layout_books_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {


        // Reset before each bind, then getlikestatus below sets the real value for this row's
        // book.
        isLiked = false;

        holder.title.setText(arrayList.get(position).getBookTitle());

        if (isInFavourite) {
            holder.likeBtn.setImageResource(R.drawable.vector_like_filled);
        }

        // The page count is shown as given, so a value of 320 displays as "Pages 320".
        holder.pages.setText("Pages " + arrayList.get(position).getBookPages());
        // Ratings must be a numeric string such as "4.5"; null or non-numeric text makes
        // parseFloat throw during binding.
        holder.ratingBar.setRating(Float.parseFloat(arrayList.get(position).getRatings()));
        Picasso.get().load(arrayList.get(position).getBookImage()).placeholder(R.drawable.ebook_cover).into(holder.ebookImage);
        holder.author.setText("by " + arrayList.get(position).getBookAuthor());


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra is copied from the model under a fixed key, for example the book id
                // under "bookid" and the pdf reference under "pdf".
                Intent intent = new Intent(context, ProductPage.class);
                intent.putExtra("title", arrayList.get(position).getBookTitle());
                intent.putExtra("description", arrayList.get(position).getBookDescription());
                intent.putExtra("author", arrayList.get(position).getBookAuthor());
                intent.putExtra("image", arrayList.get(position).getBookImage());
                intent.putExtra("category", arrayList.get(position).getCategory());
                intent.putExtra("ratings", arrayList.get(position).getRatings());
                intent.putExtra("views", arrayList.get(position).getViews());
                intent.putExtra("bookid", arrayList.get(position).getBookId());
                intent.putExtra("pdf", arrayList.get(position).getBookPdf());
                intent.putExtra("pages", arrayList.get(position).getBookPages());
                // Lets startActivity work even when the adapter was given a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

//      Like Button Code


        getlikestatus(arrayList.get(position).getBookId());

        // The icon is always set here from the stored favourites, which replaces the filled icon
        // chosen above for favourite mode.
        if (isLiked) {
            holder.likeBtn.setImageResource(R.drawable.vector_like_filled);
        } else {
            holder.likeBtn.setImageResource(R.drawable.vector_like);
        }
        holder.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isLiked is shared by all rows, so refresh it for this row first
                getlikestatus(arrayList.get(position).getBookId());

                HashSet<String> likedBooks;
                // Unliking: getlikestatus has just found the id in the stored set, so the set
                // copied below is not null.
                if (isLiked) {
                    isLiked = false;
                    Toast.makeText(context, "Removed from favourites.", Toast.LENGTH_SHORT).show();
                    // the stored set must not be modified in place, so work on a copy
                    likedBooks = new HashSet<>(SplashScreen.sharedPreferences.getStringSet("favourites", null));
                    likedBooks.remove(arrayList.get(position).getBookId());
                    SplashScreen.sharedPreferences.edit().putStringSet("favourites", likedBooks).apply();
                    // A single 100 ms countdown with an empty onTick only delays the icon swap;
                    // onFinish runs once on the UI thread that started it.
                    new CountDownTimer(100, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            holder.likeBtn.setImageResource(R.drawable.vector_like);
                        }
                    }.start();
                } else {
                    isLiked = true;
                    Toast.makeText(context, "Added to favourites.", Toast.LENGTH_SHORT).show();
                    likedBooks = (HashSet<String>) SplashScreen.sharedPreferences.getStringSet("favourites", null);

                    // No stored set yet, so the first favourite starts a new set that holds only
                    // this id.
                    if (likedBooks == null) {
                        likedBooks = new HashSet<>();
                        likedBooks.add(arrayList.get(position).getBookId());
                        SplashScreen.sharedPreferences.edit().putStringSet("favourites", likedBooks).apply();
                    } else {
                        // The stored set is copied before adding, as in the removal branch; adding
                        // an id that is already present leaves the set unchanged.
                        likedBooks = new HashSet<>(likedBooks);
                        likedBooks.add(arrayList.get(position).getBookId());
                        SplashScreen.sharedPreferences.edit().putStringSet("favourites", likedBooks).apply();
                    }

                    new CountDownTimer(100, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            holder.likeBtn.setImageResource(R.drawable.vector_like_filled);
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so code that changes the list must notify
        // the adapter afterwards.
        return arrayList.size();
    }

    /**
     * Looks up the card's views once for each inflated layout_books_search row, so binding does
     * not search the view tree again.
     */
    public class viewholder extends RecyclerView.ViewHolder {

        private TextView title, author, pages;
        private RatingBar ratingBar;
        private ImageView ebookImage;
        private MaterialCardView container;
        private ImageView likeBtn;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            ebookImage = itemView.findViewById(R.id.book_search_image);
            title = itemView.findViewById(R.id.book_search_title);
            author = itemView.findViewById(R.id.book_search_author);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            likeBtn = itemView.findViewById(R.id.like_btn_layout);
            pages = itemView.findViewById(R.id.book_search_pages);
            container = itemView.findViewById(R.id.book_search_constraint);
        }
    }


    /**
     * Sets isLiked to whether bookId is in the stored favourites. A missing set counts as not
     * liked.
     */
    private void getlikestatus(String bookId) {

        HashSet<String> likedBooks = (HashSet<String>) SplashScreen.sharedPreferences.getStringSet("favourites", null);

        if (likedBooks == null) {
            isLiked = false;
        } else {
            if (likedBooks.contains(bookId)) {
                isLiked = true;
            } else {
                isLiked = false;
            }
        }
    }

}
