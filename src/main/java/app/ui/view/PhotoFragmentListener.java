package app.ui.view;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/** Temporary until issue 3 lands. */
public interface PhotoFragmentListener {
    boolean saveToGallery(Uri sourceUri, Uri resultUri, int orientation);

    void onFragmentFinished(Fragment fragment);
}
