/*
 * Renders one option tag in a product-spec grid and keeps all tag groups of a product consistent
 * when a tag is tapped. Each tag's property string is shared state held in the MProductdetaildata
 * beans. set styles the tag from that string. A tap changes it, calls reFreashData to work out
 * which tags can still combine into a real product, then sends message 0 to handlers named
 * DialogGuige. reFreashData intersects productIdArray lists across groups using getData and
 * getIdsAnd. Once every group has a selection, it stores the matching product in
 * mProductPlusPreselectedArrayBean_ls.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.google.gson.Gson;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

public class DialogGridson extends BaseItem {

    public MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean item;
    public MProductdetaildata.ProductPlusDataArrayBean mProductPlusDataArrayBean;
    public TextView mTextView;
    public int groupIndex;

    public static View getView(Context con, ViewGroup parent) {
        View view = LayoutInflater.from(con).inflate(R.layout.item_dialog_gridson, null);
        view.setTag(new DialogGridson(view));
        return view;
    }

    public DialogGridson(View contentview) {
        this.contentview = contentview;
        this.context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mTextView = (TextView) findViewById(R.id.mTextView);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击之前 是未选中状态
                if (!item.property.equals("selected")) {
                    //刷洗 本组数据 置为0
                    for (MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean son : mProductPlusDataArrayBean.tagGroupArray.get(groupIndex).tagArray) {
                        // Only the first selected tag found in the group is reset, which keeps at
                        // most one selection per group as long as that already held.
                        if (son.property.equals("selected")) {
                            son.property = "selectable";
                            break;
                        }
                    }
                    item.property = "selected";
                } else {
                    //点击之前  是选中状态
                    item.property = "selectable";
                }
                // true after a new selection lets the refresh auto-pick a tag in groups that are
                // still empty; after a deselection nothing is auto-picked.
                reFreashData(item.property.equals("selected"));
                //刷新 root底部
                Frame.HANDLES.sentAll("DialogGuige", 0, 0);

            }
        });
    }

    /**
     * Stores the tag, its product data and group index for the click listener, then styles the
     * view. selected is white on shape_checked, selectable is black on shape_nochecked, and any
     * other value, "disabled" and "mydisabled" included, is disabled on shape_unchecked.
     */
    public void set(MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean item, MProductdetaildata.ProductPlusDataArrayBean mProductPlusDataArrayBean, int groupIndex) {
        this.item = item;
        this.mProductPlusDataArrayBean = mProductPlusDataArrayBean;
        this.groupIndex = groupIndex;
        mTextView.setText(item.tagName);
        try {
            if (item.property.equals("selected")) {
                mTextView.setEnabled(true);
                mTextView.setBackgroundResource(R.drawable.shape_checked);
                mTextView.setTextColor(Color.parseColor("#ffffff"));
            } else if (item.property.equals("selectable")) {
                mTextView.setEnabled(true);
                mTextView.setBackgroundResource(R.drawable.shape_nochecked);
                mTextView.setTextColor(Color.parseColor("#000000"));
            } else {
                mTextView.setEnabled(false);
                mTextView.setBackgroundResource(R.drawable.shape_unchecked);
                mTextView.setTextColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception ex) {
            // A null property makes equals throw. It is then reset to selectable in the data,
            // while the view keeps the text set above and whatever style it had before.
            item.property = "selectable";
            ex.printStackTrace();
        }
    }

    /**
     * 点击一下 刷新显示 背景页面显示
     */
    public void reFreashData(boolean iserrerror) {
        // groups_ids holds, per group index, the product ids of that group's selected tag, or an
        // empty list if it has none. fidsdata is the running intersection of all selected tags'
        // ids and stays null while no tag is selected.
        List<List<Integer>> groups_ids = new ArrayList<>();
        List<Integer> fidsdata = null;
        boolean ischeckeadyallfinie = true;
        for (int index = 0; index < mProductPlusDataArrayBean.tagGroupArray.size(); index++) {
            boolean hassc = false;
            for (MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean son : mProductPlusDataArrayBean.tagGroupArray.get(index).tagArray) {
                if (son.property.equals("selected")) {
                    if (fidsdata == null) {
                        fidsdata = son.productIdArray;
                    } else {
                        fidsdata = getIdsAnd(fidsdata, son.productIdArray);
                    }
                    hassc = true;
                    groups_ids.add(son.productIdArray);
                    break;
                }
            }
            if (!hassc)
                groups_ids.add(new ArrayList<Integer>());
            // The first group with no selection is recorded in the preselected bean, as its
            // groupName with productId 0, marking the choice as incomplete.
            if (!hassc && ischeckeadyallfinie) {
                ischeckeadyallfinie = false;
                mProductPlusDataArrayBean.mProductPlusPreselectedArrayBean_ls.groupName = mProductPlusDataArrayBean.tagGroupArray.get(index).groupName;
                mProductPlusDataArrayBean.mProductPlusPreselectedArrayBean_ls.productId = 0;
            }
            mProductPlusDataArrayBean.tagGroupArray.get(index).isChecked = hassc;
        }
        for (int index = 0; index < mProductPlusDataArrayBean.tagGroupArray.size(); index++) {
            // A tag is tested against the products that fit every other group's selection, not its
            // own group's. Example: Color has Red [1,2] and Blue [3]; Size has S [1,3] and L [2].
            // With Red tapped, fids for Size is [1,2]. S keeps [1] and becomes selectable, and
            // since Size has no selection, S is selected and the pass restarts.
            List<Integer> fids = getData(groups_ids, index);
            for (MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean son : mProductPlusDataArrayBean.tagGroupArray.get(index).tagArray) {
                // Tags already selected or marked "disabled" keep their state. "mydisabled" is set
                // only here and is checked again on every pass.
                if (!son.property.equals("selected") && !son.property.equals("disabled")) {
                    if (fids != null && fids.size() > 0) {
                        List<Integer> fids_this = getIdsAnd(fids, son.productIdArray);
                        if (fids_this.size() > 0) {
                            son.property = "selectable";
                            if (!mProductPlusDataArrayBean.tagGroupArray.get(index).isChecked && iserrerror) {
                                mProductPlusDataArrayBean.tagGroupArray.get(index).isChecked = true;
                                son.property = "selected";
                                // The restart rebuilds fidsdata and groups_ids to include the new
                                // selection, and the return stops this pass from finishing on
                                // stale lists. Each restart adds a selection to one more group, so
                                // there are at most as many restarts as groups.
                                reFreashData(true);
                                return;
                            }
                        } else {
                            son.property = "mydisabled";
                        }
                    } else {
                        // When no other group has a selection, or their intersection is empty,
                        // every tag still in play here is offered as selectable.
                        son.property = "selectable";
                        if (!mProductPlusDataArrayBean.tagGroupArray.get(index).isChecked && iserrerror) {
                            mProductPlusDataArrayBean.tagGroupArray.get(index).isChecked = true;
                            son.property = "selected";
                            reFreashData(true);
                            return;
                        }
                    }
                }
            }
        }
        // A product is chosen only when every group has a selection and the combined ids are
        // non-empty; the first id in fidsdata is looked up in productListArray. In the example
        // above, Red and S leave fidsdata [1], so product 1 is chosen.
        if (ischeckeadyallfinie && fidsdata.size() > 0) {
            for (MProductdetaildata.ProductPlusPreselectedArrayBean son : mProductPlusDataArrayBean.productListArray) {
                if (son.productId == (fidsdata.get(0))) {
                    String json = new Gson().toJson(son);
                    mProductPlusDataArrayBean.mProductPlusPreselectedArrayBean_ls = F.json2Model(json, MProductdetaildata.ProductPlusPreselectedArrayBean.class);
                    break;
                }
            }
        }
    }

    public void judgeIsNeesRefreash() {

    }

    /**
     * 去掉 自己本身这个东西  讲其他的 取集合
     */
    public List<Integer> getData(List<List<Integer>> groups_ids, int index) {
        // Intersects the id lists of every group except index, skipping empty lists, and returns
        // null when no other group has a selection. With groups_ids [[1,2],[],[2,3]], index 0
        // gives [2,3] and index 1 gives [2].
        List<Integer> fids = null;
        for (int i = 0; i < groups_ids.size(); i++) {
            if (i != index) {
                if (groups_ids.get(i).size() > 0) {
                    if (fids == null) {
                        fids = groups_ids.get(i);
                    } else {
                        fids = getIdsAnd(fids, groups_ids.get(i));
                    }
                }
            }
        }
        return fids;
    }

    public List<Integer> getIdsAnd(List<Integer> bofather, List<Integer> bofather2) {
        // Works on a copy, so neither argument changes. The result keeps bofather's order and any
        // of its entries found in bofather2, e.g. [1,2,3] with [3,1] gives [1,3].
        List<Integer> newdata = new ArrayList<>();
        newdata.addAll(bofather);
        newdata.retainAll(bofather2);
        if (newdata.isEmpty())
            newdata = new ArrayList<>();
        return newdata;
    }

}
