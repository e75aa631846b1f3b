/*
 * Lists the pets for F.userId from users/get_pet.php in a pull list view and opens the pet menu
 * for the tapped pet. Each load parses the reply into the static petResult and builds an
 * AdaChongwu adapter from its petArray, and item clicks index that same array. Message 0 reloads
 * the list, and the add label opens WodeaddpetActivity.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.MyApplication;
import com.Galtania.R;
import com.Galtania.ada.AdaChongwu;
import com.Galtania.bean.MPet;
import com.Galtania.frg.FrgPetMenu;
import com.Galtania.model.MPetResult;
import com.ab.util.AbJsonUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.framewidget.F;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.adapter.MAdapter;
import com.mdx.framework.utility.Helpers;

public class XiaopeichongwulistActivity extends AbActivity {

    /**
     * Static, so the last loaded list outlives this screen and can be read from any class; it is
     * null until the first load succeeds.
     */
    public static MPetResult petResult;

    private Context mContext;

    public static SharedPreferences sp;
    /**
     * Holds the last tapped pet; it starts as an empty MPet rather than null.
     */
    public static MPet mPet1 = new MPet();

    public MyApplication app;

    private TextView adddevice1;
    private ImageView btn_back;

    @Override
    public void disposeMsg(int msgId, Object obj) {
        // msgId 0 reloads the list from the server; other ids are ignored.
        if (msgId == 0) {
            this.mListView.pullLoad();
        }
    }

    private AbPullListView mListView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.frg_pt_xiaopeichongwu);
        this.app = (MyApplication) getApplication();
        this.mContext =  this;
        this.mListView = findViewById(R.id.listView);
        this.btn_back = findViewById(R.id.topButton);
        this.adddevice1 = findViewById(R.id.adddevice1);
        setClick();
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of petArray indices, so position 1 picks index 0.
                mPet1 = petResult.petArray.get(position - 1);
                Helpers.startActivity(XiaopeichongwulistActivity.this.mContext, FrgPetMenu.class, TitleAct.class, "petId", mPet1.petId);
            }
        });
        this.mListView.setPageSize(Integer.MAX_VALUE);
        // Endpoint followed by key/value pairs, so userId and api_key from F are added to the
        // request.
        this.mListView.setGetApiLoadParams("users/get_pet.php?request=", "userId", F.userId, "api_key", F.api_key);
        this.mListView.setAbOnListViewListener(new AbOnListViewListener() {

            @Override
            public MAdapter onSuccess(String url, String result) {
                System.out.println("sad;lksad;lkd;lakdsa;ldka;dkasdsads");
                // Replaces the static list on every load, so clicks after a reload use the new
                // array.
                petResult = AbJsonUtil.fromJson(result, MPetResult.class);
                return new AdaChongwu(XiaopeichongwulistActivity.this, petResult.petArray);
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

        adddevice1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Go to the add pet page
                Intent i = new Intent(XiaopeichongwulistActivity.this,WodeaddpetActivity.class);
                startActivity(i);
            }
        });
    }

}
