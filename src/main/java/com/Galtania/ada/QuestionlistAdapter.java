/*
 * Lists question-and-answer entries from MfaqPrivate items. Each row shows a header of asker,
 * asker state and time, then the question prefixed with "Q:", and the answer prefixed with "A:"
 * when one exists. Row views are recycled with a ViewHolder in the view tag. updateListView
 * refills the held list in place before notifying the view.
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
import com.Galtania.bean.MfaqPrivate;
import com.ab.image.AbImageLoader;

import java.util.List;

public class QuestionlistAdapter extends BaseAdapter {
	private Context mContext;
	private int last_item;
	private List<MfaqPrivate> list;

	private AbImageLoader mAbImageLoader = null;

	public QuestionlistAdapter(Context mContext, List<MfaqPrivate> list) {
		this.mContext = mContext;
		this.list = list;
		mAbImageLoader = AbImageLoader.getInstance(mContext);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.question_list_item, null);
			holder.cityName = (TextView) convertView
					.findViewById(R.id.city_name);

			holder.city_ask = (TextView) convertView
					.findViewById(R.id.city_ask);
			holder.city_answer = (TextView) convertView
					.findViewById(R.id.city_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The header is built as user(state) time. For example, questionUser "u1",
		// questionUserState "NY" and questionTime "t1" give "u1(NY) t1".
		holder.cityName.setText(list.get(position).questionUser + "("
				+ list.get(position).questionUserState + ") "
				+ list.get(position).questionTime);
		holder.city_ask.setText("Q:" + list.get(position).question);
		// A null or empty answer hides the answer view. Both branches set visibility, so a
		// recycled row that showed an answer does not keep it for an unanswered question.
		if (!TextUtils.isEmpty(list.get(position).answer)){
			holder.city_answer.setVisibility(View.VISIBLE);
			holder.city_answer.setText("A:" + list.get(position).answer);
		}else{
			holder.city_answer.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	static final class ViewHolder {
		TextView cityName;
		TextView city_ask;
		TextView city_answer;
	}

	public void updateListView(List<MfaqPrivate> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();

	}

}
