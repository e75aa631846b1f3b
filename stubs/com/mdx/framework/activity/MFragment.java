// Stand-in for the com.mdx.framework framework (not served by any registry): base fragment whose view is built in create().
package com.mdx.framework.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mdx.framework.Frame;
import com.mdx.framework.utility.handle.MHandler;
import com.mdx.framework.widget.ActionBar;

/**
 * create() runs each time the view is built and sets it through setContentView/setContextView.
 * The fragment is registered in Frame.HANDLES under its simple name while it exists.
 */
public abstract class MFragment extends Fragment {
    private MHandler mHandler;
    private View contentView;

    protected abstract void create(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = null;
        create(savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroy() {
        Frame.HANDLES.remove(mHandler);
        super.onDestroy();
    }

    public void setContentView(int layoutId) {
        setContextView(getLayoutInflater().inflate(layoutId, null));
    }

    public void setContextView(View view) {
        contentView = view;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Called by the host after create(), with the bar this fragment may fill.
     */
    public void setActionBar(ActionBar actionBar, Context context) {
    }

    public void disposeMsg(int what, Object obj) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
