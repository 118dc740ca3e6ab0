/*
 * Entry activity of the photo flow. On a fresh start it asks for storage permission. Once that is
 * granted, it takes the picture Uri from the intent or lets the user pick one, then puts a
 * PhotoViewFragment in fragment_container. Refusing permission or cancelling the pick finishes it.
 * It also hosts its fragments: it keeps permission callbacks by request code, saves the fragment's
 * framed bitmap to the gallery and sends back presses to the photo fragment first.
 */
package com.colory.camera.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.settings.permission.PermissionRequester;
import app.ui.view.HashTagListFragment;
import app.ui.view.PhotoFragmentListener;
import app.ui.view.PhotoViewFragment;

import com.colory.camera.camera.main.Storage;
import com.colory.camera.main.AppSettings;
import com.colory.sweet.face.camera.R;

/**
 * The start: shows the picture of its intent (data or EXTRA_STREAM) in the photo screen, or asks
 * for one with ACTION_GET_CONTENT first.
 */
public class PhotoActivity extends FragmentActivity
        implements PhotoFragmentListener, PermissionRequester.PermissionResultHost {
    /**
     * Request code of the picker started in openPicture; onActivityResult handles only results
     * with this code.
     */
    private static final int REQUEST_PICTURE = 1;
    /**
     * Callbacks keyed by request code and filled by setOnRequestPermissionResultCallback; a later
     * registration for the same code replaces the earlier one.
     */
    private final SparseArray<ActivityCompat.OnRequestPermissionsResultCallback> _permissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        findViewById(R.id.btn_settings).setOnClickListener(
                v -> startActivity(new Intent(this, AppSettings.class)));
        // After recreation the fragment manager restores the photo fragment, so neither the
        // permission flow nor the picture lookup runs again.
        if (savedInstanceState != null) {
            return;
        }
        // The picture is read only once storage is granted; without it the activity ends.
        PermissionRequester requester = new PermissionRequester(this,
                PermissionRequester.PermissionType.EXTERNAL_STORAGE, (code, type, granted) -> {
                    if (granted) {
                        openPicture();
                    } else {
                        finish();
                    }
                });
        requester.showRationale = true;
        requester.requestIfNeeded();
    }

    /** Shows the picture of the intent, or asks for one. */
    private void openPicture() {
        Uri uri = getIntent().getData();
        // data covers intents such as ACTION_VIEW, and EXTRA_STREAM covers ACTION_SEND-style
        // shares.
        if (uri == null) {
            uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri != null) {
            showPhoto(uri);
        } else {
            // The result comes back in onActivityResult under REQUEST_PICTURE.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE) {
            // Any other outcome, including backing out of the picker, ends the activity, because
            // there is no picture to show.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                showPhoto(data.getData());
            } else {
                finish();
            }
        }
    }

    @Override
    public void setOnRequestPermissionResultCallback(int code, ActivityCompat.OnRequestPermissionsResultCallback callback) {
        // Keyed by code, so onRequestPermissionsResult can route each result to the requester that
        // asked.
        _permissionCallbacks.put(code, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super goes first, so FragmentActivity still dispatches results of requests made by
        // fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityCompat.OnRequestPermissionsResultCallback callback = _permissionCallbacks.get(requestCode);
        // Results for codes that nobody registered go no further than super.
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Shows the picture in the photo screen; its arguments are the intent's extras. */
    void showPhoto(Uri uri) {
        // The intent's extras become the fragment's arguments, so options the caller put there
        // also reach the fragment; sourceUri and galleryMode override any extras with the same
        // names.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        args.putParcelable("sourceUri", uri);
        args.putBoolean("galleryMode", true);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);
        // replace removes whatever fragment the container held, so a second call swaps in the new
        // picture.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private PhotoViewFragment photoFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // null while the container is empty, as before permission is granted, or while the
        // fragment found for the container is of another type, such as the hashtag list.
        return f instanceof PhotoViewFragment ? (PhotoViewFragment) f : null;
    }

    @Override
    public boolean saveToGallery(Uri sourceUri, Uri resultUri, int orientation) {
        PhotoViewFragment fragment = photoFragment();
        // Writes the bitmap the fragment has prepared, not the source file; photoFragment must not
        // be null here.
        Uri saved = Storage.saveJpeg(this, fragment._framedBitmap);
        // The fragment is told even on failure, with null, before the boolean is returned.
        fragment.onUriReady(saved);
        return saved != null;
    }

    @Override
    public void onFragmentFinished(Fragment fragment) {
        if (fragment instanceof PhotoViewFragment) {
            // Finishing the photo fragment closes the whole activity.
            finish();
        } else if (fragment instanceof HashTagListFragment) {
            // ShareMenuListener added the hashtag list on the back stack, so popping it returns to
            // the photo screen.
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        PhotoViewFragment fragment = photoFragment();
        if (fragment != null) {
            // While the photo fragment is found, back always goes to it and super does not run.
            fragment.handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
