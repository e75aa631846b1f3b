/*
 * Lists past enquiries, each with a time, a question and an answer. The question and the answer
 * each have an image area whose form depends on the number of images: none hides the area, one
 * shows a single image that opens a full-screen zoomable dialog when tapped, and two or more fill
 * a grid through an EquiryImgAdapter. Images whose URL starts with "http" load through
 * AbImageLoader, and all others through ImageDisplayer. The context must be an Activity, because
 * showTishi casts it to read the display size.
 */
package com.Galtania.ada;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MPastequiryData;
import com.Galtania.utils.ImageDisplayer;
import com.Galtania.view.MyGridView;
import com.Galtania.view.MyZoomImageView;
import com.ab.image.AbImageLoader;

import java.util.List;

public class PastEquiryAdapter extends BaseAdapter {

	List<MPastequiryData> msgList;
	private Context context;
	/**
	 * Holder for the row being bound, reassigned on each getView call.
	 */
	ListItemView listItemView = null;
	private LayoutInflater listContainer;

	private AbImageLoader mAbImageLoader = null;

	public PastEquiryAdapter(Context context, List<MPastequiryData> msgList, ListView ListView) {
		super();
		this.context = context;
		this.msgList = msgList;
		listContainer = LayoutInflater.from(context);
		// The loader instance is obtained once and reused for row images and for the dialog in
		// showTishi.
		mAbImageLoader = AbImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return msgList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = listContainer.inflate(R.layout.equiry, null);
			listItemView = new ListItemView();
			listItemView.name = (TextView) view.findViewById(R.id.friendname);
			listItemView.itemsText1 = (TextView) view.findViewById(R.id.itemsText1);
			listItemView.itemsText2 = (TextView) view.findViewById(R.id.itemsText2);
			listItemView.q_img_lin = (LinearLayout) view.findViewById(R.id.q_img_lin);
			listItemView.q_img = (ImageView) view.findViewById(R.id.q_img);
			listItemView.q_img_list = (MyGridView) view.findViewById(R.id.q_img_list);

			listItemView.a_img_lin = (LinearLayout) view.findViewById(R.id.a_img_lin);
			listItemView.a_img = (ImageView) view.findViewById(R.id.a_img);
			listItemView.a_img_list = (MyGridView) view.findViewById(R.id.a_img_list);

			listItemView.q_rel = (RelativeLayout) view.findViewById(R.id.q_rel);
			listItemView.a_rel = (RelativeLayout) view.findViewById(R.id.a_rel);

			view.setTag(listItemView);
		} else {
			listItemView = (ListItemView) view.getTag();
		}
		// The item is final so the click listeners below capture this row's data.
		final MPastequiryData mpet = msgList.get(position);
		listItemView.name.setText(mpet.questionTime);
		listItemView.itemsText1.setText(mpet.question);
		listItemView.itemsText2.setText(mpet.answer);

