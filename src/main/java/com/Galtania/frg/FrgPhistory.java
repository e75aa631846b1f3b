/*
 * Shows a points history screen with three tabs (All, Earned, Redeemed), each backed by a
 * FrgPhistorySon that filters by a type string. create reads the launching intent's "type" extra
 * and binds the views. loaddata then builds the titles and child fragments, wires them to the
 * ViewPager and tab strip, and preselects a tab from that extra. A back-press callback tied to the
 * view lifecycle replaces the default back action by starting one of two activities, chosen by
 * F.member.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager.widget.ViewPager;

import com.Galtania.R;
import com.Galtania.act.MembershipDetails;
import com.Galtania.act.PointManageActivity;
import com.Galtania.ada.MFragmentAdapter;
import com.androidkun.xtablayout.XTabLayout;
import com.framewidget.F;
import com.mdx.framework.activity.MActivityActionbar;
import com.mdx.framework.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class FrgPhistory extends BaseFrg {

    public XTabLayout mTabLayout;
    public ViewPager mViewPager;
    public List<String> list_title = new ArrayList<>();
    public List<BaseFrg> fragments = new ArrayList<>();
    public String type;
        @Override
        protected void create(Bundle savedInstanceState) {
            // The "type" extra must be read before loaddata runs, because loaddata compares it to
            // pick the starting tab.
            type=getActivity().getIntent().getStringExtra("type");
            ((MActivityActionbar) getActivity()).setSwipeBackEnable(false);
            setContentView(R.layout.frg_phistory);
            initView();
            loaddata();

            // Registered as enabled, so it consumes the system back press. The default back action
            // does not run; instead MembershipDetails is started when F.member equals 1, and
            // PointManageActivity otherwise.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                        if(F.member==1){
                            Intent intent=new Intent(getContext(),MembershipDetails.class);
                            getContext().startActivity(intent);
                        }else{
                            Intent intent=new Intent(getContext(),PointManageActivity.class);
                            getContext().startActivity(intent);
                        }



                }
            };

            // Tying the callback to getViewLifecycleOwner removes it automatically when this
            // fragment's view is destroyed.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        }
    private void initView() {
        findVMethod();
     }

    private void findVMethod() {
        mTabLayout = (XTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }




    /**
     * Titles and fragments share index order: position 0 is unfiltered (empty type), 1 is earned
     * and 2 is redeemed.
     */
    public void loaddata() {
        list_title.add("All");
        list_title.add("Earned");
        list_title.add("Redeemed");

        fragments.add(new FrgPhistorySon(""));
        fragments.add(new FrgPhistorySon("earned"));
        fragments.add(new FrgPhistorySon("redeemed"));

        mViewPager.setAdapter(new MFragmentAdapter(getChildFragmentManager(),fragments));
        mTabLayout.setupWithViewPager(mViewPager);
        // With three pages and a limit of 3, every page stays alive once created, so switching
        // tabs does not rebuild a page and repeat its request.
        mViewPager.setOffscreenPageLimit(3);
        // Labels are set only after setupWithViewPager has created one tab per adapter page, so
        // indexes 0 to 2 exist here.
        mTabLayout.getTabAt(0).setText(list_title.get(0));
        mTabLayout.getTabAt(1).setText(list_title.get(1));
        mTabLayout.getTabAt(2).setText(list_title.get(2));

        // Any type other than "earned" or "redeemed" leaves tab 0 (All) selected. For example,
        // type "redeemed" selects index 2.
        if(type.equals("earned")){
            mTabLayout.getTabAt(1).select();
        }else  if(type.equals("redeemed")){
            mTabLayout.getTabAt(2).select();
        }
    }
    @Override
    public void setActionBar(ActionBar actionBar,Context context) {
        super.setActionBar(actionBar,context);
        mHeadlayout.setTitle("Points History");
    }
}
