/*
 * Shows a captured or chosen photo and lets the user save, delete, share, frame or edit it.
 * onCreate reads the arguments, and onCreateView builds the views, sets the save/delete buttons
 * and starts loadImage. LoadImageTask decodes and rotates the image off the main thread, and its
 * onPostExecute stores _sourceBitmap and calls refreshPreview. refreshPreview copies it into
 * _framedBitmap, draws the grid and logo with applyFrame and shows it, which also positions the
 * logo view. Saving goes through the host's PhotoFragmentListener, which reports the stored Uri
 * back through onUriReady; _saveState records whether the screen offers save or delete.
 */
package app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.exif.ExifData;
import app.base.util.ViewUtils;
import app.ui.logo.LogoItems;
import app.ui.menu.LogoMenu;
import app.ui.menu.ShareMenu;
import app.ui.util.IoUtils;

import com.colory.camera.camera.main.Storage;
import com.colory.camera.main.AppSettings;
import com.colory.camera.main.ui.toggle.MultiToggleButton;
import com.colory.sweet.face.camera.R;

import common.image.util.ImageUtils;

import java.io.IOException;

/**
 * 拍摄完成图片预览Fragment，提供加相框，保存，删除，设置等选项的Fragment
 * Activities that contain this fragment must implement the
 * {@link PhotoFragmentListener} interface
 * to handle interaction events.
 */
public class PhotoViewFragment extends Fragment {
    private static final String TAG="PhotoViewFragment";
    /**
     * Assigned in onCreateView, so anything that uses it, including the LoadImageTask constructor,
     * must run after the view is created.
     */
    public Activity _activity;
    /**
     * Set in onAttach and cleared in onDetach; every caller checks it for null, so calls after
     * detach are silently dropped.
     */
    public PhotoFragmentListener _listener;
    public ViewGroup _container;
    // 加水印Menu
    public LogoMenu _logoMenu;
    // 水印view
    public View _logoView;
    // 分享Menu
    public ShareMenu _shareMenu;
    public View _photoFrame;
    public View _rootView;
    public ImageView _photoView;
    // 已附加到Activity时为true
    public boolean _attached = false;
    // true，当Fragment创建时自动进行保存
    public boolean _autoSaveMode = false;
    /**
     * true时隐藏子菜单的关闭按钮
     */
    public boolean _galleryMode = false;
    /**
     * Read from the "sourceUri" argument; when non-null, onCreateView starts loading it each time
     * the view is created.
     */
    public Uri _sourceUri = null;
    /**
     * 编辑模式
     * Which edit mode, 0 = none, 1 = framer, 2 = filter
     */
    public int _editMode = 0;
    // 保存模式
    public boolean _saveState = false;
    /**
     * At most one load is tracked; loadImage cancels the previous task before replacing it, and
     * onDestroy cancels whatever is left.
     */
    public LoadImageTask _loadTask = null;
    /**
     * Decoded and already rotated image, kept unchanged so that each refreshPreview can redraw
     * frames on a fresh copy instead of on top of old ones.
     */
    public Bitmap _sourceBitmap = null;
    /**
     * Holds the rotation in degrees (0, 90, 180 or 270), not the EXIF code, and is passed to the
     * listener when saving.
     */
    public int _orientation = 0;
    /**
     * Mutable copy of _sourceBitmap with the frame and logo drawn on it; it is what the photo view
     * shows and is recycled before each replacement and in onDestroy.
     */
    public Bitmap _framedBitmap = null;
    /**
     * Set when the editor button is pressed while the photo is still unsaved, so onUriReady opens
     * the editor once the save result arrives.
     */
    public boolean _saveAfterLoad;

    /**
     * Uri of the saved image delivered by onUriReady; the delete and editor actions act on it, and
     * it stays null until a save has reported back.
     */
    public Uri _resultUri = null;
    public Uri _outputUri = null;

