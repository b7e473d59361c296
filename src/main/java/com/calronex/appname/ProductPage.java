/*
 * Shows one ebook's detail page from values passed in the launching intent, and lets the user
 * read, share, download or favourite it. onCreate fills the views, raises the stored view count by
 * one in Firebase, reads the favourite state, and starts loading an interstitial ad. The read,
 * share and download buttons show that ad once it has loaded. A download goes through
 * DownloadManager into the app's external files folder, and the onDownloadComplete receiver,
 * registered when the download is queued, saves a record through HashmapUtility. Favourites are a
 * string set of book ids kept in SplashScreen.sharedPreferences.
 */
package com.calronex.appname;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.squareup.picasso.Picasso;
import com.calronex.appname.helpers.HashmapUtility;

import java.util.HashMap;
import java.util.HashSet;

public class ProductPage extends AppCompatActivity {
    private ImageView ebookImage,ebookImageSmall,likeBtnImages;
    private TextView title,totalView;
    private TextView pages;
    private TextView author;
    private TextView description;
    /**
     * isDescriptionOpened tracks the description's visibility for show_product_menu; isLiked
     * mirrors whether bookid is in the stored favourites set.
     */
    private boolean isDescriptionOpened,isLiked;
    private MaterialCardView materialCardView;
    private RatingBar ratingBar;
    /**
     * The view count read from the intent plus one; it is written to Firebase as a string.
     */
    private int viewsTotal;
    /**
     * Id returned by DownloadManager.enqueue; the receiver uses it to ignore completion broadcasts
     * for other downloads.
     */
    private long downloadId;
    /**
     * Stays null until the ad finishes loading, and each button that shows it checks for null
     * first, so early taps skip the ad.
     */
    private InterstitialAd myAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Same status bar setup as MainActivity but with an orange color, and it runs before
        // setContentView.
        window.setStatusBarColor(ContextCompat.getColor(this,android.R.color.holo_orange_dark));
        setContentView(R.layout.activity_product_page);

