/*
 * Shows a privacy list. create inflates the layout, binds the ListView and requests the privacy
 * list endpoint. The onSuccess callback then passes the response through F.json2Model with
 * ModelPrivacy.class and gives the resulting list to an AdaPrivacy adapter. The title bar reads
 * Privacy.
 */
package com.Galtania.frg;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaPrivacy;
import com.Galtania.model.ModelPrivacy;
import com.mdx.framework.widget.ActionBar;

public class FrgPrivacy extends BaseFrg {
    ListView mListView;

        public FrgPrivacy() {}

        @Override
        protected void create(Bundle savedInstanceState) {
            setContentView(R.layout.frg_privacy);
            initView();
            loaddata();
        }

        private void initView() {
            findVMethod();
           
        }

        private void loaddata() {
            loadUrl("users/get_privacy_list.php?"
                   + "request=");
        }

        private void findVMethod() {
            mListView = (ListView) findViewById(R.id.mListView);
        }

        // 请求解析后的数据
        @Override
        public void onSuccess(String url, String result) {
      
            // The URL is compared with the exact string built in loaddata, so only the response to
            // that request fills the list; changing one string without the other leaves the list
            // empty.
            if (url.equals("users/get_privacy_list.php?request=")) {   
                ModelPrivacy modelPrivacy = F.json2Model(result,
                        ModelPrivacy.class);
                mListView.setAdapter(new AdaPrivacy(getContext(),modelPrivacy.list));

            }
        }

    @Override
    public void setActionBar(ActionBar actionBar,Context context) {
        super.setActionBar(actionBar,context);
        mHeadlayout.setTitle("Privacy");
    }

}
