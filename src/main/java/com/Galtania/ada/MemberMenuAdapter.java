/*
 * Binds Data.Menu entries to grid cells that show each menu's icon and name, and gives each cell
 * its own click handler. A menu whose name is exactly "Vouchers" is routed by F.go2Where using its
 * landingType and landingData. Any other menu opens PointManageActivity with membership set to 1
 * and its landingType. MembershipDetailsGridListAdapter creates it from the "menus" section.
 */
package com.Galtania.ada;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.act.PointManageActivity;
import com.mdx.framework.imageview.MImageView;

import java.util.List;

public class MemberMenuAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Kept by reference, so the caller's later changes to the list show up on the next redraw.
     */
    List<Data.Menu> list;
    ViewHolder viewHolder;

    public MemberMenuAdapter(Context mContext, List<Data.Menu> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A cell and holder are built only when no recycled view is passed in; otherwise the
        // tagged holder is reused and all its widgets are set again below.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_member_menu, null);
            viewHolder.menus = view.findViewById(R.id.layout_menu);
            viewHolder.icon = view.findViewById(R.id.icon_image);
            viewHolder.name = view.findViewById(R.id.name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Data.Menu menu = list.get(position);
        // The icon string goes to the MImageView as is, so an empty icon value reaches it
        // unchanged.
        viewHolder.icon.setObj(menu.icon);
        viewHolder.name.setText(menu.name);
        // The listener is replaced on every bind and captures this position's menu, so a recycled
        // cell never opens the previous menu.
        viewHolder.menus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is exact and case-sensitive, and equals is called on the name, so menu
                // names must not be null.
                if (menu.name.equals("Vouchers")) {
                    F.go2Where(menu.landingType, menu.landingData, mContext);
                } else {
                    Intent intent = new Intent(mContext, PointManageActivity.class);
                    intent.putExtra("membership", 1);
                    intent.putExtra("landingType",menu.landingType);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    final static class ViewHolder {
        LinearLayout menus;
        MImageView icon;
        TextView name;
    }
}
