/*
 * Contract between the photo screen's fragments and their activity: saving the current picture to
 * the gallery, and reporting that a fragment is done so the host can close it.
 */
package app.ui.view;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * The host of the photo screen's fragments.
 */
public interface PhotoFragmentListener {
    /**
     * Saves the picture as the screen shows it and hands the new Uri (null on failure) to the
     * fragment's onUriReady; returns whether it saved.
     */
    boolean saveToGallery(Uri sourceUri, Uri resultUri, int orientation);

    /**
     * PhotoActivity finishes itself for the photo fragment and pops the back stack for the hashtag
     * list.
     */
    void onFragmentFinished(Fragment fragment);
}