		// Taken together, the two tests mean exactly one question image. In that case the
		// single-image container is shown and the grid is hidden.
		if (mpet.questionImagesArray.size() > 0 && mpet.questionImagesArray.size() == 1) {
			listItemView.q_img_lin.setVisibility(View.VISIBLE);
			listItemView.q_rel.setVisibility(View.VISIBLE);
			listItemView.q_img_list.setVisibility(View.GONE);
			// The "http" prefix sends remote URLs to AbImageLoader. Any other value is treated as
			// a local path and passed to ImageDisplayer as both of its string arguments.
			if (mpet.questionImagesArray.get(0).imageURL.startsWith("http")) {
				view.findViewById(R.id.progressBar1);
				String BaseActivity_TAG = mpet.questionImagesArray.get(0).imageURL;
				mAbImageLoader.display(listItemView.q_img, BaseActivity_TAG);
			} else {
				ImageDisplayer.getInstance(context).displayBmp(listItemView.q_img,
						mpet.questionImagesArray.get(0).imageURL, mpet.questionImagesArray.get(0).imageURL);
			}

			// The listener is replaced on every bind, so a recycled row opens the image of the
			// item it now shows.
			listItemView.q_rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showTishi(mpet.questionImagesArray.get(0).imageURL);
				}
			});
		} else {
			// With two or more images, a new EquiryImgAdapter is built on every bind and set on
			// the grid.
			if (mpet.questionImagesArray.size() > 0 && mpet.questionImagesArray.size() > 1) {
				listItemView.q_img_lin.setVisibility(View.VISIBLE);
				listItemView.q_rel.setVisibility(View.GONE);
				listItemView.q_img_list.setVisibility(View.VISIBLE);
				EquiryImgAdapter msg = new EquiryImgAdapter(context, mpet.questionImagesArray);
				listItemView.q_img_list.setAdapter(msg);

			} else {
				// With no images the whole block is hidden. The inner single-image and grid views
				// keep their last visibility but are covered by the hidden parent.
				listItemView.q_img_lin.setVisibility(View.GONE);
			}
		}

		// The answer images follow the same zero, one or many rule as the question images above.
		if (mpet.answerImagesArray.size() > 0 && mpet.answerImagesArray.size() == 1) {
			listItemView.a_img_lin.setVisibility(View.VISIBLE);
			listItemView.a_rel.setVisibility(View.VISIBLE);
			listItemView.a_img_list.setVisibility(View.GONE);
			if (mpet.answerImagesArray.get(0).imageURL.startsWith("http")) {
				view.findViewById(R.id.progressBar2);
				String imageURL = mpet.answerImagesArray.get(0).imageURL;
				mAbImageLoader.display(listItemView.a_img, imageURL);
			} else {
				ImageDisplayer.getInstance(context).displayBmp(listItemView.a_img,
						mpet.answerImagesArray.get(0).imageURL, mpet.answerImagesArray.get(0).imageURL);
			}

			listItemView.a_rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showTishi(mpet.answerImagesArray.get(0).imageURL);
				}
			});
		} else {

			if (mpet.answerImagesArray.size() > 0 && mpet.answerImagesArray.size() > 1) {
				listItemView.a_img_lin.setVisibility(View.VISIBLE);
				listItemView.a_rel.setVisibility(View.GONE);
				listItemView.a_img_list.setVisibility(View.VISIBLE);
				EquiryImgAdapter msg = new EquiryImgAdapter(context, mpet.answerImagesArray);
				listItemView.a_img_list.setAdapter(msg);
			} else {
				listItemView.a_img_lin.setVisibility(View.GONE);
			}
		}

		return view;

	}

	static class ListItemView { // 自定义控件集合
		public TextView name;
		public ImageView q_img;
		public LinearLayout q_img_lin;
		public TextView itemsText1;
		public ImageView a_img;
		public LinearLayout a_img_lin;
		public TextView itemsText2;
		public MyGridView a_img_list;
		public MyGridView q_img_list;
		public RelativeLayout q_rel;
		public RelativeLayout a_rel;
	}

	/**
	 * This replaces the list reference instead of copying into it. Later changes to the old list
	 * no longer reach the adapter.
	 */
	public void refreshData(List<MPastequiryData> data) {
		this.msgList = data;
		notifyDataSetChanged();
	}

	// 展示图片
	public void showTishi(String url) {
		// Opens a Dialog with the dialog_img layout, sized to the full display and centred. It
		// closes on a touch outside or a tap on the rel_bg background. The image is loaded after
		// show using the same "http" rule as the rows.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_img, null);
		MyZoomImageView iv_img = (MyZoomImageView) v.findViewById(R.id.iv_img);
		RelativeLayout rel_bg = (RelativeLayout) v.findViewById(R.id.rel_bg);
		final Dialog mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// The dialog window is sized from the default display's full width and height, so the
		// context must be an Activity.
		Display currentDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		layoutParams.width = currentDisplay.getWidth();
		layoutParams.height = currentDisplay.getHeight();
		layoutParams.gravity = Gravity.CENTER;
		mDialog.getWindow().setAttributes(layoutParams);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		if (url.startsWith("http")) {
			mAbImageLoader.display(iv_img, url);
		} else {
			ImageDisplayer.getInstance(context).displayBmp(iv_img, url, url);
		}
		rel_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

	}

}