    /**
     * Shows the loading indicator before asking the host to save; the indicator is hidden again
     * only by onUriReady. A true return switches the buttons to the delete state right away, and
     * with no listener nothing happens.
     */
    public static void trySaveToGallery(PhotoViewFragment fragment){
        boolean success=false;
        if(fragment._listener!=null){
            fragment.setLoading(true);
            success=fragment._listener.saveToGallery(fragment._sourceUri,fragment._resultUri,fragment._orientation);
        }
        if(success){
            fragment.updateButtons(false);
        }
    }

    // 删除点击监听
    public View.OnClickListener _deleteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Deleting needs a saved Uri, so a tap before onUriReady has run does nothing; a
            // failed delete shows no message and keeps the fragment open.
            if (_resultUri != null) {
                if (Storage.deleteImageWithResult(_activity.getContentResolver(), _resultUri)) {
                    Toast.makeText(_activity, getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                    PhotoViewFragment.this.notifyFinished();
                }
            }
        }
    };
    /**
     * This and the next two views are looked up by updateButtons, which must run before setLoading
     * touches them.
     */
    public TextView _saveDeleteLabel;
    public ImageView _deleteButton;
    public ImageView _savedIcon;
    /**
     * Becomes true once onUriReady has run; onCreateView shows the loading indicator while it is
     * false.
     */
    public boolean _loaded = false;
    // 滑动监听
    public GestureDetector _gestureDetector;
    /**
     * Only fling and single tap report an event as handled; touchListener returns this detector's
     * result to the root view.
     */
    public GestureDetector.OnGestureListener _gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // 返回true是为了在onTouch中消费事件。rootView响应滑动事件获得返回值处理。
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float speedX, float speedY) {
            // A horizontal fling goes back
            if (e1 != null) {
                // Both the speed and the distance must be more horizontal than vertical, e.g.
                // deltaX 200, deltaY 50 with speedX 1500, speedY 300 goes back, while a mostly
                // vertical swipe is ignored. e1 is checked because it can be null when the down
                // event was not seen.
                float deltaX = Math.abs(e1.getX() - e2.getX());
                float deltaY = Math.abs(e1.getY() - e2.getY());
                if (Math.abs(speedX) > Math.abs(speedY) && deltaX > deltaY) {
                    PhotoViewFragment.this.handleBack();
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails here at attach time.
        if (context instanceof PhotoFragmentListener) {
            _listener = (PhotoFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        _attached = true;
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach");
        // Clearing _attached makes a _logoUpdater that runs later log an error and do nothing, and
        // the pending updater is removed from the logo view as well.
        _attached = false;
        _listener = null;
        if (_logoView != null) {
            _logoView.removeCallbacks(_logoUpdater);
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        if (_loadTask != null) {
            // A task cancelled this way still finishes its decode, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so the bitmap never reaches the fragment.
            _loadTask.cancel(false);
            _loadTask = null;
        }

        if (_sourceBitmap != null) {
            if (!_sourceBitmap.isRecycled()) {
                _sourceBitmap.recycle();
            }
            _sourceBitmap = null;
        }

        if (_photoView != null) {
            // The view lets go of the bitmap before the framed bitmap is recycled, so it never
            // tries to draw a recycled bitmap.
            _photoView.setImageBitmap(null);
        }

        if (_framedBitmap != null) {
            if (!_framedBitmap.isRecycled()) {
                _framedBitmap.recycle();
            }
            _framedBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each key falls back to the field's current value, so missing arguments keep the
            // defaults declared on the fields.
            _sourceUri = args.getParcelable("sourceUri");
            _autoSaveMode = args.getBoolean("autoSaveMode", _autoSaveMode);
            _galleryMode = args.getBoolean("galleryMode", _galleryMode);
            _editMode = args.getInt("editMode", _editMode);
            // Grid size used by applyFrame to split the photo into rows and columns of framed
            // cells.
            _colCount = args.getInt("colCount", _colCount);
            _rowCount = args.getInt("rowCount", _rowCount);
        }
    }

    /**
     * Inner class that writes the fragment's fields from onPostExecute on the main thread; it must
     * be constructed after onCreateView has set _activity.
     */
    public class LoadImageTask extends AsyncTask {

        public Context context;
        public Rect bounds = new Rect();
        public int maxSize;
        public int rotationDegrees = 0;

        public LoadImageTask() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            _activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;// 屏幕高度，以像素为单位
            int width = displayMetrics.widthPixels;
            // Longest screen side in pixels, e.g. 2340 on a 1080x2340 display, passed to
            // decodeBitmap as the size limit.
            maxSize = Math.max(height, width); // 长边
            context = _activity; 
        }

        @Override
        public Object doInBackground(Object[] params) {
            // loadImage passes a Uri[] that becomes the params array itself, so this cast holds;
            // only the first element is used.
            Uri uri = ((Uri[]) params)[0];
            Bitmap result = ImageUtils.decodeBitmap(uri, context, maxSize, bounds, false);
            // 读取图片方向，先查询媒体库，再尝试读取文件的EXIF
            if (context == null) {
                throw new IllegalArgumentException("bad argument to getOrientation");
            }
            int orientation;
            Cursor cursor = null;
            try {
                // The media store's orientation column holds degrees, which are mapped to the EXIF
                // codes 6, 3 and 8 so that both lookups end in the same code.
                cursor = context.getContentResolver()
                        .query(uri, new String[]{"orientation"}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    switch (cursor.getInt(0)) {
                        case 90:
                            orientation = 6;
                            break;
                        case 180:
                            orientation = 3;
                            break;
                        case 270:
                            orientation = 8;
                            break;
                        default:
                            orientation = 1;
                            break;
                    }
                } else {
                    IoUtils.closeQuietly(cursor);
                    orientation = 1;
                    // The EXIF fallback runs only for file-scheme JPEGs; any other Uri without a
                    // media store row keeps code 1, no rotation.
                    if ("file".equals(uri.getScheme()) && "image/jpeg".equals(ImageUtils.getMimeType(uri))) {
                        String path = uri.getPath();
                        ExifData exif = new ExifData();
                        try {
                            exif.read(path);
                            Integer value = exif.getTagInt(ExifData.TAG_ORIENTATION);
                            if (value != null) {
                                orientation = value;
                                // EXIF方向只有1到8有效
                                if (orientation < 1 || orientation > 8) {
                                    orientation = 1;
                                }
                            }
                        } catch (IOException e) {
                            Log.w("ImageLoader", "Failed to read EXIF orientation", e);
                        }
                    }
                }
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
                // A failed query leaves code 0, which the switch below treats like any unknown
                // code, so the image is shown unrotated.
                orientation = 0;
            } finally {
                IoUtils.closeQuietly(cursor);
            }
            // 获得旋转角度
            int degrees;

            // EXIF codes 6, 3 and 8 turn into 90, 180 and 270 degrees; 1 and every other code,
            // including the mirrored ones, give 0.
            switch (orientation) {
                default:
                    degrees = 0;
                    break;
                case 6:
                    degrees = 90;
                    break;
                case 3:
                    degrees = 180;
                    break;
                case 8:
                    degrees = 270;
                    break;
            }
            rotationDegrees = degrees;
            if (degrees != 0 && result != null) {
                Matrix matrix = new Matrix();
                matrix.preRotate(rotationDegrees);
                // Produces a rotated copy, e.g. a 4000x3000 decode rotated by 90 becomes
                // 3000x4000.
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, false);
            }

            return result;
        }

        @Override
        public void onPostExecute(Object o) {
            Bitmap result = (Bitmap) o;
            // Skips storing anything if the task was cancelled while running.
            if (!isCancelled()) {
                _sourceBitmap = result;
                _orientation = rotationDegrees;
                // A missing or empty decode cancels the activity result and ends the fragment
                // instead of showing a blank preview.
                if(result==null || result.getWidth()==0 || result.getHeight()==0){
                    Log.w(TAG, "couldn't load");
                    Toast.makeText(_activity, getString(R.string.cannot_load_image), Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
                    PhotoViewFragment.this.notifyFinished();
                    return;
                }
                refreshPreview();
            }
        }
    }

    public final void showBitmap(final Bitmap b) {
        if (b == null || b.isRecycled() || _photoView == null) {
            return;
        }
        // Any pending logo update is removed before a new one is posted, so the logo is placed
        // once, after the new bitmap is in the view.
        _photoView.setImageBitmap(b);
        if (_logoMenu != null && _logoView != null) {
            _logoView.removeCallbacks(_logoUpdater);
            _logoView.post(_logoUpdater);
        }
    }

    public void refreshPreview() {
        if (_sourceBitmap != null) {
            if (_framedBitmap != null) {
                _framedBitmap.recycle();
            }
            // A fresh mutable copy each time means switching frame style redraws from the clean
            // image. Before layout the photo view reports a size of 0, which applyFrame handles
            // with a fixed ratio.
            _framedBitmap = _sourceBitmap.copy(_sourceBitmap.getConfig(), true);
            applyFrame(_framedBitmap, _photoView.getWidth(),
                    _photoView.getHeight());
            showBitmap(_framedBitmap);
        }
    }

    /**
     * A null Uri puts the buttons back in the save state and drops a waiting editor request.
     * _saveAfterLoad is cleared before the editor opens, so the editor opens only once per request.
     */
    public void onUriReady(Uri resultUri) {
        // Called by the host after a save attempt; it always hides the loading indicator and marks
        // the fragment as loaded.
        _resultUri = resultUri;
        setLoading(false);
        _loaded = true;
        if(resultUri==null){
            updateButtons(true);
            _saveAfterLoad = false;
        }
        if(_saveAfterLoad){
            _saveAfterLoad = false;
            ImageUtils.openEditor(_activity, _resultUri);
        }
    }

    public final void setLoading(boolean loading) {
        // Returns early before the view exists; otherwise it needs the three button views that
        // updateButtons has looked up.
        if(_rootView==null) return;
        View v = _rootView.findViewById(R.id.loading);
        if (loading) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
            _deleteButton.setVisibility(View.INVISIBLE);
            _saveDeleteLabel.setVisibility(View.INVISIBLE);
            _savedIcon.setVisibility(View.INVISIBLE);
        } else {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            _deleteButton.setVisibility(View.VISIBLE);
            _saveDeleteLabel.setVisibility(View.VISIBLE);
            _savedIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _activity = getActivity();
        _rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        _rootView.setOnTouchListener(touchListener);
        _photoView = _rootView.findViewById(R.id.photoView);
        _photoFrame = _rootView.findViewById(R.id.photoFrame);
        _logoView = _rootView.findViewById(R.id.photo_logo);

        _rootView.findViewById(R.id.fml_cam_shutter_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        _rootView.findViewById(R.id.imv_cam_shutter_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the save state, the editor can only open after saving, so the request is
                // remembered and finished in onUriReady; otherwise the saved Uri is opened
                // directly.
                if(_saveState){
                    _saveAfterLoad = true;
                    trySaveToGallery(PhotoViewFragment.this);
                }else{
                    ImageUtils.openEditor(_activity, _resultUri);
                }
            }
        });
        _rootView.findViewById(R.id.imv_cam_shutter_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing always uses the share menu's first item.
                _shareMenu.selectItem(null, _shareMenu.items[0], true);
            }
        });
        // Auto-save mode starts in the delete state; otherwise the screen starts in the save
        // state, with the save button active.
        updateButtons(!_autoSaveMode);
        DisplayMetrics  dm = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sWidth = dm.widthPixels;
        int sHeight = dm.heightPixels;

        // 屏幕放不下4:3照片和底部栏时缩小照片区域
        int heightExpect = ViewUtils.dpToPx(110);
        // Shrinks the photo area to fit a 3:4 box above a 110dp bar, e.g. a 1080x1700 screen at
        // 330px for the bar leaves 260, less than 330, so the frame becomes 1370 high and 1027
        // wide.
        if(sHeight-sWidth * 4/3 < heightExpect){
            int needCorrectHei = sHeight - heightExpect;
            ViewGroup.LayoutParams lp = _photoFrame.getLayoutParams();
            lp.height = needCorrectHei;
            lp.width = needCorrectHei * 3 / 4;
            _photoFrame.setLayoutParams(lp);
        }
        // Check for more menu options
        if (_editMode == 2) {
            View v = _rootView.findViewById(R.id.btn_filter);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new FilterClickListener(this));
        }else if (_editMode == 1) {
            MultiToggleButton toggleButton = _rootView.findViewById(R.id.btn_photo_frame);
            toggleButton.setVisibility(View.VISIBLE);
            // 监听框架选择
            toggleButton.setOnSelectedChangeListener(new FrameStyleListener(this));
        }
        if (_logoView != null) {
            if (AppSettings.isEnabled(_activity, "app_pref_settings_logo_key")) {

                _logoMenu = new LogoMenu(_activity, _rootView);
                // The saved logo index selects from LogoItems.ITEMS, so it must stay within that
                // array's range.
                int option = PreferenceManager.getDefaultSharedPreferences(_activity).getInt("pref_photo_logo_index", 0);
                _logoMenu.select(_logoMenu.container, _logoMenu.container.findItem(LogoItems.ITEMS[option]));

                if (_galleryMode) {
                    View v = _logoMenu.getMenuView().findViewById(R.id.submenu_close_container);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
                // Logo choice changes and menu events are handled by separate listener objects,
                // each holding this fragment.
                _logoMenu.changeListener = new LogoChangeListener(this);

                _logoMenu.menuListener = new LogoMenuListener(this);
            } else {
                // Hide the logo view if the logo setting is off
                _logoView.setVisibility(View.GONE);
            }
        }

        _shareMenu = new ShareMenu(_activity, _rootView);
        if (_galleryMode) {
            View v = _shareMenu.getMenuView().findViewById(R.id.submenu_close_container);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
        _shareMenu.listener = new ShareMenuListener(this);

        _gestureDetector = new GestureDetector(_activity, _gestureListener);

        // Runs after updateButtons so the button views exist; a recreated view with a kept
        // _sourceBitmap is redrawn at once instead of waiting for the new load.
        setLoading(!_loaded);
        if (_sourceBitmap != null) {
            refreshPreview();
        }
        if (_sourceUri != null) {
            loadImage(_sourceUri);
        }

        // 只提示有限次数的水印入口
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The counter starts at 1 when unset, and each run that shows the hint stores one
                // less, so the hint appears only while the stored count is above zero.
                int count = PreferenceManager.getDefaultSharedPreferences(_activity)
                        .getInt("pref_show_indicator_more_watermark", 1);
                if (count > 0) {
                    int remaining = count - 1;
                    if (remaining >= 0) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(_activity).edit();
                        edit.putInt("pref_show_indicator_more_watermark", remaining);
                        edit.apply();

                        // 激发加水印图标
                        new Handler(_activity.getMainLooper()).post(new WatermarkHint(PhotoViewFragment.this, _logoView));
                    }
                }
            }
        }, 1000L);

        return _rootView;
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every touch on the root view goes to the gesture detector, whose fling handling is
            // the swipe-to-go-back path.
            return _gestureDetector.onTouchEvent(event);
        }
    };

    public void notifyFinished() {
        if (_listener != null) {
            _listener.onFragmentFinished(this);
        }
    }

    /**
     * Looks up the buttons on every call and rebinds the delete listener. True shows the save
     * state, with the delete button and label hidden and the save button clickable with a ripple;
     * false shows a visible delete button labelled delete and makes the save button inert.
     */
    public void updateButtons(boolean saved) {
        _saveState = saved;
        _deleteButton = _rootView.findViewById(R.id.btn_delete_or_save);
        _savedIcon = _rootView.findViewById(R.id.imv_cam_saved_icon);
        ImageView saveButton = _rootView.findViewById(R.id.imv_cam_save);
        _saveDeleteLabel = _rootView.findViewById(R.id.txt_save_cam_delete);

        _deleteButton.setOnClickListener(_deleteClickListener);
        _deleteButton.setImageResource(R.drawable.ic_delete);

        if (saved) {
            _deleteButton.setVisibility(View.INVISIBLE);
            _savedIcon.setImageResource(R.drawable.ic_came_save);
            _saveDeleteLabel.setText(R.string.save);
            _saveDeleteLabel.setVisibility(View.INVISIBLE);
            saveButton.setOnClickListener(saveClickListener);
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's borderless ripple so the save button gets touch feedback only
            // while it is active.
            requireContext().getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
            saveButton.setBackgroundResource(typedValue.resourceId);
        } else {
            _deleteButton.setVisibility(View.VISIBLE);
            _savedIcon.setImageResource(R.drawable.ic_cam_done);
            _saveDeleteLabel.setText(R.string.delete);
            _saveDeleteLabel.setVisibility(View.VISIBLE);
            saveButton.setOnClickListener(null);
            saveButton.setBackgroundResource(0);
        }
    }

    public View.OnClickListener saveClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
        	trySaveToGallery(PhotoViewFragment.this);
        }
    };

    public int _colCount = 1;
    public int _rowCount = 1;

    public final void loadImage(Uri uri) {
        // A null Uri cannot be loaded, so the user is told and the fragment ends.
        if (uri != null) {
            if (_loadTask != null) {
                _loadTask.cancel(false);
            }
            _loadTask = new LoadImageTask();
            _loadTask.execute(new Uri[]{uri});
        } else {
            Toast.makeText(_activity, getString(R.string.cannot_load_image), Toast.LENGTH_SHORT).show();
            notifyFinished();
        }
    }
    /**
     * 返回：先让打开的菜单处理，否则结束Fragment
     */
    public void handleBack() {
        // The logo menu is asked first, then the share menu; the fragment finishes only if neither
        // handled the back action.
        if (_logoMenu != null) {
            if (_logoMenu.handleBack()) {
                return;
            }
        }
        if (_shareMenu != null) {
            if (_shareMenu.handleBack()) {
                return;
            }
        }
        notifyFinished();
    }

    /**
     * Draw the frame grid and the logo on a bitmap.
     */
    public final void applyFrame(Bitmap pic, int w, int h) {
        // Stroke width is scaled by the ratio of the bitmap's short side to the view's short side,
        // e.g. 3000 over 1000 gives 3, so a 4px dimension draws 12px. A view with no size yet uses
        // 0.5.
        int imageHeight = Math.min(pic.getWidth(), pic.getHeight());
        int targetHeight = Math.min(w, h);
        float ratio = (float) imageHeight / targetHeight;
        if (targetHeight <= 0) ratio = 0.5f;

        MultiToggleButton frameButton = _rootView.findViewById(R.id.btn_photo_frame);
        // Style 0 draws no grid, style 2 black lines, and any other style white lines.
        int style = frameButton.getSelectIndex();
        if (style != 0) {
            float strokeSize = getResources().getDimension(R.dimen.photo_frame_stroke_size) * ratio;
            int color;
            if (style == 2) {
                color = Color.BLACK;
            } else {
                color = Color.WHITE;
            }

            Canvas canvas = new Canvas(pic);
            Paint drawPaint = new Paint();
            // 设置画笔的颜色
            drawPaint.setColor(color);
            // 填充风格为描边
            drawPaint.setStyle(Paint.Style.STROKE);
            // 设置边框的宽度
            drawPaint.setStrokeWidth(strokeSize);

            Rect dst = new Rect(0, 0, pic.getWidth(), pic.getHeight());

            int cols = _colCount;
            int rows = _rowCount;

            // Splits the whole bitmap into rows by cols cells, each outlined separately.
            Rect[] rects = ImageUtils.splitRect(dst, rows, cols, false);
            float strokeOffset = strokeSize / 2f;
            // Outer edges are moved in by half the stroke so lines stay inside the bitmap, then
            // every side grows by 1px so that strokes of neighbouring cells overlap, e.g. a 12px
            // stroke moves a left edge of 0 to 6, then to 5.
            for (Rect rect : rects) {
                if (rect.left == 0) {
                    rect.left = (int) (rect.left + strokeOffset);
                }
                rect.left -= 1;
                if (rect.top == 0) {
                    rect.top = (int) (rect.top + strokeOffset);
                }
                rect.top -= 1;
                if (rect.right == pic.getWidth()) {
                    rect.right = (int) (rect.right - strokeOffset);
                }
                rect.right += 1;
                if (rect.bottom == pic.getHeight()) {
                    rect.bottom = (int) (rect.bottom - strokeOffset);
                }
                rect.bottom += 1;
                canvas.drawRect(rect, drawPaint);
            }
        }

        // The logo is drawn after the grid so it sits on top of the frame lines.
        if (_logoMenu != null) {
            LogoMenu.drawLogo(_activity, pic);
        }
    }


    // Each showing of the hint box posts its close here, so a later showing can cancel the earlier one.
    public final Handler _hintHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears _container through ViewUtils when the hint's close runs.
     */
    public Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.clear(_container);
        }
    };

    // 把水印view放到照片显示区域的右下角
    public Runnable _logoUpdater = new Runnable() {
        @Override
        public void run() {
            if (_attached && _photoView != null && _logoView != null) {
                final View v = _logoView;
                // The size of this drawable is used as the logo's reference size when fitting it
                // into the image area.
                final Drawable textDrawable = getResources().getDrawable(R.drawable.no_logo);
                final Drawable drawable = _photoView.getDrawable();
                final Rect b = new Rect(0, 0, _photoView.getWidth(), _photoView.getHeight());
                int w;
                int h;
                // Works out where the image sits when scaled to fit and centred. For a 1000x1500
                // view, a 3000x4000 image fills the width and is 1333 high, 83px from top and
                // bottom; a 3000x6000 image fills the height and is 750 wide, 125px from each
                // side.
                if ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() < ((float) b.width() / b.height())) {
                    w = b.height() * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    h = b.height();
                } else {
                    w = b.width();
                    h = b.width() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                }
                int offsetX = (b.width() - w) / 2;
                int offsetY = (b.height() - h) / 2;
                b.left += offsetX;
                b.right -= offsetX;
                b.top += offsetY;
                b.bottom -= offsetY;
                Rect adjustedBounds = LogoMenu.fitLogoBounds(b, textDrawable.getIntrinsicWidth(), textDrawable.getIntrinsicHeight());

                int offsetX2 = b.right - adjustedBounds.right;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                lp.width = adjustedBounds.width();
                lp.height = adjustedBounds.height();
                // The right margin adds the side gap to the logo's distance from the image's right
                // edge, and the bottom margin uses that same distance, so the logo sits equally
                // far from the shown image's right and bottom edges.
                lp.setMargins(0, 0, offsetX + offsetX2, offsetX2 + offsetY);
                v.setLayoutParams(lp);
            } else {
                Log.e(TAG, "failed to update photo logo");
            }
        }
    };


}
