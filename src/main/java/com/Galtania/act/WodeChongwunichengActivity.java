/*
 * Lets the user set a pet's avatar photo and nickname, then moves on to PetCategoryActivity,
 * forwarding the incoming "parent" extra and setting "from" to "2". Tapping the avatar opens a
 * bottom dialog that offers the gallery or the camera, and each choice first checks or requests
 * the permissions for the running SDK level. A picked or captured image is shrunk with Compressor
 * to a JPEG of at most 600×600 at quality 75 and shown as a circle in the avatar view. The chosen
 * image path and the nickname are written to the static HealthActivity.mPet, which goNext reads to
 * decide whether the user may continue.
 */
package com.Galtania.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Galtania.R;
import com.Galtania.utils.RealPathUtils;
import com.mdx.framework.imageview.MImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WodeChongwunichengActivity extends AbActivity implements View.OnClickListener {

    private ImageView btn_back;//返回

    /**
     * Output file for the camera shot; takePicture sets it and onActivityResult compresses it.
     */
    private File file;

    /**
     * Taken from the launching intent's "parent" extra and passed on unchanged by goNext.
     */
    String parent;
    private EditText nichengedt;
    MImageView chongwuavator;//头像
    private TextView btn_xiayibu;

    /**
     * The most recently shown source dialog; onActivityResult dismisses it once a result arrives.
     */
    private Dialog pickDialog;
    /**
     * Request codes: camera results come back under 1, and permission results come back under 101
     * for the gallery or 102 for the camera.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int PERMISSION_REQUEST_CODE_GALLERY = 101;
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 102;

    /**
     * Registered in a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. The callback gets the chosen image's uri, or null when the user backs
     * out of the picker. A gallery result comes back here and does not pass through
     * onActivityResult.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) { // 图库选的照片
                    File filed = new File(RealPathUtils.getRealPath(this, uri));
                    File actualImage = null;
                    try {
                        // Fits the image within 600×600 and keeps its aspect ratio, so a 3000×2000
                        // photo becomes about 600×400. An IOException is rethrown unchecked and
                        // stops the app.
                        actualImage = new Compressor(this)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setMaxWidth(600)
                                .setMaxHeight(600)
                                .compressToFile(filed);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // File.toString gives the absolute path, so the view gets a string such as
                    // "file:/…/name.jpg" that points at the compressed copy.
                    chongwuavator.setObj("file:" + actualImage);
                    chongwuavator.setCircle(true);
                    // The original file's path is stored, not the compressed copy's, and goNext
                    // checks this field before it lets the user continue.
                    HealthActivity.mPet.image = RealPathUtils.getRealPath(this, uri);
                } else { // 没选照片
                    Log.d("PhotoPicker", "No media selected");
                }
            });

    /**
     * Absolute path of the latest camera file, set in createImageFile and copied to mPet.image
     * after a capture.
     */
    private String currentPhotoPath;
    /**
     * Checked in onActivityResult alongside REQUEST_IMAGE_CAPTURE; its value of 1001 keeps it
     * apart from the camera code 1.
     */
    private int IMAGE_CODE_PICK = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chongwunicheng);
        Intent intent = getIntent();
        // May be null if the caller sent no "parent" extra; it is forwarded as is.
        parent=intent.getStringExtra("parent");
        initView();
        setClick();
    }

    public void initView() {
        chongwuavator = (MImageView) findViewById(R.id.chongwuavator);//头像
        btn_xiayibu = (TextView) findViewById(R.id.btn_xiayibu);//下一步按钮
        nichengedt = (EditText) findViewById(R.id.nichengedt);//昵称
        btn_back = (ImageView) findViewById(R.id.btn_back);//返回
    }

    public void setClick() {
        chongwuavator.setOnClickListener(this);
        btn_xiayibu.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Lets the keyboard's Done, Next or Go key act like the Next button.
        nichengedt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 完成、下一步、前往都进入下一步
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT|| actionId == EditorInfo.IME_ACTION_GO) {
                    goNext();
                    // Returning true consumes the action so the IME's default handling, such as
                    // moving focus, does not also run; any other action returns false and is left
                    // to the system.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_xiayibu) {
            goNext();
        } else if (id == R.id.chongwuavator) {//选取宠物头像
            pickToUploadImage();
        }
    }


    /**
     * Builds a new dialog on each avatar tap.
     */
    private void pickToUploadImage() {
        pickDialog = new Dialog(this);
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setContentView(R.layout.layout_bottom_pick);
        TextView gallery = pickDialog.findViewById(R.id.gallery);
        TextView camera = pickDialog.findViewById(R.id.camera);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On SDK 34 and above, the partial-access permission
                // READ_MEDIA_VISUAL_USER_SELECTED alone counts as enough to open the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // SDK高于33
                    int permissionCheck = ContextCompat.checkSelfPermission(WodeChongwunichengActivity.this,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) { // 已授权，直接读取图片
                        pickFromGallery();
                    } else { // 申请权限
                        // When the request is answered, onRequestPermissionsResult checks only the
                        // first entry, which here is READ_MEDIA_VISUAL_USER_SELECTED.
                        ActivityCompat.requestPermissions(WodeChongwunichengActivity.this,
                                new String[]{
                                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.READ_MEDIA_VIDEO,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                PERMISSION_REQUEST_CODE_GALLERY);
                    }
                } else {
                    // On SDK 33 both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted, and
                    // if either is missing all four are requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // SDK等于33
                        // 检查 READ_MEDIA_IMAGES 权限
                        boolean hasReadMediaImages = ContextCompat.checkSelfPermission(WodeChongwunichengActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                        // 检查 READ_MEDIA_VIDEO 权限
                        boolean hasReadMediaVideo = ContextCompat.checkSelfPermission(WodeChongwunichengActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
                        if (hasReadMediaImages && hasReadMediaVideo) { // 已授权，直接读取图片
                            pickFromGallery();
                        } else { // 申请权限
                            ActivityCompat.requestPermissions(WodeChongwunichengActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_MEDIA_IMAGES,
                                            Manifest.permission.READ_MEDIA_VIDEO,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },

                                    PERMISSION_REQUEST_CODE_GALLERY);
                        }
                    } else {
                        // 检查 READ_EXTERNAL_STORAGE 权限
                        boolean hasReadExternalStorage = ContextCompat.checkSelfPermission(WodeChongwunichengActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        // 检查 WRITE_EXTERNAL_STORAGE 权限
                        boolean hasWriteExternalStorage = ContextCompat.checkSelfPermission(WodeChongwunichengActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        // Below SDK 33 both storage permissions must be held, and
                        // READ_EXTERNAL_STORAGE, listed first, decides the request's outcome.
                        if (hasReadExternalStorage && hasWriteExternalStorage) { // 已授权，直接读取图片
                            pickFromGallery();
                        } else { // 动态申请权限
                            ActivityCompat.requestPermissions(WodeChongwunichengActivity.this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, PERMISSION_REQUEST_CODE_GALLERY);
                        }
                    }
                }
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs only the CAMERA permission; if it is missing the request
                // goes out and onRequestPermissionsResult finishes the job under code 102.
                int permissionCheck = ContextCompat.checkSelfPermission(WodeChongwunichengActivity.this, Manifest.permission.CAMERA);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) { // 已授权，直接拍照
                    try {
                        takePicture();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else { // 动态申请权限
                    ActivityCompat.requestPermissions(WodeChongwunichengActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
                }
            }
        });
        pickDialog.show();
        // The window is styled once the dialog is showing: full width, wrapped height, a
        // transparent background so the layout's own shape shows, the DialogAnimation style, and
        // bottom gravity.
        pickDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pickDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pickDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        pickDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Lets the back key close the dialog without choosing a source.
        pickDialog.setCancelable(true);
    }

    // 动态申请权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE_GALLERY) { // 申请图库权限
            // An empty results array means the request was cancelled, and it is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery();
            } else {
                Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) { // 申请相机权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    takePicture();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only images are offered; the choice arrives in the pickMedia callback.
     */
    private void pickFromGallery() {
        // 启动图库选择器
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * If no app can handle ACTION_IMAGE_CAPTURE, resolveActivity returns null and the method does
     * nothing, with no message.
     */
    private void takePicture() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            file = createImageFile();
            // The authority must match a FileProvider declared in the manifest; the camera app
            // writes the full-size photo to this content uri instead of returning a thumbnail.
            Uri photoURI = FileProvider.getUriForFile(this, "com.zz.fileprovider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses the dialog for every result that reaches here, whether or not it is OK.
        if (pickDialog != null) {
            pickDialog.dismiss();
        }
        // Handles an image returned under code 1001, with the same compress, show and store steps
        // as the pickMedia callback.
        if (resultCode == RESULT_OK && requestCode == IMAGE_CODE_PICK) {
            File filed = new File(RealPathUtils.getRealPath(this, data.getData()));
            File actualImage = null;
            try {
                actualImage = new Compressor(this)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxWidth(600)
                        .setMaxHeight(600)
                        .compressToFile(filed);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            chongwuavator.setObj("file:" + actualImage);
            chongwuavator.setCircle(true);
            HealthActivity.mPet.image = RealPathUtils.getRealPath(this, data.getData());
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Compresses the file created by createImageFile, so takePicture must have run first
            // in this activity instance.
            if (currentPhotoPath != null) {
                try {
                    File actualImage = new Compressor(this)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxWidth(600)
                            .setMaxHeight(600)
                            .compressToFile(file);
                    chongwuavator.setObj("file:" + actualImage);
                    chongwuavator.setCircle(true);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
                // Stores the uncompressed capture's path as the pet image.
                HealthActivity.mPet.image = currentPhotoPath;
        }
    }

    /**
     * Stops with a toast unless mPet.image is non-empty and the trimmed nickname is non-empty, so
     * a name of only spaces is refused. Otherwise it saves the trimmed name to mPet and opens the
     * category screen.
     */
    public void goNext() {
        if (HealthActivity.mPet.image == null || HealthActivity.mPet.image.equals("")) {
            Toast.makeText(this, "Please set head", Toast.LENGTH_SHORT).show();
        } else {
            String petName = nichengedt.getText().toString().trim();
            if (petName == null || "".equals(petName)) {
                Toast.makeText(this, "Nickname cannot be empty", Toast.LENGTH_SHORT).show();
            } else {
                HealthActivity.mPet.petName = petName;
                Intent intent = new Intent(this, PetCategoryActivity.class);
                intent.putExtra("parent",parent);
                intent.putExtra("from", "2");
                startActivity(intent);
            }
        }
    }

    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_", and createTempFile appends a
     * unique part and ".jpg", so two shots in the same second still get separate files. The
     * directory is the app's own external Pictures folder.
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

        // Saved before the camera starts so onActivityResult knows where the photo was written.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

}
