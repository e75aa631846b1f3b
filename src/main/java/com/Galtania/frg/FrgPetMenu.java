/*
 * Shows the menu screen for one pet, identified by the intent's petId. loaddata requests the pet
 * details and the pet menu. The details response sets the pet's name as the title. The menu
 * response turns each entry into rows of a vertical container, chosen by the entry's type. Message
 * 1 re-requests the menu, and message 0 closes the screen when it names this pet.
 */
package com.Galtania.frg;

import android.content.Context;
import android.os.Bundle;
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
import com.Galtania.model.ModelPet;
import com.Galtania.model.ModelPetMenu;
import com.Galtania.model.ModelResult;
import com.google.gson.Gson;
import com.mdx.framework.widget.ActionBar;

import java.util.Arrays;
import java.util.List;

public class FrgPetMenu extends BaseFrg {
	public String petId;
    public LinearLayout mLinearLayout;

    @Override
	protected void create(Bundle savedInstanceState) {
		petId = getActivity().getIntent().getStringExtra("petId");
		setContentView(R.layout.frg_pet_menu);

		initView();

		loaddata();
	}

    @Override
    public void disposeMsg(int what, Object data) {
        switch (what){
            case 0:
                // data is compared as a string, so only a message carrying this petId closes the
                // screen; other ids are ignored.
                if (petId.equals(data.toString())) {
                    finish();
                }
                break;
            case 1:
                // Reloads only the menu, not the details.
                loadUrl("users/get_pet_menu.php?request=", "petId", petId);
                break;
        }
    }

    /**

	 * 初始化

	 */

	private void initView() {

		findVMethod();

	}

	private void findVMethod() {
		mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
    }

	public void loaddata() {
        // Two separate requests; onSuccess tells them apart by url.
        loadUrl("users/get_pet_details.php?request=", "petId", petId);
		loadUrl("users/get_pet_menu.php?request=", "petId", petId);
    }


	@Override
	public void setActionBar(ActionBar actionbar, Context mcontext) {
		super.setActionBar(actionbar, mcontext);


	}


	@Override
	public void onSuccess(String url, String result) {
		if(url.equals("users/get_pet_menu.php?request=")) {
			ModelPetMenu modelPetMenu = F.json2Model(result,ModelPetMenu.class);
            // Cleared first, so a reload from message 1 replaces the rows instead of appending
            // duplicates.
            mLinearLayout.removeAllViews();

            // Rows are added in the order the server lists the entries. An entry whose type
            // matches none of the four branches adds nothing.
            for (ModelPetMenu.DataBean i : modelPetMenu.data){
                if (i.type.equals("image")) {
                    View root = ResultTop.getView(getContext(), null);
                    ResultTop resultTop = (ResultTop) root.getTag();
                    Gson gson = new Gson();
                    // i.data is serialized back to JSON with Gson and parsed again as the type
                    // this row needs, here an array of ModelImg.
                    resultTop.set(Arrays.asList(F.json2Model(gson.toJson(i.data),ModelImg[].class)));
                    mLinearLayout.addView(root);
                } else if (i.type.equals("dynamicMessage")) {
                    View root = DynamicMessage.getView(getContext(), null);
                    DynamicMessage dynamicMessage = (DynamicMessage) root.getTag();
                    Gson gson = new Gson();
                    dynamicMessage.set(F.json2Model(gson.toJson(i.data),MCheckout.DynamicMessageBean.class));
                    mLinearLayout.addView(root);
                } else if (i.type.equals("point")) {
                    View root = PetMenuTop.getView(getContext(), null);
                    PetMenuTop petMenuTop = (PetMenuTop) root.getTag();
                    Gson gson = new Gson();
                    petMenuTop.set(F.json2Model(gson.toJson(i.data),ModelPetMenu.PointArrayBean.class));
                    mLinearLayout.addView(root);
                } else if (i.type.equals("menu")){
                    Gson gson = new Gson();
                    // A menu entry expands into one Result row per MenuArrayBean, so three beans
                    // add three rows.
                    List<ModelResult.MenuArrayBean> menuArrayBeen = Arrays.asList(F.json2Model(gson.toJson(i.data),ModelResult.MenuArrayBean[].class));
                    for (ModelResult.MenuArrayBean j : menuArrayBeen){
                        View root1 = Result.getView(getContext(), null);
                        Result result2 = (Result) root1.getTag();
                        result2.set(j);
                        mLinearLayout.addView(root1);
                    }

                }
            }

		} else if (url.equals("users/get_pet_details.php?request=")) {
            ModelPet modelPet = F.json2Model(result, ModelPet.class);
            // The pet's name becomes the header title.
            mHeadlayout.setTitle(modelPet.petDetails.petName);
        }
	}
}
