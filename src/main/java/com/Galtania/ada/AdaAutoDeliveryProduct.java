/*
 * Backs the list of a user's auto-delivery products, binding each AutoDeliveryProductData to a
 * recycled row that shows the image, name, price, quantity, next delivery date and interval. Every
 * change a row allows goes through changeOrder: quantity, interval, due date, skip and delete.
 * changeOrder builds a JSON request, DES-encrypts it into the query string and sends it with
 * AbHttpUtil. When the reply's result is "1" it calls the owning activity's notifyAdapter;
 * otherwise it toasts the server's info text. Interval choices and the skip/delete menu appear as
 * bottom dialogs built by showInterval and showPopwindow.
 */
package com.Galtania.ada;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.act.ActAutoDeliveryProducts;
import com.Galtania.bean.IntervalFullData;
import com.Galtania.model.AutoDeliveryProductData;
import com.Galtania.model.AutoDeliveryProductsResult;
import com.Galtania.model.BaseResult;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.app.SeriConstant;
import com.framewidget.newMenu.DateDfSelectDialog;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.utility.Helpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaAutoDeliveryProduct extends BaseAdapter {

    /**
     * The list is held by reference, and getList returns this same instance.
     */
    private List<AutoDeliveryProductData> list;
    /**
     * Typed as the concrete activity because success replies call its notifyAdapter, and the
     * update banner writes to its static mAutoDeliveryProductData.
     */
    private ActAutoDeliveryProducts context;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;
    /**
     * A single listener instance is shared by every row, and the record of already-faded images it
     * keeps is static.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private AbHttpUtil httpUtil;
    String urlString;
    private View mAvatarView = null;
    /**
     * Supplies fullIntervalArray as the fallback interval list in showInterval when a product has
     * none of its own.
     */
    private AutoDeliveryProductsResult autoDeliveryProductsResult;

    public AdaAutoDeliveryProduct(ActAutoDeliveryProducts context, List<AutoDeliveryProductData> list,
                                  AutoDeliveryProductsResult autoDeliveryProductsResult) {
        this.context = context;
        this.list = list;
        this.autoDeliveryProductsResult = autoDeliveryProductsResult;
        // 初始化imageload
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        //设置显示的图片
        options =
                new DisplayImageOptions.Builder().cacheOnDisc().cacheInMemory().showImageOnFail(R.drawable.ic_error)
                        .showImageForEmptyUri(R.drawable.ic_error).bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // 初始化异步请求网络类
        httpUtil = AbHttpUtil.getInstance(context);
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
        // The position serves as the id, so ids shift whenever items are added to or removed from
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when there is none to recycle; its views are looked up once and
        // kept in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_delivery_product, null);
            holder.mSlantedTextView = (TextView) convertView.findViewById(R.id.mSlantedTextView);
            holder.mMImageView = (ImageView) convertView.findViewById(R.id.mMImageView);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_jian = (TextView) convertView.findViewById(R.id.tv_jian);
            holder.tv_jia = (TextView) convertView.findViewById(R.id.tv_jia);
            holder.et_num = (EditText) convertView.findViewById(R.id.et_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_frequency = (TextView) convertView.findViewById(R.id.tv_frequency);
            holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_skip = (TextView) convertView.findViewById(R.id.tv_skip);
            holder.mTextView_update = (TextView) convertView.findViewById(R.id.mTextView_update);
            holder.lin_action = (LinearLayout) convertView.findViewById(R.id.lin_action);
            holder.lin_time = (LinearLayout) convertView.findViewById(R.id.lin_time);
            holder.lin_frequency = (LinearLayout) convertView.findViewById(R.id.lin_frequency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every listener below captures this product and holder and is replaced on each bind, so a
        // recycled row acts on the product it currently shows.
        final AutoDeliveryProductData autoDeliveryProductData = list.get(position);
        // 角标
        if (!TextUtils.isEmpty(autoDeliveryProductData.productCallOut)) {
            holder.mSlantedTextView.setVisibility(View.VISIBLE);
            holder.mSlantedTextView.setText(autoDeliveryProductData.productCallOut);
        } else {
            holder.mSlantedTextView.setVisibility(View.GONE);
        }
        String url = autoDeliveryProductData.productImage;
        imageLoader.displayImage(url, holder.mMImageView, options, animateFirstListener);
        holder.tv_title.setText(autoDeliveryProductData.productName);
        holder.tv_price.setText(autoDeliveryProductData.productPrice);
        // The watcher from the row's previous binding must be removed before setText. Otherwise,
        // filling in this product's quantity would fire the old watcher and send an update for
        // another product.
        if (holder.watcher != null) {
            holder.et_num.removeTextChangedListener(holder.watcher);
        }
        holder.et_num.setText(autoDeliveryProductData.quantity + "");
        holder.tv_time.setText(autoDeliveryProductData.nextDeliveryDate);
        holder.tv_frequency.setText(autoDeliveryProductData.intervalName);
        // The update banner shows only when productUpdate exists with non-empty text. Its text
        // colour comes from the color string, and its shape_warning background is tinted from
        // BGColor.
        if (autoDeliveryProductData.productUpdate != null && !TextUtil.isEmpty(autoDeliveryProductData.productUpdate.text)) {
            holder.mTextView_update.setText(autoDeliveryProductData.productUpdate.text);
            holder.mTextView_update.setVisibility(View.VISIBLE);
            holder.mTextView_update.setTextColor(Color.parseColor(autoDeliveryProductData.productUpdate.color));
            Drawable drawable = context.getResources().getDrawable(R.drawable.shape_warning);
            drawable.setTint(Color.parseColor(autoDeliveryProductData.productUpdate.BGColor));
            holder.mTextView_update.setBackground(drawable);
        } else {
            holder.mTextView_update.setVisibility(View.GONE);
        }
        holder.tv_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showPopwindow(list.get(position));
            }
        });
        holder.mTextView_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stores the product in the activity's static field before navigating, so the
                // landing screen can read which product was tapped.
                ActAutoDeliveryProducts.mAutoDeliveryProductData = autoDeliveryProductData;
                F.go2Where(autoDeliveryProductData.productUpdate.landingType,
                        "" + autoDeliveryProductData.productUpdate.landingData,
                        context, new Gson().toJson(autoDeliveryProductData.productUpdate.landingAttributes));
            }
        });
        // Tapping the action bar hides it.
        holder.lin_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                holder.lin_action.setVisibility(View.GONE);
            }
        });
        // Plus reads the field, counting empty as 0, and writes back one more. For "2" it writes
        // "3", which the watcher then sends as a quantity update.
        holder.tv_jia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String num = holder.et_num.getText().toString();
                int numInt = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
                numInt = numInt + 1;
                holder.et_num.setText(numInt + "");
            }
        });
        // Minus counts an empty field as 1 and never goes below 1, so "3" becomes "2" while "1"
        // stays "1". Writing back text equal to the stored quantity sends nothing.
        holder.tv_jian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String num = holder.et_num.getText().toString();
                int numInt = TextUtils.isEmpty(num) ? 1 : Integer.parseInt(num);
                if (numInt > 1) {
                    numInt = numInt - 1;
                }
                holder.et_num.setText(numInt + "");
            }
        });
        holder.watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // An update goes out only when the text is non-empty and differs from the bound
                // quantity. Each edit or tap that changes the number therefore sends one request
                // with flag 1 and action update.
                if (!holder.et_num.getText().toString().equals(autoDeliveryProductData.quantity + "")) {
                    if (!TextUtil.isEmpty(holder.et_num.getText().toString())) {
                        changeOrder(1, autoDeliveryProductData.productId + "", holder.et_num.getText().toString(),
                                autoDeliveryProductData.nextDeliveryDate, autoDeliveryProductData.intervalId + "",
                                "update");
                    }
                }
            }
        };
        holder.et_num.addTextChangedListener(holder.watcher);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Delete and skip use flag 0, so apart from the common fields only productId and
                // the action reach the server.
                changeOrder(0, autoDeliveryProductData.productId + "", holder.et_num.getText().toString(),
                        autoDeliveryProductData.nextDeliveryDate, autoDeliveryProductData.intervalId + "", "delete");
            }
        });
        holder.tv_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeOrder(0, autoDeliveryProductData.productId + "", holder.et_num.getText().toString(),
                        autoDeliveryProductData.nextDeliveryDate, autoDeliveryProductData.intervalId + "", "skip");
            }
        });
        holder.lin_frequency.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads the product at this position when clicked rather than when bound.
                showInterval(context, list.get(position));
            }
        });

        holder.lin_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens a date picker seeded with the current next delivery date. The picked
                // result is sent as dueDate with flag 3, with quantity and interval left blank.
                DateDfSelectDialog dateDfSelectDialog =
                        new DateDfSelectDialog(context, autoDeliveryProductData.nextDeliveryDate, 3);
                dateDfSelectDialog.show();
                dateDfSelectDialog.setOnSelected((paramDatePicker, result) -> {
                    changeOrder(3, list.get(position).productId + "", "", result, "", "update");
                });
            }
        });


        return convertView;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all listeners share one record of the URIs that have already
         * faded in, for the life of the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first successful load of a URI gets the 5000 ms fade; later loads of
                // the same URI appear without it.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(imageUri);
                }
            }
        }


    }

    /**
     * flag picks the one extra field that is sent: 1 adds quantity, 2 adds intervalId and 3 adds
     * dueDate, while any other value, such as 0, adds none. result is always sent as the action.
     */
    private void changeOrder(int flag, String productId, String num, String date, String intervalId, String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", com.framewidget.F.userId);
            jsonObject.put("deviceToken", SeriConstant.deviceToken);
            jsonObject.put("api_key", com.framewidget.F.api_key);
            jsonObject.put("autoServiceType", "delivery");
            jsonObject.put("productId", productId);
            if (flag == 1) {
                jsonObject.put("quantity", num);
            } else if (flag == 2) {
                jsonObject.put("intervalId", intervalId);
            } else if (flag == 3) {
                jsonObject.put("dueDate", date);
            }

            jsonObject.put("action", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        DES des = DES.getInstance();
        try {
            // The JSON string is DES-encrypted and its spaces are removed before it goes into the
            // request parameter. The app's version name, version code and source=android follow
            // it.
            String encryStr = des.encryptDES(str).replace(" ", "");
            urlString =
                    com.framewidget.F.newBASEURL +
                    "users/update_user_auto_service_products.php" + "?request=" + encryStr + "&androidVersion=" +
                    com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version=" +
                    com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=" +
                    "android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as a GET carrying the encrypted payload in urlString; onStart and onFinish do
        // nothing.
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // A result of "1" asks the activity to refresh, and any other result toasts the
                // server's info message. Network failures are ignored.
                BaseResult baseResult = AbJsonUtil.fromJson(content, BaseResult.class);

                if (baseResult.result.equals("1")) {
                    context.notifyAdapter();
                } else {
                    Helpers.toast(baseResult.info, context);

                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
            }
        });
    }

    /**
     * watcher holds the quantity listener from the row's current binding, so the next bind can
     * remove it.
     */
    private class ViewHolder {

        TextView mSlantedTextView;

        ImageView mMImageView;

        TextView tv_title;

        TextView tv_jian;

        TextView tv_jia;

        EditText et_num;

        TextView tv_price;

        TextView tv_time;

        TextView tv_frequency;

        TextView tv_action;

        TextView tv_delete;

        TextView tv_skip;

        LinearLayout lin_action;

        LinearLayout lin_time;

        LinearLayout lin_frequency;

        TextView mTextView_update;

        TextWatcher watcher;
    }

    /**
     * Shows a full-width dialog pinned to the bottom of the screen that closes when touched
     * outside.
     */
    public void showInterval(Activity activity, final AutoDeliveryProductData data) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_interval, null);
        final TextView cleartxt = (TextView) view.findViewById(R.id.cleartxt);
        final ListView lv_interval = (ListView) view.findViewById(R.id.lv_interval);
        final Dialog mDialog = new Dialog(activity, R.style.dialog);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度与屏幕宽度一致
        lp.gravity = Gravity.BOTTOM; // 底部显示
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        // Lists the product's own intervals when it has any; otherwise it lists the full interval
        // list from the result passed to the constructor.
        if (data.intervalArray != null && data.intervalArray.size() > 0) {
            lv_interval.setAdapter(new AdaInterval(context, data.intervalArray));
        } else {
            lv_interval.setAdapter(new AdaInterval(context, autoDeliveryProductsResult.fullIntervalArray));
        }

        lv_interval.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Reads the chosen entry back from the list's adapter, sends its intervalId with
                // flag 2, then closes the dialog.
                IntervalFullData intervalArray =
                        (IntervalFullData) lv_interval.getAdapter().getItem(arg2);
                changeOrder(2, data.productId + "", data.quantity + "", data.nextDeliveryDate,
                        intervalArray.intervalId + "", "update");
                mDialog.dismiss();
            }
        });
        cleartxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();

            }
        });
    }

    /**
     * Builds a new bottom dialog on each call, replacing mAvatarView. Skip and delete send the
     * product's stored quantity, date and interval, and every button closes the dialog through
     * AbDialogUtil.
     */
    public void showPopwindow(final AutoDeliveryProductData data) {
        mAvatarView = LayoutInflater.from(context).inflate(R.layout.auto_pop, null);
        Button choose_skip = (Button) mAvatarView.findViewById(R.id.choose_skip);
        choose_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeOrder(0, data.productId + "", data.quantity + "",
                        data.nextDeliveryDate, data.intervalId + "", "skip");
                AbDialogUtil.removeDialog(context);
            }
        });

        Button choose_delete = (Button) mAvatarView.findViewById(R.id.choose_delete);
        choose_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeOrder(0, data.productId + "", data.quantity + "",
                        data.nextDeliveryDate, data.intervalId + "", "delete");
                AbDialogUtil.removeDialog(context);
            }
        });

        Button choose_cancel = (Button) mAvatarView.findViewById(R.id.choose_cancel);
        choose_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(context);
            }
        });

        AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
    }

    public List<AutoDeliveryProductData> getList() {
        return list;
    }


}
