/*
 * Lists saved history entries as rows, each with a label and a delete icon. The label is the
 * entry's name or, when TextUtil reports the name empty, its landingData. Tapping the icon hands
 * the entry to Frame.HANDLES for SearchActivity. Tapping the row navigates through F.go2Where with
 * the entry's landing type and data.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.ModelHistory;
import com.Galtania.utils.TextUtil;
import com.mdx.framework.Frame;

import java.util.List;

public class BendijuluAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModelHistory> list;

    public BendijuluAdapter(Context context, List<ModelHistory> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Views are looked up only on first inflation; recycled rows bring their holder back
        // through the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.searchjilu_list_item, null);
            vh.cityName = (TextView) convertView.findViewById(R.id.city_name);
            vh.avator = (ImageView) convertView.findViewById(R.id.avator);
            vh.mImageView_del = (ImageView) convertView.findViewById(R.id.mImageView_del);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // An entry with an empty name and landingData "x" shows "x".
        vh.cityName.setText(TextUtil.isEmpty(list.get(position).name) ? list.get(position).landingData : list.get(position).name);
        // Listeners are set again on every bind, so a recycled row acts on its current position,
        // not the one it was first built for.
        vh.mImageView_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No removal happens here; the entry goes to Frame.HANDLES.sentAll under
                // "SearchActivity" with code 0 for that screen to act on.
                Frame.HANDLES.sentAll("SearchActivity",0,list.get(position));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The landing type and data are passed unchanged, so F.go2Where alone decides the
                // destination.
                F.go2Where(list.get(position).landingType, list.get(position).landingData, mContext);

            }
        });
        return convertView;
    }

    final static class ViewHolder {
        TextView cityName;
        ImageView avator;
        ImageView mImageView_del;
    }
}
