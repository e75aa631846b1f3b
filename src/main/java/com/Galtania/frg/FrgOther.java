/*
 * Lets the user attach photos and a comment to a scanned barcode and submit them as an inquiry.
 * The notes text request fills the title, the hint and the success message. The grid holds image
 * paths, with an empty string as the trailing add cell. Submitting sends only the comment through
 * loadUrl. When the save_inquiry response brings an inquiryId, a background thread posts the
 * images in a multipart request tagged with that id. If no image was chosen, the screen finishes
 * right after that first response.
 */
package com.Galtania.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaAddProduct;
import com.Galtania.model.BaseResult;
import com.Galtania.model.ModelMessage;
import com.Galtania.utils.FileSizeUtil;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.MyGridView;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.framewidget.F;
import com.guoxiaoxing.phoenix.compress.picture.internal.PictureCompressor;
import com.guoxiaoxing.phoenix.compress.picture.listener.OnCompressListener;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.mdx.framework.Frame;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.widget.ActionBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

public class FrgOther extends BaseFrg {

    public TextView mTextView_title;
    public TextView btn_xiayibu;
    /**
     * Filled only from the get_save_notes_text response. Both the no-image path and the upload
     * success path read addSuccessMessageText from it.
     */
    public ModelMessage mModelMessage;
    public EditText commentedt;
    public MyGridView mGridView;
    public File imageUri;
    public ImageView topButton;
    public String urlString;
    /**
     * Set from the save_inquiry response and sent with the image upload, which ties the files to
     * the saved comment.
     */
    public String inquiryId;
    /**
     * Snapshot of the non-empty grid paths, taken on each submit click. The upload thread iterates
     * this list.
     */
    public List<String> imagelist = new ArrayList<>();
    /**
     * Barcode value from the launching intent. It is sent as "barcode" in both the comment save
     * and the image upload.
     */
    public String landingData;

    @Override
    protected void create(Bundle savedInstanceState) {
        landingData = getActivity().getIntent().getStringExtra("landingData");
        setContentView(R.layout.frg_other);

        initView();

        loaddata();
    }

