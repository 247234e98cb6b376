/*
 * Subclasses call startGalleryCheck; if both storage permissions are held it reports granted at
 * once, otherwise it requests both and onRequestPermissionsResult reports the outcome.
 */
package bc.gn.poster.photoeditor;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permissions that saving and the gallery need, and hands the answer to
 * onPermissionsGranted or onPermissionsDenied with the request code.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    public static final int REQUEST_GALLERY = 1;
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    public void startGalleryCheck() {
        // One missing permission is enough to request both together, so one dialog covers the
        // pair.
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, STORAGE, REQUEST_GALLERY);
                return;
            }
        }
        // Called directly here, so subclasses get the same callback whether or not a dialog was
        // shown.
        onPermissionsGranted(REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result must be granted; one refusal reports denied with the same request code.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionsDenied(requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }
}
