/*
 * Requests the cart for SeriConstant.UUID in onCreate and fills the list when the reply reaches
 * onSuccess. The title comes from the intent's "title" extra. If TextUtil.isEmpty finds that title
 * empty, the reply's addToExistingTitle is used instead.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaExisting;
import com.Galtania.model.MCartArrayResult;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;

/**
 * Lists the user's upcoming auto-ship dates (the cart reply's addToExistingProductArray). Each row's
 * add button puts the whole cart into that date (AdaExisting) and opens ActThankyouExisting.
 */
public class ActAddToExisting extends AbActivity {

    private ImageView topButton;
    private TextView title;
    private TextView tv_text;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_to_existing);
        topButton = (ImageView) findViewById(R.id.topButton);
        title = (TextView) findViewById(R.id.title);
        tv_text = (TextView) findViewById(R.id.tv_text);
        listView = (ListView) findViewById(R.id.listView);
        title.setText(getIntent().getStringExtra("title"));
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // loadUrl passes this URL as the callback key, so onSuccess can tell this reply apart.
        loadUrl("app/users/cart?uuid=" + SeriConstant.UUID);
    }

    @Override
    public void onSuccess(String url, String content) {
        // The key is the full URL including the uuid query, so only its prefix is compared.
        if (url.startsWith("app/users/cart")) {
            MCartArrayResult result = AbJsonUtil.fromJson(content, MCartArrayResult.class);
            // An unparsable reply, or one without the date array, leaves the screen unchanged: no
            // text and no list.
            if (result == null || result.addToExistingProductArray == null) {
                return;
            }
            if (TextUtil.isEmpty(title.getText())) {
                title.setText(result.addToExistingTitle);
            }
            tv_text.setText(result.addToExistingText);
            listView.setAdapter(new AdaExisting(this, result.addToExistingProductArray));
        }
    }
}