    @Override
    public void disposeMsg(int what, Object data) {
        // Message 0 starts the picker call with request code 40, and message 1 removes the image
        // path given in data.
        switch (what) {
            case 0:
                // The 40 passed here is the request code handled in onActivityResult. The count
                // passed is 5 minus the grid size, and that size includes the add cell, so two
                // photos plus the add cell (3 items) pass 2.
                F.takePhoto(getActivity(), 40, 5 - mGridView.getAdapter().getCount());
                break;
            case 1:
                ((AdaAddProduct) mGridView.getAdapter()).remove(data);
                // After the removal, an empty add cell is appended only when the last item is a
                // real path. This keeps a second add cell from being added when one is already
                // last.
                if (!TextUtils.isEmpty(((AdaAddProduct) mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1)))
                    ((AdaAddProduct) mGridView.getAdapter()).add("");
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 当选择拍照时调用
                case 40:
                    final List<MediaEntity> mediaEntityList = Phoenix.result(data);
                    if (mediaEntityList != null) {
                        ((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
                        // Only the first picked item is checked. If the picker gave it no
                        // compressed path and its file is larger than 500 * 1024 = 512000 bytes,
                        // it is compressed into the app cache directory before being added. The
                        // other items are added as returned.
                        if (TextUtil.isEmpty(mediaEntityList.get(0).getCompressPath()) && FileSizeUtil.getFileSize(new File(mediaEntityList.get(0).getLocalPath())) > 500 * 1024) {
                            final File file = new File(mediaEntityList.get(0).getLocalPath());
                            PictureCompressor.with(getContext())
                                    .load(file)
                                    .savePath(getContext().getCacheDir().getAbsolutePath())
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            //压缩成功后调用，返回压缩后的图片文件
                                            String url = file.getAbsolutePath();
                                            ((AdaAddProduct) mGridView.getAdapter()).add(url);
                                            for (int j = 1; j < mediaEntityList.size(); j++) {
                                                MediaEntity i = mediaEntityList.get(j);
                                                ((AdaAddProduct) mGridView.getAdapter()).add(!TextUtil.isEmpty(i.getCompressPath()) ? i.getCompressPath() : i.getLocalPath());
                                            }
                                            // Example: one existing photo plus two new ones gives
                                            // 3 items, so the add cell comes back as the fourth
                                            // item; with 4 photos no add cell is shown.
                                            if (mGridView.getAdapter().getCount() < 4) {
                                                ((AdaAddProduct) mGridView.getAdapter()).add("");
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ((AdaAddProduct) mGridView.getAdapter()).add(file.getAbsolutePath());
                                            for (int j = 1; j < mediaEntityList.size(); j++) {
                                                MediaEntity i = mediaEntityList.get(j);
                                                ((AdaAddProduct) mGridView.getAdapter()).add(!TextUtil.isEmpty(i.getCompressPath()) ? i.getCompressPath() : i.getLocalPath());
                                            }
                                            if (mGridView.getAdapter().getCount() < 4) {
                                                ((AdaAddProduct) mGridView.getAdapter()).add("");
                                            }
                                        }
                                    }).launch();
                        } else {
                            // When the first item is small or already compressed, every entity is
                            // added directly.
                            for (MediaEntity i : mediaEntityList) {
                                ((AdaAddProduct) mGridView.getAdapter()).add(!TextUtil.isEmpty(i.getCompressPath()) ? i.getCompressPath() : i.getLocalPath());
                            }
                            if (mGridView.getAdapter().getCount() < 4) {
                                ((AdaAddProduct) mGridView.getAdapter()).add("");
                            }
                        }
                    }

                    break;


            }

        }


    }

    /**

     * 初始化

     */

    private void initView() {

        findVMethod();

    }

    private void findVMethod() {
        topButton = (ImageView) findViewById(R.id.topButton);
        mGridView = (MyGridView) findViewById(R.id.gridview);
        commentedt = (EditText) findViewById(R.id.commentedt);
        btn_xiayibu = (TextView) findViewById(R.id.btn_xiayibu);
        mTextView_title = (TextView) findViewById(R.id.mTextView_title);
        btn_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilt on each click, so photos removed since an earlier attempt are not
                // uploaded.
                imagelist.clear();
                if (mGridView.getAdapter().getCount() > 0) {

                    for (String is : ((AdaAddProduct) mGridView.getAdapter()).getList()) {
                        // Skips the empty add cell.
                        if (!TextUtil.isEmpty(is)) {
                            imagelist.add(is);
                        }

                    }
                }
                // Only the comment is sent here. The images follow in multiUploadFile1 once
                // onSuccess has the inquiryId.
                loadUrl("common/save_inquiry.php?request=", "type", "customerScan", "barcode", landingData, "comments", commentedt.getText().toString());

            }
        });


        // A fully transparent selector, so tapping a grid cell shows no highlight.
        mGridView.setSelector(new ColorDrawable(0x00000000));

        List<String> paths = new ArrayList<>();

        // The grid starts with only the add cell.
        paths.add("");
        AdaAddProduct adapter = new AdaAddProduct(getContext(), paths);

        mGridView.setAdapter(adapter);

    }


    /**
     * Runs on the worker thread started from onSuccess, because it executes the HTTP request
     * synchronously. Toasts are posted back with runOnUiThread.
     */
    public void multiUploadFile1() {
        // The parameters repeat those of the comment save, plus saveType "image" and the inquiryId
        // that save returned.
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("api_key", F.api_key);
            jsonobj.put("userId", F.userId);
            jsonobj.put("saveType", "image");
            jsonobj.put("type", "customerScan");
            jsonobj.put("barcode", landingData);
            jsonobj.put("comments", commentedt.getText().toString());
            jsonobj.put("inquiryId", inquiryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String m = jsonobj.toString();
        try {
            // The JSON is encrypted with the DES helper, and spaces are stripped so the result can
            // sit in the query string.
            String data = DES.getInstance().encryptDES(m).replace(" ", "");


            // The encrypted payload goes into request=, followed by the app version name, the
            // version code and the source. If encryption throws, urlString keeps its previous
            // value.
            urlString = F.newBASEURL + "common/save_inquiry.php?request=" + data + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version=" + F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlString);
        // Create a new multipart entity
        MultipartEntity entity = new MultipartEntity();
        // Add each selected image as a file part
        for (String file : imagelist) {
            // Every file uses the same part name "uploadedFile[]", so they are sent as one array
            // field.
            entity.addPart("uploadedFile[]", new FileBody(new File(file)));
        }

        // Attach this entity to the Http POST object
        httpPost.setEntity(entity);


        // Execute the POST request and record the response
        HttpResponse response = null;
        try {

            // Registers the standard SSL socket factory for https on port 443 before the request
            // executes.
            SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
            Scheme scheme = new Scheme("https",sslSocketFactory,443);
            httpClient.getConnectionManager().getSchemeRegistry().register(scheme);

            response = httpClient.execute(httpPost);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The connection manager is shut down before the status check; the status line is then
        // read from the response object already held.
        httpClient.getConnectionManager().shutdown();
        // Any status other than 200, including a null response after an exception, shows "Upload
        // failed" and keeps the screen open.
        if (response != null && response.getStatusLine().getStatusCode() == 200){
            System.out.println("-->success");
        }else{
            System.out.println("-->failure");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Helpers.toast("Upload failed", getContext());
                }
            });
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Helpers.toast(mModelMessage.addSuccessMessageText, getContext());
            }
        });
        // Reached only after a 200 response.
        finish();


    }


    /**
     * Worker body for each upload thread started in onSuccess.
     */
    Runnable multiThread = new Runnable() {
        @Override
        public void run() {
            multiUploadFile1();
        }
    };

    @Override
    public void setActionBar(ActionBar actionbar, Context mcontext) {
        super.setActionBar(actionbar, mcontext);
        mHeadlayout.setTitle("Scan Results");
    }

    public void loaddata() {
        // Fetches the title, placeholder and success texts for this screen.
        loadUrl("common/get_save_notes_text.php?request=");
    }

    @Override
    public void onSuccess(String url, String result) {
        // Responses are told apart by the relative path that was passed to loadUrl.
        if (url.equals("common/get_save_notes_text.php?request=")) {

            mModelMessage = com.Galtania.F.json2Model(result, ModelMessage.class);

            // Title and hint arrive as HTML and are rendered through Html.fromHtml.
            mTextView_title.setText(Html.fromHtml(mModelMessage.titleMessageText));
            commentedt.setHint(Html.fromHtml(mModelMessage.descriptionPlaceholder));
        } else if (url.equals("common/save_inquiry.php?request=")) {
            BaseResult baseResult = AbJsonUtil.fromJson(result, BaseResult.class);
            // Stored before the thread starts so that multiUploadFile1 can include it.
            inquiryId = baseResult.inquiryId;
            // imagelist was filled by the click that triggered this save.
            if (imagelist.size() > 0) {
                new Thread(multiThread).start();
            } else {
                Helpers.toast(mModelMessage.addSuccessMessageText, getContext());
                finish();
            }


        }
    }
}
