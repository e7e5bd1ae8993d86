/*
 * Requests runtime permissions and reports the outcome through PermissionCallback. From Android M
 * on, it starts a chained request on the activity with two listeners: one builds a
 * PermissionDialog and passes it to the scope, and the other forwards allGranted and both lists.
 * Below M it reports success at once with null lists.
 */
package com.galritia.hybrid.bridge2;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.a.a_2;
import com.permissionx.guolindev.a.d;
import com.permissionx.guolindev.b_2;
import com.permissionx.guolindev.request.c_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class PermissionHelper {

    /**
     * Shared by every request: keys become row titles and values become row messages. Entries must
     * be present when a dialog is built.
     */
    public static HashMap<String, String> permissionMessages = new HashMap<>();
    private static int requestCode = -1;

    public static void requestPermissions(
            FragmentActivity activity,
            String[] permissions,
            PermissionCallback callback
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            b_2.a(activity)
                    .a(permissions)
                    .a()
                    .a(new a_2() {
                        @Override
                        public void a(c_2 scope, List<String> deniedList) {
                            // The dialog lists every requested permission, not just the ones in
                            // deniedList.
                            PermissionDialog dialog = new PermissionDialog(
                                    activity,
                                    Arrays.asList(permissions),
                                    permissionMessages,
                                    callback
                            );
                            scope.a(dialog);
                        }
                    })
                    .a(new d() {
                        @Override
                        public void a(
                                boolean allGranted,
                                List<String> grantedList,
                                List<String> deniedList
                        ) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
        } else {
            // Before Version M, Permissions were granted when installing
            callback.onResult(true, null, null);
        }
    }

    /**
     * Either list may be null, because the pre-M path and the dialog buttons pass null for both.
     */
    public interface PermissionCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

}
