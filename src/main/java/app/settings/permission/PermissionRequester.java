/*
 * Checks and requests runtime permissions for a fixed set of feature groups, each mapped to a list
 * of manifest permissions and a request code. requestIfNeeded collects the missing permissions and
 * either asks the system directly or first shows an explanation dialog when showRationale is set.
 * The system's answer arrives in onRequestPermissionsResult, which the hosting activity must
 * forward; it records denials and either reports to the callback or, for permanent denials with
 * showRationale, shows a dialog guiding the user to settings. deniedPermissions,
 * missingPermissions and permanentlyDenied are reset and refilled by each request or result.
 */
package app.settings.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.colory.sweet.face.camera.R;

import java.util.ArrayList;

public class PermissionRequester implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Each constant's request code equals its ordinal, so result codes can be matched back to a
     * permission group.
     */
    public enum PermissionType {
        CAMERA(0), EXTERNAL_STORAGE(1),LOCATION(2),
        NASWALL (3),
        OFFERWALL (4);

        public int requestCode;
        PermissionType(int requestCode) {
            this.requestCode = requestCode;
        }
        public int getRequestCode() {
            return requestCode;
        }
    }

    public interface PermissionResultHost {
        void setOnRequestPermissionResultCallback(int code, ActivityCompat.OnRequestPermissionsResultCallback callback);
    }

    public interface PermissionCallback {
        void onPermissionResult (int code, PermissionType type, boolean granted);
    }

    public Activity activity;
    public PermissionType permissionType;
    public PermissionCallback callback;
    public String[] permissions;
    public boolean showRationale;
    public ArrayList<String> deniedPermissions = new ArrayList<>();
    public boolean permanentlyDenied = false;
    public ArrayList<String> missingPermissions = new ArrayList<>();

    public PermissionRequester(Activity activity, PermissionType type, PermissionCallback callback) {
        this.activity = activity;
        this.permissionType = type;
        permissions = getPermissionsFor(permissionType);
        this.callback = callback;
        this.showRationale = false;

        int code = permissionType.getRequestCode();

        // Registers this object with the activity under the group's request code so forwarded
        // results reach onRequestPermissionsResult; without a host activity the results are never
        // delivered here.
        if (this.activity instanceof PermissionResultHost) {
            ((PermissionResultHost) this.activity).setOnRequestPermissionResultCallback(code, this);
        }
    }

    public static boolean hasPermissions(Context context, PermissionType permissionType) {
        // True on API 23 (M) and later, or on a preview build whose codename is MNC, the cases
        // where runtime permissions apply.
        boolean permitted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || "MNC".equals(Build.VERSION.CODENAME);

        //below API 23 permissions are granted at install time
        if(!permitted){
            return true;
        }

        String [] required = getPermissionsFor(permissionType);

        // Starts true and stops at the first permission not granted, so the result is true only if
        // every required permission is granted.
        boolean hasPermission = true;
        for(String permission : required) {
            hasPermission = ContextCompat
                    .checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                break;
            }
        }

        return hasPermission;
    }

    public boolean requestIfNeeded() {

        boolean permitted = true;

        int code = permissionType.getRequestCode();

        // Only a null group type yields a null list; in that case nothing is requested and true is
        // returned.
        if (permissions != null) {

            // Cleared first so permissions found missing by an earlier call do not carry over.
            missingPermissions.clear();
            for (String permission : permissions) {
                int status = ContextCompat
                        .checkSelfPermission(activity, permission);

                if (status != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            permitted = missingPermissions.isEmpty();
            if (!permitted) {

                // Only the missing permissions are requested; for CAMERA with only storage
                // missing, the system is asked for the two storage permissions alone.
                String[] requestPermissions = missingPermissions.toArray(
                        new String[missingPermissions.size()]);
                // With showRationale set, an explanation dialog is shown and the actual request is
                // left to its button and cancel listeners, which receive the missing list and
                // code.
                if (showRationale) {
                    View permissionDialog = activity.getLayoutInflater().inflate(
                            R.layout.layout_permission_dialog, null);

                    new AlertDialog.Builder(activity).setTitle(R.string.permission_required_title)
                            .setView(permissionDialog)
                            .setOnCancelListener(new PermissionCancelListener(this, requestPermissions, code))
                            .setPositiveButton(R.string.got_it, new PermissionPositiveListener(this))
                            .show();
                } else {
                    ActivityCompat.requestPermissions(activity, requestPermissions, code);
                }
            } else {
                if (callback != null) {
                    // Already granted: the callback fires synchronously before true is returned.
                    callback.onPermissionResult(code, permissionType, true);
                }
            }
        }

        // False means the request is still in progress and the answer will come through
        // onRequestPermissionsResult.
        return permitted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Reset for every result so state from an earlier request does not leak into this one.
        permanentlyDenied = false;
        deniedPermissions.clear();

        if (permissions != null && grantResults != null) {
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                    // no rationale to show means the user chose "don't ask again"
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                        permanentlyDenied = true;
                    }
                }
            }
        }

        if (deniedPermissions.isEmpty()) {
            if (callback != null) {
                callback.onPermissionResult(requestCode, permissionType, true);
            }
        } else {
            // The settings guide is shown only for permanent denials in rationale mode; otherwise
            // the callback simply gets false.
            if (permanentlyDenied && showRationale) {

                // Builds a comma-separated list of readable group names, one per group, in the
                // order camera, storage, location; denying both storage permissions still adds the
                // storage name once.
                String name = "";
                if (deniedPermissions.contains(Manifest.permission.CAMERA)) {
                    name = activity.getResources().getString(R.string.permission_name_camera);
                }

                if(deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if(name.length() > 0) {
                        name += ", ";
                    }
                    name += activity.getResources().getString(R.string.permission_name_storage);
                }

                if(deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if(name.length() > 0) {
                        name += ", ";
                    }
                    name += activity.getResources().getString(R.string.permission_name_location);
                }

                String message = activity.getResources().getString(R.string.permission_setting_guide, name);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setCancelable(false).setMessage(message)
                        .setNeutralButton(R.string.close, new PermissionNeutralListener(this, requestCode));
                builder.setNegativeButton(R.string.setting, new PermissionSettingListener(this, requestCode));
                builder.show();
            } else {
                if (callback != null) {
                    callback.onPermissionResult(requestCode, permissionType, false);
                }
            }
        }
    }


    /**
     * Returns a new array for each call; a null type matches no branch and yields null.
     */
    public static String [] getPermissionsFor(PermissionType permissionType) {
        if (permissionType == PermissionType.CAMERA) {
            String [] required = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            return required;
        }
        else if (permissionType == PermissionType.EXTERNAL_STORAGE) {
            String [] required = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            return required;
        }
        else if (permissionType == PermissionType.LOCATION) {
            String [] required = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

            return required;
        }
        else if (permissionType == PermissionType.NASWALL) {
            String [] required = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.GET_ACCOUNTS
            };

            return required;
        }
        else if (permissionType == PermissionType.OFFERWALL) {
            String [] required = {
                    Manifest.permission.READ_PHONE_STATE
            };

            return required;
        }

        return null;
    }

    /**
     * Forwards a result to the callback with this requester's group type, skipping it when no
     * callback was given.
     */
    public void notifyResult(int requestCode, boolean granted) {
        if (callback != null) {
            callback.onPermissionResult(requestCode, permissionType, granted);
        }
    }

}
