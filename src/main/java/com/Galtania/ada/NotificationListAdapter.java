/*
 * Shows notification messages as list rows with an optional title, an HTML message, a date, an
 * unread marker and a high-priority marker. The message text can carry a background picture. If
 * the item already holds a decoded bitmap in dataArray.mb, that bitmap is drawn with a minimum
 * height scaled to the screen width. Otherwise, when dataArray.image is set, a background thread
 * downloads it, stores the bitmap on the item and calls notifyDataSetChanged on the UI thread, so
 * the row is bound again through the bitmap branch. The context must be an AbActivity, because it
 * is cast for window metrics and runOnUiThread.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.AbActivity;
import com.Galtania.bean.MNotificationData;
import com.Galtania.utils.TextUtil;
import com.framewidget.F;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MNotificationData> list;
	/**
	 * Holder for the row being bound, reassigned on each getView call.
	 */
	ViewHolder viewHolder = null;

	public NotificationListAdapter(Context context, List<MNotificationData> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.notification_list_item, null);

			viewHolder.mTextView_dynamicMessage = (TextView) view.findViewById(R.id.mTextView_dynamicMessage);
			viewHolder.mTextView_title = (TextView) view.findViewById(R.id.mTextView_title);
			viewHolder.mTextView_date = (TextView) view.findViewById(R.id.mTextView_date);
			viewHolder.mImageView_read = (ImageView) view.findViewById(R.id.mImageView_read);
			viewHolder.mImageView_high = (ImageView) view.findViewById(R.id.mImageView_high);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// If any step in this block throws, for example on a null message or status, a colour
		// string that cannot be parsed or a non-numeric font size, the exception is printed. The
		// remaining steps of the block are then skipped for that row.
		try {

			if (!TextUtil.isEmpty(list.get(position).dataArray.title)) {
				viewHolder.mTextView_title.setVisibility(View.VISIBLE);
				viewHolder.mTextView_title.setText(list.get(position).dataArray.title);
			} else {

				viewHolder.mTextView_title.setVisibility(View.GONE);
			}
			viewHolder.mTextView_dynamicMessage.setText(Html.fromHtml(list.get(position).dataArray.message));

			// The read style is applied first because rows are recycled. Only items whose status
			// is anything other than "read" then switch to a visible dot and a bold title.
			viewHolder.mImageView_read.setVisibility(View.INVISIBLE);
			viewHolder.mTextView_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

			if (!list.get(position).dataArray.status.equals("read")) {
				viewHolder.mImageView_read.setVisibility(View.VISIBLE);
				viewHolder.mTextView_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}

			// Priority comes from one of two sources. Items with an emarsyId count as high when
			// their tags contain "high". All other items use the boolean high flag.
			if (!TextUtil.isEmpty(list.get(position).emarsyId)) {
				if (list.get(position).dataArray.tags != null && list.get(position).dataArray.tags.contains("high")) {
					viewHolder.mImageView_high.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mImageView_high.setVisibility(View.GONE);
				}
			} else {
				if (list.get(position).dataArray.high) {
					viewHolder.mImageView_high.setVisibility(View.VISIBLE);
				} else {
					viewHolder.mImageView_high.setVisibility(View.GONE);
				}
			}

			viewHolder.mTextView_date.setText(TextUtils.isEmpty(list.get(position).dateTime) ? "" : list.get(position).dateTime);
			viewHolder.mTextView_dynamicMessage.setTextColor(Color.parseColor(list.get(position).dataArray.messageColor));
			viewHolder.mTextView_dynamicMessage.setTextSize(Float.valueOf(list.get(position).dataArray.messageFontSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list.get(position).dataArray.mb != null) {

			// Example: a bitmap 300 high and 600 wide gives a ratio of 0.5. On a 1080 px display
			// with 20 dp equal to 60 px, the width is 1020 and the minimum height is 510.
			double ScreenXY = (double) list.get(position).dataArray.mb.getHeight()
					/ (double) list.get(position).dataArray.mb.getWidth();

			Display currentDisplay = ((AbActivity) mContext).getWindowManager().getDefaultDisplay();
			int displayWidth = currentDisplay.getWidth() - F.dip2px(mContext, 20);
			int displayHeight = (int) (displayWidth * ScreenXY);

			viewHolder.mTextView_dynamicMessage.setMinHeight(displayHeight);
			@SuppressWarnings("deprecation")
			BitmapDrawable mBitmapDrawable = new BitmapDrawable(list.get(position).dataArray.mb);
			viewHolder.mTextView_dynamicMessage.setBackgroundDrawable(mBitmapDrawable);
			viewHolder.mTextView_dynamicMessage.invalidate();
			viewHolder.mTextView_dynamicMessage.postInvalidate();

		} else {

			// The minimum height and background are reset so a recycled row does not keep the
			// previous item's picture size or image.
			viewHolder.mTextView_dynamicMessage.setMinHeight(0);
			if (TextUtils.isEmpty(list.get(position).dataArray.image)) {
				viewHolder.mTextView_dynamicMessage.setBackgroundResource(0);
			} else {
				viewHolder.mTextView_dynamicMessage.setBackgroundResource(0);
				// 加载图片
				final MNotificationData item = list.get(position);
				// Each bind of a row whose item has an image URL but no bitmap yet starts its own
				// download thread. The item is captured as final so the thread writes to this item
				// and not to whatever the row shows later.
				new Thread(new Runnable() {
					@Override
					public void run() {
						InputStream is = null;
						HttpURLConnection conn = null;
						try {
							URL mURL = new URL(item.dataArray.image);
							conn = (HttpURLConnection) mURL.openConnection();
							// The connect timeout is 5 seconds. Only an HTTP 200 response is
							// decoded; other codes leave the item without a bitmap.
							conn.setConnectTimeout(5000);
							conn.setRequestMethod("GET");
							if (conn.getResponseCode() == 200) {
								is = conn.getInputStream();
								final Bitmap bitmap_barcode = BitmapFactory.decodeStream(is);

								// The bitmap is stored and the adapter notified on the UI thread,
								// so item data changes on the same thread where getView reads it.
								if (bitmap_barcode != null) {
								((AbActivity) mContext).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										item.dataArray.mb = bitmap_barcode;
										NotificationListAdapter.this.notifyDataSetChanged();
									}
								});
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The stream and the connection are released whether the download
							// succeeded, failed or returned a non-200 code.
							try {
								if (is != null) {
									is.close();
								}
								if (conn != null) {
									conn.disconnect();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}
				}).start();
			}
		}

		return view;
	}

	static final class ViewHolder {
		TextView mTextView_dynamicMessage;
		TextView mTextView_title;
		TextView mTextView_date;
		ImageView mImageView_read;
		ImageView mImageView_high;
	}

	/**
	 * 更新列表
	 */
	public void updateListView(List<MNotificationData> data) {
		// The list passed to the constructor is emptied and refilled in place. Any other holder of
		// that same list object therefore sees the new contents.
		list.clear();
		list.addAll(data);
		this.notifyDataSetChanged();
	}
}
