/*
 * Shows public questions as list rows: a header with the asker, their state and the time, the
 * question prefixed "Q:" and, only when present, the answer prefixed "A:". getView reuses recycled
 * rows through ViewHolder, and updateListView replaces the contents and redraws.
 */
package com.Galtania.ada;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MfaqPublic;
import com.ab.image.AbImageLoader;

import java.util.List;

public class AllQuestionlistAdapter extends BaseAdapter {
    private Context mContext;
    private List<MfaqPublic> list;

    private AbImageLoader mAbImageLoader = null;
    private int last_item;

    public AllQuestionlistAdapter(Context context, List<MfaqPublic> list) {
        this.mContext = context;
        this.list = list;
        // 获取AbImageLoader实例
        mAbImageLoader = AbImageLoader.getInstance(mContext);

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
        // Views are looked up only when a row is first inflated; recycled rows carry their holder
        // as the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.question_list_item, null);
            vh.cityName = (TextView) convertView.findViewById(R.id.city_name);
            vh.city_ask = (TextView) convertView.findViewById(R.id.city_ask);
            vh.city_answer = (TextView) convertView.findViewById(R.id.city_answer);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The header reads user(state) time; questionUser "u1", questionUserState "s" and
        // questionTime "t" give "u1(s) t".
        vh.cityName.setText(list.get(position).questionUser + "(" + list.get(position).questionUserState + ") "
                + list.get(position).questionTime);
        vh.city_ask.setText("Q:" + list.get(position).question);
        // A recycled row may have hidden its answer earlier, so visibility is set in both
        // branches.
        if (!TextUtils.isEmpty(list.get(position).answer)) {
            vh.city_answer.setText("A:" + list.get(position).answer);
            vh.city_answer.setVisibility(View.VISIBLE);
        } else {
            vh.city_answer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Copies into the held list instead of swapping references. The held list is cleared first, so
     * passing that same instance back would leave it empty; callers must pass a different list.
     */
    public void updateListView(List<MfaqPublic> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    final static class ViewHolder {
        TextView cityName;
        TextView city_ask;
        TextView city_answer;
    }

}
