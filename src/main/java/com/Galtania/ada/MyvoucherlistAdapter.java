/*
 * Binds CampaignArrayListdata items to item_myvoucherlistadapter cells. When a cell is first
 * built, its ViewHolder keeps its child views and captures the layout's own call-out background,
 * message colours and message size. Each bind then shows the item's banner and texts through
 * setText, which hides any empty part. It applies the item's colours and size where given and puts
 * the captured defaults back where not, so a recycled cell carries nothing over from the campaign
 * it showed before.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.CampaignArrayListdata;
import com.Galtania.utils.GlideLoader;

import java.util.List;

/**
 * Grid of active campaigns: banner image, call-out tag, title, text, sub-text and the coloured
 * display message; empty parts are hidden. getItem returns the campaign, which the grid's click
 * listener routes.
 */
public class MyvoucherlistAdapter extends BaseAdapter {
	private Context mContext;
	private List<CampaignArrayListdata> list;

	public MyvoucherlistAdapter(Context mContext, List<CampaignArrayListdata> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myvoucherlistadapter, null);
			holder.banner = (ImageView) convertView.findViewById(R.id.image);
			holder.callOut = (TextView) convertView.findViewById(R.id.callOut);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.subText = (TextView) convertView.findViewById(R.id.subText);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			// These defaults are read once, before any item changes the views, so later binds can
			// restore them when an item has no value of its own.
			holder.callOutBackground = holder.callOut.getBackground();
			holder.messageColors = holder.message.getTextColors();
			holder.messageSize = holder.message.getTextSize();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CampaignArrayListdata item = list.get(position);
		// With no banner URL the image is hidden and no load is started.
		if (TextUtils.isEmpty(item.displayBannerURL)) {
			holder.banner.setVisibility(View.GONE);
		} else {
			holder.banner.setVisibility(View.VISIBLE);
			GlideLoader.loadImage(item.displayBannerURL, holder.banner, 0);
		}
		setText(holder.callOut, item.callOut);
		// A recycled cell may still carry an earlier item's colour, so the else branch restores
		// the captured drawable.
		if (!TextUtils.isEmpty(item.callOutBGColor)) {
			holder.callOut.setBackgroundColor(Color.parseColor(item.callOutBGColor));
		} else {
			holder.callOut.setBackgroundDrawable(holder.callOutBackground);
		}
		setText(holder.title, item.campaignTitle);
		setText(holder.text, item.displayText);
		setText(holder.subText, item.displaySubText);
		setText(holder.message, item.displayMessage);
		// The colour must be a string Color.parseColor accepts; the size is in sp.
		if (!TextUtils.isEmpty(item.displayMessageColor)) {
			holder.message.setTextColor(Color.parseColor(item.displayMessageColor));
		} else {
			holder.message.setTextColor(holder.messageColors);
		}
		// getTextSize reports pixels, so the default is restored with COMPLEX_UNIT_PX, while item
		// sizes are read as sp. For example, "16" gives 16sp, but "large" fails to parse, prints a
		// stack trace and brings back the default size.
		if (!TextUtils.isEmpty(item.displayMessageFontSize)) {
			try {
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(item.displayMessageFontSize));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.messageSize);
			}
		} else {
			holder.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.messageSize);
		}
		return convertView;
	}

	/**
	 * Sets the text and hides the view when the text is null or empty, so a blank part takes no
	 * space in the cell.
	 */
	private void setText(TextView view, String text) {
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		view.setText(text);
	}

	static final class ViewHolder {
		ImageView banner;
		TextView callOut;
		TextView title;
		TextView text;
		TextView subText;
		TextView message;
		Drawable callOutBackground;
		ColorStateList messageColors;
		float messageSize;
	}
}
