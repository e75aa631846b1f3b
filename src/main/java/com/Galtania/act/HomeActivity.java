/*
 * Shows a two-tab notification list with pull-to-refresh and swipe-to-delete, all drawn from the
 * shared promotionData list. Tab 0 (TAB == 0) rebuilds the list from the Emarsys message inbox.
 * Tab 1 pages through a server notification list, where each request is a DES-encrypted JSON body
 * passed as a URL query parameter. refreshTask picks the source by TAB; for tab 1 it resets
 * currentPage and posts message 1, which disposeMsg handles by loading page 1, while loadMoreTask
 * appends later pages. Opening or deleting an item updates the unread counters kept in F and the
 * tab titles, reports the change to the inbox or server, and broadcasts message 202 to
 * "AwesomeActivity".
 */
package com.Galtania.act;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.NotificationListAdapter;
import com.Galtania.bean.MNotificationData;
import com.Galtania.bean.MNotificationarray;
import com.Galtania.model.MNotificationResult;
import com.Galtania.swipemenulistview.SwipeMenuCreator;
import com.Galtania.swipemenulistview.SwipeMenuItem;
import com.Galtania.swipemenulistview.SwipeMenuListView;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.ab.view.app.SeriConstant;
import com.ab.view.pullview.AbPullToRefreshView;
import com.emarsys.Emarsys;
import com.emarsys.mobileengage.api.action.AppEventActionModel;
import com.emarsys.mobileengage.api.inbox.InboxResult;
import com.mdx.framework.Frame;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as both header and footer listener, so a pull down reloads the current tab and
 * a pull up loads the next server page.
 */
