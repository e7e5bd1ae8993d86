package com.permissionx.guolindev.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for PermissionX's obfuscated rationale dialog (not served by the registry): the app's
 * dialog that explains the permissions; its positive button goes on with the request, its negative
 * button (if any) gives it up.
 */
public abstract class a_2 extends Dialog {

    public a_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The button that goes on with the request. */
    public abstract View a();

    /** The button that gives the request up, or null. */
    public abstract View b();

    /** The permissions to request once the user agrees. */
    public abstract List<String> c();
}
