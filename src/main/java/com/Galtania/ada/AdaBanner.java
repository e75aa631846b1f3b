/*
 * Binds CMS banner entries to Banner item views and routes a tap on a banner to its landing target
 * through F.go2Where. A tap by a user with no stored UUID opens the login screen with
 * FLAG_ACTIVITY_CLEAR_TOP instead.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.F;
import com.Galtania.bean.MShoppingdisplaydata;
import com.Galtania.frg.FrgLoginNew;
import com.Galtania.item.Banner;
import com.Galtania.utils.TextUtil;
import com.ab.view.app.SeriConstant;
import com.google.gson.Gson;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.adapter.MAdapter;
import com.mdx.framework.utility.Helpers;

import java.util.List;

public class AdaBanner extends MAdapter<MShoppingdisplaydata> {
    Context mContext;

    public AdaBanner(Context context, List<MShoppingdisplaydata> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public View getview(int position, View convertView, ViewGroup parent) {
        final MShoppingdisplaydata data = get(position);
        // Banner.getView creates the row and stores its Banner item as the tag, which is read back
        // on every bind.
        if (convertView == null)
            convertView = Banner.getView(getContext(), parent);
        Banner item = (Banner) convertView.getTag();
        // If filling in a banner fails, the trace is printed and the row is still returned.
        try {
            item.set(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        convertView.setOnClickListener(v -> {
            // Category targets get the display type appended, so landingData "list" with
            // displayType "grid" becomes "list?display=grid".
            if ("category".equals(data.landingType)) {  // category重新转
                String url = data.landingData + "?display=" + data.displayType;
                if (TextUtil.isEmpty(SeriConstant.UUID)) {
                    Helpers.startActivity(mContext, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class);
                } else {
                    F.go2Where(data.landingType, url, getContext(), new Gson().toJson(data.landingAttributes));
                }
            } else if ("general".equals(data.landingType)) {  // general就用url
                if (TextUtil.isEmpty(SeriConstant.UUID)) {
                    Helpers.startActivity(mContext, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class);
                } else {
                    F.go2Where(data.landingType, data.url, getContext(), new Gson().toJson(data.landingAttributes));
                }
            } else {
                // Other types record the banner's image URL in cmsPopupImageUrl before the login
                // check, so it is set even when the login screen opens.
                com.framewidget.F.cmsPopupImageUrl = data.imageURL;
                if (TextUtil.isEmpty(SeriConstant.UUID)) {
                    Helpers.startActivity(mContext, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class);
                } else {
                    F.go2Where(data.landingType, data.landingData, getContext(), new Gson().toJson(data.landingAttributes));
                }
            }
        });
        return convertView;
    }
}
