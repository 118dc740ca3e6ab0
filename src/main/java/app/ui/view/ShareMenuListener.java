/*
 * Acts on the share panel's choices by comparing the received view id with ShareMenu.items. The
 * hashtag entry adds a HashTagListFragment to the photo fragment's container on the back stack.
 * The share entry may save first, then offers the saved picture to other apps through a chooser.
 */
package app.ui.view;

import android.content.Intent;

import app.ui.menu.ShareMenu;

/** items[0]: saves the picture when it is not saved yet, then shares it to another app. */
public class ShareMenuListener implements ShareMenu.OnItemSelectedListener {
    private final PhotoViewFragment _fragment;

    public ShareMenuListener(PhotoViewFragment fragment) {
        _fragment = fragment;
    }

    @Override
    public void onItemSelected(int item) {
        if (item == _fragment._shareMenu.items[1]) {
            _fragment.getParentFragmentManager().beginTransaction()
                    .add(_fragment.getId(), new HashTagListFragment()).addToBackStack(null).commit();
            return;
        }
        if (item != _fragment._shareMenu.items[0]) {
            return;
        }
        // The save attempt comes before the _resultUri check, so sharing is only offered once a
        // Uri exists; with no Uri nothing happens.
        if (_fragment._saveState) {
            PhotoViewFragment.trySaveToGallery(_fragment);
        }
        if (_fragment._resultUri != null) {
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content Uri.
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, _fragment._resultUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            _fragment.startActivity(Intent.createChooser(send, null));
        }
    }
}
