/*
 * A list-row holder for a menu entry that inflates R.layout.item_menu, tags the view with itself,
 * and shows the entry's name as text and its icon through the MImageView.
 */
package com.Galtania.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ModelMenu;
import com.mdx.framework.imageview.MImageView;

public class Menu extends BaseItem {

	public MImageView mMImageView;
	public TextView mTextView;
	public LinearLayout descriptionlay;

	/**
	 * 在listview中构造布局的方法，如果不用，需要注释
	 */
	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		// Because the parent is null, the root's layout_ attributes from the XML are ignored until
		// the view is attached.
		View view = LayoutInflater.from(context).inflate(R.layout.item_menu,
				null);
		view.setTag(new Menu(view));
		return view;
	}

	/**
	 * @param contentview
	 *            条目根布局
	 */
	public Menu(View contentview) {
		this.contentview = contentview;
		context = contentview.getContext();
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		contentview.setTag(this);
		findVMethod();
	}

	/**
	 * 绑定控件方法
	 */
	private void findVMethod() {
		
		descriptionlay = (LinearLayout) contentview.findViewById(R.id.descriptionlay);
		mTextView = (TextView) findViewById(R.id.mTextView);
		mMImageView = (MImageView) findViewById(R.id.mMImageView);
	}

	/**
	 * Each call overwrites both the name and the icon, so a reused row shows nothing left over
	 * from its previous entry.
	 */
	public void set(ModelMenu.ListArrayBean item) {
				
				
				mTextView.setText(item.name);
				mMImageView.setObj(item.icon);
		

	}

}
