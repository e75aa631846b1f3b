/*
 * Binds each ProductPlusDataArrayBean to a DialogGuigeSon item, building a new item view only when
 * no recycled one is passed in.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.bean.MProductdetaildata;
import com.Galtania.item.DialogGuigeSon;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaDialogGuigeSon extends
        MAdapter<MProductdetaildata.ProductPlusDataArrayBean> {

    public AdaDialogGuigeSon(
            Context context,
            List<MProductdetaildata.ProductPlusDataArrayBean> list) {
        super(context, list);
    }

    @Override
    public View getview(
            int position,
            View convertView,
            ViewGroup parent) {
        final MProductdetaildata.ProductPlusDataArrayBean mModel = get(position);
        if (convertView == null) {
            convertView = DialogGuigeSon.getView(getContext(), parent);
        }
        // Any exception thrown while filling the item is printed and swallowed, and the view is
        // returned either way.
        DialogGuigeSon gridContent = (DialogGuigeSon) convertView.getTag();
        try {
            gridContent.set(mModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
