/*
 * Lets the user edit the stored user name and switches the main frame to the favourites list. The
 * field is filled from SplashScreen.sharedPreferences when the view is built, so SplashScreen must
 * already have set that static field. Saving uses apply, which updates the in-memory preferences
 * at once and writes them to disk in the background.
 */
package com.calronex.appname.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.card.MaterialCardView;
import com.calronex.appname.R;
import com.calronex.appname.SplashScreen;

/**
 * Settings tab: stores the user's name under "name", which Home greets, and opens the favourites.
 */
public class SettingsFragment extends Fragment {


    private View view;
    private EditText nameTxt;
    private Button saveBtn;
    private MaterialCardView favouritesBtn;


    public SettingsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_settings, container, false);

        nameTxt = view.findViewById(R.id.settings_name_edittext);
        // Shows an empty field when no name is stored yet.
        nameTxt.setText(SplashScreen.sharedPreferences.getString("name", ""));

        saveBtn = view.findViewById(R.id.settings_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is not saved, so Home keeps its current greeting.
                if (!nameTxt.getText().toString().equals("")) {
                    SplashScreen.sharedPreferences.edit().putString("name", nameTxt.getText().toString()).apply();
                    Toast.makeText(getContext(), "Name saved.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        favouritesBtn = view.findViewById(R.id.settings_favourites_btn);
        favouritesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace swaps whatever fragment is in frame_layout for a new FavouriteFragment.
                // No addToBackStack call is made, so this transaction adds no back-stack entry for
                // Settings; FavouriteFragment's own back button returns there.
                getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.frame_layout, new FavouriteFragment()).commit();
            }
        });

        return view;
    }
}
