/*
 * Loads the device setup menu and shows it as a list. The response's imageArray fills a ResultTop
 * header view and its menuArray fills an AdaResult adapter. The request sends a connectFail=true
 * parameter along with the fixed URL, and onSuccess acts only when the URL matches that request.
 */
package com.Galtania.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaResult;
import com.Galtania.item.ResultTop;
import com.Galtania.model.ModelResult;
import com.mdx.framework.widget.ActionBar;

public class FrgResult extends BaseFrg {

    public ListView mListView;
    public FrgResult() {
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_result);
        initView();
        loaddata();
    }

    private void initView() {
        findVMethod();
        
    }

    private void findVMethod() {
        mListView = (ListView) findViewById(R.id.mListView);
    }

    public void loaddata() {
        loadUrl("devices/get_device_setup_menu.php?" + "request=",
                "connectFail", "true");
    }

    // 请求解析后的数据
    @Override
    public void onSuccess(String url, String result) {
        if (url.equals("devices/get_device_setup_menu.php?request=")) {
            ModelResult modelResult = F.json2Model(result, ModelResult.class);
            // The header's holder is read back from the view's tag, which ResultTop.getView sets.
            View view = ResultTop.getView(getContext(), null);
            ((ResultTop) view.getTag()).set(modelResult.imageArray);
            // The header is added before setAdapter, so it sits above the menu rows.
            mListView.addHeaderView(view);
            mListView.setAdapter(new AdaResult(getContext(), modelResult.menuArray));
        }

    }

    @Override
    public void setActionBar(ActionBar actionBar, Context context) {
        super.setActionBar(actionBar, context);
        mHeadlayout.setTitle("Petklix");
    }

}
