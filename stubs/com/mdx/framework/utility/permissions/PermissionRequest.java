// Stand-in for the com.mdx.framework framework (not served by any registry): the answer to Helpers.requestPermissions.
package com.mdx.framework.utility.permissions;

public abstract class PermissionRequest {

    /** Every permission asked for is granted. */
    public abstract void onGrant(String[] permissions, int[] grantResults);

    /** At least one permission was refused. */
    public void onUngrant(String[] permissions, int[] grantResults) {
    }
}
