/*
 * Lists entries that each have a date caption and a nested product list shown by
 * AdaExistingProduct. Tapping a row's add control shows a progress dialog and calls changeOrder
 * with that row's dueDate. changeOrder builds a JSON request, DES-encrypts it into a GET URL and
 * sends it through AbHttpUtil. A code-0 reply notifies "CartActivity" handlers, and a result of
 * "1" opens ActThankyouExisting with the row's data. The dialog and urlString fields carry state
 * from a tap to its response.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.act.ActThankyouExisting;
import com.Galtania.bean.AddToExistingProductData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BaseResult;
import com.Galtania.view.MyListView;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.ab.view.app.SeriConstant;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaExisting extends BaseAdapter {

    private Context context;
    private List<AddToExistingProductData> list;
    CustomProgressDialog dialog;
    String sa;
    String urlString;

    public AdaExisting(Context context, List<AddToExistingProductData> list) {
        this.context = context;
        this.list = list;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so this null does
     * not overwrite the instance the constructor assigns.
     */
    private AbHttpUtil httpUtil = null;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final AddToExistingProductData mModel = list.get(position);

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_existing,
                    null);

            holder.tv_add = (TextView) view.findViewById(R.id.tv_add);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.lv_product = (MyListView) view
                    .findViewById(R.id.lv_product);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_time.setText(mModel.showDateText);
        // A new nested adapter is made on every bind, so a recycled row always lists the current
        // entry's products.
        holder.lv_product.setAdapter(new AdaExistingProduct(context,
                mModel.productArray));

        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new CustomProgressDialog(context, "");
                dialog.show();
                // Only the position is captured; the entry is read from the list when the tap
                // happens, not when the row was bound.
                changeOrder(list.get(position).dueDate, list.get(position));
            }
        });
        return view;
    }

    private void changeOrder(String dueDate, final AddToExistingProductData data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", F.userId);
            jsonObject.put("deviceToken", SeriConstant.deviceToken);
            jsonObject.put("api_key", F.api_key);
            jsonObject.put("dueDate", dueDate);
            jsonObject.put("action", "addFromCart");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String request = jsonObject.toString();
        try {
            request = DES.getInstance().encryptDES(request);
            // Spaces are removed from the encrypted text, which is then appended to the query
            // string without URL-encoding.
            request = request.replace(" ", "");
            urlString = F.newBASEURL + "users/update_user_auto_service_products.php?request="
                    + request + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String content) {
                AbbaseResult result = new AbbaseResult(content);
                // The dialog is dismissed after this block whatever the code, but handlers are
                // notified and the thank-you screen considered only for code 0.
                if (result.getResultCode() == 0) {
                    BaseResult baseResult = AbJsonUtil.fromJson(content,
                            BaseResult.class);
                    Frame.HANDLES.sentAll("CartActivity",
                            1,
                            null);
                    // Handlers have already been notified for any code-0 reply, even when result
                    // is not "1" and no screen opens.
                    if (baseResult.result.equals("1")) {
                        Intent intent = new Intent(context, ActThankyouExisting.class);
                        intent.putExtra("data", data);
                        context.startActivity(intent);
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A toast appears only when the failure comes with a message; the dialog is
                // dismissed in either case.
                if (s != null) {
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        // The dialog opened by the tap stays up until onSuccess or onFailure dismisses it.
        httpUtil.get(urlString, responseListener);
    }

    private class ViewHolder {

        TextView    tv_add;
        TextView    tv_time;
        MyListView  lv_product;
    }
}
