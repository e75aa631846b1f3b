/*
 * Binds each blog entry, wrapped in ModelPub, to a GridBlog row view, building a new row only when
 * no recycled view is passed in.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Galtania.item.GridBlog;
import com.Galtania.model.ModelBlogs;
import com.Galtania.model.ModelPub;
import com.mdx.framework.adapter.MAdapter;

import java.util.List;

public class AdaBlogs extends MAdapter<ModelPub<ModelBlogs.Blog>> {

	public AdaBlogs(Context context, List<ModelPub<ModelBlogs.Blog>> list) {
		super(context, list);
	}

	@Override
	public View getview(int position, View convertView, ViewGroup parent) {
		final ModelPub<ModelBlogs.Blog> mModel = get(position);
		if (convertView == null) {
			convertView = GridBlog.getView(getContext(), parent);
		}
		// The cast requires the row's tag to be a GridBlog; an exception inside set, including one
		// from a null tag, is printed and swallowed so the row is still returned.
		GridBlog gridContent = (GridBlog) convertView.getTag();
		try {
			gridContent.set(mModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
