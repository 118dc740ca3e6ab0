/*
 * Shows the stored hashtag list in a drag-sortable list where rows can be reordered, swiped away,
 * or deleted after a confirm dialog, and writes the result back through AppSettings when editing
 * finishes. onCreateView loads the list and its timestamp into HashTagAdapter, and onViewCreated
 * attaches the drop and remove callbacks to the DragSortListView. onResume reloads the list into
 * the same ArrayList whenever the stored timestamp has changed. The host context must implement
 * PhotoFragmentListener, which finishEditing notifies.
 */
package app.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.hashtag.model.HashTags.HashTag;

import com.colory.camera.main.AppSettings;
import com.colory.sweet.face.camera.R;

import androidx.fragment.app.ListFragment;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class HashTagListFragment extends ListFragment {
    /**
     * Built over the hashTags list itself, so changes to that list show up here once
     * notifyDataSetChanged is called.
     */
    public HashTagAdapter adapter;
    public AlertDialog dialog;
    /**
     * Row index taken from the tapped remove icon and read later by the dialog's positive button.
     */
    public int deletePosition;
    public ArrayList<HashTag> hashTags;
    public PhotoFragmentListener listener;
    /**
     * Stored timestamp at the last load, compared in onResume to detect outside changes.
     */
    public long lastModified = 0;
    /**
     * Set only by removeListener, and finishEditing saves only when it is true.
     */
    public boolean dirty = false;
    public View rootView;

    /**
     * Moves a row by removing it and then inserting it at the target index, for example from 0 to
     * 2 in [a,b,c]: removing gives [b,c] and inserting at 2 gives [b,c,a].
     */
    public DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            HashTag item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
        }
    };

    /**
     * Runs when DragSortListView removes a row; it drops the item from the adapter and clears that
     * position's check state.
     */
    public DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            DragSortListView listView = getListView();
            adapter.remove(adapter.getItem(which));
            listView.removeCheckState(which);

            dirty = true;
        }
    };

    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashTag value = (HashTag) v.getTag();
        }
    };

    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Index stored as an Integer tag by getView when the row was bound.
            deletePosition = (Integer) v.getTag();
            dialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.dialog_message_delete_confirm)
                    .setPositiveButton(R.string.dialog_button_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int whichButton) {
                            DragSortListView listView = getListView();
                            // Passes the removal to the list view with zero fling velocity; the
                            // adapter update and the dirty flag come from removeListener.
                            listView.removeItem(deletePosition, 0.0F);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("HashTagListFragment", "onAttach");
        // Throws otherwise, so listener is non-null from attach until onDetach.
        if (context instanceof PhotoFragmentListener) {
            listener = (PhotoFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("HashTagListFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        Log.d("HashTagListFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_hashtag_list, container, false);
        // List and timestamp are read together so that onResume can tell whether the stored list
        // changed later.
        hashTags = AppSettings.getHashTags(getContext());
        lastModified = AppSettings.getHashTagsTimestamp(getContext());
        this.adapter = new HashTagAdapter(getContext(), R.layout.hashtag_list_item, hashTags);
        setListAdapter(adapter);

        View btn_ok = rootView.findViewById(R.id.btn_ok);
        if (btn_ok != null) {
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        View btn_back = rootView.findViewById(R.id.btn_back);
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves when needed and then notifies the host.
                    finishEditing();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        Log.d("HashTagListFragment", "onDetach");
        // Cleared so that finishEditing after detach does not call back into the old host.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("HashTagListFragment", "onPause");
        // A pending delete confirmation is dismissed when the fragment pauses.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("HashTagListFragment", "onResume");
        long new_modified = AppSettings.getHashTagsTimestamp(getContext());
        if (new_modified != lastModified) {
            // Row count before the reload, used to decide whether to scroll.
            int restorePos = adapter.getCount();
            ArrayList<HashTag> new_list = AppSettings.getHashTags(getContext());
            if (this.hashTags == null) {
                this.hashTags = new_list;
            } else {
                // Refills the existing list instead of replacing it, because the adapter holds
                // this same list object.
                this.hashTags.clear();
                for (HashTag tag : new_list) {
                    this.hashTags.add(tag);
                }
            }
            lastModified = new_modified;
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            ListView listView = getListView();
            if (listView != null && restorePos > 0) {
                int newCount = adapter.getCount();
                // Scrolls to the top only when the list grew, for example 3 rows before and 5
                // after; an equal or smaller count keeps the scroll position.
                if (newCount > restorePos) {
                    listView.setSelection(0);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("HashTagListFragment", "onViewCreated");
        DragSortListView listView = getListView();
        if (listView != null) {
            listView.setDropListener(dropListener);
            listView.setRemoveListener(removeListener);
        }
    }

    public DragSortListView getListView() {
        return (DragSortListView) super.getListView();
    }

    public void finishEditing() {
        if (dirty) {
            ArrayList<HashTag> hashTagList = new ArrayList<HashTag>();
            // Copies the adapter's current order, so moves made by dragging are saved along with
            // removals.
            for (int i = 0; i < adapter.getCount(); i++) {
                hashTagList.add(adapter.getItem(i));
            }
            AppSettings.saveHashTags(getContext(), hashTagList);
        }
        if (listener != null) {
            listener.onFragmentFinished(this);
        }
    }

    public class HashTagAdapter extends ArrayAdapter<HashTag> {
        public LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        public HashTagAdapter(Context context, int layout, List<HashTag> items) {
            super(context, layout, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when one is given and inflates a new one otherwise.
            if (view == null) {
                view = inflater.inflate(R.layout.hashtag_list_item, null, true);
            }

            HashTag item = getItem(position);

            TextView textView = view.findViewById(R.id.hashtag_item_text);
            if (textView != null) {
                textView.setText(item.text);
            }

            View editView = view.findViewById(R.id.click_edit);
            if (editView != null) {
                editView.setTag(item);
                editView.setOnClickListener(editClickListener);
            }

            View removeView = view.findViewById(R.id.click_remove);
            if (removeView != null) {
                // Position tag read back by removeClickListener.
                removeView.setTag(Integer.valueOf(position));
                removeView.setOnClickListener(removeClickListener);
            }

            return view;
        }
    }
}
