/*
 * Lists the products linked to one device, fetched page by page from get_products.php, and sends
 * chosen products back to link_products.php. onCreate reads the deviceid extra, and initView
 * starts the first load through refreshTask. A pull down calls refreshTask again and a pull up
 * calls loadMoreTask; both append the results to list and track currentPage. Each request is a
 * JSON object that is DES-encrypted, stripped of spaces and put in the request query parameter.
 * Products to link are gathered in the public static productlist set; updateTask sends them when
 * the done button is tapped and then closes the screen, and onDestroy empties both static
 * collections.
 */
package com.Galtania.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.ada.AddproductAdapter;
import com.Galtania.ada.WodeweishiqiAdapter;
import com.Galtania.bean.Myproductinfo;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.MyproductResult;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.pullview.AbPullToRefreshView;
import com.framewidget.F;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddproductActivity extends AbActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private Activity mActivity = null;
    private List<Myproductinfo> list = new ArrayList<Myproductinfo>();
    private List<Myproductinfo> newlist = new ArrayList<Myproductinfo>();
    private ImageView btn_back;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * 1-based page number sent to the server. refreshTask resets it to 1 and loadMoreTask raises
     * it before each request.
     */
    private int currentPage = 1;
    private int total = 50;
    private int pageSize = 20;
    private ImageView btn_xiayibu;
    private ListView list_caidan;
    AddproductAdapter adapter = null;
    WodeweishiqiAdapter menuAdapter;
    String deviceid;
    /**
     * Tracks whether the popup is showing. changPopState flips it and the dismiss listener sets it
     * back to false.
     */
    private boolean isOpenPop = false;
    List<String> fenleiList = new ArrayList<String>();
    private PopupWindow window;
    private ListView listView;
    private int last_item = -1;
    /**
     * Public and static, so other classes can fill it. A product is kept once only if
     * Myproductinfo's equals and hashCode treat the two as the same. updateTask reads it and
     * empties it after a successful link; onDestroy also empties it.
     */
    public static Set<Myproductinfo> productlist = new HashSet<Myproductinfo>();
    /**
     * Also public and static; this class only clears it, in onDestroy.
     */
    public static List<Myproductinfo> deletelist=new ArrayList<Myproductinfo>();
    private AbHttpUtil httpUtil;
    private Button edit_select;
    private Button edit_done;
    public int foodposition;
    /**
     * Holds the last request URL and is shared by all three request methods. If encryption throws,
     * it keeps whatever value it held before.
     */
    String urlString;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setContentView(R.layout.sb_addproduct);
        // The device id is sent as deviceId in every request. If the extra is missing the value is
        // null, and org.json's put then leaves the key out of the JSON.
        deviceid = getIntent().getStringExtra("deviceid");
        mActivity = this;
        initView();
        setClick();
    }

    public void initView() {
        //返回
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        //PullRefreshView
        mAbPullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
        //菜单
        btn_xiayibu = (ImageView) this.findViewById(R.id.btn_xiayibu);
        httpUtil = AbHttpUtil.getInstance(this);
        list_caidan = (ListView) this.findViewById(R.id.list_caidan);
        edit_select = (Button) this.findViewById(R.id.edit_select);
        //完成
        edit_done = (Button) this.findViewById(R.id.edit_done);
        // The first page is requested before the pull-to-refresh listeners are set. Its reply
        // still ends through onHeaderRefreshFinish, just like a manual pull.
        refreshTask();
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // Both the header and the footer use the same circular progress drawable.
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.mActivity.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.mActivity.getResources().getDrawable(R.drawable.progress_circular));
    }

    /**
     * 初始化点击事件
     */
    public void setClick() {
        btn_back.setOnClickListener(this);
        btn_xiayibu.setOnClickListener(this);
        edit_select.setOnClickListener(this);
        edit_done.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Without this, the static selections would carry over into the next time this screen
        // opens.
        productlist.clear();
        deletelist.clear();
        super.onDestroy();
    }

    public void refreshTask() {
        // A refresh starts over: the page goes back to 1 and list is replaced, so pages loaded
        // earlier are dropped rather than kept.
        currentPage = 1;
        list = new ArrayList<Myproductinfo>();
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", deviceid);
            object.put("type", "all");
            object.put("page", currentPage);
            // The page size is fixed at 20 here and in loadMoreTask.
            object.put("itemPerPage", 20);
            object.put("api_key", F.api_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        try {
            // Spaces are removed from the DES output before it goes into the query string. The
            // version and source fields are appended in clear text.
            String encrypt = DES.getInstance().encryptDES(json).replace(" ", "");
            urlString = F.newBASEURL + "devices/get_products.php?request=" + encrypt + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            //定义处理成功的方法
            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abresult = new AbbaseResult(content);
                // A result code of 0 means success. Any other code shows the server's message as a
                // toast.
                if (abresult.getResultCode() == 0) {
                    MyproductResult addressResult = AbJsonUtil.fromJson(content, MyproductResult.class);
                    newlist = addressResult.productListData;
                    if (newlist != null) {
                        // The items are copied into list before newlist is cleared, so clearing
                        // the parsed list does not empty list.
                        list.addAll(newlist);
                        newlist.clear();
                    }
                    // Both branches here and onFailure end the header animation, so the spinner
                    // stops however the request ends.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    Toast.makeText(mActivity, abresult.getResultMessage(), Toast.LENGTH_SHORT).show();
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            //定义处理错误的方法
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Shows the exception's message, or the raw response body when no Throwable is
                // given.
                Toast.makeText(mActivity, String.valueOf(error != null ? error.getMessage() : content), Toast.LENGTH_SHORT).show();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }

    public void loadMoreTask() {
        // The page is raised before the request is sent. For example, after a refresh (page 1) the
        // first pull up asks for page 2.
        currentPage++;
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", deviceid);
            object.put("type", "all");
            object.put("page", currentPage);
            object.put("itemPerPage", 20);
            object.put("api_key", F.api_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        try {
            String encrypt = DES.getInstance().encryptDES(json).replace(" ", "");
            urlString = F.newBASEURL + "devices/get_products.php?request=" + encrypt + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            //定义处理成功的方法
            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult abresult = new AbbaseResult(content);
                if (abresult.getResultCode() == 0) {
                    MyproductResult addressResult = AbJsonUtil.fromJson(content, MyproductResult.class);
                    newlist = addressResult.productListData;
                    if (newlist != null) {
                        list.addAll(newlist);
                        newlist.clear();
                    }
                    if (list == null) {
                        list = new ArrayList<Myproductinfo>();
                    }
                    // The adapter is told about the new rows only if one has been set.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Stops the footer spinner once the new page has been appended.
                    mAbPullToRefreshView.onFooterLoadFinish();
                } else {
                    Toast.makeText(mActivity, abresult.getResultMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            //定义处理错误的方法
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Undoes the increment so the next pull up asks for the same page again. For
                // example, if page 2 fails, currentPage returns to 1 and the retry asks for 2.
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    public void updateTask() {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", deviceid);
            object.put("action", "insert");
            JSONArray array = new JSONArray();
            // HashSet iteration order is not defined, so the order of productArray can differ from
            // one call to the next.
            for (Myproductinfo item : productlist) {
                JSONObject obj = new JSONObject();
                obj.put("productId", item.getProductId());
                obj.put("quantity", item.getQuantity());
                array.put(obj);
            }
            object.put("productArray", array);
            object.put("api_key", F.api_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();

        try {
            String encrypt = DES.getInstance().encryptDES(json).replace(" ", "");

            urlString = F.newBASEURL + "devices/link_products.php?request=" + encrypt + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult base = new AbbaseResult(content);
                if (base.getResultCode() == 0) {
                    MyproductResult myproductResult = AbJsonUtil.fromJson(content, MyproductResult.class);
                    // The product list in the response replaces list before the screen closes.
                    list = myproductResult.productListData;
                    // Selections are cleared only on success. After an error code or a failed
                    // request they stay in place for another try.
                    productlist.clear();
                    // finish() is posted to a Handler on this thread instead of being called
                    // inline, so it runs after this callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(mActivity, base.getResultMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                Toast.makeText(mActivity, String.valueOf(error != null ? error.getMessage() : content), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 更改popWindow状态
     *
     * @param view
     */
    public void changPopState(View view) {
        // Each call toggles the state: the first call opens the popup and the next one closes it.
        isOpenPop = !isOpenPop;
        if (isOpenPop) {
            popAwindow(view);
        } else {
            if (window != null) {
                window.dismiss();
            }
        }
    }


    private void popAwindow(View view) {
        // The popup and its menu are built once and reused. Because fenleiList is filled only
        // here, its three entries are not added again each time the popup opens.
        if (window == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.sb_pop, null);
            listView = (ListView) contentView.findViewById(R.id.pop_list);
            fenleiList.add("Delete this device");
            fenleiList.add("Add more goods");
            fenleiList.add("Edit this group");
            menuAdapter = new WodeweishiqiAdapter(AddproductActivity.this, fenleiList, last_item);
            listView.setAdapter(menuAdapter);
            listView.setItemsCanFocus(false);
            // 设置list选项为可多选
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemClickListener(listClickListener);
            // Width and height come from dimension resources; the int cast truncates them to whole
            // pixels.
            int x = (int) getResources().getDimension(R.dimen.pop_x);
            int y = (int) getResources().getDimension(R.dimen.pop_y);
            window = new PopupWindow(contentView, x, y);
        }
        // 设置背景不能省略
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.click));
        window.setAnimationStyle(R.style.AnimationPreview);
        // 设置可以获取集点
        window.setFocusable(true);
        // 设置不可触摸弹出框以外的区域
        window.setOutsideTouchable(false);
        // Keeps isOpenPop in step when the popup closes through a menu tap or the back key, so the
        // next button tap opens it instead of trying to close it again.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isOpenPop = false;
            }
        });
        // 更新popupwindow的状态
        window.update();
        // Anchors the popup to the top right of the window that holds view, offset by pop_layout_x
        // and pop_layout_y.
        window.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.pop_layout_x), (int) getResources().getDimension(R.dimen.pop_layout_y));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_xiayibu:
                changPopState(v);
                break;
            case R.id.edit_done:   //完成
                // Sends whatever productlist holds; an empty set gives an empty productArray.
                updateTask();
                break;
        }
    }


    /**
     * PopupWindow list选项点击事件
     */
    AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // foodposition keeps the last menu row tapped. The adapter is given the new selection
            // before the popup closes.
            foodposition = position;
            menuAdapter.setSelectedPosition(foodposition);
            menuAdapter.notifyDataSetInvalidated();
            if (foodposition!=0&&foodposition!=1){
                int selectedPosition = foodposition;
            }
            // Dismissing the popup fires the dismiss listener, which resets isOpenPop.
            window.dismiss();
        }
    };

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A pull up loads the next page.
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A pull down reloads from page 1.
        refreshTask();
    }
}
