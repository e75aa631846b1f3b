/*
 * Lets the user pick a pet weight on a ruler and saves the whole pet record to the update_pet.php
 * endpoint. The ruler mirrors its value into tizhongedt. The next button copies that text into the
 * shared HealthActivity.mPet, shows a progress dialog and calls uploadPetImage. Each request
 * builder turns mPet plus userId and api_key from F into JSON, DES-encrypts it into sa and sets
 * urlString, then attaches the image in its own way. A reply with result code 0 leads to
 * showTishi, whose close label routes to the pet list and the pet menu and finishes this screen.
 */
package com.Galtania.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.frg.FrgPetMenu;
import com.Galtania.model.AbbaseResult;
import com.Galtania.model.ReceivedResult;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.RulerView;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.emarsys.Emarsys;
import com.framewidget.F;
import com.google.crypto.tink.subtle.Base64;
import com.mdx.framework.Frame;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

import id.zelory.compressor.Compressor;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

public class WodeChongwutizhongActivity extends AbActivity implements
		View.OnClickListener {

	private ImageView btn_back;

	private com.Galtania.view.RulerView mRulerView;
	private TextView tizhongedt;

	/**
	 * Trimmed weight text read when the next button is tapped; it reaches mPet only when it is not
	 * empty.
	 */
	private String weightText;

	private AbHttpUtil httpUtil;

	private ImageView chongwuavator;

	private TextView btn_xiayibu;

	/**
	 * Created in onClick just before uploadPetImage, which dismisses it first, so it must be
	 * non-null by then; the success handlers and the close label dismiss it again while it is
	 * still set.
	 */
	CustomProgressDialog dialog;
	/**
	 * Reachable from any class while this screen lives; onDestroy clears it only if it still
	 * points at this object, so destroying an older instance does not wipe a newer one that
	 * already replaced it.
	 */
	public static WodeChongwutizhongActivity instance = null;

	/**
	 * Encrypted request with every space removed; each of the three request builders rewrites it
	 * before use, and it starts as null.
	 */
	String sa;

	/**
	 * Raw text of the latest server reply; it stays unchanged when a request fails before a body
	 * is read.
	 */
	private String httpResponse;

	/**
	 * Target URL from the last builder: refreshTask puts the whole query string into it, while the
	 * other two keep the bare endpoint.
	 */
	String urlString;
	/**
	 * Runs with the upload's response body. body.string() consumes the body, so it can be read
	 * only once; it sits outside the try because this RxJava Consumer may throw. Result code 0
	 * parses the same text as ReceivedResult and opens showTishi, while any other code only closes
	 * the dialogs, with no message to the user.
	 */
	private final Consumer<ResponseBody> uploadPetImageSuccess = body -> {
		hideProgressDialog();
		if (body != null) {
			httpResponse = Objects.requireNonNull(body.string());

			try {

				AbbaseResult _result = new AbbaseResult(httpResponse);
				if (_result.getResultCode() == 0) {
					final ReceivedResult result = AbJsonUtil.fromJson(httpResponse, ReceivedResult.class);
					try {
						showTishi(result);
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}

				// Runs whatever the result code, so the progress dialog from onClick does not stay
				// up after a parsed reply.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongwutizhong);
		instance = this;
		// Shared HTTP helper, used only by refreshTask.
		this.httpUtil = AbHttpUtil.getInstance(this);

		initView();

		setClick();
	}

	public void initView() {
		btn_back = findViewById(R.id.btn_back);
		chongwuavator = findViewById(R.id.chongwuavator);
		btn_xiayibu = findViewById(R.id.btn_xiayibu);
		tizhongedt = findViewById(R.id.tizhongedt);
		mRulerView = findViewById(R.id.mRulerView);

		// Both callbacks write the same text, so the field follows the ruler while it is dragged
		// and ends on the final value; onClick reads the weight from this field, not from the
		// ruler.
		mRulerView
				.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
					@Override
					public void onEndResult(String result) {
						// 一般用于选中数字最终结果返回

						tizhongedt.setText(result);

					}

					@Override
					public void onScrollResult(String result) {
						// 一般用于滑动时数字的返回

						tizhongedt.setText(result);

					}
				});
	}

	public void setClick() {
		btn_back.setOnClickListener(this);
		chongwuavator.setOnClickListener(this);
		btn_xiayibu.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Expects dialog to be non-null, as onClick creates it just before, and swaps it for the
	 * activity's own progress label. Nothing is sent when mPet.image is empty.
	 */
	private void uploadPetImage() {
		dialog.dismiss();
		showProgressDialogLabel();

		// A JSONException is only logged, and the partly filled object is still encrypted and
		// sent; the same payload is built in all three builders.
		JSONObject j = new JSONObject();
		try {
			j.put("action", "save");
			j.put("petBreed", HealthActivity.mPet.petBreed);
			j.put("petTypeID", HealthActivity.mPet.petTypeId);
			j.put("petName", HealthActivity.mPet.petName);
			j.put("petDOB", HealthActivity.mPet.petDOB);
			j.put("petWeight", HealthActivity.mPet.petWeight);
			j.put("petGender", HealthActivity.mPet.petGender);
			j.put("userId", F.userId);
			j.put("api_key", F.api_key);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String inputText = j.toString();
		try {
			String output = DES.getInstance().encryptDES(inputText);
			// Spaces are stripped from the ciphertext, so for example an output "ab cd" becomes
			// "abcd".
			sa = output.replace(" ", "");
			// If encryption throws, sa and urlString keep their earlier values, or null on the
			// first call.
			urlString = F.newBASEURL + "users/update_pet.php";

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		List<MultipartBody.Part> parts = new ArrayList<>();

		if(!TextUtil.isEmpty(HealthActivity.mPet.image)) {
			try {
				File file = new File(HealthActivity.mPet.image);

				// Writes a JPEG copy at quality 75 with each side held within 600 pixels, so the
				// compressed file is uploaded instead of the original picture.
				File compressedImageFile = new Compressor(this)
						.setQuality(75)
						.setCompressFormat(Bitmap.CompressFormat.JPEG)
						.setMaxWidth(600)
						.setMaxHeight(600)
						.compressToFile(file);

				// Each text field goes as its own part with the multipart/form-data media type;
				// the image part is named uploadedFile and keeps the compressed file's name.
				RequestBody requestFile = RequestBody.create(
						MediaType.parse("multipart/form-data"), compressedImageFile);
				MultipartBody.Part body =
						MultipartBody.Part.createFormData("uploadedFile", compressedImageFile.getName(), requestFile);
				parts.add(body);

				RequestBody encryptedRequestBody = RequestBody.create(
						MediaType.parse("multipart/form-data"), sa);

				RequestBody versionName = RequestBody.create(
						MediaType.parse("multipart/form-data"), F.getVersionName(Frame.CONTEXT));

				RequestBody version = RequestBody.create(
						MediaType.parse("multipart/form-data"), String.valueOf(F.getversioncode(Frame.CONTEXT)));

				RequestBody source = RequestBody.create(
						MediaType.parse("multipart/form-data"), "android");


				// Call the interface and handle the result in uploadPetImageSuccess
				subscribe(getService().uploadPetImage(encryptedRequestBody, versionName, version, source, body), uploadPetImageSuccess);

			} catch (Exception e) {
				// Failures thrown while compressing or building the call remove the progress label
				// and show a toast; the CustomProgressDialog was already dismissed at the start.
				e.printStackTrace();
				hideProgressDialog();
				Toast.makeText(this,
						"Unable to save pet weight",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Blocking variant: execute() waits on the calling thread, and Android rejects network work on
	 * the main thread, so uploadFile runs it in doInBackground. The image travels as a base64 data
	 * URI in a plain form field instead of a file part, and the reply only lands in httpResponse.
	 */
	public void refreshTaskNew() {
		JSONObject j = new JSONObject();
		try {
			j.put("action", "save");
			j.put("petBreed", HealthActivity.mPet.petBreed);
			j.put("petTypeID", HealthActivity.mPet.petTypeId);
			j.put("petName", HealthActivity.mPet.petName);
			j.put("petDOB", HealthActivity.mPet.petDOB);
			j.put("petWeight", HealthActivity.mPet.petWeight);
			j.put("petGender", HealthActivity.mPet.petGender);
			j.put("userId", F.userId);
			j.put("api_key", F.api_key);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String inputText = j.toString();
		try {
			String output = DES.getInstance().encryptDES(inputText);
			sa = output.replace(" ", "");
			urlString = F.newBASEURL + "users/update_pet.php";

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		// BODY level logs full request and response bodies, base64 image included.
		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient client =
				new OkHttpClient.Builder()
						.addInterceptor(interceptor)
						.build();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		if(!TextUtil.isEmpty(HealthActivity.mPet.image)) {
			Bitmap bitmap = BitmapFactory.decodeFile(HealthActivity.mPet.image);
			// Decoded at full size and re-encoded at JPEG quality 100, so no size reduction
			// happens here, unlike uploadPetImage; with no image path the stream stays empty.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		}

		// convert to string base64
		String encodedImage = "\"data:image/jpeg;base64,"+ Base64.encodeToString(bos.toByteArray(), 0)+"\"";

		// Base64 flag 0 is the default mode, which breaks its output into lines, so the newlines
		// are stripped before the value goes into the form; the value is also wrapped in literal
		// double quotes around the data: prefix.
		try {
			MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)

					.addFormDataPart("request", sa)
					.addFormDataPart("uploadedFileBase64String", encodedImage.replaceAll("\\n",""))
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

			// try-with-resources closes the response; a non-2xx status throws, is caught below,
			// and leaves httpResponse unchanged.
			try (Response response = client.newCall(request).execute()) {
				if (!response.isSuccessful())
					throw new IOException("Unexpected code " + response);

				System.out.println("-> success");
				httpResponse = Objects.requireNonNull(response.body()).string();
			}

		}catch(Exception e5){
			e5.printStackTrace();
		}

	}

	/**
	 * Variant built on AbHttpUtil. The encrypted request, version and source go in the query
	 * string, and only the image file goes in the POST body as uploadedFile. The success path
	 * matches uploadPetImageSuccess; the start, failure and finish callbacks do nothing.
	 */
	public void refreshTask() {
		JSONObject j = new JSONObject();
		try {
			j.put("action", "save");
			j.put("petBreed", HealthActivity.mPet.petBreed);
			j.put("petTypeID", HealthActivity.mPet.petTypeId);
			j.put("petName", HealthActivity.mPet.petName);
			j.put("petDOB", HealthActivity.mPet.petDOB);
			j.put("petWeight", HealthActivity.mPet.petWeight);
			j.put("petGender", HealthActivity.mPet.petGender);
			j.put("userId", F.userId);
			j.put("api_key", F.api_key);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String inputText = j.toString();
		try {
			String output = DES.getInstance().encryptDES(inputText);
			sa = output.replace(" ", "");
			// Example: with sa = X, version name N and code C, the base URL is followed by
			// users/update_pet.php?request=X&androidVersion=N&version=C&source=android.
			urlString = F.newBASEURL
					+ "users/update_pet.php" + "?request="
					+ sa + "&androidVersion="
					+ F.getVersionName(Frame.CONTEXT)
					+ "&version="
					+ F.getversioncode(Frame.CONTEXT)
					+ "&source=android";

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AbRequestParams params = new AbRequestParams();
		try {
			// Without an image path the POST carries no parameters.
			if(!TextUtil.isEmpty(HealthActivity.mPet.image)) {
				params.put("uploadedFile", new File(HealthActivity.mPet.image));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		httpUtil.post(urlString, params,
				new AbStringHttpResponseListener() {

					// 获取数据成功会调用这里
					@Override
					public void onSuccess(int statusCode, String content) {

						AbbaseResult _result = new AbbaseResult(content);
						if (_result.getResultCode() == 0) {
							final ReceivedResult result = AbJsonUtil.fromJson(content, ReceivedResult.class);
							try {
								showTishi(result);
							} catch (Exception e3) {
								e3.printStackTrace();
							}
						}

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

					}

					// 开始执行前
					@Override
					public void onStart() {

					}

					// 失败，调用
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

					@Override
					public void onFinish() {

					}

				});
	}

	/**
	 * Shows the server's title and text in a dialog pinned to the bottom of the screen;
	 * result.userPointArray must be non-null, and touches outside the dialog do not close it.
	 */
	public void showTishi(final ReceivedResult result) {

		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.dialog_show_shuoming,
				null); // 得到加载view
		TextView tv_title = view.findViewById(R.id.tv_title);
		TextView tv_text = view.findViewById(R.id.tv_text);
		TextView tv_close = view.findViewById(R.id.tv_close);
		final Dialog mDialog = new Dialog(this, R.style.dialog); // 创建自定义样式

		mDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow()
				.getAttributes();
		// getWidth gives the full display width in pixels, so the dialog spans edge to edge.
		lp.width = display.getWidth();
		lp.gravity = Gravity.BOTTOM;
		mDialog.getWindow().setAttributes(lp);
		mDialog.show();

		mDialog.setCanceledOnTouchOutside(false);

		tv_title.setText(result.userPointArray.title);
		tv_text.setText(result.userPointArray.text);

		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP reuses the list screen if it is already in the task and removes the
				// screens stacked above it.
				Intent intent = new Intent(WodeChongwutizhongActivity.this,
						XiaopeichongwulistActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				// The pet menu then opens on top of the list for the pet id that the server
				// returned.
				Helpers.startActivity(WodeChongwutizhongActivity.this,
						FrgPetMenu.class, TitleAct.class, "petId",
						result.petId);

				if (dialog != null) {
					dialog.dismiss();
				}
				mDialog.dismiss();
				finish();

				// Tracking is optional: the Emarsys event fires only when the reply has both an
				// emarsys block and a trackCustomClickEvent, with its attributes converted to a
				// map.
				if(result.emarsys != null){
					if(result.emarsys.trackCustomClickEvent != null){
						Emarsys.trackCustomEvent(result.emarsys.trackCustomClickEvent.eventName, com.Galtania.F.toHashMap(result.emarsys.trackCustomClickEvent.attributes));
						Log.i("emarsys", "trackCustomEvent");
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only back and next act here.
		int viewId = v.getId();
		if (viewId == R.id.btn_back) {
			finish();
		} else if (viewId == R.id.btn_xiayibu) {
			// Example: a field showing " 12.5 " gives weightText "12.5", which overwrites
			// mPet.petWeight; text made only of whitespace becomes empty and only shows a toast.
			weightText = tizhongedt.getText().toString().trim();

			if (!weightText.isEmpty()) {
				HealthActivity.mPet.petWeight = weightText;
				dialog = new CustomProgressDialog(this, "");
				dialog.show();
				uploadPetImage();
			} else {
				Toast.makeText(this,
						"Please enter your pet weight",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Runs refreshTaskNew off the main thread and always returns true, whether the request
	 * succeeded or not.
	 */
	private class uploadFile extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... httpUrl) {
			refreshTaskNew();
			return true;
		}
	}

}
