/*
 * Builds the membership screen as a list whose row count comes from list, while each row's content
 * is parsed from the JSON string content, whose "membership" array holds named sections. Every
 * getView call parses that array again. A "membership" object fills mGridView1 through
 * MemberStatusAdapter and, for the basic or green levels, a progress grid. A "menus" array fills a
 * two-column grid through MemberMenuAdapter, and "participating_brands" fills a three-column brand
 * grid and wires the view-all link. That link requests the brands endpoint with this adapter as
 * the listener, and onSuccess opens ViewAllBrandsActivity with the result. The parsed lists are
 * fields shared by every row.
 */
package com.Galtania.ada;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ViewAllBrandsActivity;
import com.Galtania.bean.MembershipDataList;
import com.ab.util.AbJsonUtil;
import com.ab.util.HttpResponseListener;
import com.ab.util.HttpResponseListenerSon;
import com.ab.util.HttpUtil;
import com.ab.view.app.SeriConstant;
import com.framewidget.view.DfCirleCurr;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mdx.framework.widget.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("Convert2Diamond")
public class MembershipDetailsGridListAdapter extends BaseAdapter implements
        HttpResponseListenerSon {
    /**
     * Only the size of this list and its last position are used; its string values are never read.
     */
    List<String> list;
    /**
     * These lists are cleared before each refill, so repeated binds replace their entries instead
     * of adding duplicates.
     */
    List<Data> dataList = new ArrayList<>();
    List<Data.Menu> menuList = new ArrayList<>();
    List<Data.Brands> brandList = new ArrayList<>();
    ViewHolder viewHolder;
    public Context mContext;
    MemberBrandAdapter brandAdapter;
    /**
     * Sent as the "page" parameter of the brands request; nothing here changes it from 1.
     */
    int currentPage = 1;
    private String content;

    public MembershipDetailsGridListAdapter(Context mContex,
                                            List<String> list, String content) {
        this.mContext = mContex;
        this.list = list;
        this.content = content;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.membergrid_list_item, null);
            viewHolder.mImageView_bo = view.findViewById(R.id.mImageView_bo);
            viewHolder.mImageView_line = view.findViewById(R.id.mImageView_line);
            viewHolder.titlelay = view.findViewById(R.id.titlelay);
            viewHolder.mGridtitle = view.findViewById(R.id.mGridtitle);
            viewHolder.mRelativeLayout_bottom = view.findViewById(R.id.mRelativeLayout_bottom);
            viewHolder.mGridView1 = view.findViewById(R.id.mGridView1);
            viewHolder.mGridViewProgress = view.findViewById(R.id.mGridViewProgress);
            viewHolder.mGridView2 = view.findViewById(R.id.mGridView2);
            viewHolder.mGridView3 = view.findViewById(R.id.mGridView3);
            viewHolder.brandTitle = view.findViewById(R.id.brand_title);
            viewHolder.brandText = view.findViewById(R.id.brand_text);
            viewHolder.viewAllBrands = view.findViewById(R.id.view_all_brands);
            viewHolder.mDfCirleCurr = view.findViewById(R.id.mDfCirleCurr);

            viewHolder.listView = view.findViewById(R.id.listView);
            viewHolder.horizontallistview = view.findViewById(R.id.horizontallistview1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mDfCirleCurr.setAutoScroll(true);
        // The divider is hidden only on the last row: with three entries, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == list.size() - 1) {
            viewHolder.mImageView_line.setVisibility(View.GONE);
        } else {
            viewHolder.mImageView_line.setVisibility(View.VISIBLE);
        }
        Gson gson = new Gson();
        // The string is parsed again on every getView call. content must be a JSON object holding
        // a "membership" array, or this throws.
        JsonArray jsonArray = JsonParser.parseString(content).getAsJsonObject()
                .getAsJsonArray("membership");
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            // Each section needs a "name" and a "data" member; if either is missing, the code
            // throws when it reads it.
            String name = jsonObject.get("name").getAsString();
            JsonElement data = jsonObject.get("data");
            // Object data is used only for the section named membership, and array data only for
            // menus and participating_brands; any other section is skipped.
            if (data.isJsonObject()) {
                if (name.equals("membership")) {
                    // Gson maps the object onto Data, and the one-element list feeds both the
                    // status grid and the progress grid.
                    dataList.clear();
                    JsonObject dataObj = data.getAsJsonObject();
                    System.out.println("membership -> " + dataObj);
                    Data datas = gson.fromJson(dataObj, Data.class);
                    dataList.add(datas);
                    viewHolder.mGridView1.setNumColumns(1);
                    viewHolder.mGridView1.setVisibility(View.VISIBLE);
                    MemberStatusAdapter adapter = new MemberStatusAdapter(mContext, dataList);
                    viewHolder.mGridView1.setAdapter(adapter);

                    // level must not be null. For any level other than basic or green, the
                    // progress grid's visibility is not changed here.
                    if (datas.level.equals("basic") || datas.level.equals("green")) {
                        viewHolder.mGridViewProgress.setNumColumns(1);
                        viewHolder.mGridViewProgress.setVisibility(View.VISIBLE);
                        MembershipProgressAdapter adapter1 = new MembershipProgressAdapter(mContext, dataList);
                        viewHolder.mGridViewProgress.setAdapter(adapter1);
                    }

                }
            } else if (data.isJsonArray()) {
                JsonArray dataArr = data.getAsJsonArray();
                if (name.equals("menus")) {
                    menuList.clear();
                    for (int j = 0; j < dataArr.size(); j++) {
                        JsonObject menuObj = dataArr.get(j).getAsJsonObject();
                        // Each menu needs name, icon and landingType as strings; landingData is
                        // not filled from this JSON.
                        String menuName = menuObj.get("name").getAsString();
                        String menuIcon = menuObj.get("icon").getAsString();
                        String landingType = menuObj.get("landingType").getAsString();
                        Data.Menu menu = new Data.Menu();
                        menu.name = menuName;
                        menu.icon = menuIcon;
                        menu.landingType = landingType;
                        menuList.add(menu);
                    }
                    viewHolder.mGridView2.setNumColumns(2);
                    viewHolder.mGridView2.setVisibility(View.VISIBLE);
                    MemberMenuAdapter adapter = new MemberMenuAdapter(mContext, menuList);
                    viewHolder.mGridView2.setAdapter(adapter);
                } else if (name.equals("participating_brands")) {
                    brandList.clear();
                    for (int j = 0; j < dataArr.size(); j++) {
                        JsonObject brandObj = dataArr.get(j).getAsJsonObject();
                        String brandName = brandObj.get("brand_name").getAsString();
                        String brandImage = null;
                        // brand_image is optional, and a missing or JSON-null value leaves it
                        // null, while brand_name and url must be present.
                        if (brandObj.has("brand_image") && !brandObj.get("brand_image").isJsonNull()) {
                            brandImage = brandObj.get("brand_image").getAsString();
                        }
                        String url = brandObj.get("url").getAsString();
                        Data.Brands brands = new Data.Brands();
                        brands.brand_name = brandName;
                        brands.brand_image = brandImage;
                        brands.url = url;
                        brandList.add(brands);
                    }
                    viewHolder.brandTitle.setVisibility(View.VISIBLE);
                    viewHolder.brandText.setVisibility(View.VISIBLE);
                    viewHolder.viewAllBrands.setVisibility(View.VISIBLE);

                    // The font tag colours the words "Double Points" apart from the rest of the
                    // sentence.
                    viewHolder.brandText.setText(Html.fromHtml("Earn <font color='#206D37'>Double Points</font> on this participating brand", 63));

                    viewHolder.mGridView3.setNumColumns(3);
                    viewHolder.mGridView3.setVisibility(View.VISIBLE);
                    brandAdapter = new MemberBrandAdapter(mContext, brandList);
                    viewHolder.mGridView3.setAdapter(brandAdapter);

                    // Each tap sends a new request whose path carries SeriConstant.UUID, with
                    // currentPage passed under "page".
                    viewHolder.viewAllBrands.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadUrl("app/users/membership/brands?uuid=" + SeriConstant.UUID, "page", currentPage);
                        }
                    });
                }
            }
        }
        return view;
    }

    final static class ViewHolder {
        ImageView mImageView_line;
        ImageView mImageView_bo;
        TextView mGridtitle;
        TextView brandTitle;
        TextView brandText;
        TextView viewAllBrands;

        RelativeLayout titlelay;
        RelativeLayout mRelativeLayout_bottom;
        TextView next;
        TextView prev;

        GridView mGridView1;
        GridView mGridViewProgress;
        GridView mGridView2;
        GridView mGridView3;
        DfCirleCurr mDfCirleCurr;

        ListView listView;

        HorizontalListView horizontallistview;
    }

    @Override
    public void onSuccess(String url, String content) {
        // Only the brands response is handled. The fetched brands go into a list of their own, so
        // the brand grid keeps the content's brands and each tap sends the page once.
        if (url.startsWith("app/users/membership/brands?uuid=")) {
            // The response is mapped onto MembershipDataList, and its brands must not be null or
            // the ArrayList copy throws.
            MembershipDataList dataList = AbJsonUtil.fromJson(content, MembershipDataList.class);
            List<Data.Brands> allBrands = new ArrayList<>(dataList.brands);

            Intent intent = new Intent(mContext, ViewAllBrandsActivity.class);
            // The cast needs allBrands to be Serializable; it is created as an ArrayList.
            intent.putExtra("brands", (Serializable) allBrands);
            mContext.startActivity(intent);
        }
    }

    /**
     * These failure and finish callbacks do nothing, so a failed brands request opens no screen
     * and shows nothing.
     */
    @Override
    public void onFailure(int errorNo, String strMsg, Throwable throwable, String url) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFail(String url, String content) {
    }

    @Override
    public void onFail2(String url, String content) {

    }

    /**
     * The HttpResponseListener is given this adapter and the url, which is how onSuccess later
     * receives the same url to match on. Any exception thrown while sending is printed and then
     * dropped.
     */
    public void loadUrl(String url, final Object... params) {
        try {
            HttpUtil.loadUrl(mContext, url, new HttpResponseListener(mContext, this, url, true, true), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
