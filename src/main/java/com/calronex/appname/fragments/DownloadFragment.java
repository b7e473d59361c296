/*
 * Lists the ebooks downloaded to the app's external "Ebooks" folder for which HashmapUtility still
 * returns saved details. onCreateView attaches an adapter over an empty list, then
 * configuredownloadRecyler asks for READ_EXTERNAL_STORAGE through Dexter. Once permission is
 * granted it scans the folder, turns each matching file into a download_model, and shows the
 * empty-state layout when nothing qualifies or the folder can't be listed. If permission is
 * denied, nothing is added and the list stays empty.
 */
package com.calronex.appname.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.calronex.appname.R;
import com.calronex.appname.adapters.download_adapter;
import com.calronex.appname.helpers.HashmapUtility;
import com.calronex.appname.models.download_model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadFragment extends Fragment {


    private View view;
    private RecyclerView recyclerView;
    private ConstraintLayout constraintLayout;
    private download_adapter adapter;
    /**
     * The adapter holds this same list, so rows added in the permission callback appear after
     * notifyDataSetChanged.
     */
    private ArrayList<download_model> arrayList;


    public DownloadFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_download, container, false);

        recyclerView = view.findViewById(R.id.download_recycler_view);
        arrayList = new ArrayList<>();
        constraintLayout = view.findViewById(R.id.download_status_visiblity_check);
        adapter = new download_adapter(getContext(), arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The list fills asynchronously, only after the permission result arrives, so the view is
        // returned still empty.
        configuredownloadRecyler();

        return view;
    }

    /**
     * An ebook counts as available when HashmapUtility returns a non-null map for the bare file
     * name.
     */
    private boolean isAvailableEbook(String filename) {
        HashMap<String, String> hashMap = new HashmapUtility().getHashMap(filename);
        if (hashMap != null) {
            return true;
        }
        return false;
    }

    private void configuredownloadRecyler() {

        // Dexter shows the system prompt if needed; an already granted permission goes straight to
        // onPermissionGranted.
        Dexter.withContext(getContext()).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                // Builds the path from the package name, e.g.
                // ".../Android/data/<package>/files/Ebooks", so it depends on the external storage
                // being mounted at that location.
                String path = "/storage/emulated/0/Android/data/" + getContext().getPackageName() + "/files/Ebooks";
                File directory = new File(path);
                File[] files = directory.listFiles();

                //if there is no file found in the path null error will occur so to avoid that null pointer error ::
                if (files != null) {

                    for (File file : files) {
                        String name = file.getName();

                        //check if its available in database or local storage cannot be predicted
                        if (isAvailableEbook(name.replace(".pdf", ""))) {
                            
                            HashMap<String, String> hashMap = new HashmapUtility().getHashMap(name.replace(".pdf", ""));

                            // Image, title, author and bookid come from the saved map, while the
                            // File itself is passed so the adapter can open the local copy.
                            download_model model = new download_model(hashMap.get("image"), hashMap.get("title"), hashMap.get("author"), file, hashMap.get("bookid"));
                            arrayList.add(model);

                        }
                    }
                    //if none of the ebook is stored in local storage and is available in database
                    if (arrayList.isEmpty()) {
                        // Reveals the empty-state view only when no file matched.
                        constraintLayout.setVisibility(View.VISIBLE);
                    }
                }
                //in case the directory cannot be listed
                else {
                    constraintLayout.setVisibility(View.VISIBLE);
                }

                // Runs in both branches, so the adapter refreshes even when the folder could not
                // be listed.
                adapter.notifyDataSetChanged();
            }

            // On denial the list and the empty-state view stay as they are.
            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                // Continues straight to the system dialog without showing any custom rationale
                // first.
                permissionToken.continuePermissionRequest();
            }
        }).check();

    }
}
