/*
 * Shows each category string as a chip. A tap starts BooksSearchActivity with that string as its
 * "query" extra. Both the item count and the chip text are read from the list given to the
 * constructor.
 */
package com.calronex.appname.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calronex.appname.BooksSearchActivity;
import com.calronex.appname.R;

import java.util.ArrayList;

/**
 * Binds the category chips of Home; a tap searches for that category.
 */
public class category_adapter extends RecyclerView.Adapter<category_adapter.viewholder> {


    /**
     * This is the caller's list, not a copy, and adapter positions index straight into it.
     */
    private ArrayList<String> categories;
    private Context context;


    public category_adapter(ArrayList<String> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }


    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new viewholder(LayoutInflater.from(context).inflate(R.layout.layout_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {

        holder.category.setText(categories.get(position));

        // A new listener is set on every bind, so a recycled holder searches the category at its
        // current position.
        holder.category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BooksSearchActivity also matches the category field, so the chip's text is the
                // query.
                Intent intent = new Intent(context, BooksSearchActivity.class);
                intent.putExtra("query", categories.get(position));
                // NEW_TASK lets the start succeed when context is not an Activity, such as an
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class viewholder extends RecyclerView.ViewHolder {

        private TextView category;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            category = itemView.findViewById(R.id.category_chip);
        }
    }
}
