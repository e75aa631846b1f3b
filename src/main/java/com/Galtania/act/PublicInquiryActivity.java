/*
 * Screen for writing an inquiry (subject, comments, optional category, photos) and browsing past
 * inquiries for a product, the contact page or an order, depending on the launching intent. Each
 * server call builds a JSON body, encrypts it with DES.getInstance().encryptDES and sends it as
 * the request query parameter, then updates the views from the response callback. onCreate starts
 * the requests that load the page flags, the category wheel and the past-inquiry list. Saving
 * takes two calls: saveinqury sends the text, and after it succeeds a background thread posts the
 * picked photos with the returned inquiryId. The photo grid uses a trailing empty string as its
 * add slot, which disposeMsg and onActivityResult remove and restore.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.ada.AdaAddProduct;
import com.Galtania.ada.PastEquiryAdapter;
import com.Galtania.bean.ImageData;
import com.Galtania.bean.MPastequiryData;
import com.Galtania.bean.MequrityData;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.BaseResult;
import com.Galtania.model.InquiryShowPageResult;
import com.Galtania.model.MPastequiryResult;
import com.Galtania.model.MequrityResult;
import com.Galtania.utils.FileSizeUtil;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.MyGridView;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.ab.view.pullview.AbPullToRefreshView;
import com.framewidget.F;
import com.guoxiaoxing.phoenix.compress.picture.internal.PictureCompressor;
import com.guoxiaoxing.phoenix.compress.picture.listener.OnCompressListener;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.mdx.framework.Frame;
import com.mdx.framework.widget.spinnerwheel.WheelVerticalView;
import com.mdx.framework.widget.spinnerwheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 询价
 */
