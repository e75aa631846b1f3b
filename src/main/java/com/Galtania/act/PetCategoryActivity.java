/*
 * Shows an alphabetical list of pet breeds for one animal code and writes the chosen breed into a
 * shared pet object. onCreate wires the letter side bar and the click handler, then requests the
 * breeds. onSuccess flattens the grouped reply into datalist, which backs both the adapter and the
 * side-bar lookup. The "from" extra decides which screen's pet gets the breed and whether this
 * screen closes or moves on to gender selection.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.CityListAdapter;
import com.Galtania.bean.PetCategory;
import com.Galtania.bean.PetCategoryData;
import com.Galtania.frg.FrgGender;
import com.Galtania.model.MPetCategoryResult;
import com.ab.util.AbJsonUtil;
import com.framewidget.F;
import com.framewidget.view.SideBar;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import java.util.ArrayList;
import java.util.List;

public class PetCategoryActivity extends AbActivity {
	private List<PetCategory> list=null;
    private ImageView btn_back;
    private ListView mListView=null;
	public TextView dialog;
	public SideBar sidrbar;
	List<PetCategoryData> datalist=new ArrayList<PetCategoryData>();
	private CityListAdapter mCityListAdapter=null;
	private String parent=null;
	MPetCategoryResult city;
	/**
	 * Static handle to the live instance, so other classes can reach this screen while it exists.
	 */
	public static PetCategoryActivity instance;
	private String from = "";
	private LinearLayout mLinearLayout_top;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		instance = this;
		parent = getIntent().getStringExtra("parent");
		from = getIntent().getStringExtra("from");
		btn_back=(ImageView) findViewById(R.id.btn_back);
		sidrbar=(SideBar) findViewById(R.id.sidrbar);
		mListView=(ListView) findViewById(R.id.listView);
		dialog=(TextView) findViewById(R.id.dialog);
		mLinearLayout_top = (LinearLayout) findViewById(R.id.mLinearLayout_top);
		// While a letter is touched, the bubble shows it and the list jumps to the first breed
		// filed under that letter; releasing hides the bubble.
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                dialog.setText(s);
                dialog.setVisibility(View.VISIBLE);
                int position = getPositionForSection(s.charAt(0), datalist);
                if(position != -1){
                	mListView.setSelection(position);
                }
            }

            @Override
            public void onUp() {
                dialog.setVisibility(View.INVISIBLE);
            }
        });
		sidrbar.setTextView(dialog);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				
				// For "from" equal to "1", the breed code and name go to
				// XiaopeichongwulistActivity.mPet1 and this screen closes. Otherwise they go to
				// HealthActivity.mPet and the gender fragment opens in a TitleAct, leaving this
				// screen on the stack.
				if (from.equals("1")) {
					PetCategoryData city = datalist.get(arg2);
					XiaopeichongwulistActivity.mPet1.petTypeId = city.breedCode;
					XiaopeichongwulistActivity.mPet1.petBreed = city.breedName;
					finish();
				} else {
					PetCategoryData city = datalist.get(arg2);
					HealthActivity.mPet.petTypeId = city.breedCode;
					HealthActivity.mPet.petBreed = city.breedName;
					Helpers.startActivity(PetCategoryActivity.this,
							FrgGender.class, TitleAct.class);

				}

			}
		});
		// Asks for breed data, sending the parent extra as animalCode.
		loadUrl("users/get_pet_relate.php?request=", "type", "breed", "animalCode", parent);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The top layout is hidden in the "1" flow and shown in the others.
		if (from.equals("1")) {
			mLinearLayout_top.setVisibility(View.GONE);
		} else {
			mLinearLayout_top.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the static handle if it still points to this instance, so a newer instance
		// is not wiped out.
		if (instance == this) {
			instance = null;
		}
	}
	 /**
	  * Scans in order and returns the index of the first breed whose name, after its first
	  * character goes through F.toPinYin, starts with section once upper-cased. It returns -1 when
	  * nothing matches, and the caller then leaves the list where it is.
	  */
	 public int getPositionForSection(char section, List<PetCategoryData> list2) {
		 for (int i = 0; i <list2.size(); i++) {
			 String l = F.toPinYin(list2.get(i).breedName.charAt(0)).toUpperCase().charAt(0) + "";
			 char firstChar = l.toUpperCase().charAt(0);
			 if (firstChar == section) {
				 return i;
			 }
		 }
		 return -1;
	 }
	@Override
	public void onSuccess(String url, String content) {
		if (url.equals("users/get_pet_relate.php?request=")) {
			city=AbJsonUtil.fromJson(content, MPetCategoryResult.class);
			list=city.petBreedArray;
			// Copies each group's breeds into one flat list in reply order and tags each with its
			// group key in sort.
			for (int i = 0; i < list.size(); i++) {
				List<PetCategoryData>  b=list.get(i).breedArray;
				for (int j = 0; j < b.size(); j++) {
					PetCategoryData dpet=b.get(j);
					dpet.sort=list.get(i).key;
					datalist.add(dpet);
				}
			}
			mCityListAdapter=new CityListAdapter(this, datalist);
			mListView.setAdapter(mCityListAdapter);
		}
	}
	
}
