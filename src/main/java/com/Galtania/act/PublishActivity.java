/*
 * Lets the user post a pet activity made of a chosen pet, a text and up to four photos taken from
 * the system photo picker or the camera. Publishing takes two requests: downTask sends the text as
 * an encrypted request, and only when the server answers result "1" does uploadImages send the
 * photos, tied to the returned activityId. The grid adapter's list holds image paths plus one
 * trailing empty string that serves as the add slot. Each path that adds an image removes that
 * slot, appends the path and puts the slot back while fewer than four entries remain. State shared
 * across these steps: petId, mMPet, imagelist, activityId, mloginresult and the camera file.
 */
package com.Galtania.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.Galtania.bean.MActivityImage;
import com.Galtania.bean.MPet;
import com.Galtania.bean.MdayMonthGroup;
import com.Galtania.model.ModelPet;
import com.Galtania.model.ReceivedResult;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.RealPathUtils;
import com.Galtania.utils.TextUtil;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.ab.view.app.SeriConstant;
import com.framewidget.F;
import com.google.crypto.tink.subtle.Base64;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.utility.Helpers;

import id.zelory.compressor.Compressor;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen inherits disposeMsg, onSuccess, loadUrl, subscribe, getService and the progress
 * helpers from AbActivity, and overrides the callbacks it needs.
 */
public class PublishActivity extends AbActivity implements OnClickListener {

    private GridView mGridView;
    private EditText contentEdt;
    private ImageView authority, topButton;
    private TextView sendTv, petname;
    private LinearLayout chosepet;
    private MImageView mMImageView;
    private AbHttpUtil mAbHttpUtil = null;
    private ReceivedResult mloginresult;
    /**
     * urlString is overwritten by each request builder just before use, so it only holds the URL
     * of the most recent request.
     */
    private String urlString, petId, activityId;
    private MdayMonthGroup mMdayMonthGroup;
    /**
     * Selected pet, filled either by the initial pet-details load or by a pet sent in through
     * disposeMsg code 111.
     */
    MPet mMPet;
    private Dialog pickDialog;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Absolute path of the latest camera target file, kept in the saved state so the capture
     * result can still be located after the activity is recreated.
     */
    private String currentPhotoPath;
    private CustomProgressDialog dialog;
    /**
     * Camera output file, read in onActivityResult when REQUEST_IMAGE_CAPTURE returns.
     */
    private File file;
    /**
     * Rebuilt by downTask from the non-empty grid entries, then read by the upload code and handed
     * to HealthActivity on success.
     */
    private List<String> imagelist = new ArrayList<>();
    /**
     * Request code matched by the clip-data branch of onActivityResult.
     */
    private int IMAGE_CODE_PICK = 1001;
    private ArrayList<Uri> uri = new ArrayList<>();

