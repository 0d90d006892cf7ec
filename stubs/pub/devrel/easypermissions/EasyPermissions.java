package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Replacement for the permissions library (the one version that Maven Central serves needs
 * AndroidX, and this app is on the support library): checks runtime permissions and asks the system
 * for them.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        /** The permissions of the request code were granted. */
        void onPermissionsGranted(int requestCode, List<String> perms);

        /** The permissions of the request code were denied. */
        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores the rationale, which the real library shows first whenever Android advises one.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
