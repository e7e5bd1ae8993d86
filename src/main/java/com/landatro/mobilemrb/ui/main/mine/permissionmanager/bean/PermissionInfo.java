/*
 * Serializable holder for one permission row. It carries the permission names to request together,
 * a display label, a declaration text, and a grant flag. The screen sets the flag from live
 * checks, or to true after a successful request.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager.bean;

import java.io.Serializable;

public class PermissionInfo implements Serializable {

    private boolean grantPermission;

    private String permissionDes;

    /**
     * May hold several names; the location row carries both coarse and fine. The array is stored
     * as given.
     */
    private String[] permissionNames;

    private String permissionDeclaration;

    public String[] getPermissionNames() {
        return permissionNames;
    }

    public void setPermissionNames(String[] permissionNames) {
        this.permissionNames = permissionNames;
    }

    public String getPermissionDes() {
        return permissionDes;
    }

    public void setPermissionDes(String permissionDes) {
        this.permissionDes = permissionDes;
    }

    public boolean isGrantPermission() {
        return grantPermission;
    }

    public void setGrantPermission(boolean grantPermission) {
        this.grantPermission = grantPermission;
    }

    public String getPermissionDeclaration() {
        return permissionDeclaration;
    }

    public void setPermissionDeclaration(String permissionDeclaration) {
        this.permissionDeclaration = permissionDeclaration;
    }
}
