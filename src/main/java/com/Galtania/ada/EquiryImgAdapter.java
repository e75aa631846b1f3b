/*
 * Shows a list of ImageData entries as thumbnails and, when one is tapped, opens a full-screen
 * dialog with a zoomable copy of the same image. In both getView and showTishi, a URL starting
 * with "http" is loaded through the shared AbImageLoader, and any other string goes to
 * ImageDisplayer.displayBmp. The adapter keeps the caller's list object rather than a copy, so the
 * caller and the adapter share it. updateListView refills that list and then calls
 * notifyDataSetChanged.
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
import android.widget.RelativeLayout;

import com.Galtania.R;
import com.Galtania.bean.ImageData;
import com.Galtania.utils.ImageDisplayer;
import com.Galtania.view.MyZoomImageView;
import com.ab.image.AbImageLoader;

import java.util.List;

public class EquiryImgAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself. getCount and getView read it on every call, so any outside change
     * must be followed by notifyDataSetChanged.
     */
    private List<ImageData> list;
    private AbImageLoader mAbImageLoader = null;

    public EquiryImgAdapter(Context context, List<ImageData> list) {
        mContext = context;
        this.list = list;
        mAbImageLoader = AbImageLoader.getInstance(mContext);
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
        // The position is used as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The ViewHolder is stored in the row's tag, so findViewById runs only once for each
        // inflated row, not on each recycle.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.equiry_img, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position).imageURL.startsWith("http")) {
            convertView.findViewById(R.id.progressBar);
            String imgRUL = list.get(position).imageURL;
            mAbImageLoader.display(holder.img, imgRUL);
        } else {
            ImageDisplayer.getInstance(mContext).displayBmp(holder.img, list.get(position).imageURL,  list.get(position).imageURL);
        }

        // The listener is replaced on each bind, and it captures the final position, so a recycled
        // row opens the image of the row it now shows.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTishi(list.get(position).imageURL);
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        ImageView img;
    }

    /**
     * Refills the list given to the constructor instead of replacing it, so the caller's list
     * changes too. Passing that same list keeps its contents and only refreshes the view.
     */
    public void updateListView(List<ImageData> list) {
        if (this.list != list) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * mContext must be an Activity, because it is cast to reach the window manager; any other
     * Context throws ClassCastException here.
     */
    public void showTishi(String imgURL) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_img, null);
        final MyZoomImageView imageView = (MyZoomImageView) view.findViewById(R.id.iv_img);
        RelativeLayout relbg = (RelativeLayout) view.findViewById(R.id.rel_bg);
        /****************以下布局**********************/
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);// 创建自定义样式dialog

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setContentView(view, params);
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width and height are copied from the current display size in pixels, so the dialog
        // covers the whole screen.
        p.width = display.getWidth(); // 宽度设置为全屏
        p.height = display.getHeight(); // 高度设置为全屏
        p.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(p); // 设置生效
        // The dialog is shown before the image load starts, so the loader fills a view that is
        // already on screen.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

        // Uses the same "http" prefix rule as getView, so a thumbnail and its enlarged copy come
        // through the same loader.
        if (imgURL.startsWith("http")) {
            mAbImageLoader.display(imageView, imgURL);
        } else {
            ImageDisplayer.getInstance(mContext).displayBmp(imageView, imgURL, imgURL);
        }
        /***********************以上布局***************************/
        relbg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
