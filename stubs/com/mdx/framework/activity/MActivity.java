// Stand-in for the com.mdx.framework framework (not served by any registry): base activity registered in Frame.HANDLES.
package com.mdx.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mdx.framework.Frame;
import com.mdx.framework.utility.handle.MHandler;
import com.mdx.framework.utility.permissions.PermissionsHelper;

/**
 * Registers a handler under the class's simple name: a sent message reaches disposeMsg, a close
 * message finishes the screen. Content is built in create().
 */
public abstract class MActivity extends FragmentActivity {
    private MHandler mHandler;

    protected abstract void create(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new MHandler();
        mHandler.setId(getClass().getSimpleName());
        mHandler.setMsglisnener(msg -> {
            switch (msg.what) {
                case MHandler.CLOSE:
                    finish();
                    break;
                case MHandler.SENT:
                    disposeMsg(msg.arg1, msg.obj);
                    break;
            }
        });
        Frame.HANDLES.add(mHandler);
        Frame.setNowShowActivity(this);
        create(savedInstanceState);
    }

    public void disposeMsg(int what, Object obj) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Frame.setNowShowActivity(this);
    }

    @Override
    protected void onDestroy() {
        Frame.HANDLES.remove(mHandler);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof MFragment && f.isAdded() && ((MFragment) f).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes above 16 bits belong to the activity result registry, which already delivered them
        // to the fragment that asked; the rest were started by this activity for its fragments.
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof MFragment && f.isAdded()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsHelper.onRequestPermissions(requestCode, permissions, grantResults);
    }
}
