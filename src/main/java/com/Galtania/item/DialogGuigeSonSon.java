/*
 * Renders one tag group inside the option dialog: a group title, plus a grid of that group's tags
 * supplied by AdaDialogGridson.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaDialogGridson;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.utils.TextUtil;
import com.framewidget.view.MGridView;

public class DialogGuigeSonSon extends BaseItem {

    public TextView mTextView;
    public MGridView mGridView;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_guige_son_son, null);
        view.setTag(new DialogGuigeSonSon(view));
        return view;
    }

    public DialogGuigeSonSon(View contentview) {
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mGridView = (MGridView) contentview.findViewById(R.id.mGridView);
        mTextView = (TextView) findViewById(R.id.mTextView);
    }

    /**
     * index selects which entry of item.tagGroupArray this row shows; the full item is also passed
     * on to the grid adapter.
     */
    public void set(final MProductdetaildata.ProductPlusDataArrayBean item, final int index) {
        mTextView.setText(item.tagGroupArray.get(index).groupName);
        // The title gets the shape_tishi background only when no product is chosen yet and the
        // preselected group name is non-empty and equals this group's name. For example, groupName
        // "Size" marks the "Size" row and not the "Color" row. Every other case resets the
        // background with resource 0, so a row never keeps an earlier highlight.
        if (item.mProductPlusPreselectedArrayBean_ls.productId == 0 && !TextUtil.isEmpty(item.mProductPlusPreselectedArrayBean_ls.groupName)) {
            if (item.mProductPlusPreselectedArrayBean_ls.groupName.equals(item.tagGroupArray.get(index).groupName)) {
                mTextView.setBackgroundResource(R.drawable.shape_tishi);
            } else {
                mTextView.setBackgroundResource(0);
            }
        } else {
            mTextView.setBackgroundResource(0);

        }
        mGridView.setAdapter(new AdaDialogGridson(context, item.tagGroupArray.get(index).tagArray, index, item));
    }
}
