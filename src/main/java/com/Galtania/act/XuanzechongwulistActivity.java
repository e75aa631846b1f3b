/*
 * Lets the user pick one of their pets and hands it to the receiver named by the from extra. It
 * loads users/get_pet.php into a pull list view with an AdaChongwu adapter. A tap sends the chosen
 * item through Frame.HANDLES with message 111 and then finishes the screen, and the add label
 * opens WodeaddpetActivity.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaChongwu;
import com.Galtania.model.MPetResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.mdx.framework.Frame;
import com.mdx.framework.adapter.MAdapter;

public class XuanzechongwulistActivity extends AbActivity implements
        View.OnClickListener {

	private ImageView btn_back;

    private AbPullListView mListView = null;
    public TextView mTextView_add;

    /**
     * Receiver name for the picked pet, taken from the from extra; it is null if the caller did
     * not set it.
     */
    public String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_pt_xuanzechongwu);
        from = getIntent().getStringExtra("from");
        mListView = findViewById(R.id.listView);
        mTextView_add = findViewById(R.id.mTextView_add);
        btn_back = findViewById(R.id.topButton);
		setClick();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads from the adapter's own list, offset by one, so position 1 gives the first
                // pet; finishing right after allows one pick per visit.
                Object obj = mListView.getmAdapter().getList().get(position - 1);
                Frame.HANDLES.sentAll(from, 111, obj);
                finish();
            }
        });

        mTextView_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(XuanzechongwulistActivity.this,
                        WodeaddpetActivity.class);
                startActivity(i);
            }
        });

        // Unlike XiaopeichongwulistActivity, no userId or api_key pairs are added to this request.
        mListView.setGetApiLoadParams("users/get_pet.php?request=");

        mListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public MAdapter onSuccess(String url, String result) {
                MPetResult petResult = AbJsonUtil.fromJson(result, MPetResult.class);
                return new AdaChongwu(XuanzechongwulistActivity.this, petResult.petArray);
            }
        });

	}

	public void setClick() {

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void disposeMsg(int msgId, Object obj) {
		// msgId 0 reloads the list; other ids are ignored.
		if (msgId == 0) {
			mListView.pullLoad();
		}
	}


	@Override
	public void onClick(View v) {
		v.getId();
	}
}
