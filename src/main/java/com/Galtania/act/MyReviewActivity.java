/*
 * Lets the user rate and review one product of an order. onCreate reads the order id, refreshTask
 * requests the products awaiting review, and onSuccess shows the first one. The grid adapter holds
 * up to four image paths plus a trailing empty string that works as the add slot, and gallery
 * picks, camera shots and removals all edit that list by replacing or re-adding the slot. Tapping
 * the publish view calls uploadImages, which encrypts the form fields as JSON, compresses the
 * images and sends a multipart request. The reply opens a result dialog whose close button either
 * resets the form for the next product or finishes this screen and the order detail screen.
 */
package com.Galtania.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Galtania.R;
import com.Galtania.ada.AdaAddProduct;
import com.Galtania.bean.MReviewdata;
import com.Galtania.model.MReviewResult;
import com.Galtania.model.ReceivedResult;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.RealPathUtils;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.emarsys.Emarsys;
import com.framewidget.F;
import com.google.crypto.tink.subtle.Base64;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReviewActivity extends AbActivity implements OnClickListener {

    private Context context;
    private String orderId;
    private ImageView topButton;
    MImageView reviewimg;
    /**
     * Sent as productRecommend. It starts true and is flipped together with ishold, so ishold 0
     * pairs with hold true and ishold 1 with false.
     */
    private boolean hold= true;
    private int ishold = 0;
    private RatingBar ratingbar_zongti;
    private TextView reviewname,reviewalert,fabu;
    private EditText commentedt;
    private ImageView authority;
    /**
     * Products still awaiting review from the latest refresh. When the result dialog closes, its
     * size decides whether another product follows or the screen finishes.
     */
    List<MReviewdata> reviewProductArray;
    private ReceivedResult mloginresult;
    String urlString;
    private GridView mGridView;
    private Dialog pickDialog;
    CustomProgressDialog dialog;
    /**
     * The product being reviewed, the first entry of reviewProductArray. uploadImages does nothing
     * while it is null, that is, until onSuccess has received a non-empty list.
     */
    MReviewdata reviewdata;
    MReviewResult filterResult;

    /**
     * Request codes that tell the onActivityResult branches apart: 1001 for the gallery intent and
     * 1 for the camera. PERMISSION_REQUEST_CODE is matched in onRequestPermissionsResult.
     */
    private int IMAGE_CODE_PICK = 1001;
    private final static int PERMISSION_REQUEST_CODE = 101;
    private final static int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Absolute path of the file the camera writes into. It is saved in onSaveInstanceState and
     * restored in onCreate, so the capture can still be found if the activity is recreated while
     * the camera app is open.
     */
    private String currentPhotoPath;
    private File file;
    private List<String> imagelist = new ArrayList<>();

    /**
     * Hides the progress dialog first so the result dialog is not covered. It then parses the
     * reply body into a ReceivedResult and shows it only when parsing yields an object.
     */
    private final Consumer<ResponseBody> uploadReviewImagesSuccess = responseBody1 -> {
        hideProgressDialog();
        if (responseBody1.toString() != null) {
            mloginresult = AbJsonUtil.fromJson(Objects.requireNonNull(responseBody1.string()), ReceivedResult.class);
            if (mloginresult != null) {
                showTishi(mloginresult);
            }

        }

    };

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the activity is started. The picker caps the selection at four images.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(4), uri -> {
                if (!uri.isEmpty()) {
                    for (Uri uri1 : uri) {
                        // Each picked image replaces the trailing empty slot, and a new slot is
                        // appended only while the grid has fewer than four entries. Once the last
                        // entry is a real path, remaining picks are dropped. Example: grid [a, ""]
                        // with three picks becomes [a, b, ""], then [a, b, c, ""], then [a, b, c,
                        // d], so a fourth pick would stop here.
                        if (!TextUtils.isEmpty(((AdaAddProduct) mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1)))
                            break;
                        ((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
                        ((AdaAddProduct) mGridView.getAdapter()).add(RealPathUtils.getRealPath(this, uri1));
                        if (mGridView.getAdapter().getCount() < 4)
                            ((AdaAddProduct) mGridView.getAdapter()).add("");
                    }

                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.myreview_activity);
        context = this;
        // The order id from the "orderID" extra is sent with both the product lookup and the
        // review submission.
        orderId = getIntent().getStringExtra("orderID");
        // Restores the camera target before any result arrives, because the capture branch of
        // onActivityResult builds its Uri from file.
        if (savedInstanceState != null && savedInstanceState.getString("currentPhotoPath") != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            file = new File(currentPhotoPath);
        }
        initView();
        setClick();
        refreshTask();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void disposeMsg(int action, Object obj) {
        // Action 0 opens the gallery/camera chooser. Action 1 removes the given path and, if the
        // last entry is now a real path, appends the empty slot again. Example: [a, b, c, d] minus
        // b gives [a, c, d], which ends in a path, so it becomes [a, c, d, ""].
        if (action == 0) {
            pickToUploadImage();
        } else if (action == 1) {
            ((AdaAddProduct) mGridView.getAdapter()).remove(obj);
            if (!TextUtils.isEmpty(((AdaAddProduct) mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1)))
                ((AdaAddProduct) mGridView.getAdapter()).add("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser dialog is dismissed for every result, including cancelled ones.
        if (pickDialog != null) pickDialog.dismiss();
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CODE_PICK) {
                // A multi-select result delivered as clip data goes through the same
                // replace-the-slot steps as the photo picker callback. A result without clip data
                // adds nothing.
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        ((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
                        ((AdaAddProduct) mGridView.getAdapter()).add(RealPathUtils.getRealPath(this, data.getClipData().getItemAt(i).getUri()));
                        if (mGridView.getAdapter().getCount() < 4)
                            ((AdaAddProduct) mGridView.getAdapter()).add("");
                    }

                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                ((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
                ((AdaAddProduct) mGridView.getAdapter()).add(RealPathUtils.getRealPath(this, Uri.fromFile(file)));
                if (mGridView.getAdapter().getCount() < 4)
                    ((AdaAddProduct) mGridView.getAdapter()).add("");
            }
        }
    }

    public void initView() {
        topButton = (ImageView) findViewById(R.id.topButton);
        reviewimg = (MImageView) findViewById(R.id.reviewimg);
        authority = (ImageView) findViewById(R.id.authority);
        reviewname = (TextView) findViewById(R.id.reviewname);
        reviewalert = (TextView) findViewById(R.id.reviewalert);
        fabu = (TextView) findViewById(R.id.fabu);
        commentedt = (EditText) findViewById(R.id.commentedt);
        ratingbar_zongti = (RatingBar) findViewById(R.id.ratingbar_zongti);
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid starts with a single empty string, which the adapter treats as the add slot.
        List<String> l = new ArrayList<String>();
        l.add("");
        mGridView.setAdapter(new AdaAddProduct(this, l));

    }


    public void setClick() {
        topButton.setOnClickListener(this);
        authority.setOnClickListener(this);
        fabu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.topButton:
                finish();
                break;

            case R.id.authority:
                // The first tap shows the closed icon and makes productRecommend false; the next
                // tap restores the open icon and true.
                if( ishold == 0 ) {
                    authority.setBackgroundResource(R.drawable.close_icon);
                    ishold = 1;
                    hold = false;
                }
                else if( ishold == 1 ) {
                    ishold = 0;
                    hold =true;
                    authority.setBackgroundResource(R.drawable.open_icon);

                }
                break;

            case R.id.fabu:
                // This dialog is dismissed right before uploadImages, which shows its own labelled
                // progress indicator.
                dialog = new CustomProgressDialog(context, "");
                dialog.show();
                F.closeSoftKey(this);
                try {
                    dialog.dismiss();
                    uploadImages();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                break;

        }
    }

    @Override
    public void onSuccess(String method, String resultMsg) {
        // The method key must equal the path passed to loadUrl in refreshTask; any other reply is
        // ignored here.
        if (method.equals("users/get_order_cart_review.php?request="
        )) {
            filterResult = AbJsonUtil.fromJson(resultMsg,
                    MReviewResult.class);
            reviewProductArray = filterResult.reviewProductArray;

            // Only the first pending product is shown. A null or empty list leaves the views and
            // reviewdata as they were.
            if (reviewProductArray != null && !reviewProductArray.isEmpty()) {
                reviewdata = reviewProductArray.get(0);
                reviewname.setText(reviewdata.productName);
                reviewalert.setText(filterResult.reviewAlertMessage);
                // The server must send a color string that Color.parseColor accepts, such as
                // #RRGGBB.
                reviewalert.setTextColor(Color.parseColor(filterResult.reviewAlertMessageColor));
                reviewimg.setObj(reviewdata.productImage);

            }

        }

    }

    /**
     * The reply to this request arrives in onSuccess under the same method key.
     */
    public void refreshTask() {
        loadUrl("users/get_order_cart_review.php?request=",
                "orderId", orderId);

    }

    public void uploadImages() {
        // Without a loaded product there is no productId to send, so nothing is uploaded and no
        // progress indicator appears.
        if (reviewdata == null) return;
        showProgressDialogLabel();
        // Only the images currently in the grid belong to this review
        imagelist.clear();
        // Empty strings, that is, the add slot, are skipped, so only real image paths are
        // uploaded.
        if (mGridView.getAdapter().getCount() > 0) {
            List<String> arrays = ((AdaAddProduct) mGridView.getAdapter()).getList();
            for (String photo : arrays) {
                if (!TextUtil.isEmpty(photo)) {
                    imagelist.add(photo);
                }
            }
        }

        // A JSONException is only printed, and the object keeps whichever keys were put before it.
        JSONObject object = new JSONObject();

        try {
            object.put("orderId",orderId);
            object.put("userId", F.userId);
            object.put("productId",reviewdata.productId);
            object.put("rating",(double) ratingbar_zongti.getRating());
            object.put("productRecommend", hold);
            object.put("comment", commentedt.getText().toString());
            object.put("api_key", F.api_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String inputcontent = object.toString();
        String xmlString = "";

        try {

            // The JSON text is encrypted and all spaces are removed. If encryption throws,
            // xmlString stays an empty string and is sent as it is.
            xmlString =  (DES.getInstance().encryptDES(inputcontent)).replace(" ", "");
            urlString = F.newBASEURL + "products/save_product_review.php";

        } catch (Exception e) {

            e.printStackTrace();

        }
        List<MultipartBody.Part> pic = new ArrayList<>();
        try {
            // Each image is recompressed to a JPEG of quality 75 within 600 by 600 pixels. The
            // compressed copy, not the original file, becomes one uploadedFile[] part.
            for (String photo : imagelist) {
                File originalImage = new File(photo);
                File compressedImage = new Compressor(this)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxWidth(600)
                        .setMaxHeight(600)
                        .compressToFile(originalImage);

                RequestBody imageBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        compressedImage
                );
                MultipartBody.Part upload = MultipartBody.Part.createFormData("uploadedFile[]", compressedImage.getName(), imageBody);
                pic.add(upload);
            }

            // The encrypted payload, the version name, the version code and the fixed source value
            // each travel as a separate part, in the order the service method takes them.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    xmlString
            );
            RequestBody androidVersionBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    F.getVersionName(Frame.CONTEXT)
            );
            RequestBody versionBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    String.valueOf(F.getversioncode(Frame.CONTEXT))
            );
            RequestBody sourceBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    "android"
            );

            // The reply goes to uploadReviewImagesSuccess. The catch below covers failures while
            // compressing or building the parts; it hides the progress indicator and shows a
            // toast.
            subscribe(getService().uploadReviewImages(requestBody, androidVersionBody, versionBody, sourceBody, pic), uploadReviewImagesSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            Toast.makeText(this, "Upload failed.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Submits the same review with a blocking OkHttp call and embeds the images as base64 text
     * instead of file parts. Because execute blocks, this method has to run off the main thread.
     * The parsed reply is stored in mloginresult, but no dialog is shown.
     */
    public void downTask() throws Exception {

        JSONObject object = new JSONObject();

        try {
            object.put("orderId",orderId);
            object.put("userId", F.userId);
            object.put("productId",reviewdata.productId);
            object.put("rating",(double) ratingbar_zongti.getRating());
            object.put("productRecommend", hold);
            object.put("comment", commentedt.getText().toString());
            object.put("api_key", F.api_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String inputcontent = object.toString();
        String xmlString = "";

        try {

            xmlString =  (DES.getInstance().encryptDES(inputcontent)).replace(" ", "");
            urlString = F.newBASEURL + "products/save_product_review.php";

        } catch (Exception e) {

            e.printStackTrace();

        }

        List<String> imagesEncodedList = new ArrayList<>();

        OkHttpClient client;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .build();

        // Each non-empty grid path is decoded, re-encoded as a JPEG at quality 100, and wrapped as
        // a quoted data URI string.
        List<String> arrays = ((AdaAddProduct) mGridView.getAdapter()).getList();
        for (String photo : arrays) {
            if (!TextUtil.isEmpty(photo)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapFactory.decodeFile(photo);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                String encodedImage = Base64.encodeToString(byteArray, 0);
                imagesEncodedList.add("\"data:image/jpeg;base64," + encodedImage + "\"");
            }
        }


        // The quoted strings are joined into JSON array text, and newline characters are stripped
        // below so the array stays on one line. Example: two images give
        // ["data:image/jpeg;base64,AAA","data:image/jpeg;base64,BBB"].
        String xmlimage = "[" + TextUtils.join(",", imagesEncodedList) + "]";
        xmlimage = xmlimage.trim();

        try {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("request", xmlString)
                    .addFormDataPart("uploadedFileBase64String", xmlimage.replaceAll("\\n", ""))
                    .addFormDataPart("androidVersion", F.getVersionName(Frame.CONTEXT))
                    .addFormDataPart("version", String.valueOf(F.getversioncode(Frame.CONTEXT)))
                    .addFormDataPart("source", "android")
                    .build();

            Request request = new Request.Builder()
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "multipart/form-data")
                    .url(urlString)
                    .method("POST", body)
                    .build();

            // A non-success status becomes an IOException, which the outer catch prints.
            // Try-with-resources closes the response either way.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                mloginresult = AbJsonUtil.fromJson(Objects.requireNonNull(response.body()).string(), ReceivedResult.class);
                System.out.println("-> my reviewactivity success ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the server's message in a full-width dialog at the bottom of the screen that a touch
     * outside does not close. receivedResult.userPointArray must be non-null, because its title
     * and text are read directly.
     */
    public void showTishi(ReceivedResult receivedResult) {
        View inflate = LayoutInflater.from(com.Galtania.act.MyReviewActivity.this).inflate(R.layout.dialog_show_shuoming, null);

        TextView tv_title = inflate.findViewById(R.id.tv_title);

        TextView tv_text = inflate.findViewById(R.id.tv_text);

        TextView tv_close = inflate.findViewById(R.id.tv_close);
        final Dialog mDialog = new Dialog(com.Galtania.act.MyReviewActivity.this, R.style.dialog);
        mDialog.setContentView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = d.getWidth();
        params.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);

        tv_title.setText(receivedResult.userPointArray.title);

        tv_text.setText(receivedResult.userPointArray.text);

        tv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // More than one pending product means others remain after this one. In that case
                // the form is reset to one empty slot, no comment, recommend on and five stars,
                // and refreshTask loads the next product. Otherwise this screen and the order
                // detail screen both close.
                if (reviewProductArray!=null && reviewProductArray.size()>1){

                    ((AdaAddProduct) mGridView.getAdapter()).clear();
                    ((AdaAddProduct) mGridView.getAdapter()).add("");
                    commentedt.setText("");
                    ishold = 0;
                    hold = true;
                    authority.setBackgroundResource(R.drawable.open_icon);
                    ratingbar_zongti.setRating(5.0f);
                    refreshTask();
                }else{
                    // The order detail screen is reached through its static instance field, which
                    // may be null.
                    if (MyOrderdetailActivity.instance != null) {
                        MyOrderdetailActivity.instance.finish();
                    }
                    MyReviewActivity.this.finish();
                }

                // A custom Emarsys event is sent only when the reply carries both the emarsys
                // block and a click event, with its attributes converted to a map first.
                if (receivedResult.emarsys != null && receivedResult.emarsys.trackCustomClickEvent != null) {
                    Emarsys.trackCustomEvent(receivedResult.emarsys.trackCustomClickEvent.eventName, com.Galtania.F.toHashMap(receivedResult.emarsys.trackCustomClickEvent.attributes));
                    Log.i("emarsys", "trackCustomEvent");
                }

            }
        });

    }



    /**
     * Builds the bottom chooser for gallery or camera and keeps it in pickDialog so
     * onActivityResult can dismiss it. Its window width, background, animation and gravity are set
     * after show().
     */
    private void pickToUploadImage() {
        pickDialog = new Dialog(this);
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        pickDialog.setContentView(R.layout.layout_bottom_pick);

        final TextView Gallery = (TextView) pickDialog.findViewById(R.id.gallery);
        final TextView Camera = (TextView) pickDialog.findViewById(R.id.camera);

        Gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission checked depends on the API level. Level 34 and later need partial
                // photo access, 33 needs both media image and video, and older versions need
                // external storage read and write. A failed check requests permissions, and
                // onRequestPermissionsResult then opens the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (ContextCompat.checkSelfPermission(com.Galtania.act.MyReviewActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                        pickFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(com.Galtania.act.MyReviewActivity.this, new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if ((ContextCompat.checkSelfPermission(com.Galtania.act.MyReviewActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(com.Galtania.act.MyReviewActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED)) {
                        pickFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(com.Galtania.act.MyReviewActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                } else {
                    if ((ContextCompat.checkSelfPermission(com.Galtania.act.MyReviewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(com.Galtania.act.MyReviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        pickFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(com.Galtania.act.MyReviewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    }
                }
            }
        });
        Camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera opens only when PermissionUtil reports CAMERA as granted. An
                // IOException while creating the image file is rethrown unchecked.
                PermissionUtil.requestPermission(com.Galtania.act.MyReviewActivity.this, isGranted -> {
                    if (!isGranted) return;
                    try {
                        takePicture();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }, Manifest.permission.CAMERA);
            }
        });

        pickDialog.show();
        pickDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pickDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pickDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        pickDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickDialog.setCancelable(true);

    }

    private void pickFromGallery() {
        // Results of this launch arrive in the pickMultipleMedia callback, not in
        // onActivityResult.
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    private void takePicture() throws IOException {
        // When no app can handle the capture intent, nothing happens and file keeps its previous
        // value.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            file = createImageFile();

            // The authority must match the FileProvider declared for the app. The content Uri lets
            // the camera app write into this app's directory.
            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.zz.fileprovider",
                    file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first grant result is checked, which belongs to the first permission in the
            // requested array: partial photo access on level 34 and later, READ_MEDIA_IMAGES on
            // 33, and READ_EXTERNAL_STORAGE before that.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, open the image picker
                pickFromGallery();
            } else {
                // Permission denied, show a message to the user
                Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Files go into the app-specific Pictures directory. createTempFile inserts a unique part
        // between prefix and suffix, giving names like JPEG_<date>_<time>_<digits>.jpg.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file's path
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private class uploadFile extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... arg0) {
            return true;
        }

    }

}
