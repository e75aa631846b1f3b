// Stand-in for the com.mdx.framework framework (not served by any registry): the activity that hosts one MFragment named in its intent.
package com.mdx.framework.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Hosts the fragment whose class name Helpers.startActivity put under FRAGMENT. The fragment gets
 * the intent's extras as its arguments (it may also read them from getActivity().getIntent()),
 * and its setActionBar runs once its create() has built the view.
 */
public class TitleAct extends MActivityActionbar {
    public static final String FRAGMENT = "com.mdx.framework.FRAGMENT";
    private static final String TAG = "com.mdx.framework.TitleAct.fragment";

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                              @NonNull View v, Bundle savedInstanceState) {
                if (f == fragment && f instanceof MFragment) {
                    actionbar.removeAllViews();
                    ((MFragment) f).setActionBar(actionbar, TitleAct.this);
                }
            }
        }, false);
        fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            String name = getIntent().getStringExtra(FRAGMENT);
            if (name == null) {
                finish();
                return;
            }
            fragment = fm.getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().replace(CONTAINER_ID, fragment, TAG).commit();
        }
    }
}
