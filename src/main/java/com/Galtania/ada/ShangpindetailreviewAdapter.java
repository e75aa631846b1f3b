/*
 * Lists product reviews from MshangpindetailreviewData. Each row shows the reviewer's first
 * letter, username, comment and star rating, plus a horizontal strip of images fed by an AdaImg
 * adapter when the review has images. getView inflates a fresh row for every call, and hides the
 * comment view and the image strip when they are empty. setSelectedPosition stores a position in
 * selectedPosition, which starts at -1.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MshangpindetailreviewData;
import com.Galtania.utils.TextUtil;
import com.ab.image.AbImageLoader;
import com.mdx.framework.widget.HorizontalListView;

import java.util.List;

public class ShangpindetailreviewAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int last_item;
	Context context;
	int[] image;
	private List<MshangpindetailreviewData> lst;
	private int selectedPosition = -1;// 选中的位置
	private AbImageLoader mAbImageLoader = null;

	public ShangpindetailreviewAdapter(Context context,
			List<MshangpindetailreviewData> lst) {
		this.context = context;
		this.lst = lst;
		this.last_item = last_item;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAbImageLoader = AbImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return lst.size();
	}

	@Override
	public Object getItem(int position) {
		return lst.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The passed convertView is replaced by a new inflation each time. No state from an
		// earlier row can carry over, at the cost of one inflation and one findViewById pass per
		// bind.
		convertView = inflater.inflate(R.layout.item_shangpindetailreview, null);
		holder = new ViewHolder();
		holder.mTextView_t = (TextView) convertView
				.findViewById(R.id.mTextView_t);
		holder.reviewuser = (TextView) convertView
				.findViewById(R.id.reviewuser);
		holder.content = (TextView) convertView.findViewById(R.id.content);

		holder.mHorizontalListView = (HorizontalListView) convertView
				.findViewById(R.id.mHorizontalListView);
		holder.ratingbar_zongti = (RatingBar) convertView
				.findViewById(R.id.ratingbar_zongti);

		convertView.setTag(holder);
		holder.reviewuser.setText(lst.get(position).username);
		if (TextUtil.isEmpty(lst.get(position).comment)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
		}
		// The null check runs before size(), so a review with no image list hides the strip
		// instead of throwing. A new AdaImg adapter holding that review's images is attached on
		// each bind.
		if (lst.get(position).reviewImage != null
				&& lst.get(position).reviewImage.size() > 0) {
			holder.mHorizontalListView.setVisibility(View.VISIBLE);
			holder.mHorizontalListView.setAdapter(new AdaImg(context, lst
					.get(position).reviewImage));
		} else {
			holder.mHorizontalListView.setVisibility(View.GONE);
		}

		if (TextUtil.isEmpty(lst.get(position).comment)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
		}
		// The text is set whatever the branch above chose. When the comment is empty the view is
		// already GONE, so the empty text is never seen.
		holder.content.setText(lst.get(position).comment);
		holder.mTextView_t.setText(lst.get(position).firstLetter);
		holder.ratingbar_zongti.setRating(lst.get(position).rating);

		return convertView;
	}

	// 选中位置
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public static class ViewHolder {
		public TextView mTextView_t;
		public TextView content;
		public HorizontalListView mHorizontalListView;
		public RatingBar ratingbar_zongti;
		public TextView reviewuser;
	}
}
