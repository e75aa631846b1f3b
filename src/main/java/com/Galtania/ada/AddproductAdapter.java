/*
 * Shows the products linked to a device as list rows and lets the user change each product's
 * quantity or remove it through the server. getView builds each row and wires its minus, plus and
 * delete controls. Minus and plus change the item's quantity in place, queue it in updatelist and
 * call updateTask, while delete calls delete directly. Both requests serialize a JSON object,
 * DES-encrypt it and put it into a GET query for devices/link_products.php. On a result of "1"
 * they ask the hosting DevicedetailActivity to refresh with notifyAdapter; otherwise they toast
 * the server's info text. The shared dialog field holds the progress dialog that the response
 * callbacks dismiss.
 */
package com.Galtania.ada;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.AddproductActivity;
import com.Galtania.act.DevicedetailActivity;
import com.Galtania.act.EditproductActivity;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.Myproductinfo;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BaseResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.framewidget.Constant;
import com.framewidget.F;
import com.mdx.framework.Frame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddproductAdapter extends BaseAdapter {

    /**
     * Host activity, used as the Context for inflating, image loading, toasts and dialogs, and as
     * the target of notifyAdapter after a successful change.
     */
    private DevicedetailActivity mContext;
    private LayoutInflater listContainer; // 视图容器
    /**
     * Rows are read by position, and the minus and plus handlers change these same objects in
     * place, so the quantity is already changed locally before the server answers.
     */
    private List<Myproductinfo> list;
    /**
     * Holder of the most recently built row; lvButtonListener reads its button ids, which are the
     * same resource ids in every row, to tell minus from plus.
     */
    ListItemView listItemView = null;

    /**
     * URL of the latest request, shared by updateTask and delete and overwritten on each call.
     */
    String urlString;
    private AbHttpUtil httpUtil;
    BaseResult baseresult;
    /**
     * Progress dialog of the request in flight; each click creates a new one, and the response
     * callbacks dismiss whatever this field holds when they run.
     */
    CustomProgressDialog dialog;
    /**
     * Items whose quantity changed and still wait for an update request. updateTask sends all of
     * them, and they are cleared only after a response with result code 0, so entries from a
     * failed request are sent again with the next change.
     */
    private List<Myproductinfo> updatelist = new ArrayList<Myproductinfo>();

    public AddproductAdapter(DevicedetailActivity Context, List<Myproductinfo> list) {

        mContext = Context;
        listContainer = LayoutInflater.from(Context); // 创建视图容器并设置上下文
        // ImageLoader is a process-wide singleton, so it is initialised with the default
        // configuration only if nothing has done so yet.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
        }
        // Images are cached on disc and in memory, decoded as RGB_565 and subsampled by a power of
        // two; load failures and empty URIs show ic_error.
        options = new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        httpUtil = AbHttpUtil.getInstance(mContext);
        this.list = list;
    }

    public int getCount() {
        // The row count follows the list size, so the list passed to the constructor must not be
        // null.
        return list.size();
    }

    public Object getItem(int arg0) {

        return null;
    }

    public long getItemId(int arg0) {

        return 0;
    }

    /**
     * ListItemView 类
     */
    static class ListItemView {
        public TextView mSlantedTextView;
        public ImageView mMImageView;
        public TextView price;
        public ImageView delete;
        public TextView devicename;
        public EditText editproduct_num;
        public ImageView editproduct_jians;
        public ImageView editproduct_jia;
        public TextView devicejianjie;
    }

    public ImageLoader imageLoader = ImageLoader.getInstance();
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Fades in an image only the first time its URI finishes loading in this process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record of shown URIs is shared by every adapter instance
         * and guarded against concurrent loader callbacks; entries are never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 5000 ms; a later load of the same URI appears without
                    // animation.
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public DisplayImageOptions options;

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so the setTag below is not read back by this
        // adapter; each listener captures position.
        convertView = listContainer.inflate(R.layout.sb_item_addproduct, null);
        listItemView = new ListItemView();

        listItemView.mMImageView = (ImageView) convertView.findViewById(R.id.mMImageView);
        listItemView.price = (TextView) convertView.findViewById(R.id.price);
        listItemView.mSlantedTextView = (TextView) convertView.findViewById(R.id.mSlantedTextView);
        listItemView.devicename = (TextView) convertView.findViewById(R.id.devicename);
        listItemView.delete = (ImageView) convertView.findViewById(R.id.delete);
        listItemView.devicejianjie = (TextView) convertView.findViewById(R.id.devicejianjie);
        listItemView.editproduct_jians = (ImageView) convertView.findViewById(R.id.editproduct_jians);
        listItemView.editproduct_jia = (ImageView) convertView.findViewById(R.id.editproduct_jia);
        listItemView.editproduct_num = (EditText) convertView.findViewById(R.id.editproduct_num);
        convertView.setTag(listItemView);
        // Tapping the row opens the product detail screen with this item's productId as the extra.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {

                //详情
                Intent intent = new Intent(mContext, ShangpindetailActivity.class);
                intent.putExtra("productId", list.get(position).getProductId());
                mContext.startActivity(intent);

            }
        });
        //设置文本和图片，然后返回这个View，用于ListView的Item的展示
        final Myproductinfo deviceinfo = list.get(position);
        // The slanted label appears only when the item has call-out text, and it is removed from
        // the layout otherwise.
        if (!TextUtils.isEmpty(deviceinfo.productCallOut)) {
            listItemView.mSlantedTextView.setVisibility(View.VISIBLE);
            listItemView.mSlantedTextView.setText(deviceinfo.productCallOut);
        } else {
            listItemView.mSlantedTextView.setVisibility(View.GONE);
        }

        listItemView.devicename.setText(deviceinfo.getProductName());
        listItemView.devicejianjie.setText(deviceinfo.getProductPrice());
        listItemView.editproduct_num.setText(deviceinfo.getQuantity());
        listItemView.price.setText(deviceinfo.getProductPrice());
        // Both buttons share one listener class, which tells them apart by view id.
        listItemView.editproduct_jians.setOnClickListener(new lvButtonListener(position));
        listItemView.editproduct_jia.setOnClickListener(new lvButtonListener(position));
        imageLoader.displayImage(deviceinfo.getProductImage(), listItemView.mMImageView, options,
                animateFirstListener);
        // Delete shows a progress dialog and asks the server to remove this product with its
        // current quantity; the rows change only when the activity refreshes after success.
        listItemView.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog = new CustomProgressDialog(mContext, "");
                dialog.show();
                delete(deviceinfo.getProductId(), deviceinfo.getQuantity());

            }
        });
        return convertView;
    }

    /**
     * 添加删除修改方法
     */
    public void updateTask() {
        // Requires at least one queued entry, because the deviceId is taken from the first one and
        // get(0) throws on an empty list. Every queued entry becomes a productId and quantity pair
        // in productArray. For example, two taps on plus before a reply queue the same object
        // twice, and it is sent twice with its latest quantity.
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", updatelist.get(0).getDeviceId());
            json.put("action", "update");
            json.put("api_key", F.api_key);
            JSONArray t_TypeArray = new JSONArray();
            for (Myproductinfo item : updatelist) {
                JSONObject productArray = new JSONObject();
                productArray.put("productId", item.getProductId());
                productArray.put("quantity", item.getQuantity());
                t_TypeArray.put(productArray);
            }
            json.put("productArray", t_TypeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = json.toString();
        try {
            // The JSON text is DES-encrypted and spaces are stripped from the result before it
            // goes into the request parameter, followed by the app version name, version code and
            // source.
            String todata = DES.getInstance().encryptDES(data);
            todata = todata.replace(" ", "");// 去掉空格
            urlString =
                    F.newBASEURL + "devices/link_products.php" + "?request=" + todata + "&androidVersion="
                            + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT)
                            + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is asynchronous; updateTask returns before any callback runs.
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abresult = new AbbaseResult(content);
                // Result code 0 is required before the body is parsed as BaseResult, and
                // updatelist is cleared here whether the server accepts the change or not.
                if (abresult.getResultCode() == 0) {
                    baseresult = AbJsonUtil.fromJson(content, BaseResult.class);
                    updatelist.clear();
                    // The value "1" means the change was accepted and the activity refreshes; any
                    // other result shows the server's info message.
                    if ("1".equals(baseresult.result)) {
                        mContext.notifyAdapter();
                    } else {
                        AbToastUtil.showToast(mContext, baseresult.info);
                    }

                }
                // The dialog is dismissed for every response, including a non-zero result code,
                // which gets no message.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On failure the queued items stay in updatelist, and the message passed to
                // onFailure is shown.
                AbToastUtil.showToast(mContext, arg1);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 添加删除修改方法
     */
    public void delete(String productId, String quantity) {
        // Sends a single product removal keyed by the global Constant.deviceid, not the item's own
        // deviceId, with the quantity the row held when tapped.
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", Constant.deviceid);
            json.put("action", "delete");
            json.put("api_key", F.api_key);
            json.put("productId", productId);
            json.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = json.toString();
        try {
            String todata = DES.getInstance().encryptDES(data);
            todata = todata.replace(" ", "");// 去掉空格
            urlString =
                    F.newBASEURL + "devices/link_products.php" + "?request=" + todata + "&androidVersion="
                            + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT)
                            + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abresult = new AbbaseResult(content);
                if (abresult.getResultCode() == 0) {
                    baseresult = AbJsonUtil.fromJson(content, BaseResult.class);

                    // Result handling is posted through a Handler created on the thread running
                    // onSuccess. It therefore runs only after this callback, including the dialog
                    // dismissal below, has returned.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                // Any quantity changes still queued are dropped here as well.
                                updatelist.clear();
                                if ("1".equals(baseresult.result)) {
                                    mContext.notifyAdapter();
                                } else {
                                    AbToastUtil.showToast(mContext, baseresult.info);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AbToastUtil.showToast(mContext, arg1);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 监听类
     */
    class lvButtonListener implements View.OnClickListener {
        /**
         * Row index captured when the row was built; it indexes list at click time.
         */
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            // Ids are compared rather than views, which is why the shared listItemView can serve
            // any row.
            if (vid == listItemView.editproduct_jians.getId()) {
                final Myproductinfo deviceinfo = list.get(position);
                // Minus lowers the quantity by one but never below zero: "3" becomes "2" and "0"
                // stays "0". The quantity must parse as an integer, or parseInt throws.
                Integer mtota = Integer.parseInt(deviceinfo.getQuantity());
                mtota = mtota > 0 ? mtota - 1 : 0;
                deviceinfo.setQuantity(mtota + "");
                // The changed item is queued, and updateTask sends it at once under a new progress
                // dialog.
                updatelist.add(deviceinfo);
                dialog = new CustomProgressDialog(mContext, "");
                dialog.show();
                updateTask();

            } else if (vid == listItemView.editproduct_jia.getId()) {
                final Myproductinfo deviceinfo = list.get(position);
                Integer mtota = Integer.parseInt(deviceinfo.getQuantity());
                // Plus has no upper bound: "3" becomes "4".
                mtota = mtota + 1;
                deviceinfo.setQuantity(mtota + "");
                updatelist.add(deviceinfo);
                dialog = new CustomProgressDialog(mContext, "");
                dialog.show();
                updateTask();
            }
        }
    }

    /**
     * Keeps the static AddproductActivity.deletelist in step with a checkbox. Checking marks the
     * item chosen and adds it, and unchecking removes entries whose deviceId matches the item's.
     */
    class lvCheckListener implements CompoundButton.OnCheckedChangeListener {

        private int position;

        lvCheckListener(int pos) {
            position = pos;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isCheck) {
            Myproductinfo taskinfomation = list.get(position);
            if (isCheck) {
                taskinfomation.ischoose = true;
                AddproductActivity.deletelist.add(taskinfomation);
            } else {
                for (int i = 0; i < EditproductActivity.deletelist.size(); i++) {
                    if (AddproductActivity.deletelist.get(i).getDeviceId().equals(taskinfomation.getDeviceId())) {
                        AddproductActivity.deletelist.remove(AddproductActivity.deletelist.get(i));

                    }
                }
            }
        }
    }
}
