/*
 * Edits an existing memo or creates a new one, made of text plus up to four images. An optional
 * MmemoArray arrives as the "mMmemoArra" extra. The grid adapter holds image paths followed by a
 * trailing empty string, which acts as the add slot while there are fewer than four entries.
 * Images come either from the multi-photo picker, which compresses them to JPEG, or from a camera
 * capture written to a FileProvider file. On publish, the non-empty paths are copied into the
 * memo, which is sent through Frame.HANDLES to "ReminderPublishActivity" with type 2 before the
 * screen closes. The camera's target path is saved in the instance state so a capture result can
 * still be handled after the activity is recreated.
 */
package com.Galtania.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Galtania.R;
import com.Galtania.ada.AdaAddProduct;
import com.Galtania.bean.MActivityImage;
import com.Galtania.bean.MmemoArray;
import com.Galtania.utils.PermissionUtil;
import com.Galtania.utils.RealPathUtils;
import com.Galtania.utils.TextUtil;
import com.mdx.framework.Frame;
import com.mdx.framework.utility.Helpers;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddMemoActivity extends AbActivity implements View.OnClickListener {


	private MmemoArray mMmemoArra;

	private EditText contentEdt;



	private GridView mGridView;

	private TextView sendTv;
	private ImageView topButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMmemoArra  = (MmemoArray) getIntent().getSerializableExtra("mMmemoArra");
		// Restores the pending camera file so that a capture finishing after recreation can still
		// add its photo.
		if (savedInstanceState != null && savedInstanceState.getString("currentPhotoPath") != null) {
			currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
			file = new File(currentPhotoPath);
		}

		setContentView(R.layout.addmemo);
		initView();
		initData();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stays null until a photo has been requested; onCreate checks for null before restoring.
		outState.putString("currentPhotoPath", currentPhotoPath);
	}




	/**
	 * Type 0 opens the gallery/camera dialog, and type 1 removes the given entry. After a removal,
	 * a non-empty last entry means the grid was full without an add slot, so one is appended. For
	 * example, four images minus one leaves three images plus a new empty slot.
	 */
	public void disposeMsg(int type, Object data) {
		switch (type) {
			case 0:
				pickToUploadImage();
				break;
			case 1:
				((AdaAddProduct) mGridView.getAdapter()).remove(data);
				if (!TextUtils.isEmpty(((AdaAddProduct) mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1))) {
					((AdaAddProduct) mGridView.getAdapter()).add("");
				}
				break;
		}
	}


	private int IMAGE_CODE_PICK =1001;
	private void pickFromGallery() {

		// Launch the photo picker and let the user choose images.
		pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
				.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
				.build());

	}
	/**
	 * Registered in a field initializer, so registration happens during construction, before the
	 * activity starts, as the result API requires. A single launch returns at most 4 images.
	 */
	ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia =
			registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(4), uris -> {
				if (!uris.isEmpty()) {
					for (Uri uri : uris) {
						// With no add slot left, the remaining items are not added.
						if (!TextUtils.isEmpty(((AdaAddProduct) mGridView.getAdapter()).get(mGridView.getAdapter().getCount() - 1))) {
							break;
						}
						// Resolves the picked content URI to a file path so Compressor can read
						// it.
						File file=new File(RealPathUtils.getRealPath( AddMemoActivity.this,uri));
						File compressedImageFile = null;
						try {
							// Re-encodes the image as JPEG at quality 75, bounded to 600x600 px. A
							// failure is rethrown unchecked.
							compressedImageFile = new Compressor(this)
									.setQuality(75)
									.setCompressFormat(Bitmap.CompressFormat.JPEG)
									.setMaxWidth(600)
									.setMaxHeight(600)
									.compressToFile(file);
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
						((AdaAddProduct) mGridView.getAdapter()).remove(mGridView.getAdapter().getCount() - 1);
						((AdaAddProduct) mGridView.getAdapter()).add(RealPathUtils.getRealPath(this, Uri.fromFile(compressedImageFile)));
						// Each pass swaps the slot for the compressed path and re-adds the slot
						// only below four entries. For example, [a, ""] with three picks becomes
						// [a, b, c, d] with no slot.
						if (mGridView.getAdapter().getCount() < 4) {
							((AdaAddProduct) mGridView.getAdapter()).add("");
						}
					}
				} else {
					Log.d("PhotoPicker", "No media selected");
				}
			});
	private void initData() {

		// An existing memo is loaded into the text field, and its image URLs fill the grid.
		if(mMmemoArra!=null){
			contentEdt.setText(mMmemoArra.text);
			// Images are read here only when memoImage is non-null.
			List<String> cDatas=new ArrayList();
			if(mMmemoArra.memoImage!=null){


				for(int i=0;i<mMmemoArra.memoImage.size();i++){
					cDatas.add(mMmemoArra.memoImage.get(i).imageURL);
				}
			}
			// An add slot is appended only when fewer than four images were loaded.
			if (cDatas.size() < 4) {
				cDatas.add("");
			}
			mGridView.setAdapter(new AdaAddProduct(this, cDatas));


		}else{
			// A new memo gets a fresh object so that publishing has something to fill.
			mMmemoArra=new MmemoArray();

			List<String> cDatas=new ArrayList();
			cDatas.add("");
			mGridView.setAdapter(new AdaAddProduct(this, cDatas));
		}
	}

	public void initView() {

		topButton = (ImageView) findViewById(R.id.topButton);
		sendTv = (TextView) findViewById(R.id.fabu);

		contentEdt = (EditText) findViewById(R.id.contentEdt);
		mGridView = (GridView) findViewById(R.id.mGridView);



		topButton.setOnClickListener(this);
		sendTv.setOnClickListener(this);



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topButton:
				finish();
				break;
			case R.id.fabu:
				// Trimmed text is required; when it is empty, only a toast is shown and nothing is
				// sent.
				if (TextUtil.isEmpty(contentEdt.getText().toString().trim())) {
					Helpers.toast(
							"memo name not null"
							, this);
					return;
				}
				mMmemoArra.text=contentEdt.getText().toString().trim();
				// The image list is rebuilt from the grid on each publish, and the empty add slot
				// is skipped below.
				mMmemoArra.memoImage=new ArrayList();
				if (mGridView.getAdapter().getCount() > 0) {
					for (String img : ((AdaAddProduct) mGridView.getAdapter()).getList()) {
						if (!TextUtil.isEmpty(img)) {
							MActivityImage aImage=new MActivityImage();
							aImage.imageURL=img;
							mMmemoArra.memoImage.add(aImage);
						}
					}
				}



				// Delivers the memo with message type 2 to handlers registered under this name.
				Frame.HANDLES.sentAll("ReminderPublishActivity", 2, mMmemoArra);
				finish();
				break;

		}
	}


	private Dialog pickDialog;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The source dialog is closed whenever any result comes back, even a cancelled one.
		if (pickDialog != null) {
			pickDialog.dismiss();
		}

		// 从相册返回的数据
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == IMAGE_CODE_PICK) {

				if (data.getClipData() != null) {
					int count = data.getClipData().getItemCount();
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
				// For a camera result, the add slot was just replaced by the path of file, the
				// photo that takePicture asked the camera to write; the slot returns only while
				// there are fewer than four entries.
				if (mGridView.getAdapter().getCount() < 4) {
					((AdaAddProduct) mGridView.getAdapter()).add("");
				}
			}
		}
	}


	private File file;
	private String currentPhotoPath;
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int PERMISSION_REQUEST_CODE = 101;
	/**
	 * Shows a full-width bottom dialog offering the gallery or the camera. Each choice checks its
	 * permissions before acting.
	 */
	private void pickToUploadImage() {
		pickDialog = new Dialog(AddMemoActivity.this);
		pickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pickDialog.setContentView(R.layout.layout_bottom_pick);
		TextView gallery = (TextView) pickDialog.findViewById(R.id.gallery);
		TextView camera = (TextView) pickDialog.findViewById(R.id.camera);
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The required grant depends on the SDK level. On 14 and above, the user-selected
				// media grant alone is enough to open the picker.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					// Android 14 or higher
					if (ContextCompat.checkSelfPermission(AddMemoActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
						pickFromGallery();
					} else {
						// Permission is not granted, request it
						ActivityCompat.requestPermissions(AddMemoActivity.this,
								new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
										Manifest.permission.READ_MEDIA_IMAGES,
										Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE},
								PERMISSION_REQUEST_CODE);
					}
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					// Android 13 (Tiramisu) or higher
					boolean imagesPermissionGranted = ContextCompat.checkSelfPermission(AddMemoActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
					boolean videoPermissionGranted = ContextCompat.checkSelfPermission(AddMemoActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
					// On 13, both the image and the video permissions must already be granted.
					if (imagesPermissionGranted && videoPermissionGranted) {
						pickFromGallery();
					} else {
						// Permission is not granted, request it
						ActivityCompat.requestPermissions(AddMemoActivity.this,
								new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE},
								PERMISSION_REQUEST_CODE);
					}
				} else {
					// Android 12 or lower
					boolean readPermissionGranted = ContextCompat.checkSelfPermission(AddMemoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
					boolean writePermissionGranted = ContextCompat.checkSelfPermission(AddMemoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
					// Below 13, both read and write storage permissions are required.
					if (readPermissionGranted && writePermissionGranted) {
						pickFromGallery();
					} else {
						// Permission is not granted, request it
						ActivityCompat.requestPermissions(AddMemoActivity.this,
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
								PERMISSION_REQUEST_CODE);
					}
				}
			}
		});
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Camera permission is handled through PermissionUtil's callback. A denial does
				// nothing, and an IOException from takePicture is rethrown unchecked.
				PermissionUtil.requestPermission(AddMemoActivity.this, granted -> {
					if (!granted) return;
					try {
						takePicture();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}, Manifest.permission.CAMERA);
			}
		});
		pickDialog.show();
		// Window settings are applied after show, giving the dialog full width, a transparent
		// background, the slide animation and bottom placement.
		pickDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pickDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pickDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		pickDialog.getWindow().setGravity(Gravity.BOTTOM);
		pickDialog.setCancelable(true);
	}

	/**
	 * Does nothing when no app handles the capture intent. Otherwise it creates file and passes
	 * its FileProvider URI as EXTRA_OUTPUT, so the camera writes the full image there and
	 * onActivityResult reads it back from file.
	 */
	private void takePicture() throws IOException {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			file = createImageFile();

			Uri photoURI = FileProvider.getUriForFile(this,
					"com.zz.fileprovider",
					file);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked, and success opens the picker. On 14 and above,
		// that entry is the user-selected media permission.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// Check if the permission was granted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission granted, open the gallery picker
				pickFromGallery();
			} else {
				// Permission denied, show a message
				Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Creates an empty .jpg in the app's external pictures directory. Its name is "JPEG_", a
	 * yyyyMMdd_HHmmss timestamp, "_" and a unique suffix added by createTempFile. It also records
	 * the path in currentPhotoPath so the path survives recreation.
	 */
	private File createImageFile() throws IOException {
		@SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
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