public class HomeActivity extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private Context context;
    private AbHttpUtil httpUtil;
    String urlString;
    String encryptedRequest;
    MNotificationResult promodetailResult;
    InboxResult mInboxResult;
    TextView mTextView_new, mTextView_sys;
    ImageView mImageView_new, mImageView_sys;
    NotificationListAdapter adapter;
    /**
     * Set by the first back press and cleared 2000 ms later; only a second press while it is set
     * closes the app.
     */
    private Boolean isExit = false;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private SwipeMenuListView mListView;
    /**
     * One-based page of the server list; refreshTask resets it to 1 and loadMoreTask moves it
     * forward.
     */
    private int currentPage = 1;
    /**
     * Holds the rows for whichever tab is showing; both tabs fill this same list, so a switch or
     * refresh clears it before refilling.
     */
    List<MNotificationData> promotionData = new ArrayList<MNotificationData>();
    /**
     * 0 is the Emarsys inbox tab and 1 is the server notification tab; it picks the data source,
     * the unread counter and the title that changes.
     */
    int TAB = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity, false);
        context = this;
        httpUtil = AbHttpUtil.getInstance(this);
        // initView must run first, because setClick and swipeList attach listeners to the views it
        // looks up.
        initView();
        setClick();
        swipeList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab each time the screen returns, so the read state and counts
        // changed elsewhere are shown.
        refreshTask();
    }

    /**
     * 接收子线程消息
     */
    @Override
    public void disposeMsg(int what, Object msg) {
        // Messages arrive through Frame.HANDLES: 1 loads the current server page, 0 reloads the
        // current tab, 3 switches tab according to msg, and 2 redraws the system tab title.
        switch (what) {
            case 1:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pushNotificationToken", SeriConstant.ntoken);
                    jsonObject.put("userId", com.framewidget.F.userId);
                    jsonObject.put("api_key", com.framewidget.F.api_key);
                    // The server receives the same fields as in loadMoreTask, but here currentPage
                    // has just been reset to 1 by refreshTask.
                    jsonObject.put("page", currentPage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = jsonObject.toString();
                try {
                    encryptedRequest = DES.getInstance().encryptDES(data);
                    // Spaces are stripped from the ciphertext before it is concatenated raw into
                    // the query string.
                    encryptedRequest = encryptedRequest.replace(" ", "");


                    urlString = com.framewidget.F.newBASEURL + "users/get_notification_list.php?request=" + encryptedRequest + "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version=" + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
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
                        hideDialog();
                        try {
                            // The list is cleared first, so page 1 replaces the rows instead of
                            // adding to them; if notificationArray is null, the list stays empty.
                            promotionData.clear();
                            promodetailResult = AbJsonUtil.fromJson(content, MNotificationResult.class);
                            if (promodetailResult.notificationArray != null) {

                                // promotionData now points at the parsed result's own list, so
                                // later appends and removals act on that list.
                                promotionData = promodetailResult.notificationArray;

                            }
                            // A new adapter is built because promotionData may now be a different
                            // list object from the one the old adapter held.
                            adapter = new NotificationListAdapter(HomeActivity.this.context, promotionData);
                            mListView.setAdapter(adapter);
                            mAbPullToRefreshView.onHeaderRefreshFinish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        hideDialog();
                        // On failure the current rows are left as they were; only the dialog and
                        // the header spinner are stopped.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            case 0:
                refreshTask();
                break;
            case 3:
                // "0" selects tab 0 through its click handler, which also moves the indicator and
                // reloads; any other value selects the system tab.
                if (msg.toString().equals("0"))
                    mTextView_new.performClick();
                else mTextView_sys.performClick();
                break;
            case 2:
                // The count is appended only when it is positive: a label L with sysUnReadCount 3
                // becomes "L(3)", and with 0 it is just "L".
                mTextView_sys.setText(F.mModelAlgoliaSet.notifications.menus.get(1) + ( F.sysUnReadCount > 0 ? "(" + F.sysUnReadCount + ")" : ""));
                break;

        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mListView = (SwipeMenuListView) findViewById(R.id.mListView);
        mTextView_new = (TextView) findViewById(R.id.mTextView_new);
        mTextView_sys = (TextView) findViewById(R.id.mTextView_sys);
        mImageView_new = (ImageView) findViewById(R.id.mImageView_new);
        mImageView_sys = (ImageView) findViewById(R.id.mImageView_sys);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

    }

    /**
     * 控件的点击事件
     */
    public void setClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    if (promotionData != null) {

                        // Only a row that is still unread changes a counter, and TAB decides which
                        // one: 0 uses emarsysUnReadCount, 1 uses sysUnReadCount.
                        if (!promotionData.get(position).dataArray.status.equals("read")) {
                            if (TAB == 0) {
                                F.emarsysUnReadCount--;
                                mTextView_new.setText(F.mModelAlgoliaSet.notifications.menus.get(0) + (F.emarsysUnReadCount > 0 ? "(" + F.emarsysUnReadCount + ")" : ""));
                            }   //count unread emarsys
                            else {
                                F.sysUnReadCount--;
                                mTextView_sys.setText(F.mModelAlgoliaSet.notifications.menus.get(1) + (F.sysUnReadCount > 0 ? "(" + F.sysUnReadCount + ")" : ""));
                            }
                            // The row is marked read locally, so tapping it again does not
                            // decrease the counter a second time.
                            promotionData.get(position).dataArray.status = "read";
                            adapter.notifyDataSetChanged();
                            Frame.HANDLES.sentAll("AwesomeActivity", 202, 0);
                        }
                        // The item's url goes to ShoppingActivity.doSomeThing whether or not it
                        // was already read.
                        ShoppingActivity.doSomeThing(promotionData.get(position).dataArray.url, HomeActivity.this);
                        // Inbox items are reported by adding the "Opened" tag; items without an
                        // emarsyId are reported to the server with status "read".
                        if (!TextUtil.isEmpty(promotionData.get(position).emarsyId))
                            Emarsys.getMessageInbox().addTag("Opened", promotionData.get(position).emarsyId);
                        else
                            deleteCartTask("read", promotionData.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mTextView_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageView_new.setVisibility(View.VISIBLE);
                mImageView_sys.setVisibility(View.INVISIBLE);
                // Setting TAB before refreshTask makes the reload use the tab just chosen.
                TAB = 0;
                refreshTask();
            }
        });
        mTextView_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageView_new.setVisibility(View.INVISIBLE);
                mImageView_sys.setVisibility(View.VISIBLE);
                TAB = 1;
                refreshTask();
            }
        });
        // Titles start without counts; if the configured menu labels cannot be read, the exception
        // is printed and the layout's own text stays.
        try {
            mTextView_new.setText(F.mModelAlgoliaSet.notifications.menus.get(0));
            mTextView_sys.setText(F.mModelAlgoliaSet.notifications.menus.get(1));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hides the badge at 0 or below and caps its text, e.g. 42 shows "42" and 150 shows "99+".
     */
    public void setCount(int size, TextView count) {
        count.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        if (size > 99)
            count.setText("99+");
        else
            count.setText(size + "");
    }


    public void swipeList() {
        mListView.setFocusable(false);
        // The creator adds a single red "Delete" item 90 dp wide, which is why the menu click
        // handler only handles index 0.
        SwipeMenuCreator creator = menu -> {
            // create "open" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            openItem.setWidth(dp2px(90));
            // set item title
            openItem.setTitle("Delete");
            // set item title fontsize
            openItem.setTitleSize(18);
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(openItem);

        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position; when the list has no row there, for example
                // when it is empty, nothing is tagged.
                if (promotionData.size() <= i)
                    return;

                for (int j = mListView.getFirstVisiblePosition(); j <= mListView.getLastVisiblePosition(); j++) {
                    // "seen" is added to the local tags before the inbox call, so each inbox row
                    // is reported as "Seen" only once per loaded list, however often it scrolls
                    // past.
                    if (!TextUtil.isEmpty(promotionData.get(j).emarsyId) && !promotionData.get(j).dataArray.tags.contains("seen")) {
                        promotionData.get(j).dataArray.tags.add("seen");
                        Emarsys.getMessageInbox().addTag("Seen", promotionData.get(j).emarsyId);
                    }
                }
            }
        });
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            switch (index) {
                case 0:
                    MNotificationData item = promotionData.get(position);
                    // A row with a notificationId is a server notification, deleted on the server
                    // and counted against the system tab; any other row is treated as an inbox
                    // message.
                    if (!TextUtil.isEmpty(item.notificationId)) {  ///system
                        deleteCartTask("delete", item);
                        if (!item.dataArray.status.equals("read")) {
                            F.sysUnReadCount--;
                            mTextView_sys.setText(F.mModelAlgoliaSet.notifications.menus.get(1) + (F.sysUnReadCount > 0 ? "(" + F.sysUnReadCount + ")" : ""));
                        }
                        //count unread sys
                    } else {
                        if (!item.dataArray.status.equals("read")) {
                            F.emarsysUnReadCount--;
                            mTextView_new.setText(F.mModelAlgoliaSet.notifications.menus.get(0) + (F.emarsysUnReadCount > 0 ? "(" + F.emarsysUnReadCount + ")" : ""));
                        }   //count unread emarsys
                        if (!TextUtil.isEmpty(item.emarsyId))
                            Emarsys.getMessageInbox().addTag("Deleted", item.emarsyId);
                    }
                    // The row is taken out after a 500 ms delay and removed by object, not by
                    // position, so the removal still hits this entry.
                    new Handler().postDelayed(() -> {
                        promotionData.remove(item);
                        adapter.notifyDataSetChanged();
                    }, 500);
                    // The 202 broadcast goes out at once, before the delayed removal runs.
                    Frame.HANDLES.sentAll("AwesomeActivity", 202, 0);
                    break;
            }
        });
    }


    private int dp2px(int dp) {
        // Scales dp by the display density, e.g. 90 dp at density 2.0 gives 180 px, and truncates
        // to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void refreshTask() {

        // Without a user id nothing loads and no dialog is shown.
        if (TextUtils.isEmpty(com.framewidget.F.userId))
            return;
        showDialog();

        if (TAB == 0) {  /// EMARSYS  TAB
            Emarsys.getMessageInbox().fetchMessages(inboxTry -> runOnUiThread(() -> {
                // The fetch finishes asynchronously; if the user has switched to tab 1 by then,
                // the inbox result is dropped so it cannot overwrite the server list.
                if (TAB != 0)
                    return;
                hideDialog();
                if (inboxTry.getResult() != null) {
                    mInboxResult = inboxTry.getResult();
                    // The counter is rebuilt from zero on every successful fetch, and each message
                    // without the "opened" tag adds one.
                    F.emarsysUnReadCount = 0;
                    try {
                        promotionData.clear();
                        for (int i = 0; i < mInboxResult.component1().size(); i++) {
                            // Caps the loop by index, e.g. with a maximum of 20 and 35 messages,
                            // only indexes 0 to 19 are considered.
                            if (i >= F.mModelAlgoliaSet.emarsys.inbox.maxNotifications)
                                break;
                            // Messages with no actions are skipped, yet they still use up slots
                            // under the cap, so the list can hold fewer rows than the maximum.
                            if (mInboxResult.component1().size() > 0 && mInboxResult.component1().get(i).getActions().size() > 0) {
                                MNotificationData item = new MNotificationData();
                                item.dataArray = new MNotificationarray();
                                if (mInboxResult.component1().get(i).getTags().contains("opened"))
                                    item.dataArray.status = "read";
                                else {
                                    F.emarsysUnReadCount++;//add unread emarsys
                                    item.dataArray.status = "";
                                }
                                // getReceivedAt is treated as seconds and multiplied by 1000 to
                                // milliseconds before being formatted as dd/MM/yy.
                                item.dateTime = AbDateUtil.getStringByFormat((long) mInboxResult.component1().get(i).getReceivedAt() * 1000, "dd/MM/yy");

                                item.dataArray.tags = mInboxResult.component1().get(i).getTags();
                                item.emarsyId = mInboxResult.component1().get(i).getId();
                                item.dataArray.title = mInboxResult.component1().get(i).getTitle();
                                item.dataArray.message = mInboxResult.component1().get(i).getBody();
                                // The link comes from the "url" entry of the first action's
                                // payload; any exception here ends the loop and skips the
                                // rebinding and title update below.
                                item.dataArray.url = ((AppEventActionModel) mInboxResult.component1().get(i).getActions().get(0)).getPayload().get("url").toString();
                                promotionData.add(item);
                            }
                        }
                        adapter = new NotificationListAdapter(HomeActivity.this.context, promotionData);
                        mListView.setAdapter(adapter);
                        mTextView_new.setText(F.mModelAlgoliaSet.notifications.menus.get(0) + (F.emarsysUnReadCount > 0 ? "(" + F.emarsysUnReadCount + ")" : ""));
                        Frame.HANDLES.sentAll("AwesomeActivity", 202, 0);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
                // The result and the error are checked separately; on error the list is emptied
                // and an existing adapter is refreshed to show that.
                if (inboxTry.getErrorCause() != null) {
                    Throwable e = inboxTry.getErrorCause();
                    e.printStackTrace();
                    promotionData.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                // Runs on every path where the tab is still 0, so the header spinner always stops.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }));
        } else {/// NOTIFICATION TAB
            currentPage = 1;
            // Loading goes through the HomeActivity handler, so the request is built in disposeMsg
            // case 1 with currentPage at 1.
            Frame.HANDLES.sentAll("HomeActivity", 1, "");

        }


    }

    public void loadMoreTask() {
        // The inbox tab has no paging, so a pull up only stops the footer spinner.
        if (TAB == 0) {
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The page is advanced before the request and moved back on failure, e.g. 2 becomes 3, the
        // request fails, and it returns to 2, so the next pull asks for page 3 again.
        currentPage++;
        try {
            jsonObject.put("pushNotificationToken", SeriConstant.ntoken);
            jsonObject.put("userId", com.framewidget.F.userId);
            jsonObject.put("api_key", com.framewidget.F.api_key);
            jsonObject.put("page", currentPage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        try {
            encryptedRequest = DES.getInstance().encryptDES(data);
            encryptedRequest = encryptedRequest.replace(" ", "");


            urlString = com.framewidget.F.newBASEURL + "users/get_notification_list.php?request=" + encryptedRequest + "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version=" + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {

                try {
                    promodetailResult = AbJsonUtil.fromJson(content, MNotificationResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    promodetailResult = null;
                }

                // When parsing fails or the page has no array, nothing is appended, but the
                // adapter is still refreshed and the footer stopped.
                if (promodetailResult != null && promodetailResult.notificationArray != null) {

                    for (int i = 0; i < promodetailResult.notificationArray.size(); i++) {
                        // Rows are appended to the list the current adapter already holds, so
                        // notifyDataSetChanged is enough and no new adapter is built.
                        promotionData.add(promodetailResult.notificationArray.get(i));
                    }
                }
                if (promotionData != null) {
                    adapter.notifyDataSetChanged();
                    mAbPullToRefreshView.onFooterLoadFinish();

                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                currentPage--;
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    /**
     * Sends status ("read" from a tap, "delete" from the swipe menu) with the item's
     * notificationId to the mark_notification_read endpoint; a failure is ignored because callers
     * have already updated the local list and counters.
     */
    public void deleteCartTask(String status, MNotificationData item) {
        JSONObject jSONData = new JSONObject();

        try {
            jSONData.put("status", status);
            jSONData.put("notificationId", item.notificationId);
            jSONData.put("userId", com.framewidget.F.userId);
            jSONData.put("api_key", com.framewidget.F.api_key);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String data = jSONData.toString();
        try {

            String encryptedRequest = DES.getInstance().encryptDES(data);
            encryptedRequest = encryptedRequest.replace(" ", "");

            urlString = com.framewidget.F.newBASEURL + "users/mark_notification_read.php?request=" + encryptedRequest + "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version=" + com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";

        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // Only a successful server update sends the 202 broadcast, here with "" as its
                // payload.
                Frame.HANDLES.sentAll("AwesomeActivity", 202, "");
            }


            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            // The toast is shown on the first press only; a second press within 2000 ms calls
            // Frame.finish.
            AbToastUtil.showToast(this, "Press again to exit");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            Frame.finish();
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A pull up is routed to loadMoreTask, which ignores it on the inbox tab.
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A pull down reloads whichever tab TAB currently selects.
        refreshTask();
    }

}
