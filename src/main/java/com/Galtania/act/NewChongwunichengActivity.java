/*
 * Lets the user edit the pet's name and avatar on the shared XiaopeichongwulistActivity.mPet1
 * object. The name field is pre-filled from mPet1, and confirming with the button or an IME action
 * writes the trimmed name back and closes the screen. Tapping the avatar opens a bottom dialog
 * with a gallery choice and a camera choice. The gallery path checks permissions by Android
 * version, then opens the photo picker, whose callback compresses the image and stores it in
 * ChongwuziliaoActivity's static path and imageFile. The camera path requests CAMERA, creates a
 * target file (which sets currentPhotoPath and file), then launches the capture intent;
 * onActivityResult compresses that file when the result returns.
 */
package com.Galtania.act;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Galtania.R;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.RealPathUtils;
import com.mdx.framework.imageview.MImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewChongwunichengActivity extends AbActivity implements View.OnClickListener {
    private EditText nichengedt;
    private ImageView btn_back;
    public String imageId;
    private TextView btn_xiayibu;
    private Dialog pickDialog;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private String currentPhotoPath;
    public String sa;
    public String urlString;
    private File file;
    private MImageView chongwuavator;
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires. The callback runs when the picker closes.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            // Turns the content Uri into a filesystem path so Compressor can read it as a File.
            final File Imgfile = new File(RealPathUtils.getRealPath(NewChongwunichengActivity.this, uri));
            File actualImage = null;
            try {
                // Re-encodes as JPEG at quality 75, limited to at most 600 pixels wide and 600
                // high.
                actualImage = new Compressor(this)
                        .setQuality(75)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setMaxWidth(600)
                        .setMaxHeight(600)
                        .compressToFile(Imgfile);
            } catch (IOException e) {
                // A compression failure is rethrown unchecked, so it ends the callback with a
                // crash instead of leaving the avatar half-updated.
                throw new RuntimeException(e);
            }

            // The "file:" prefix plus the compressed file's path forms the string that MImageView
            // receives.
            chongwuavator.setObj("file:" + actualImage + "");
            // path keeps the original picked file's location, while imageFile (next line) holds
            // the compressed copy.
            ChongwuziliaoActivity.path = RealPathUtils.getRealPath(NewChongwunichengActivity.this, uri);
            ChongwuziliaoActivity.imageFile = actualImage;
        } else {
            // The picker returns a null Uri when the user closes it without choosing an image.
            Log.d("PhotoPicker", "No media selected");
        }
    });
    /**
     * Request code that onActivityResult matches for its gallery branch; it must differ from
     * REQUEST_IMAGE_CAPTURE (1).
     */
    private int IMAGE_CODE_PICK = 1001;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.newchongwunicheng);
        // initView must run first because setClick attaches listeners to the views it looks up.
        initView();
        setClick();
    }

    public void initView() {
        chongwuavator = (MImageView) findViewById(R.id.chongwuavator);
        btn_xiayibu = (TextView) findViewById(R.id.btn_xiayibu);
        nichengedt = (EditText) findViewById(R.id.nichengedt);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        // Assumes mPet1 has already been set by the list screen; the current image and name are
        // shown as starting values.
        String imageUrl = XiaopeichongwulistActivity.mPet1.image;
        nichengedt.setText(XiaopeichongwulistActivity.mPet1.petName);
        chongwuavator.setObj(imageUrl);
        chongwuavator.setCircle(true);
    }

    public void setClick() {
        chongwuavator.setOnClickListener(this);
        btn_xiayibu.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        nichengedt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 判断是否是“完成”、“下一步”或“GO”键
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    goNext();
                    // Returning true consumes the action, so the keyboard does not also perform
                    // its default behaviour.
                    return true;
                }
                return false;
            }
        });
    }

    public void goNext() {
        String petname = nichengedt.getText().toString().trim();
        // Trimming first means a name of only spaces counts as empty and keeps the screen open
        // with a toast.
        if (petname != null && !"".equals(petname)) {
            XiaopeichongwulistActivity.mPet1.petName = petname;
            // The name is written to mPet1 before finishing, so the screen underneath sees the new
            // value when it resumes.
            finish();
        } else {
            Toast.makeText(this, "Enter the name of your pet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chongwuavator:
                pickToUploadImage();
                break;
            case R.id.btn_xiayibu:
                goNext();
                break;
            case R.id.btn_back:
                finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dismisses the source dialog on every result, including a cancelled one.
        if (pickDialog != null) pickDialog.dismiss();
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CODE_PICK) {
                // The gallery Uri is resolved to a path the same way as in the picker callback;
                // this local file hides the field of the same name.
                final File file = new File(RealPathUtils.getRealPath(this, data.getData()));
                // 压缩
                File actualImage = null;
                try {
                    actualImage = new Compressor(this)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxWidth(600)
                            .setMaxHeight(600)
                            .compressToFile(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                chongwuavator.setObj("file:" + actualImage + "");
                // This branch records only the path and leaves ChongwuziliaoActivity.imageFile as
                // it was.
                ChongwuziliaoActivity.path = RealPathUtils.getRealPath(this, data.getData());
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // currentPhotoPath is set by createImageFile, and takePicture stores that same
                // file in the field file, which is what gets compressed here.
                if (currentPhotoPath != null) {
                    File actualImage = null;
                    try {
                        actualImage = new Compressor(this)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setMaxWidth(600)
                                .setMaxHeight(600)
                                .compressToFile(file);
                        chongwuavator.setObj("file:" + actualImage + "");
                        chongwuavator.setCircle(true);
                        ChongwuziliaoActivity.imageFile = actualImage;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Records the uncompressed capture's path. If no file was created it stays null.
                ChongwuziliaoActivity.path = currentPhotoPath;
            }

        }
    }
    private void pickToUploadImage() {
        // A new dialog is built on each tap. It is kept in a field so onActivityResult can dismiss
        // it.
        pickDialog = new Dialog(this);
        pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickDialog.setContentView(R.layout.layout_bottom_pick);

        TextView gallery = pickDialog.findViewById(R.id.gallery);
        TextView camera = pickDialog.findViewById(R.id.camera);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据 Android 版本动态请求权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // On API 34 and up, the partial-access permission alone is enough to open the
                    // picker.
                    if (ContextCompat.checkSelfPermission(NewChongwunichengActivity.this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED) {
                        pickFromGallery(); // 权限已授予，打开图库
                    } else {
                        // The result arrives in onRequestPermissionsResult under
                        // PERMISSION_REQUEST_CODE.
                        ActivityCompat.requestPermissions(NewChongwunichengActivity.this, new String[]{"android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE); // 请求权限
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13 (API 33) 及更高版本
                    boolean hasImagePermission = ContextCompat.checkSelfPermission(NewChongwunichengActivity.this, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED;
                    boolean hasVideoPermission = ContextCompat.checkSelfPermission(NewChongwunichengActivity.this, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED;

                    // On API 33 both the image and the video permission must already be granted to
                    // skip the request.
                    if (hasImagePermission && hasVideoPermission) {
                        pickFromGallery(); // 权限已授予，打开图库
                    } else {
                        ActivityCompat.requestPermissions(NewChongwunichengActivity.this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE); // 请求权限
                    }
                } else { // Android 12 (API 32) 及以下版本
                    boolean hasReadPermission = ContextCompat.checkSelfPermission(NewChongwunichengActivity.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                    boolean hasWritePermission = ContextCompat.checkSelfPermission(NewChongwunichengActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

                    if (hasReadPermission && hasWritePermission) {
                        pickFromGallery(); // 权限已授予，打开图库
                    } else {
                        ActivityCompat.requestPermissions(NewChongwunichengActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE); // 请求权限
                    }
                }
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives false when CAMERA is not granted, and then nothing
                // happens.
                PermissionUtil.requestPermission(NewChongwunichengActivity.this, aBoolean -> {
                    if (!aBoolean) return;
                    takePicture();
                }, "android.permission.CAMERA");
            }
        });

        pickDialog.show();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Together with the transparent
        // background and bottom gravity below, the dialog shows as a full-width sheet at the
        // bottom.
        pickDialog.getWindow().setLayout(-1, -2);
        pickDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pickDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        pickDialog.getWindow().setGravity(Gravity.BOTTOM);
        pickDialog.setCancelable(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first requested permission decides. For example, on API 33 granting
            // READ_MEDIA_IMAGES but denying video still opens the gallery. Only the gallery
            // handler uses this request code, so success always means opening the gallery.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery(); // 权限授予成功，打开图库
            } else {
                Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 打开图库
    private void pickFromGallery() {
        // Only images can be picked. The result arrives in the pickMedia callback.
        pickMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    /**
     * If no app can handle the capture intent, nothing is launched and no file is created.
     */
    private void takePicture() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Creating the file also sets currentPhotoPath; both it and file must be set before
            // launching so onActivityResult can find the photo.
            File photoFile = createImageFile();
            file = photoFile;
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(this, "com.zz.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The camera writes into photoURI, and the result returns to onActivityResult with
            // REQUEST_IMAGE_CAPTURE.
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    private File createImageFile() throws IOException {
        // The stamp is eight date digits, an underscore, then six time digits.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts generated characters between prefix and suffix, so two photos
        // taken in the same second still get different names.
        File image = File.createTempFile(imageFileName, /* prefix */".jpg", /* suffix */storageDir  /* directory */);

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