    /**
     * Photo picker registration capped at four items, which matches the grid's four-image limit.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(4), uris -> {
        // Callback is invoked after the user selects media items or closes the
        // photo picker.
        if (!uris.isEmpty()) {
            // The loop mirrors the add-slot rule. For example, with ["a",""] and picks b and c,
            // the list goes to ["a","b",""] and then to ["a","b","c",""].
            for (Uri uri : uris) {
                // A non-empty last entry means the grid already holds four images with no add
                // slot, so any remaining picks are dropped.
                if (!TextUtils.isEmpty(((AdaAddProduct) mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1))) {
                    break;
                }
                ((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
                ((AdaAddProduct) mGridView.getAdapter()).add(RealPathUtils.getRealPath(this, uri));
                // The empty add slot comes back only below four entries, so a fourth image leaves
                // the grid full and without a slot.
                if (mGridView.getAdapter().getCount() < 4) {
                    ((AdaAddProduct) mGridView.getAdapter()).add("");
                }
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    });

    /**
     * Background task that inlines every image as a base64 JPEG data URI inside one form field,
     * instead of attaching files.
     */
    private class uploadMultipleFile extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // request json
            JSONObject object = new JSONObject();
            try {
                object.put("userId", F.userId);
                object.put("type", "image");
                object.put("activityId", activityId);
                object.put("api_key", F.api_key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON carries the user, the "image" type and the activityId returned by the text
            // request, and is DES-encrypted into the "request" field.
            String encryptString = object.toString();
            String request = "";
            try {
                request = DES.getInstance().encryptDES(encryptString).replace(" ", "");
                urlString = F.newBASEURL + "pets/add_pet_activity.php";
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> multipartBody = new ArrayList<>();
            OkHttpClient client;
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .build();

            // Each path is decoded to a bitmap, re-encoded as JPEG at quality 100, base64-encoded
            // and wrapped in quotes with a data:image/jpeg prefix. Two images therefore produce
            // ["data:...","data:..."].
            for (String uploadFile1 : imagelist) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap image = BitmapFactory.decodeFile(uploadFile1);
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                String imageString = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                imageString = "\"" + "data:image/jpeg;base64," + imageString + "\"";
                multipartBody.add(imageString);
            }
            String finalString = "[" + TextUtils.join(",", multipartBody) + "]";
            finalString = finalString.trim();
            try {
                MultipartBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("request", request)
                        .addFormDataPart("uploadedFileBase64String", finalString.replaceAll("\\n", ""))
                        .addFormDataPart("androidVersion", F.getVersionName(Frame.CONTEXT))
                        .addFormDataPart("version", String.valueOf(F.getversioncode(Frame.CONTEXT)))
                        .addFormDataPart("source", "android")
                        .build();
                Request request2 = new Request.Builder()
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "multipart/form-data")
                        .url(urlString)
                        .method("POST", body)
                        .build();
                try (Response response = client.newCall(request2).execute()) {
                    // A non-2xx status becomes an IOException, which the outer catch only prints.
                    // The task returns true whatever the outcome.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    System.out.println("-> success");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }
    /**
     * Alternative uploader that sends each image file as an "uploadedFile[]" part through the
     * Apache HTTP client, with the encrypted request and version values in the query string.
     */
    Runnable multiThread = new Runnable() {
        @Override
        public void run() {
            multiUploadFile1();
        }

        public void multiUploadFile1() {
            // request json
            JSONObject object = new JSONObject();
            try {
                object.put("userId", F.userId);
                object.put("type", "image");
                object.put("activityId", activityId);
                object.put("api_key", F.api_key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String encryptString = object.toString();
            String request = "";
            try {
                request = DES.getInstance().encryptDES(encryptString).replace(" ", "");
                urlString = F.newBASEURL + "pets/add_pet_activity.php?request=" + request
                        + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version="
                        + F.getversioncode(Frame.CONTEXT) + "&source=android";
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpResponse response = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urlString);

            MultipartEntity mpEntity = new MultipartEntity();
            for (String uploadFile1 : imagelist) {
                File file = new File(uploadFile1);
                ContentBody cbFile = new FileBody(file);
                mpEntity.addPart("uploadedFile[]", cbFile);
            }
            httppost.setEntity(mpEntity);
            try {
                SchemeRegistry schemeRegistry = httpclient.getConnectionManager().getSchemeRegistry();
                // Registers the default SSL socket factory for https on port 443 in this client's
                // scheme registry before the post runs.
                schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

                response = httpclient.execute(httppost);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only status 200 is logged as success. Either way, the result is only printed.
            int status = response.getStatusLine().getStatusCode();
            if (status == 200) { // 获取成功
                System.out.println("-->success");
            } else {
                System.out.println("-->failure");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // petId is read from the launching intent before initData, because initData sends it in
        // the pet-details request.
        setContentView(R.layout.act_publish);
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        Intent mIntent = getIntent();
        petId = mIntent.getStringExtra("petId");
        // currentPhotoPath is restored, and file rebuilt from it, so a camera result that arrives
        // after recreation still resolves to the captured image.
        if (savedInstanceState != null && savedInstanceState.getString("currentPhotoPath") != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            file = new File(currentPhotoPath);
        }

        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path. It may be null when no photo has been started.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    public void disposeMsg(int what, Object message) {
        switch (what) {
            case 0:
                pickToUploadImage();
                break;
            case 1:
                // 删除图片
                ((AdaAddProduct) mGridView.getAdapter()).remove(message);
                // After a removal the add slot is restored only if the last entry is a real path.
                // For example, ["a","b","c","d"] minus "b" becomes ["a","c","d",""], while
                // ["a","b",""] minus "a" stays ["b",""].
                if (!TextUtils.isEmpty(((AdaAddProduct) mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1))) {
                    ((AdaAddProduct) mGridView.getAdapter()).add("");
                }
                break;
            case 111:
                // Shows the same pet fields that onSuccess fills, and replaces petId so the next
                // publish uses this pet.
                mMPet = (MPet) message;
                mMImageView.setObj(mMPet.image);
                mMImageView.setCircle(true);
                petname.setText(mMPet.petName);
                petId = mMPet.petId;
                break;
        }
    }

    /**
     * Builds a bottom-sheet dialog with gallery and camera choices. onActivityResult dismisses it
     * when a camera result returns.
     */
    private void pickToUploadImage() {
        pickDialog = new Dialog(this);
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setContentView(R.layout.layout_bottom_pick);
        TextView gallery = pickDialog.findViewById(R.id.gallery);
        TextView camera = pickDialog.findViewById(R.id.camera);
        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission checks depend on the SDK level. API 34+ checks only partial media
                // access, API 33 needs both image and video read, and older versions need external
                // storage read and write. Every request uses PERMISSION_REQUEST_CODE, so a grant
                // continues in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                        pickFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(PublishActivity.this, new String[]{
                                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.READ_MEDIA_VIDEO,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                },
                                PERMISSION_REQUEST_CODE);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    boolean isReadImagesGranted = ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                    boolean isReadVideoGranted = ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
                    if (isReadImagesGranted && isReadVideoGranted) {
                        // Permissions already granted, proceed with photo picker logic.
                        pickFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(PublishActivity.this, new String[]{
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.READ_MEDIA_VIDEO,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                },
                                PERMISSION_REQUEST_CODE);
                    }
                } else {
                    boolean isReadExternalStorageGranted = ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    boolean isWriteExternalStorageGranted = ContextCompat.checkSelfPermission(PublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (isReadExternalStorageGranted && isWriteExternalStorageGranted) {
                        // Permissions already granted, proceed with photo picker logic.
                        pickFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(PublishActivity.this, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                },
                                PERMISSION_REQUEST_CODE);
                    }
                }
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera runs only after PermissionUtil reports the CAMERA permission granted.
                // An IOException from creating the target file is printed, and no camera is
                // started.
                PermissionUtil.requestPermission(PublishActivity.this, isGranted -> {
                    if (!isGranted) return;
                    try {
                        takePicture();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }, Manifest.permission.CAMERA);
            }
        });

        pickDialog.show();
        // Window settings are applied after show(), and they make the dialog full-width,
        // transparent, animated and anchored to the bottom of the screen.
        pickDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        pickDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        pickDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickDialog.setCancelable(true);
    }

    /**
     * Shared by all three gallery permission requests so their results can be recognised.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first permission in the request decides the outcome. A grant there opens
            // the picker, and anything else shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with photo picker logic.
                pickFromGallery();
            } else {
                // Permission denied, handle accordingly.
                Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests images only. The selection is returned to the pickMultipleMedia callback.
     */
    private void pickFromGallery() {
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Does nothing unless some activity can handle the capture intent. The target file is created
     * first so its path is known.
     */
    private void takePicture() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            file = createImageFile();
            // The camera app receives a FileProvider content URI as EXTRA_OUTPUT and writes the
            // full-size photo into file, which onActivityResult then adds to the grid.
            Uri photoUri = FileProvider.getUriForFile(
                    this,
                    "com.zz.fileprovider",
                    file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Loads the pet named by the intent's petId. The response comes back to onSuccess, keyed by
     * this same path string.
     */
    private void initData() {
        String urlapp_attendence_punch = "users/get_pet_details.php?request=";
        loadUrl(urlapp_attendence_punch, "petId", petId);
    }

    @Override
    public void onSuccess(String url, String content) {
        // This path must match the string passed to loadUrl in initData exactly, or the pet
        // details are never applied.
        if (url.equals("users/get_pet_details.php?request=")) {
            com.Galtania.model.ModelPet mModelPet = com.Galtania.F.json2Model(content, ModelPet.class);
            mMPet = mModelPet.petDetails;
            mMImageView.setObj(mMPet.image);
            mMImageView.setCircle(true);
            petname.setText(mMPet.petName);
            petId = mMPet.petId;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker dialog is dismissed on any result, including cancelled ones.
        if (pickDialog != null) pickDialog.dismiss();
        if (resultCode == RESULT_OK) {
            // Only multi-item clip data is handled here, using the same remove-slot, append,
            // re-add-below-four rule as the photo picker.
            if (requestCode == IMAGE_CODE_PICK) {
                if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount(); // evaluate the count before the for loop --- otherwise, the count is evaluated every loop.
                    for (int i = 0; i < count; i++) {
                        ((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
                        ((AdaAddProduct) mGridView.getAdapter()).add(RealPathUtils.getRealPath(this, data.getClipData().getItemAt(i).getUri()));
                        if (mGridView.getAdapter().getCount() < 4) {
                            ((AdaAddProduct) mGridView.getAdapter()).add("");
                        }
                    }
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                ((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
                ((AdaAddProduct) mGridView.getAdapter()).add(RealPathUtils.getRealPath(this, Uri.fromFile(file)));
                // The add slot is re-added only while the grid holds fewer than four entries.
                if (mGridView.getAdapter().getCount() < 4) {
                    ((AdaAddProduct) mGridView.getAdapter()).add("");
                }
            }
        }
    }

    /**
     * Binds views and click targets. The grid starts with a single empty string, which is the add
     * slot, so a count of 1 means no photo has been chosen yet.
     */
    public void initView() {
        mMImageView = findViewById(R.id.mMImageView);
        topButton = findViewById(R.id.topButton);
        chosepet = findViewById(R.id.chosepet);
        petname = findViewById(R.id.petname);
        sendTv = findViewById(R.id.fabu);
        contentEdt = findViewById(R.id.contentEdt);
        authority = findViewById(R.id.authority);
        mGridView = findViewById(R.id.mGridView);

        topButton.setOnClickListener(this);
        chosepet.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        authority.setOnClickListener(this);

        List<String> strings = new ArrayList<>();
        strings.add("");
        mGridView.setAdapter(new AdaAddProduct(this, strings));
    }

    /**
     * Called from the publish button. It collects the chosen image paths, compresses each one to a
     * JPEG of at most 600x600 at quality 75 for the local MdayMonthGroup copy, then sends the text
     * part of the activity as an encrypted GET request.
     */
    public void downTask() throws IOException {
        mMdayMonthGroup = new MdayMonthGroup();
        mMdayMonthGroup.allPetData.add(mMPet);
        mMdayMonthGroup.text = contentEdt.getText().toString().trim();
        mMdayMonthGroup.imageArray.clear();
        imagelist = new ArrayList<>();
        // Empty strings, such as the add slot, are skipped, so imagelist holds only real paths in
        // grid order.
        if (mGridView.getAdapter().getCount() > 0) {
            List<String> imges = ((AdaAddProduct) mGridView.getAdapter()).getList();
            for (String img : imges) {
                if (!TextUtil.isEmpty(img)) {
                    imagelist.add(img);
                    MActivityImage item = new MActivityImage();
                    File actualImage = new File(img);
                    File compressedImage = new Compressor(this)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxWidth(600)
                            .setMaxHeight(600)
                            .compressToFile(actualImage);
                    item.imageURL = compressedImage.toString();
                    mMdayMonthGroup.imageArray.add(item);
                }
            }
        }
        // request json
        JSONObject object = new JSONObject();
        try {
            // The text request carries the device token, user, text, type "text" and a one-element
            // petIdArray with the current petId.
            object.put("deviceToken", SeriConstant.deviceToken);
            object.put("userId", F.userId);
            object.put("text", contentEdt.getText().toString());
            object.put("type", "text");
            object.put("api_key", F.api_key);
            JSONArray petIdArray = new JSONArray();
            petIdArray.put(petId);
            object.put("petIdArray", petIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptString = object.toString();
        String request = "";
        try {
            // Spaces are removed from the DES output before it is placed in the query string
            // alongside the app version name and code.
            request = DES.getInstance().encryptDES(encryptString).replace(" ", "");
            urlString = F.newBASEURL + "pets/add_pet_activity.php?request=" + request
                    + "&androidVersion=" + F.getVersionName(Frame.CONTEXT) + "&version="
                    + F.getversioncode(Frame.CONTEXT) + "&source=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAbHttpUtil.get(urlString, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(
                    int statusCode,
                    String content) {

                mloginresult = AbJsonUtil.fromJson(
                        content, ReceivedResult.class);
                // Result "1" means the text activity was created. Its activityId is stored because
                // the image upload must reference it. The publish button rejects a grid with only
                // the add slot, so imagelist normally has at least one path here.
                if (mloginresult.result.equals("1")) {
                    activityId = mloginresult.activityId;
                    if (imagelist.size() > 0) {
                        uploadImages();
                    }
                } else {
                    // On any other result the server's info message is shown and the progress
                    // dialog is closed.
                    Helpers.toast(mloginresult.info,
                            PublishActivity.this);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(
                    int statusCode,
                    String content,
                    Throwable error) {
                // A network failure closes the progress dialog and shows a retry message. Nothing
                // is uploaded.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Helpers.toast("Network error, please try again", PublishActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the screen's four click targets.
        switch (v.getId()) {
            case R.id.topButton:
                finish();
                break;
            case R.id.authority:
                // Only swaps the icon. No setting is stored or sent.
                authority.setBackgroundResource(R.drawable.open_icon);
                break;
            case R.id.chosepet:
                // Opens the pet list screen, tagged with where it was opened from.
                Intent choseIntent = new Intent(this, XuanzechongwulistActivity.class);
                choseIntent.putExtra("from", "PublishActivity");
                startActivity(choseIntent);
                break;
            case R.id.fabu:
                // 发表
                if (mGridView.getAdapter().getCount() <= 1) {
                    Helpers.toast("Please selete a picture", PublishActivity.this);
                    return;
                }
                // An empty pet name means no pet has been loaded or chosen yet.
                if (TextUtil.isEmpty(petname.getText().toString().trim())) {
                    Helpers.toast("Please Select a pet", PublishActivity.this);
                    return;
                }
                // This progress dialog covers the text request. uploadImages replaces it with the
                // inherited progress label.
                dialog = new CustomProgressDialog(this, "");
                dialog.show();
                try {
                    downTask();
                } catch (IOException e) {
                    // An IOException from image compression in downTask is rethrown unchecked.
                    throw new RuntimeException(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Second publish step. It swaps the progress UI, builds an encrypted request of type "image"
     * with the activityId, compresses each image again and posts everything as multipart through
     * the inherited service. The response goes to uploadImagesSuccess.
     */
    private void uploadImages() {
        showProgressDialogLabel();
        dialog.dismiss();
        // request json
        JSONObject object = new JSONObject();
        try {
            object.put("userId", F.userId);
            object.put("type", "image");
            object.put("activityId", activityId);
            object.put("api_key", F.api_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptString = object.toString();
        String request = "";
        try {
            request = DES.getInstance().encryptDES(encryptString).replace(" ", "");
            urlString = F.newBASEURL + "pets/add_pet_activity.php";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each part is named "uploadedFile[]", so the files arrive as an array. The part body is
        // the compressed file, but the reported filename is the original's.
        List<MultipartBody.Part> parts = new ArrayList<>();
        try {
            for (String uploadFile1 : imagelist) {
                File actualImage = new File(uploadFile1);
                File compressedImage = new Compressor(this)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxWidth(600)
                        .setMaxHeight(600)
                        .compressToFile(actualImage);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImage);
                parts.add(MultipartBody.Part.createFormData("uploadedFile[]", actualImage.getName(), requestBody));
            }
            // The text fields go out as four plain request bodies: the encrypted request, the
            // version name, the version code and the "android" source.
            RequestBody param1 = RequestBody.create(MediaType.parse("multipart/form-data"), request);
            RequestBody param2 = RequestBody.create(MediaType.parse("multipart/form-data"), F.getVersionName(Frame.CONTEXT));
            RequestBody param3 = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(F.getversioncode(Frame.CONTEXT)));
            RequestBody param4 = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
            subscribe(getService().uploadImages(param1, param2, param3, param4, parts), uploadImagesSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            Helpers.toast("Image upload failed, please try again", PublishActivity.this);
        }
    }

    /**
     * Runs when the image upload responds. It hides progress, then copies the pet, paths, text and
     * activityId into HealthActivity's static dayMonthGroup.
     */
    private final Consumer<ResponseBody> uploadImagesSuccess = body -> {
        hideProgressDialog();
        if (!(body.toString() == null)) {
            try {
                HealthActivity.dayMonthGroup.chosepetList.add(mMPet);
                HealthActivity.dayMonthGroup.imagelist = imagelist;
                HealthActivity.dayMonthGroup.text = contentEdt.getText().toString();
                HealthActivity.dayMonthGroup.activityId = activityId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The points prompt and the broadcast of the new activity to HealthActivity, with code
            // 0, happen only when the text response included userPointArray.
            if (mloginresult.userPointArray != null) {
                try {
                    com.Galtania.F.showTishi(mloginresult, PublishActivity.this);
                    mMdayMonthGroup.activityId = activityId;
                    Frame.HANDLES.sentAll("HealthActivity", 0, mMdayMonthGroup);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When the text response asked for an app review, code 203 is broadcast to
            // AwesomeActivity.
            if (mloginresult.appReview) {
                Frame.HANDLES.sentAll("AwesomeActivity", 203, 0);
            }
        }
    };

    /**
     * Creates a unique empty .jpg in the app's external Pictures directory, named "JPEG_" plus a
     * yyyyMMdd_HHmmss timestamp plus a random suffix added by createTempFile. Its path is stored
     * in currentPhotoPath so it can be saved across recreation.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
