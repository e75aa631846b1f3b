/*
 * Lists a set of tag beans, binding each to a DialogGridson cell together with the product bean
 * and group index given to the constructor, which all positions share.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MProductdetaildata;
import com.Galtania.item.DialogGridson;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaDialogGridson
        extends
        MAdapter<MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean> {

    /**
     * Both are fixed for the life of the adapter; getview passes them unchanged to each cell's set
     * call along with that position's tag.
     */
    MProductdetaildata.ProductPlusDataArrayBean mProductPlusDataArrayBean;
    int                                         groupIndex;

    public AdaDialogGridson(
            Context context,
            List<MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean> list,
            int groupIndex,
            MProductdetaildata.ProductPlusDataArrayBean mProductPlusDataArrayBean) {
        super(context, list);
        this.groupIndex = groupIndex;
        this.mProductPlusDataArrayBean = mProductPlusDataArrayBean;
    }

    @Override
    public View getview(
            int position,
            View convertView,
            ViewGroup parent) {
        final MProductdetaildata.ProductPlusDataArrayBean.TagGroupArrayBean.TagArrayBean mModel = get(position);
        if (convertView == null) {
            convertView = DialogGridson.getView(getContext(), parent);
        }
        // The tag must be a DialogGridson or the cast throws; exceptions from set are printed, not
        // rethrown, so a cell that fails to fill still appears.
        DialogGridson gridContent = (DialogGridson) convertView.getTag();
        try {
            gridContent.set(mModel, mProductPlusDataArrayBean, groupIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
