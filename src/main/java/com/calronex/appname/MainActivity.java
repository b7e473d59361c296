/*
 * Hosts the app's three-tab bottom bar and the fragment container. onCreate marks Home as active
 * and shows HomeFragment. Each tab handler highlights its own icon and title, greys the other two,
 * and swaps a fresh fragment into frame_layout. Back presses are timed so that only a second press
 * within two seconds closes the app.
 */
package com.calronex.appname;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.calronex.appname.fragments.DownloadFragment;
import com.calronex.appname.fragments.HomeFragment;
import com.calronex.appname.fragments.SettingsFragment;

public class MainActivity extends AppCompatActivity {
    private ImageView homeImage,settingImage,downloadImage;
    private TextView homeTitle,settingTitle,downloadTitle;
    /**
     * Time in milliseconds of the last back press; it starts at 0, so the first press never exits.
     */
    private long pressedTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        // Clearing the translucent flag and drawing system bar backgrounds let the color set below
        // appear in the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ContextCompat.getColor(this,R.color.white));

        homeImage=findViewById(R.id.home_bnv_image);
        settingImage=findViewById(R.id.settings_bnv_image);
        downloadImage=findViewById(R.id.download_bnv_image);
        homeTitle=findViewById(R.id.home_bnv_title);
        settingTitle=findViewById(R.id.settings_bnv_title);
        downloadTitle=findViewById(R.id.download_bnv_title);
        homeImage.setImageResource(R.drawable.vector_home_orange);
        // Active tabs use an orange icon and a #EF4949 title; inactive tabs use #808080.
        homeTitle.setTextColor(Color.parseColor("#EF4949"));
        // Shows HomeFragment before any tab is tapped, matching the Home highlight just set.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.frame_layout,new HomeFragment()).commit();

    }

    /**
     * Tab handler with the android:onClick signature; each call builds a new HomeFragment and
     * replaces whatever fragment frame_layout holds.
     */
    public void bnv_home(View view) {
        homeImage.setImageResource(R.drawable.vector_home_orange);
        homeTitle.setTextColor(Color.parseColor("#EF4949"));
        downloadImage.setImageResource(R.drawable.vector_downloads);
        downloadTitle.setTextColor(Color.parseColor("#808080"));
        settingImage.setImageResource(R.drawable.vector_settings);
        settingTitle.setTextColor(Color.parseColor("#808080"));
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.frame_layout,new HomeFragment()).commit();

    }

    public void bnv_settings(View view) {
        settingImage.setImageResource(R.drawable.vector_settings_orange);
        settingTitle.setTextColor(Color.parseColor("#EF4949"));
        downloadImage.setImageResource(R.drawable.vector_downloads);
        downloadTitle.setTextColor(Color.parseColor("#808080"));
        // While Home is inactive its icon is vector_book, not the home icon shown while it is
        // active.
        homeImage.setImageResource(R.drawable.vector_book);
        homeTitle.setTextColor(Color.parseColor("#808080"));
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.frame_layout,new SettingsFragment()).commit();

    }

    public void bnv_downloads(View view) {
        // This handler commits the fragment change before updating the bar; commit only schedules
        // the transaction, so the screen updates the same way as in the other handlers.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.frame_layout,new DownloadFragment()).commit();
        downloadImage.setImageResource(R.drawable.vector_download_orange);
        downloadTitle.setTextColor(Color.parseColor("#EF4949"));
        settingImage.setImageResource(R.drawable.vector_settings);
        settingTitle.setTextColor(Color.parseColor("#808080"));
        homeImage.setImageResource(R.drawable.vector_book);
        homeTitle.setTextColor(Color.parseColor("#808080"));

    }


    @Override
    public void onBackPressed() {
        // Exits when this press comes within 2000 ms of the previous one. After a press at 8500, a
        // press at 10000 gives 8500+2000=10500 > 10000, so the app closes; a press at 11000 shows
        // the toast instead.
        if(pressedTime+2000>System.currentTimeMillis()){
            finishAffinity();
            System.exit(0);
        }else {
            Toast.makeText(getBaseContext(),"Press back again to exit",Toast.LENGTH_SHORT).show();

        }
        // Recorded after every press, so a slow third press is timed from the second.
        pressedTime=System.currentTimeMillis();

    }
}