        isDescriptionOpened=false;
        materialCardView=findViewById(R.id.back_btn_product_page);
        // The on-screen back card starts MainActivity as a new screen.
        materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProductPage.this,MainActivity.class));
            }
        });
        ebookImageSmall=findViewById(R.id.product_page_small_image);
        ratingBar=findViewById(R.id.ratingBar2);
        totalView=findViewById(R.id.total_views_product_page);
        // The ratings extra must be a numeric string; for example, "4.5" sets four and a half
        // stars, while a non-numeric string makes parseFloat throw.
        ratingBar.setRating(Float.parseFloat(getIntent().getStringExtra("ratings")));
        // The ad request is built only after MobileAds initialization completes; the ad unit id
        // comes from the interstitial_full_screen string resource.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdRequest adRequest=new AdRequest.Builder().build();
                InterstitialAd.load(ProductPage.this,getResources().getString(R.string.interstitial_full_screen), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                myAd=interstitialAd;
                            }
                        });

            }
        });

        // The views extra is shown as passed and then parsed, so it must be an integer string; for
        // example, "41" is displayed and "42" is written back.
        totalView.setText(getIntent().getStringExtra("views"));
        viewsTotal=Integer.parseInt(totalView.getText().toString());
        viewsTotal=viewsTotal+1;
        likeBtnImages=findViewById(R.id.like_btn_product_page);
        // Each time this page is created, ebooks/<bookid>/views is set to the new count; the value
        // is computed from the count passed in, not incremented on the server.
        FirebaseDatabase.getInstance().getReference("ebooks")
                .child(getIntent().getStringExtra("bookid"))
                .child("views").setValue(""+viewsTotal);

        ebookImage=findViewById(R.id.ebook_image_product_image);
        title=findViewById(R.id.product_page_title);
        author=findViewById(R.id.product_page_author);
        pages=findViewById(R.id.product_page_pages);
        description=findViewById(R.id.product_page_description);

        author.setText("by "+getIntent().getStringExtra("author"));
        // Both image views load the same cover URL and show ebook_cover until it arrives.
        Picasso.get().load(getIntent().getStringExtra("image")).placeholder(R.drawable.ebook_cover).into(ebookImage);
        Picasso.get().load(getIntent().getStringExtra("image")).placeholder(R.drawable.ebook_cover).into(ebookImageSmall);
        title.setText(getIntent().getStringExtra("title"));
        description.setText(getIntent().getStringExtra("description"));
        pages.setText("Pages "+getIntent().getStringExtra("pages"));
        // Runs last, after likeBtnImages has been looked up.
        getlikestatus();
    }

    /**
     * Toggles the description between gone and visible; the flag starts false, so the first tap
     * shows it.
     */
    public void show_product_menu(View view){
        if(isDescriptionOpened){
            isDescriptionOpened=false;
            description.setVisibility(View.GONE);
        }else {
            isDescriptionOpened=true;
            description.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queues the PDF at uri for download over mobile or Wi-Fi, with a notification while it runs
     * and after it completes. The file goes into the app's external files folder under Ebooks and
     * is named after bookid; for example, bookid "b12" gives Ebooks/b12.pdf. The completion
     * receiver is registered right after enqueue, once per call.
     */
    private void startDownloading(Uri uri){
        DownloadManager.Request request=new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setTitle("Ebooker");
        request.setDescription("Dowloading your Ebook file....");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(ProductPage.this,"/Ebooks",getIntent().getStringExtra("bookid")+".pdf");

        DownloadManager downloadManager= (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadId=downloadManager.enqueue(request);
        registerReceiver(onDownloadComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * When this page's download has succeeded, stores a record keyed by bookid. Title and author
     * are read from the views, so the stored author keeps the "by " prefix.
     */
    private final BroadcastReceiver onDownloadComplete=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looks up the download this page queued, not the one named in the broadcast; the id
            // comparison below ties the two together.
            Cursor cursor=((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(downloadId));
            boolean succeeded=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1)==downloadId && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))==DownloadManager.STATUS_SUCCESSFUL;
            // The cursor is closed after its status has been read and before any return.
            cursor.close();
            if(!succeeded){
                return;
            }
            HashMap<String,String > dataMap=new HashMap<String,String>();
            dataMap.put("title",title.getText().toString());
            dataMap.put("bookid",getIntent().getStringExtra("bookid"));
            dataMap.put("pdf",getIntent().getStringExtra("pdf"));
            dataMap.put("image",getIntent().getStringExtra("image"));
            dataMap.put("author",author.getText().toString());
            // The record is stored with bookid as its key, so a repeat download of the same book
            // uses the same key.
            new HashmapUtility().saveHashMap(getIntent().getStringExtra("bookid"),dataMap);

        }
    };

    /**
     * Shows the interstitial if one has loaded, then opens the system share chooser with a
     * plain-text message naming the title.
     */
    public void share_btn(View view){
        if(myAd!=null){
            myAd.show(ProductPage.this);
        }
        Intent intent=new Intent(Intent.ACTION_SEND);
        String body="Wanna read "+ title.getText().toString()+" in a form of Ebook. Dont't worry Ebooker is there. Get a chance to access tonnes of Ebooks by your favourite authors.\n\n Download it now from you PlayStore or AppStore";
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,"Ebooker");
        intent.putExtra(Intent.EXTRA_TEXT,body);
        startActivity(Intent.createChooser(intent,"Share With"));

    }
    /**
     * Opens PDFViewer with the pdf URL from the intent under the "url" extra, so no downloaded
     * file is needed.
     */
    public void read_now_btn(View view){
        if(myAd!=null){
            myAd.show(ProductPage.this);
        }

        Intent intent=new Intent(ProductPage.this,PDFViewer.class);
        intent.putExtra("url",getIntent().getStringExtra("pdf"));
        startActivity(intent);
    }
    /**
     * Shows the ad if it has loaded, then checks write storage permission through Dexter before
     * calling startDownloading.
     */
    public void download_btn(View view){
        if(myAd!=null){
            myAd.show(ProductPage.this);
        }
        // The download starts once the permission is granted, or when it is denied from Android 13
        // on, where it is never granted and the app's own files folder needs none.
        Dexter.withContext(ProductPage.this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        Toast.makeText(ProductPage.this,"Download Started",Toast.LENGTH_SHORT).show();
                        startDownloading(Uri.parse(getIntent().getStringExtra("pdf")));

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                            // onPermissionGranted never reads its argument, so passing null reuses
                            // its toast and download start.
                            onPermissionGranted(null);
                        }else {
                            Toast.makeText(ProductPage.this,"Storage permission is needed to download.",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Goes straight on to the system permission dialog without showing a
                        // rationale.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();


    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MainActivity is started as a new screen.
        super.onBackPressed();
        startActivity(new Intent(ProductPage.this,MainActivity.class));
    }
    /**
     * Sets the like icon from the stored favourites: no stored set gives the empty icon, and a set
     * containing bookid gives the filled one. When a set exists without this book, isLiked keeps
     * its false default and the icon stays as the layout sets it.
     */
    private void getlikestatus(){
        HashSet<String> likedBooks=(HashSet<String>)SplashScreen.sharedPreferences.getStringSet("favourites",null);
        if(likedBooks==null){
            isLiked=false;
            likeBtnImages.setImageResource(R.drawable.vector_like);
        }else {
            if(likedBooks.contains(getIntent().getStringExtra("bookid"))){
                isLiked=true;
                likeBtnImages.setImageResource(R.drawable.vector_like_filled);
            }
        }
    }

    /**
     * Flips isLiked, shows a toast, saves the updated favourites set with apply, and swaps the
     * icon when a 100 ms CountDownTimer finishes.
     */
    public void favourite_btn(View view){
        if(isLiked){
            isLiked=false;
            Toast.makeText(this,"Removed from favourites.",Toast.LENGTH_SHORT).show();
        // work on a copy: a set returned by getStringSet must not be modified in place
        HashSet<String> likedBooks=new HashSet<String>(SplashScreen.sharedPreferences.getStringSet("favourites",null));
        likedBooks.remove(getIntent().getStringExtra("bookid"));
        SplashScreen.sharedPreferences.edit().putStringSet("favourites",likedBooks).apply();
            // Calls onFinish once after about 100 ms; onTick has no work to do.
            new CountDownTimer(100,100) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    likeBtnImages.setImageResource(R.drawable.vector_like);
                }
            }.start();
        }else {
            isLiked=true;
            Toast.makeText(this,"Added to favourites.",Toast.LENGTH_SHORT).show();
            HashSet<String> likedBooks=(HashSet<String>) SplashScreen.sharedPreferences.getStringSet("favourites",null);
            // A missing set is created holding only this book; an existing one is copied before
            // the add, as in the remove branch.
            if(likedBooks==null){
                likedBooks=new HashSet<String>();
                likedBooks.add(getIntent().getStringExtra("bookid"));
                SplashScreen.sharedPreferences.edit().putStringSet("favourites",likedBooks).apply();
            }else {
                likedBooks=new HashSet<String>(likedBooks);
                likedBooks.add(getIntent().getStringExtra("bookid"));
                SplashScreen.sharedPreferences.edit().putStringSet("favourites",likedBooks).apply();
            }
            new CountDownTimer(100,100) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    likeBtnImages.setImageResource(R.drawable.vector_like_filled);
                }
            }.start();

        }

    }

}
