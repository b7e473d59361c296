/*
 * Robolectric tests of the settings tab in MainActivity: a saved name must appear in the Home
 * greeting, and the favourites entry must swap FavouriteFragment into the main frame.
 */
package com.calronex.appname;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.calronex.appname.fragments.FavouriteFragment;

import org.junit.Test;

public class SettingsFragmentTest extends AppTest {

    static MainActivity openSettings() {
        MainActivity main = startApp();
        tab(main, R.id.settings_bnv_image);
        return main;
    }

    @Test
    public void savedNameIsGreetedOnHome() {
        MainActivity main = openSettings();
        EditText name = main.findViewById(R.id.settings_name_edittext);
        name.setText("Ada");
        main.findViewById(R.id.settings_save_btn).performClick();
        // Saving empty text must leave the stored name as "Ada", as the greeting check below
        // requires.
        name.setText("");
        main.findViewById(R.id.settings_save_btn).performClick();

        tab(main, R.id.home_bnv_image);
        assertEquals("Ada", ((TextView) main.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void favouritesEntryOpensFavourites() {
        MainActivity main = openSettings();
        main.findViewById(R.id.settings_favourites_btn).performClick();
        // Idling lets the fragment transaction commit before the frame is inspected.
        idle();
        assertEquals(FavouriteFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass());
    }
}