public class PublicInquiryActivity extends AbActivity implements View.OnClickListener ,AbPullToRefreshView.OnHeaderRefreshListener{
    private Activity mActivity = null;
    /**
     * Mode from the launching intent: 1 sends type product with productId, 2 sends contactus with
     * an optional categoryId, 3 sends order with orderId; 0, the default when the extra is absent,
     * matches no case, so no type is sent.
     */
    private int from;
    /**
     * Product id or order id, depending on from; unused in the contactus mode.
     */
    private String id;
    private ImageView topButton;
    private TextView title;
    /**
     * Wheel of category names filled by downTask; its current index is copied into pos when the
     * picker is confirmed.
     */
    public WheelVerticalView hour;
    private TextView donetxt;
    private TextView abouttxt;
    private EditText subjectedt;
    private EditText commentedt;
    private EditText numberedt;
    private TextView cleartxt;
    private ImageView tab_chosechognwu;
    private ImageView tab_chosequn;
    private RelativeLayout newequirty;
    private RelativeLayout remindlay;
    private RelativeLayout actlay;
    private MyGridView mGridView;
    private TextView btn_xiayibu;
    private ListView listView;
    private LinearLayout savelay;
    private MequrityResult mequrityResult;
    /**
     * Categories from the server; item i here matches item i of equirycatelist and of the wheel,
     * so pos indexes this list.
     */
    private List<MequrityData> inquiryCatelist = new ArrayList<MequrityData>();
    private List<String> equirycatelist = new ArrayList<String>();
    private String titletext;
    private MPastequiryResult pastequiryResult;
    PastEquiryAdapter pasteqnquiryAdapter;
    /**
     * Past inquiries currently shown; after a save it becomes a copy of the list with the new
     * entry first.
     */
    public List<MPastequiryData> pastinquiry = new ArrayList<MPastequiryData>();
    /**
     * Scratch list rebuilt on each successful save: the new entry, then every earlier one.
     */
    public List<MPastequiryData> pastinquiryall = new ArrayList<MPastequiryData>();
    /**
     * Index of the confirmed wheel item, used to pick the categoryId for contactus saves and
     * uploads.
     */
    private int pos =0;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private TextView hold;
    /**
     * Shared by every request builder: each method assigns it and hands it to the request straight
     * after.
     */
    String urlString ;
    String sa ;
    CustomProgressDialog dialog;
    /**
     * "Order Hold" means the order is currently held; holdTask flips it between that value and
     * "other" after the server accepts.
     */
    private String holdtex = "";
    /**
     * Id returned by the text save, sent with the later image upload so the server can attach the
     * photos.
     */
    private String inquiryId;
    private String showmenu = "";
    /**
     * Non-empty grid paths captured when the send button is pressed; read later by the upload
     * thread.
     */
    private List<String> imagelist = new ArrayList<>();
    private List<ImageData> imgs = new ArrayList<ImageData>();
    private View mAvatarView = null;
    private AbHttpUtil httpUtil;
    /**
     * Subject and comments copied before the inputs are cleared, because the upload thread reads
     * them after the form has been reset.
     */
    private String uploadSubject = "";
    private String uploadComments = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_inquiry);
        from = getIntent().getIntExtra("from", 0);
        id = getIntent().getStringExtra("id");
        titletext = getIntent().getStringExtra("title");
        showmenu = getIntent().getStringExtra("showmenu");
        holdtex = getIntent().getStringExtra("hold");
        mActivity = this;
        // initView must run first: it looks up the views the request callbacks write to and reads
        // titletext and holdtex, which are set just above. The requests then run in parallel, so
        // their callbacks may arrive in any order.
        initView();
        getInquiryShow();
        downTask();
        equirtylistTask();
        initData();
    }

    @Override
    public void disposeMsg(int what, Object msg) {
        switch (what) {
            case 0:
                // What 0 asks for photos under request code 40, the code onActivityResult checks.
                // The last argument is 5 minus the grid count, e.g. two photos plus the empty add
                // slot give 5 - 3 = 2.
                F.takePhoto(this,40,5-mGridView.getAdapter().getCount());
                break;
            // What 1 removes the given item. If the last item is now a real path, an empty add
            // slot is appended again, e.g. [a,b,c,d] with b removed becomes [a,c,d,""], while
            // [a,b,""] with a removed stays [b,""].
            case 1:
                ((AdaAddProduct)mGridView.getAdapter()).remove(msg);
                if(!TextUtils.isEmpty(((AdaAddProduct)mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1))) {
                    ((AdaAddProduct)mGridView.getAdapter()).add("");
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 40 are handled; a cancelled pick leaves the grid
        // unchanged.
        if(resultCode==RESULT_OK&&requestCode==40){
            final List<MediaEntity> medias = Phoenix.result(data);
            // 处理图片、视频的绝对路径，也可以通过MediaEntity自己的方法处理
            if(medias != null) {
                ((AdaAddProduct)mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);//先删除一条“+拍照”
                // Compression is applied only to the first picked item, and only when it has no
                // compressed path and its file is larger than 500*1024 = 512000 bytes. The
                // compressed copy is written to the cache directory.
                if(TextUtil.isEmpty(medias.get(0).getCompressPath()) && FileSizeUtil.getFileSize(new File(medias.get(0).getLocalPath())) > 500*1024) {
                    File file = new File(medias.get(0).getLocalPath());
                    PictureCompressor.with(this)
                            .load(file)
                            .savePath(getCacheDir().getAbsolutePath())
                            .setCompressListener(new OnCompressListener() {
                                @Override public void onStart() {}
                                // The compressed file replaces only the first item. Items from
                                // index 1 on are added with their compressed path when one exists,
                                // otherwise with their local path.
                                @Override public void onSuccess(File file) {
                                    String path = file.getAbsolutePath();
                                    ((AdaAddProduct)mGridView.getAdapter()).add(path);
                                    for(int i = 1; i < medias.size(); i++) {
                                        MediaEntity me = medias.get(i);
                                        ((AdaAddProduct)mGridView.getAdapter()).add(!TextUtil.isEmpty(me.getCompressPath()) ? me.getCompressPath() : me.getLocalPath());
                                    }
                                    // The add slot comes back only while fewer than 4 items are
                                    // present, e.g. two photos give [p1,p2,""], while four photos
                                    // leave no slot.
                                    if(mGridView.getAdapter().getCount() < 4) {//只能选择最多五张照片
                                        ((AdaAddProduct)mGridView.getAdapter()).add("");
                                    }

                                }
                                // If compression fails, every pick is added with its own path, the
                                // first one uncompressed.
                                @Override public void onError(Throwable e) {
                                    for(MediaEntity me : medias) {
                                        ((AdaAddProduct)mGridView.getAdapter()).add(!TextUtil.isEmpty(me.getCompressPath()) ? me.getCompressPath() : me.getLocalPath());
                                    }
                                    if(mGridView.getAdapter().getCount() < 4) {//只能选择最多五张照片
                                        ((AdaAddProduct)mGridView.getAdapter()).add("");
                                    }
                                }
                            }).launch();
                } else {
                    // A small or already compressed first item skips the compressor, and every
                    // pick is added directly.
                    for(MediaEntity me : medias) {
                        ((AdaAddProduct)mGridView.getAdapter()).add(!TextUtil.isEmpty(me.getCompressPath()) ? me.getCompressPath() : me.getLocalPath());
                    }
                    if(mGridView.getAdapter().getCount() < 4) {//只能选择最多五张照片
                        ((AdaAddProduct)mGridView.getAdapter()).add("");
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.topButton:
                finish();
                break;
            // Opens the category picker panel.
            case R.id.abouttxt:
                savelay.setVisibility(View.VISIBLE);
                break;
            // Hides the panel and clears the shown category; pos keeps its last value.
            case R.id.cleartxt:
                savelay.setVisibility(View.GONE);
                abouttxt.setText("");
                break;
            // The wheel is empty until downTask's callback fills it, so the guard stops a lookup
            // into an empty list; pos always stays an index into inquiryCatelist.
            case R.id.donetxt:
                savelay.setVisibility(View.GONE);
                if(!equirycatelist.isEmpty()) {
                    abouttxt.setText(equirycatelist.get(hour.getCurrentItem()));
                    pos = hour.getCurrentItem();
                }
                break;
            // Switches to the compose tab and shows the send button.
            case R.id.actlay:
                tab_chosechognwu.setVisibility(View.VISIBLE);
                tab_chosequn.setVisibility(View.INVISIBLE);
                newequirty.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                btn_xiayibu.setVisibility(View.VISIBLE);
                break;
            // Switches to the past-inquiry tab and reloads the list each time it is shown.
            case R.id.remindlay:
                tab_chosechognwu.setVisibility(View.INVISIBLE);
                tab_chosequn.setVisibility(View.VISIBLE);
                newequirty.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                equirtylistTask();
                btn_xiayibu.setVisibility(View.GONE);
                break;
            // The progress dialog shown here is dismissed by saveinqury's callbacks. imagelist is
            // rebuilt from the grid without the empty add slot, e.g. [p1,p2,""] gives [p1,p2].
            case R.id.btn_xiayibu:
                dialog = new CustomProgressDialog(this, "");
                dialog.show();
                imagelist.clear();
                if(mGridView.getAdapter().getCount()>0){
                    for(String a : ((AdaAddProduct) mGridView.getAdapter()).getList()){
                        if(!TextUtil.isEmpty(a)){
                            imagelist.add(a);
                        }

                    }
                }
                saveinqury();
                break;
        }

    }

    public void initView(){
        // Shared AbHttpUtil used for every GET request on this screen.
        httpUtil = AbHttpUtil.getInstance(this);
        btn_xiayibu= (TextView) findViewById(R.id.btn_xiayibu);
        mGridView = (MyGridView) findViewById(R.id.gridview);
        abouttxt= (TextView) findViewById(R.id.abouttxt);
        cleartxt= (TextView) findViewById(R.id.cleartxt);
        hold= (TextView) findViewById(R.id.hold);
        title= (TextView) findViewById(R.id.title);
        donetxt= (TextView) findViewById(R.id.donetxt);
        topButton = (ImageView) findViewById(R.id.topButton);
        numberedt= (EditText) findViewById(R.id.numberedt);
        listView= (ListView) findViewById(R.id.listView_123);
        savelay = (LinearLayout) findViewById(R.id.save);
        actlay= (RelativeLayout) findViewById(R.id.actlay);
        remindlay= (RelativeLayout) findViewById(R.id.remindlay);
        newequirty = (RelativeLayout) findViewById(R.id.newequirty);
        tab_chosechognwu = (ImageView) findViewById(R.id.tab_chosechognwu);
        tab_chosequn = (ImageView) findViewById(R.id.tab_chosequn);
        subjectedt  = (EditText)findViewById(R.id.subjectedt);
        commentedt  = (EditText)findViewById(R.id.commentedt);
        hour= (WheelVerticalView) findViewById(R.id.hour);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        topButton.setOnClickListener(this);
        btn_xiayibu.setOnClickListener(this);
        abouttxt.setOnClickListener(this);
        cleartxt.setOnClickListener(this);
        donetxt.setOnClickListener(this);
        actlay.setOnClickListener(this);
        remindlay.setOnClickListener(this);
        title.setText(titletext);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid starts with a single empty string, which the adapter shows as the add slot.
        List<String> datas = new ArrayList<>();
        datas.add("");
        mGridView.setAdapter(new AdaAddProduct(this, datas));
        // Initial switch icon: open_icon when the order is held, close_icon otherwise.
        if(holdtex.equals("Order Hold")){
            hold.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable. open_icon,0);
        }else {
            hold.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.close_icon,0);
        }
        hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A held order asks for confirmation to unhold. Any other state asks for a reason
                // before holding.
                if(holdtex.equals("Order Hold")){
                    final Dialog mdialog = new Dialog(PublicInquiryActivity.this, R.style.MyDialog);
                    mdialog.setContentView(R.layout.unhold);
                    mdialog.show();
                    Button yes = (Button) mdialog.findViewById(R.id.yes);
                    Button no = (Button) mdialog.findViewById(R.id.no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The empty comment makes holdTask leave the comment key out of the
                            // request.
                            holdTask("unhold","");
                            mdialog.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mdialog.dismiss();
                        }
                    });
                }else {

                    final Dialog mdialog = new Dialog(PublicInquiryActivity.this, R.style.MyDialog);
                    mdialog.setContentView(R.layout.hold);
                    mdialog.show();
                    final EditText comment = (EditText) mdialog.findViewById(R.id.comment);
                    final Button btn_ok = (Button) mdialog.findViewById(R.id.btn_ok);
                    // OK starts disabled. The watcher below enables it and changes its background
                    // only while the comment box holds text.
                    btn_ok.setEnabled(false);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holdTask("hold", comment.getText().toString());
                            mdialog.dismiss();
                        }
                    });
                    comment.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (TextUtils.isEmpty(comment.getText().toString())) {
                                btn_ok.setBackgroundResource(R.drawable.slid_kuang);
                                btn_ok.setEnabled(false);
                            } else {
                                btn_ok.setBackgroundResource(R.drawable.sousuo_btn);
                                btn_ok.setEnabled(true);
                            }
                        }
                    });
                }
            }
        });
    }

    private void initData(){
        // showmenu "right" opens the past-inquiry tab 500 ms after start. performClick runs the
        // remindlay branch of onClick, so the list is also reloaded.
        if(!TextUtils.isEmpty(showmenu) && showmenu.equals("right")){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remindlay.performClick();
                }
            },500);
        }
    }

    /**
     * Sends a hold or unhold action for the order in id. On result code 0 it toggles holdtex and
     * the icon and dismisses the progress dialog.
     */
    public void holdTask(String action,String comment){
        dialog = new CustomProgressDialog(this, "");
        dialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", F.userId);
            object.put("api_key", F.api_key);
            object.put("orderId", id);
            object.put("action", action);
            // Comment is sent only when non-empty.
            if(!TextUtils.isEmpty(comment)){
                object.put("comment", comment);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String aString = object.toString();
        try {
            // The JSON text is encrypted, stripped of spaces and sent as the request parameter
            // together with version details. If encryption throws, the stack trace is printed and
            // urlString keeps the value set by an earlier request.
            sa = DES.getInstance().encryptDES(aString);
            sa = sa.replace(" ","");
            urlString = F.newBASEURL + "users/hold_order.php?request=" + sa+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult map = new AbbaseResult(content);
                if (map.getResultCode() == 0) {
                    final BaseResult info = AbJsonUtil.fromJson(content, BaseResult.class);
                    // The view update is posted through a Handler on the callback thread's Looper.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Toggle: held becomes "other" with close_icon; anything else becomes
                            // "Order Hold" with open_icon.
                            if(holdtex.equals("Order Hold")) {
                                hold.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_icon, 0);
                                holdtex = "other";
                            }else {
                                hold.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable. open_icon,0);
                                holdtex = "Order Hold";
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });

    }


    /**
     * Loads inquiry categories for the wheel; the request carries only api_key.
     */
    public void downTask(){
        JSONObject object = new JSONObject();
        try {
            object.put("api_key", F.api_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String aString = object.toString();
        try {
            sa = DES.getInstance().encryptDES(aString);
            sa = sa.replace(" ","");
            urlString = F.newBASEURL + "common/get_inquiry_category.php?request=" + sa+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult map = new AbbaseResult(content);
                if (map.getResultCode() == 0) {
                    mequrityResult = AbJsonUtil.fromJson(content, MequrityResult.class);
                    // The server's list replaces the local one, keeping index alignment with the
                    // names built below.
                    inquiryCatelist = mequrityResult.inquiryCategory;
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        private String[] equiry;

                        @Override
                        public void run() {
                            // Names are appended in server order, then copied into an array the
                            // size of inquiryCatelist for the wheel. With categories [A,B,C],
                            // wheel item 1 is B and confirming it sets pos to 1, so saves send
                            // inquiryCatelist.get(1).id.
                            for(int i= 0;i<inquiryCatelist.size();i++){
                                MequrityData mid = inquiryCatelist.get(i);
                                equirycatelist.add(mid.category);
                            }

                            equiry = new String[inquiryCatelist.size()];
                            for(int i= 0;i<inquiryCatelist.size();i++){
                                equiry[i] = equirycatelist.get(i);
                            }
                            hour.setViewAdapter(new ArrayWheelAdapter<String>(PublicInquiryActivity.this, equiry));
                            // Non-cyclic, so scrolling stops at the first and last category
                            // instead of wrapping.
                            hour.setCyclic(false);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }


    /**
     * Loads past inquiries for the current mode. It runs at start, on the list tab click and on
     * pull-to-refresh.
     */
    public void equirtylistTask(){
        JSONObject object = new JSONObject();
        try {
            object.put("userId", F.userId);
            object.put("api_key", F.api_key);
            switch (from) {
                case 1:
                    object.put("type", "product");
                    object.put("productId", id);
                    break;
                case 2:
                    object.put("type", "contactus");

                    break;
                case 3:
                    object.put("type", "order");
                    object.put("orderId", id);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String aString = object.toString();
        try {
            sa = DES.getInstance().encryptDES(aString);
            sa = sa.replace(" ","");
            urlString = F.newBASEURL + "common/get_inquiry.php?request=" + sa+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult map = new AbbaseResult(content);
                if (map.getResultCode() == 0) {
                    pastequiryResult = AbJsonUtil.fromJson(content, MPastequiryResult.class);
                    pastinquiry = pastequiryResult.inquiryData;

                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each load builds a new adapter over the server list.
                            // onHeaderRefreshFinish stops the pull spinner, and is also called
                            // when no pull was in progress.
                            pasteqnquiryAdapter = new PastEquiryAdapter(mActivity, pastinquiry,listView);
                            pasteqnquiryAdapter.refreshData(pastinquiry);
                            listView.setAdapter(pasteqnquiryAdapter);
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });

    }

    /**
     * Saves the text part of an inquiry. On success it shows the new entry at the top of the list
     * without reloading and starts the photo upload if any photos were picked.
     */
    public void saveinqury(){
        JSONObject object = new JSONObject();
        try {
            object.put("api_key", F.api_key);
            object.put("userId", F.userId);
            // Marks this call as the text save; the photos follow later with saveType image.
            object.put("saveType", "comment");
            switch (from){
                case 1:
                    object.put("type", "product");
                    object.put("productId", id);
                    break;
                case 2:
                    object.put("type", "contactus");
                    // Guards pos against an unloaded list: with no categories, size 0 and pos 0
                    // send no categoryId.
                    if(pos < inquiryCatelist.size()) {
                        object.put("categoryId", inquiryCatelist.get(pos).id);
                    }
                    break;
                case 3:
                    object.put("type", "order");
                    object.put("orderId", id);
                    break;
            }
            object.put("subject", subjectedt.getText().toString());
            object.put("comments", commentedt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String aString = object.toString();
        try {
            sa = DES.getInstance().encryptDES(aString);
            sa = sa.replace(" ","");
            urlString = F.newBASEURL + "common/save_inquiry.php?request=" + sa+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult map = new AbbaseResult(content);
                if (map.getResultCode() == 0) {
                    final BaseResult info = AbJsonUtil.fromJson(content, BaseResult.class);
                    // A result of "1" means the inquiry was stored; any other value leaves the
                    // form untouched and only dismisses the dialog.
                    if(info.result.equals("1")){
                        inquiryId = info.inquiryId;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        // Local entry shown at once: empty answer, question text from the comment
                        // box, question images as local paths with empty ids, and the current time
                        // formatted as yyyy/MM/dd HH:mm:ss.
                        MPastequiryData data = new MPastequiryData();
                        data.answerImagesArray = new ArrayList<ImageData>();
                        data.answer = "";
                        imgs = new ArrayList<ImageData>();
                        ImageData imga;
                        for(String images: imagelist){
                            imga = new ImageData();
                            imga.imageURL = images;
                            imga.imageId = "";
                            imgs.add(imga);
                        }

                        data.questionImagesArray = imgs;
                        data.question = commentedt.getText().toString();
                        data.questionTime = sdf.format(date);
                        // Prepends the entry: a list [x,y] becomes [new,x,y], and pastinquiry
                        // takes a copy so the next save prepends onto all three.
                        pastinquiryall.clear();
                        pastinquiryall.add(data);
                        pastinquiryall.addAll(pastinquiry);
                        pastinquiry = new ArrayList<MPastequiryData>(pastinquiryall);
                        pasteqnquiryAdapter = new PastEquiryAdapter(mActivity, pastinquiryall,listView);
                        pasteqnquiryAdapter.refreshData(pastinquiryall);
                        listView.setAdapter(pasteqnquiryAdapter);
                        // Switches the tabs to the past list so the new entry is visible.
                        tab_chosechognwu.setVisibility(View.INVISIBLE);
                        tab_chosequn.setVisibility(View.VISIBLE);
                        newequirty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Subject and comments are copied before the inputs are cleared just
                        // below, because the upload thread builds its request after this callback
                        // returns.
                        if(imagelist.size()>0){
                            uploadSubject = subjectedt.getText().toString();
                            uploadComments = commentedt.getText().toString();
                            new Thread(multiThread).start();

                        }
                        subjectedt.setText("");
                        commentedt.setText("");
                        abouttxt.setText("");
                        ((AdaAddProduct)mGridView.getAdapter()).clear();
                        ((AdaAddProduct)mGridView.getAdapter()).add("");
                        F.closeSoftKey(PublicInquiryActivity.this);
                    }
                }
                // Reached on every success path, so the dialog from the send button is always
                // closed here.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Shows the exception message, or the response content when no exception is given.
                Toast.makeText(mActivity, error != null ? error.getMessage() : content, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads page flags that decide whether the category picker and the hold switch are visible.
     * Its progress dialog is closed on result code 0 or on failure.
     */
    public void getInquiryShow(){
        dialog = new CustomProgressDialog(this, "");
        dialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("api_key", F.api_key);
            object.put("userId", F.userId);
            switch (from) {
                case 1:
                    object.put("type", "product");
                    object.put("productId", id);
                    break;
                case 2:
                    object.put("type", "contactus");
                    break;
                case 3:
                    object.put("type", "order");
                    object.put("orderId", id);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String aString = object.toString();
        try {
            sa = DES.getInstance().encryptDES(aString);
            sa = sa.replace(" ","");
            urlString = F.newBASEURL + "common/get_inquiry_show_page.php?request=" + sa+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtil.get(urlString, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                AbbaseResult map = new AbbaseResult(content);
                if (map.getResultCode() == 0) {
                    final InquiryShowPageResult info = AbJsonUtil.fromJson(content, InquiryShowPageResult.class);
                    // Server flags drive visibility: showCategoryPicker controls the category
                    // field, showHoldSwitcher the hold switch.
                    if(info.inquiryShowDetails.showCategoryPicker){
                        abouttxt.setVisibility(View.VISIBLE);
                    }else {
                        abouttxt.setVisibility(View.GONE);
                    }
                    if(info.inquiryShowDetails.showHoldSwitcher){
                        hold.setVisibility(View.VISIBLE);
                    }else{
                        hold.setVisibility(View.GONE);
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Runs the blocking multipart upload off the UI thread; it is started only after a successful
     * text save with at least one photo.
     */
    Runnable multiThread = new Runnable() {
        @Override
        public void run() {
            try {
                multiUploadFile1();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Second save call on the same endpoint with saveType image. inquiryId from the text save
     * links the photos to that inquiry. This body carries no productId or orderId.
     */
    public void multiUploadFile1() throws UnsupportedEncodingException {
        JSONObject object = new JSONObject();
        try {
            object.put("api_key", F.api_key);
            object.put("userId", F.userId);
            object.put("saveType", "image");
            switch (from){
                case 1:
                    object.put("type", "product");
                    break;
                case 2:
                    object.put("type", "contactus");
                    if(pos < inquiryCatelist.size()) {
                        object.put("categoryId", inquiryCatelist.get(pos).id);
                    }
                    break;
                case 3:
                    object.put("type", "order");
                    break;
            }
            object.put("subject", uploadSubject);
            object.put("comments", uploadComments);
            object.put("inquiryId", inquiryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String aString = object.toString();
        // Local sa shadows the field.
        String sa = null;
        try {
            sa = DES.getInstance().encryptDES(aString);
            sa = sa.replace(" ","");
            urlString = F.newBASEURL + "common/save_inquiry.php?request=" + sa+"&androidVersion="+F.getVersionName(Frame.CONTEXT)+"&version="+F.getversioncode(Frame.CONTEXT)+"&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(urlString);

        //上传文件
        MultipartEntity mutiEntity = new MultipartEntity();
        // Each path becomes its own part under the same name uploadedFile[], so three photos give
        // three parts.
        for (String path : imagelist) {
            File file = new File(path);
            FileBody fileBody = new FileBody(file);
            mutiEntity.addPart("uploadedFile[]", fileBody);
        }
        post.setEntity(mutiEntity);

        //发送post请求
        HttpResponse httpResponse = null;
        try {
            // Registers the https scheme on port 443 before executing the POST.
            httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(),443));
            httpResponse = httpClient.execute(post);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The outcome is only printed; no view is updated from this thread.
        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200){
            System.out.println("-->success");
        }else {
            System.out.println("-->failure");
        }
        // Releases the client's connections once the request has finished.
        httpClient.getConnectionManager().shutdown();

    }


    /**下拉刷新，重新请求数据*/
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        equirtylistTask();//询盘列表数据请求
    }

    /**解决图片 拍照旋转角度问题*/
    //读取图片属性：旋转的角度
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, including the
        // default normal orientation used when the tag is missing, gives 0, as does an IOException
        // while reading the file.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90://角度值=90
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180://角度值=180
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270://角度值=270
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    //旋转图片
    public static Bitmap rotateToDegrees(Bitmap bitmap, float degrees) {
        // Builds a new bitmap covering the whole source with the rotation applied and filtering
        // on. For 90 or 270 degrees the result's width and height are swapped relative to the
        // source.
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
