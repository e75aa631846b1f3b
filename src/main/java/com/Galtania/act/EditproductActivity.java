/*
 * Lists the products linked to one device, 20 per page, and sends quantity changes or deletions
 * for that device back to the server. onCreate stores the device id from the intent, and initView
 * then starts the first page load. Pulling down reloads from page 1 into a new list and adapter,
 * while pulling up appends the next page to the same list. Every request follows the same steps:
 * put the fields into a JSON object, DES-encrypt its text, remove spaces and send the result as
 * the request query parameter of a GET, with the app version fields added. The static product set,
 * delete list and select-all flag outlive this instance and are cleared in onDestroy.
 */
package com.Galtania.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.ada.EditproductAdapter;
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

public class EditproductActivity extends AbActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ImageView btn_back;
    private ImageView btn_xiayibu;
    private ListView listView;
    private ListView list_caidan;
    private RelativeLayout edit_delete, edit_select, edit_done;
    private TextView selecttxt;
    /**
     * Row index last tapped in the popup menu; set by listClickListener and passed to the popup
     * adapter as its selected position.
     */
    public int foodposition;
    private Activity mActivity = null;
    private List<Myproductinfo> list = new ArrayList<>();
    private List<Myproductinfo> newlist = new ArrayList<>();
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Pages are 1-based; refreshTask resets to 1, and loadMoreTask increments before its request
     * and rolls back on failure.
     */
    private int currentPage = 1;// 当前页面，从1开始
    /**
     * True while the popup menu is meant to be open; flipped by changPopState and forced back to
     * false by the popup's dismiss listener.
     */
    private boolean isOpenPop = false;
    List<String> fenleiList = new ArrayList<String>();
    WodeweishiqiAdapter popupAdapter;
    private PopupWindow window;
    /**
     * Initial selected row handed to the popup adapter; -1 means no row is selected when the menu
     * is first built.
     */
    private int last_item = -1;
    EditproductAdapter adapter = null;
    private AbHttpUtil httpUtil;
    String deviceid;
    String urlString;
    /**
     * Products sent by updateTask as the "update" payload; being a HashSet, an item equal to one
     * already in it is not added again, and iteration order is not fixed.
     */
    public static Set<Myproductinfo> productlist = new HashSet<Myproductinfo>();
    /**
     * Products sent by deleteTask as the "delete" payload, in list order; it is cleared only after
     * the server reports success or when the activity is destroyed.
     */
    public static List<Myproductinfo> deletelist = new ArrayList<>();
    /**
     * Select-all state toggled by the select button; like the two collections it is static, so
     * onDestroy resets it.
     */
    public static boolean ischoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sb_editproduct);
        deviceid = getIntent().getStringExtra("deviceid");
        mActivity = this;
        initView();
        setClick();
    }

    // 初始化定义控件
    public void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        btn_xiayibu = (ImageView) findViewById(R.id.btn_xiayibu);
        httpUtil = AbHttpUtil.getInstance(this);
        list_caidan = (ListView) findViewById(R.id.list_caidan);
        edit_delete = (RelativeLayout) findViewById(R.id.edit_delete);
        edit_select = (RelativeLayout) findViewById(R.id.edit_select);
        edit_done = (RelativeLayout) findViewById(R.id.edit_done);
        selecttxt = (TextView) findViewById(R.id.selecttxt);
        // Runs here, after httpUtil is obtained and after onCreate has stored deviceid, because
        // the request needs both.
        refreshTask();
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.mActivity.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.mActivity.getResources().getDrawable(R.drawable.progress_circular));
        // Taps on product rows are handled by nothing here; this listener does nothing.
        list_caidan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
            }
        });
    }

    // 控件的点击事件
    public void setClick() {
        btn_back.setOnClickListener(this);
        btn_xiayibu.setOnClickListener(this);
        edit_delete.setOnClickListener(this);
        edit_select.setOnClickListener(this);
        edit_done.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The three statics belong to the class, not the instance, so without this reset a later
        // instance would start with the previous selections and flag.
        productlist.clear();
        deletelist.clear();
        ischoose = false;
        super.onDestroy();
    }

    // ********************************************header下拉刷新 *****************************
    public void refreshTask() {
        // A refresh always restarts at page 1 with a fresh list object; the adapter shown until
        // the response arrives still holds the old list.
        currentPage = 1;
        list = new ArrayList<Myproductinfo>();
        JSONObject json2 = new JSONObject();
        try {
            json2.put("deviceId", deviceid);
            json2.put("type", "linked");
            json2.put("page", currentPage);
            // Page size; loadMoreTask asks for the same size so page n+1 continues where page n
            // ended.
            json2.put("itemPerPage", 20);
            json2.put("api_key", F.api_key);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String json = json2.toString();
        String encryptedString = null;
        try {
            encryptedString = DES.getInstance().encryptDES(json);
            // Spaces are removed from the encrypted text before it is put into the URL query
            // string.
            encryptedString = encryptedString.replace(" ", "");
            urlString = F.newBASEURL + "devices/get_products.php?request=" + encryptedString + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // On a network failure only the header spinner stops; no adapter is rebuilt, so
                // the previous rows stay visible.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult appResult = new AbbaseResult(content);
                // A result code of 0 is treated as success; any other code shows the server's
                // message.
                if (appResult.getResultCode() == 0) {
                    MyproductResult result = AbJsonUtil.fromJson(content, MyproductResult.class);
                    // Rows are copied from the parsed page into list, so clearing newlist
                    // afterwards leaves list intact; a page with no product data adds nothing.
                    newlist = result.productListData;
                    if (newlist != null) {
                        list.addAll(newlist);
                        newlist.clear();
                    }
                    // A Handler made with no arguments posts to the looper of the thread running
                    // this callback, so the adapter is swapped after the callback returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is needed because refreshTask replaced list with a new
                            // object that the old adapter does not hold.
                            adapter = new EditproductAdapter(mActivity, list);
                            list_caidan.setAdapter(adapter);
                            mAbPullToRefreshView.onHeaderRefreshFinish();

                        }
                    });
                } else {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    Toast.makeText(mActivity, appResult.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    // **********************************************footer 上拉 加载更多**********************

    public void loadMoreTask() {
        // Incremented before sending; each failure path below subtracts 1 again. For example, on
        // page 2 a failed load for page 3 resets to 2, and the next pull asks for page 3 again.
        currentPage = currentPage + 1;
        JSONObject json2 = new JSONObject();
        try {
            json2.put("deviceId", deviceid);
            json2.put("type", "linked");
            json2.put("page", currentPage);
            json2.put("itemPerPage", 20);
            json2.put("api_key", F.api_key);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String json = json2.toString();
        String encryptedString = null;
        try {
            encryptedString = DES.getInstance().encryptDES(json);
            encryptedString = encryptedString.replace(" ", "");
            urlString = F.newBASEURL + "devices/get_products.php?request=" + encryptedString + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                currentPage = currentPage - 1;
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult appResult = new AbbaseResult(content);
                if (appResult.getResultCode() == 0) {
                    MyproductResult result = AbJsonUtil.fromJson(content, MyproductResult.class);
                    newlist = result.productListData;
                    if (newlist != null) {
                        list.addAll(newlist);
                        newlist.clear();
                    }
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // list can become null because deleteTask and updateTask overwrite it
                            // with the parsed response's product data.
                            if (null == list) {
                                list = new ArrayList<Myproductinfo>();
                            }
                            // adapter is still null if no refresh has succeeded yet, so the first
                            // successful page creates it.
                            if (adapter == null) {
                                adapter = new EditproductAdapter(mActivity, list);
                                list_caidan.setAdapter(adapter);
                            } else {
                                // Appending changed the same list object the adapter holds, so a
                                // change notification is enough to show the new rows.
                                adapter.notifyDataSetChanged();
                            }
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }
                    });
                } else {
                    currentPage = currentPage - 1;
                    mAbPullToRefreshView.onFooterLoadFinish();
                    Toast.makeText(mActivity, appResult.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Sends every entry of deletelist to link_products with action "delete", as a productArray of
     * productId and quantity pairs, and closes the screen once the server accepts it.
     */
    public void deleteTask() {
        JSONObject json2 = new JSONObject();
        try {
            json2.put("deviceId", deviceid);
            json2.put("action", "delete");

            JSONArray array = new JSONArray();
            // One JSON entry per list element, in list order; an empty deletelist still sends an
            // empty productArray.
            for (int i = 0; i < EditproductActivity.deletelist.size(); i++) {
                JSONObject json3 = new JSONObject();
                json3.put("productId", EditproductActivity.deletelist.get(i).getProductId());
                json3.put("quantity", EditproductActivity.deletelist.get(i).getQuantity());
                array.put(json3);
            }
            json2.put("productArray", array);
            json2.put("api_key", F.api_key);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String json = json2.toString();
        String encryptedString = null;
        try {
            encryptedString = DES.getInstance().encryptDES(json);
            encryptedString = encryptedString.replace(" ", "");
            urlString = F.newBASEURL + "devices/link_products.php?request=" + encryptedString + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // The failure toast shows the message the HTTP listener passes as its second
                // argument.
                Toast.makeText(mActivity, arg1, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult appResult = new AbbaseResult(content);
                if (appResult.getResultCode() == 0) {
                    // Cleared only on success, so after a rejected request the same items are sent
                    // again on the next delete tap.
                    EditproductActivity.deletelist.clear();
                    MyproductResult result = AbJsonUtil.fromJson(content, MyproductResult.class);
                    // list is replaced by the response's product data, but the activity finishes
                    // right after.
                    list = result.productListData;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(mActivity, appResult.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Sends every product in productlist to link_products with action "update", each with its
     * current quantity, and closes the screen on success; it has the same structure as deleteTask.
     */
    public void updateTask() {
        JSONObject json2 = new JSONObject();
        try {
            json2.put("deviceId", deviceid);
            json2.put("action", "update");

            JSONArray array = new JSONArray();
            // Items are sent in HashSet iteration order, so the order in productArray can differ
            // from the order on screen.
            for (Myproductinfo item : EditproductActivity.productlist) {
                JSONObject json3 = new JSONObject();
                json3.put("productId", item.getProductId());
                json3.put("quantity", item.getQuantity());
                array.put(json3);
            }
            json2.put("productArray", array);
            json2.put("api_key", F.api_key);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String json = json2.toString();
        String encryptedString = null;
        try {
            encryptedString = DES.getInstance().encryptDES(json);
            encryptedString = encryptedString.replace(" ", "");
            urlString = F.newBASEURL + "devices/link_products.php?request=" + encryptedString + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                Toast.makeText(mActivity, arg1, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult appResult = new AbbaseResult(content);
                if (appResult.getResultCode() == 0) {
                    EditproductActivity.productlist.clear();
                    MyproductResult result = AbJsonUtil.fromJson(content, MyproductResult.class);
                    list = result.productListData;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(mActivity, appResult.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    // ********************弹出窗口*************************
    public void changPopState(View view) {
        // Each tap on the menu button flips the state: the first tap shows the popup, and a second
        // tap while it is open dismisses it.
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
        // The popup view, its three menu entries and the click listener are built once and then
        // reused; building them again would append the three labels to fenleiList a second time.
        if (window == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = inflater.inflate(R.layout.sb_pop, null);
            listView = (ListView) popupView.findViewById(R.id.pop_list);
            fenleiList.add("Delete this device");
            fenleiList.add("Add more goods");
            fenleiList.add("Edit this group");

            popupAdapter = new WodeweishiqiAdapter(this, fenleiList, last_item);
            listView.setAdapter(popupAdapter);
            listView.setItemsCanFocus(false);
            // 设置ListView为多选模式
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            listView.setOnItemClickListener(listClickListener);

            int popWidth = (int) getResources().getDimension(R.dimen.pop_x);
            int popHeight = (int) getResources().getDimension(R.dimen.pop_y);
            window = new PopupWindow(popupView, popWidth, popHeight);
        }
        // These settings are applied again on every show, including the dismiss listener, which is
        // replaced each time.
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.click));
        window.setAnimationStyle(R.style.AnimationPreview);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting the flag here keeps the toggle correct when the popup closes some
                // other way than the button. For example, after it opens (true) and is dismissed
                // by a row tap, the flag becomes false, so the next button tap opens it again
                // instead of only dismissing.
                isOpenPop = false;
            }
        });
        window.update();
        window.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.pop_layout_x), (int) getResources().getDimension(R.dimen.pop_layout_y));
    }

    AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            // Records the tapped row, marks it as selected in the popup adapter and closes the
            // popup; the dismiss listener then clears isOpenPop.
            foodposition = position;
            popupAdapter.setSelectedPosition(foodposition);
            popupAdapter.notifyDataSetInvalidated();
            if (foodposition != 0 && foodposition != 1) {
                int otherPosition = foodposition;
            }
            window.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_xiayibu:
                changPopState(v);
                break;
            case R.id.edit_delete:
                deleteTask();
                break;
            case R.id.edit_select:
                // Flips the shared select-all flag, switches the label text and redraws the rows;
                // adapter is null until the first page has loaded, hence the checks.
                if (!EditproductActivity.ischoose) {
                    EditproductActivity.ischoose = true;
                    selecttxt.setText("Unselect all");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    EditproductActivity.ischoose = false;
                    selecttxt.setText("Select all");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
            // Done sends the collected quantity changes; the delete button sends deletelist
            // instead.
            case R.id.edit_done:
                updateTask();
                break;

            default:
                break;
        }
    }

    /**
     * Pull-up on the list footer requests the next page.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    /**
     * Pull-down on the list header reloads from page 1.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

}
