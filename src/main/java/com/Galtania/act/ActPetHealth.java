/*
 * Builds the Pet Health screen from a list of typed blocks returned by "pets/get_pet_health.php".
 * The data is fetched again every time the screen resumes, and whenever disposeMsg receives
 * message 0. onSuccess clears the container and adds one view per block in response order: image,
 * dynamicMessage and point blocks each add one view, and a menu block adds one row per entry. Back
 * must be pressed twice within two seconds to exit.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MCheckout;
import com.Galtania.item.DynamicMessage;
import com.Galtania.item.PetMenuTop;
import com.Galtania.item.Result;
import com.Galtania.item.ResultTop;
import com.Galtania.model.ModelImg;
import com.Galtania.model.ModelPetMenu;
import com.Galtania.model.ModelResult;
import com.ab.util.AbToastUtil;
import com.framewidget.view.Headlayout;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import java.util.Arrays;
import java.util.List;

public class ActPetHealth extends AbActivity {

    public Headlayout mHeadlayout;
    public LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pet_health, false);
        initView();
    }

    private void initView() {
        findVMethod();
    }

    private void findVMethod() {
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
        mHeadlayout = (Headlayout) findViewById(R.id.mHeadlayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume keeps the content current after returning from another screen.
        loaddata();
    }

    public void loaddata() {
        loadUrlNs("pets/get_pet_health.php" + "?request=");
        mHeadlayout.setTitle("Pet Health");
    }

    @Override
    public void disposeMsg(int what, Object msg) {
        if (what == 0) {
            // Message 0 sends the same request again, so the container is rebuilt the same way as
            // on resume.
            loadUrlNs("pets/get_pet_health.php" + "?request=");
        }
    }

    @Override
    public void onSuccess(final String url, String content) {
        if (url.equals("pets/get_pet_health.php" + "?request=")) {
            // Clearing first stops a reload from adding a second copy of every block.
            mLinearLayout.removeAllViewsInLayout();
            ModelPetMenu json2model = F.json2Model(content, ModelPetMenu.class);

            for (ModelPetMenu.DataBean mMModelBean : json2model.data) {
                // Block types are checked one by one, so an unknown type adds nothing, and blocks
                // keep the order in which they arrive.
                if (mMModelBean.type.equals("image")) {
                    View item = ResultTop.getView(this, null);
                    ResultTop result = (ResultTop) item.getTag();

                    // The generic data field is written back to JSON with Gson and parsed again
                    // into the specific model for this block type.
                    ModelImg[] imgs = F.json2Model(new Gson().toJson(
                            mMModelBean.data), ModelImg[].class);

                    result.set(Arrays.asList(imgs));

                    mLinearLayout.addView(item);
                }
                if (mMModelBean.type.equals("dynamicMessage")) {
                    View item = DynamicMessage.getView(this, null);
                    DynamicMessage result = (DynamicMessage) item.getTag();
                    result.set(F.json2Model(new Gson().toJson(
                            mMModelBean.data), MCheckout.DynamicMessageBean.class));
                    mLinearLayout.addView(item);
                }
                if (mMModelBean.type.equals("point")) {
                    View item = PetMenuTop.getView(this, null);
                    PetMenuTop result = (PetMenuTop) item.getTag();
                    result.set(F.json2Model(new Gson().toJson(
                            mMModelBean.data), ModelPetMenu.PointArrayBean.class));
                    mLinearLayout.addView(item);

                }

                if (mMModelBean.type.equals("menu")) {
                    ModelResult.MenuArrayBean[] result = F.json2Model(new Gson().toJson(
                            mMModelBean.data), ModelResult.MenuArrayBean[].class);

                    List<ModelResult.MenuArrayBean> menuArrayBeen = Arrays.asList(result);
                    // A menu block becomes one Result row for each entry, in array order.
                    for (ModelResult.MenuArrayBean mMenuArrayBean : menuArrayBeen) {
                        View item = Result.getView(this, null);

                        ((Result) item.getTag()).set(mMenuArrayBean);


                        mLinearLayout.addView(item);
                    }

                }
            }



        }
    }

    /**
     * Set by the first back press and cleared two seconds later by the posted Runnable.
     */
    public Boolean isExit = false;

    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            AbToastUtil.showToast(this, "Press again to exit");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // A second press inside that two-second window calls Frame.finish instead of only
            // closing this activity.
            Frame.finish();
        }
    }
}
