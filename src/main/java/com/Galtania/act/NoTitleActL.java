/*
 * Screen built on TitleTransparentAct that uses the default_act_no_title layout and hides the
 * framework's action bar. The default container gets top and bottom margins matching the status
 * bar and navigation bar heights when those bars are enabled.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.Galtania.R;
import com.mdx.framework.activity.TitleTransparentAct;

public class NoTitleActL extends TitleTransparentAct {

    @Override
    public void create(Bundle savedInstanceState) {
        // 设置布局
        setContentView(R.layout.default_act_no_title);

    }

    /**
     * 初始化 标题栏
     */
    @Override
    protected void actionBarInit() {
        // The base setup runs first, so the container, action bar and bar-height fields are ready
        // before they are changed.
        super.actionBarInit();
        // 改变 标题栏 的 适配
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) defautltContainer.getLayoutParams();
        // When the navigation bar flag is off the margin is 0; otherwise it equals navigationbarh,
        // so content stays clear of the bar.
        layoutParams.bottomMargin = navigationbarEnable ? navigationbarh : 0;
        layoutParams.topMargin = statusBarEnable ? statush : 0;
        defautltContainer.setLayoutParams(layoutParams);
        actionbar.setVisibility(View.GONE);
    }

}
