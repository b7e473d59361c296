package com.calronex.appname.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;
import com.calronex.appname.PDFViewer;
import com.calronex.appname.R;
import com.calronex.appname.models.download_model;

import java.util.ArrayList;

/**
 * Binds downloaded ebooks (cover, title, author as stored); a tap opens the PDF file in PDFViewer.
 */
public class download_adapter extends RecyclerView.Adapter<download_adapter.viewholder> {


    private Context context;
    private ArrayList<download_model> arrayList;


    public download_adapter(Context context, ArrayList<download_model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewholder(LayoutInflater.from(context).inflate(R.layout.layout_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {

        // The author is shown as stored, so any "by " prefix must already be in the record; the
        // download test stores "by Ian Good".
        holder.title.setText(arrayList.get(position).getTitle());
        holder.author.setText(arrayList.get(position).getAuthor());
        // Picasso loads asynchronously into the holder's ImageView and shows ebook_cover until the
        // stored image has loaded.
        Picasso.get().load(arrayList.get(position).getImage()).placeholder(R.drawable.ebook_cover).into(holder.ebookImage);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PDFViewer reads the file through its file:// URI under the key "url".
                Intent intent = new Intent(context, PDFViewer.class);
                intent.putExtra("url", Uri.fromFile(arrayList.get(position).getFile()).toString());
                // NEW_TASK lets the start succeed from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class viewholder extends RecyclerView.ViewHolder {

        private TextView title, author;
        private ImageView ebookImage;
        private MaterialCardView container;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            ebookImage = itemView.findViewById(R.id.download_image);
            title = itemView.findViewById(R.id.download_title);
            author = itemView.findViewById(R.id.download_author);
            // The whole card is the click target, not just the title or image.
            container = itemView.findViewById(R.id.download_container);
        }
    }
}
