/*
 * Runs a screen that creates or edits one pet reminder and its memos. In edit mode the fields are
 * filled from the passed reminder group. The submit button validates the form, then saveRC writes
 * or updates a device calendar event and saveReminderTask posts the reminder. When the add or
 * update reply arrives in onSuccess, memos that have no memoId are queued and uploaded one at a
 * time: first the text, then any images, with removeCurrentMmemo moving to the next. Once the
 * queue is empty, the screen notifies "HealthActivity" and then either shows a prompt (add) or
 * closes (edit). Other screens send back the repeat choice, memo changes and the chosen pet
 * through disposeMsg.
 */
package com.Galtania.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaMemoc;
import com.Galtania.ada.ReminderTypeAdapter;
import com.Galtania.bean.BeanReminder;
import com.Galtania.bean.MPet;
import com.Galtania.bean.MReminderType;
import com.Galtania.bean.MReminderdayMonthGroup;
import com.Galtania.bean.MmemoArray;
import com.Galtania.model.MReminderTypeResult;
import com.Galtania.model.MSaveMemoResult;
import com.Galtania.model.ModelPet;
import com.Galtania.model.ModelRpeat;
import com.Galtania.model.ReceivedResult;
import com.Galtania.utils.CalendarReminderUtils;
import com.Galtania.utils.TextUtil;
import com.Galtania.utils.Utility;
import com.Galtania.view.ArrayWheelAdapter;
import com.ab.util.AbDateUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.DES;
import com.ab.view.CustomProgressDialog;
import com.framewidget.Constant;
import com.framewidget.newMenu.DateDfSelectDialog;
import com.framewidget.view.MListView;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.utility.permissions.PermissionRequest;
import com.mdx.framework.widget.spinnerwheel.WheelVerticalView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ReminderPublishActivity extends AbActivity implements
		View.OnClickListener {

	private TextView typename, mDateDisplay, mTimeDisplay, repeattxt, petname;
	private RelativeLayout linkproduct, datelay, timelay, repeatlay;
	private LinearLayout chosepet;
	private ImageView topButton;
	private RelativeLayout addmemo;
	private RelativeLayout typelay;
	/**
	 * Starts empty and is filled only by the reminder-type reply, so the type picker shows no rows
	 * until that reply arrives.
	 */
	private List<MReminderType> remindertypelist = new ArrayList<MReminderType>();
	private View mAvatarView = null;
	/**
	 * Static and never assigned in this class; saveReminderTask sends whatever value it holds
	 * class-wide, so a value left over from an earlier screen is sent again.
	 */
	public static String productId;
	private EditText contentEdt;
	private TextView sendTv;
	private MImageView mMImageView;
	private MListView mMListView;
	public ReceivedResult mloginresult;
	public AdaMemoc mAdaMemoc;
	private String typeId;
	private String petId;
	private String reminderId;
	/**
	 * Static value read in onResume; when it is non-empty it replaces the title text each time
	 * this screen resumes.
	 */
	public static String remindername;
	private String memoId;
	/**
	 * Queue of memos still to be saved on the server, meaning those with an empty memoId; its head
	 * is always the memo in current_MmemoArray.
	 */
	public List<MmemoArray> neerAddMmemoArrays;
	public CustomProgressDialog dialog;
	private MReminderdayMonthGroup mMReminderdayMonthGroup;
	/**
	 * The memo being uploaded; the "uploadFile" reply and the image upload both act on it.
	 */
	public MmemoArray current_MmemoArray;
	public String deviceReminderId;
	/**
	 * Stays null in create mode until disposeMsg case 0 sets it, but saveRC and saveReminderTask
	 * read its fields.
	 */
	public ModelRpeat mModelRpeat;
	String urlString;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Created before any request starts, because onSuccess, removeCurrentMmemo and onDestroy
		// call isShowing on it without a null check.
		dialog = new CustomProgressDialog(this, "");
		petId = getIntent().getStringExtra("petId");
		// A non-null group switches the screen into edit mode; a null group means a new reminder.
		mMReminderdayMonthGroup = (MReminderdayMonthGroup) getIntent()
				.getSerializableExtra("mMReminderdayMonthGroup");
		setContentView(R.layout.reminder_publish);
		initView();
		// Both requests run independently, so their replies may reach onSuccess in either order.
		loadUrl("users/get_pet_details.php?request=", "petId", petId);
		loadUrl("pets/get_all_pet_reminder_type.php?request=");
	}

	@Override
	public void onSuccess(String url, String result) {
		if (url.equals("users/get_pet_details.php?request=")) {
			ModelPet mModelPet = F.json2Model(result,
					ModelPet.class);
			mMImageView.setObj(mModelPet.petDetails.image);
			mMImageView.setCircle(true);
			petname.setText(mModelPet.petDetails.petName);
			// The server's petId replaces the one from the intent or the pet picker.
			petId = mModelPet.petDetails.petId;
		} else if (url.equals("pets/add_pet_reminder.php?request=")
				|| url.equals("pets/update_pet_reminder.php?request=")) {
			mloginresult = AbJsonUtil.fromJson(result, ReceivedResult.class);
			mloginresult.methodName = url;
			if (!TextUtils.isEmpty(mloginresult.reminderId)) {
				this.reminderId = mloginresult.reminderId;
			}
			// Rebuilt on every add or update reply from the adapter's current rows. Each row with
			// an empty memoId is queued, and any such row clears enFinish.
			neerAddMmemoArrays = new ArrayList<>();
			int enFinish = 1;
			for (int i = 0; i < mAdaMemoc.getCount(); i++) {
				if (TextUtil.isEmpty(mAdaMemoc.get(i).memoId)) {
					neerAddMmemoArrays.add(mAdaMemoc.get(i));
					enFinish = 0;
				}
			}
			if (neerAddMmemoArrays.size() > 0) {
				current_MmemoArray = neerAddMmemoArrays.get(0);
				// Only the head is sent here; the reply comes back under the "uploadFile" key, and
				// each later memo is sent from removeCurrentMmemo.
				loadUrlMethod("pets/add_pet_reminder_memo.php?request=", "uploadFile",
						"reminderId", reminderId, "text", current_MmemoArray.text, "type",
						"text");
			}
			// With no memos to save, the flow ends at once. Otherwise it ends in
			// removeCurrentMmemo after the last memo is uploaded.
			if (enFinish == 1) {
				Frame.HANDLES
						.sentAll("HealthActivity", 0, "");
				if (url.equals("pets/add_pet_reminder.php?request=")) {
					F.showTishi(mloginresult, this);
				} else {
					finish();
				}
			}
		}
		else if (url.equals("pets/get_all_pet_reminder_type.php?request=")) {
			remindertypelist = AbJsonUtil.fromJson(result,
					MReminderTypeResult.class).reminderTypeArray;
		} else if (url.equals("uploadFile")) {
			MSaveMemoResult msaveMemoResult = AbJsonUtil.fromJson(result,
					MSaveMemoResult.class);
			memoId = msaveMemoResult.memoId;
			if (current_MmemoArray.memoImage != null
					&& current_MmemoArray.memoImage.size() > 0) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
				uploadRemindersMemo();
			} else {
				removeCurrentMmemo();
			}
		} else if (url.equals("pets/delete_pet_reminder_memo.php?request=")) {
			Frame.HANDLES.sentAll("HealthActivity", 0, "");
		}
	}

	public void removeCurrentMmemo() {
		// Drops the finished head. The next memo starts the same text-then-images cycle, and an
		// empty queue runs the same finish steps as onSuccess for an add or update.
		neerAddMmemoArrays.remove(current_MmemoArray);
		if (neerAddMmemoArrays.size() > 0) {
			current_MmemoArray = neerAddMmemoArrays.get(0);
			loadUrlMethod("pets/add_pet_reminder_memo.php?request=", "uploadFile", "reminderId",
					reminderId, "text", current_MmemoArray.text, "type",
					"text");
		} else {
			Frame.HANDLES.sentAll("HealthActivity", 0, "");
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			// methodName was stamped in onSuccess, so this tells an add from an update: an add
			// shows the result prompt and an update closes the screen.
			if (mloginresult.methodName
					.equals("pets/add_pet_reminder.php?request=")) {
				// This method is also reached from the image-upload callback and from
				// multiUploadFile, so the prompt is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run(){
						F.showTishi(mloginresult, ReminderPublishActivity.this);
					}
				});
			} else {
				finish();
			}
		}
	}

	@Override
	public void disposeMsg(int what, Object msg) {
		switch (what) {
		case 0:
			// Case 0 is the repeat choice; for example a value of 2 with type Weeks displays "2
			// Weeks".
			mModelRpeat = (ModelRpeat) msg;
			repeattxt.setText(mModelRpeat.repeatIntervalValue + " "
					+ mModelRpeat.repeatIntervalType);
			break;
		case 1:
			// Case 1 removes the memo from the list. Only a memo that already has a server memoId
			// is also deleted remotely, and that reply notifies "HealthActivity" in onSuccess.
			mAdaMemoc.remove(msg);
			MmemoArray mmemoArray = (MmemoArray) msg;
			if (!TextUtil.isEmpty(mmemoArray.memoId)) {
				loadUrl("pets/delete_pet_reminder_memo.php?request=", "memoId", mmemoArray.memoId,
						"reminderId", reminderId);
			}
			break;
		case 2:
			MmemoArray mmarray = (MmemoArray) msg;
			// Case 2 carries a new or edited memo: position -1 appends it, and any other position
			// replaces the row there by removing it and inserting at the same index.
			if (mmarray.position == -1) {
				mAdaMemoc.add(msg);
			} else {
				mAdaMemoc.remove(mmarray.position);
				mAdaMemoc.add(mmarray.position, msg);
			}
			break;
		case 111:
			// Case 111 is a chosen pet. Its details are reloaded, which refreshes the avatar and
			// name and sets petId again in onSuccess.
			MPet mPet = (MPet) msg;
			petId = mPet.petId;
			loadUrl("users/get_pet_details.php?request=", "petId", petId);
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so a title set in remindername elsewhere fills the
		// field.
		if (remindername != null && !"".equals(remindername)) {
			contentEdt.setText(remindername);
		}
	}

	public void initView() {
		mMImageView = (MImageView) findViewById(R.id.mMImageView);
		mMListView = (MListView) findViewById(R.id.mMListView);
		linkproduct = (RelativeLayout) findViewById(R.id.linkproduct);
		typelay = (RelativeLayout) findViewById(R.id.typelay);
		datelay = (RelativeLayout) findViewById(R.id.datelay);
		timelay = (RelativeLayout) findViewById(R.id.timelay);
		chosepet = (LinearLayout) findViewById(R.id.chosepet);
		typename = (TextView) findViewById(R.id.typename);
		mDateDisplay = (TextView) findViewById(R.id.mDateDisplay);
		mTimeDisplay = (TextView) findViewById(R.id.mTimeDisplay);
		repeattxt = (TextView) findViewById(R.id.repeattxt);
		petname = (TextView) findViewById(R.id.petname);
		topButton = (ImageView) findViewById(R.id.topButton);
		sendTv = (TextView) findViewById(R.id.fabu);
		contentEdt = (EditText) findViewById(R.id.contentEdt);
		repeatlay = (RelativeLayout) findViewById(R.id.repeatlay);
		addmemo = (RelativeLayout) findViewById(R.id.addmemo);
		linkproduct.setOnClickListener(Helpers.delayClickLitener(this));
		typelay.setOnClickListener(Helpers.delayClickLitener(this));
		datelay.setOnClickListener(Helpers.delayClickLitener(this));
		timelay.setOnClickListener(Helpers.delayClickLitener(this));
		chosepet.setOnClickListener(Helpers.delayClickLitener(this));
		topButton.setOnClickListener(Helpers.delayClickLitener(this));
		sendTv.setOnClickListener(Helpers.delayClickLitener(this));
		repeatlay.setOnClickListener(Helpers.delayClickLitener(this));
		addmemo.setOnClickListener(Helpers.delayClickLitener(this));
		// Defaults to today in dd/MM/yyyy, the same pattern saveRC parses when it combines the
		// date with the time.
		mDateDisplay.setText(AbDateUtil.getCurrentDate("dd/MM/yyyy"));
		mAdaMemoc = new AdaMemoc(this, new ArrayList<MmemoArray>());
		mMListView.setAdapter(mAdaMemoc);
		// Edit mode fills every field from the group. It also builds mModelRpeat here, so saving
		// works without a new repeat choice.
		if (mMReminderdayMonthGroup != null) {
			reminderId = mMReminderdayMonthGroup.reminderId;
			typename.setText(mMReminderdayMonthGroup.reminderType);
			contentEdt.setText(mMReminderdayMonthGroup.title);
			mDateDisplay.setText(mMReminderdayMonthGroup.reminderDate);
			mTimeDisplay.setText(mMReminderdayMonthGroup.reminderTime);
			mModelRpeat = new ModelRpeat(
					mMReminderdayMonthGroup.repeatIntervalValue,
					mMReminderdayMonthGroup.repeatIntervalType);
			repeattxt.setText(mMReminderdayMonthGroup.repeatIntervalValue + " "
					+ mMReminderdayMonthGroup.repeatIntervalType);
			typeId = mMReminderdayMonthGroup.reminderTypeId;
			petId = mMReminderdayMonthGroup.petId;
			if (mMReminderdayMonthGroup.memoArray != null) {
				// Memos that come from the group are meant to carry memoIds; only memos added
				// later lack one and are queued on save.
				mAdaMemoc.AddAll(mMReminderdayMonthGroup.memoArray);
			}
		}
	}

	public void showPopwindow() {
		mAvatarView = LayoutInflater.from(this).inflate(
				R.layout.choose_weishiqi, null);
		ListView mMListView = (ListView) mAvatarView.findViewById(R.id.mListView);
		mMListView.setAdapter(new ReminderTypeAdapter(this, remindertypelist,
				-1));
		Utility.setListViewHeightBasedOnChildren(mMListView);
		AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
		mMListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Picking the first type shows the link-product row, and picking any other type
				// hides it.
				if (arg2 == 0) {
					linkproduct.setVisibility(View.VISIBLE);
				} else {
					linkproduct.setVisibility(View.GONE);
				}
				// The clicked row index maps straight into remindertypelist, because the adapter
				// was built from that same list.
				typeId = remindertypelist.get(arg2).reminderTypeId;
				typename.setText(remindertypelist.get(arg2).reminderName);
				AbDialogUtil.removeDialog(mAvatarView);
			}
		});
	}

	public void showPopwindow1() {
		mAvatarView = LayoutInflater.from(this).inflate(
				R.layout.choose_remindertime, null);
		TextView choose_cam = (TextView) mAvatarView.findViewById(R.id.choose_cam);
		TextView choose_cancel = (TextView) mAvatarView.findViewById(
				R.id.choose_cancel);
		hour = (WheelVerticalView) mAvatarView.findViewById(R.id.hour);
		mins = (WheelVerticalView) mAvatarView.findViewById(R.id.mins);
		Calendar c = Calendar.getInstance();
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMins = c.get(Calendar.MINUTE);
		List<Object> listhou = new ArrayList<Object>();
		// Hour labels run 0 to 23, so the wheel index equals the hour itself.
		for (int i = 0; i < 24; i++) {
			listhou.add(i + "");
		}
		ArrayWheelAdapter<String> houradapter = new ArrayWheelAdapter<String>(
				this, listhou.toArray(new String[listhou.size()]));
		houradapter.setTextSize(30);
		hour.setViewAdapter(houradapter);
		hour.setCyclic(true);

		List<Object> listmin = new ArrayList<Object>();
		listmin.add("0");
		listmin.add("30");
		ArrayWheelAdapter<String> minadapter = new ArrayWheelAdapter<String>(
				this, listmin.toArray(new String[listmin.size()]));
		minadapter.setTextSize(30);
		mins.setViewAdapter(minadapter);
		mins.setCyclic(true);
		hour.setCurrentItem(curHour);
		// Minutes snap to two choices: for example at 14:45 the wheels start at hour 14 and index
		// 1, which is "30".
		mins.setCurrentItem(curMins < 30 ? 0 : 1);
		choose_cam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String hourHH = hour.getCurrentItem() + "";
				String minmm;
				if (mins.getCurrentItem() == 0) {
					minmm = "00";
				} else {
					minmm = "30";
				}
				// Single-digit hours get a leading zero, so hour 7 with index 0 shows "07:00",
				// which matches the HH:mm pattern used in saveRC.
				mTimeDisplay.setText((hourHH.length() <= 1 ? "0" + hourHH : hourHH)
						+ ":" + minmm);
				AbDialogUtil.removeDialog(mAvatarView);
			}
		});
		choose_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(mAvatarView);
			}
		});
		AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
	}

	public void saveReminderTask() {
		BeanReminder beanReminder = new BeanReminder();
		// Taken from the edit group, not from the reminderId field, which onSuccess may have set
		// from a server reply.
		beanReminder.reminderId = mMReminderdayMonthGroup == null ? null
				: mMReminderdayMonthGroup.reminderId;
		beanReminder.reminderTypeId = typeId;
		beanReminder.deviceReminderId = deviceReminderId;
		beanReminder.reminderDate = mDateDisplay.getText().toString().trim();
		beanReminder.reminderTime = mTimeDisplay.getText().toString().trim();
		beanReminder.repeatIntervalValue = mModelRpeat.repeatIntervalValue;
		beanReminder.repeatIntervalType = mModelRpeat.repeatIntervalType;
		beanReminder.title = contentEdt.getText().toString().trim();
		beanReminder.productId = productId;
		beanReminder.petId = petId;
		// The same pet is sent both as petId and as the single entry of petIdArray.
		beanReminder.petIdArray.add(petId);
		// Edit mode chooses the update endpoint and create mode the add endpoint; the reply's URL
		// then decides in onSuccess whether to show the prompt or finish.
		if (mMReminderdayMonthGroup == null) {
			loadUrlJson("pets/add_pet_reminder.php?request=",
					new Gson().toJson(beanReminder));
		} else {
			loadUrlJson("pets/update_pet_reminder.php?request=",
					new Gson().toJson(beanReminder));
		}
	}

	public void saveRC() {
		// Asks for both calendar permissions first. If granted, a device event is written and its
		// id saved in deviceReminderId before the server save. If refused, the server save still
		// runs, without a new device id.
		Helpers.requestPermissions(
				new String[] { Manifest.permission.READ_CALENDAR,
						Manifest.permission.WRITE_CALENDAR },
				new PermissionRequest() {
					@Override
					public void onGrant(String[] permissions, int[] results) {
						// An existing device event is updated only in edit mode, when the group
						// has a device id and queryEvent still finds that event; every other case
						// adds a new event.
						if (mMReminderdayMonthGroup != null
								&& !TextUtil
										.isEmpty(mMReminderdayMonthGroup.deviceReminderId)) {
							if (CalendarReminderUtils.queryEvent(
									ReminderPublishActivity.this,
									mMReminderdayMonthGroup.deviceReminderId)) {
								// The event title and description are both "For <pet name> –
								// <title>". The start time is the date and time texts joined by a
								// space and parsed as dd/MM/yyyy HH:mm.
								deviceReminderId = CalendarReminderUtils
										.updateCalendarEvent(
												ReminderPublishActivity.this,
												mMReminderdayMonthGroup.deviceReminderId,
												"For " + petname.getText().toString() + " – "
														+ contentEdt.getText().toString(),
												"For " + petname.getText().toString() + " – "
														+ contentEdt.getText().toString(),

												AbDateUtil
														.getDateByFormat(
																mDateDisplay
																		.getText()
																		.toString()
																		+ " "
																		+ mTimeDisplay
																		.getText()
																		.toString(),
																"dd/MM/yyyy HH:mm")
														.getTime(),
												mModelRpeat.repeatIntervalType,
												mModelRpeat.repeatIntervalValue);
							} else {
								deviceReminderId = CalendarReminderUtils
										.addCalendarEvent(
												ReminderPublishActivity.this,
												"For " + petname.getText().toString() + " – "
														+ contentEdt.getText().toString(),
												"For " + petname.getText().toString() + " – "
														+ contentEdt.getText().toString(),
												AbDateUtil
														.getDateByFormat(
																mDateDisplay
																		.getText()
																		.toString()
																		+ " "
																		+ mTimeDisplay
																		.getText()
																		.toString(),
																"dd/MM/yyyy HH:mm")
														.getTime(),
												mModelRpeat.repeatIntervalType,
												mModelRpeat.repeatIntervalValue);
							}

						} else {
							deviceReminderId = CalendarReminderUtils
									.addCalendarEvent(
											ReminderPublishActivity.this,
											"For " + petname.getText().toString() + " – "
													+ contentEdt.getText().toString(),
											"For " + petname.getText().toString() + " – "
													+ contentEdt.getText().toString(),
											AbDateUtil
													.getDateByFormat(
															mDateDisplay.getText()
																	.toString()
																	+ " "
																	+ mTimeDisplay
																	.getText()
																	.toString(),
															"dd/MM/yyyy HH:mm")
													.getTime(),
											mModelRpeat.repeatIntervalType,
											mModelRpeat.repeatIntervalValue);
						}

						// Shown after any grant, whether the event was added or updated, and the
						// server save follows at once.
						Helpers.toast("Reminder has been set successfully in your calendar",
								ReminderPublishActivity.this);
						saveReminderTask();
					}

					@Override
					public void onUngrant(String[] permissions, int[] results) {
						saveReminderTask();
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Click handlers are wrapped by Helpers.delayClickLitener in initView.
		switch (v.getId()) {
			case R.id.repeatlay:
				intent = new Intent(this, ReminderRepeatActivity.class);
				if (mModelRpeat != null) {
					intent.putExtra("mModelRpeat", mModelRpeat);
				}
				startActivity(intent);
				break;
			case R.id.typelay:
				showPopwindow();
				break;
			case R.id.topButton:
				finish();
				break;
			case R.id.linkproduct:
				// Sets a shared flag before opening the product list.
				Constant.isreminderecent = true;
				startActivity(new Intent(this, LinkProductlistActivity.class));
				break;
			case R.id.datelay:
				DateDfSelectDialog mDateDfSelectDialog = new DateDfSelectDialog(
						this, mDateDisplay.getText().toString().trim(), 3);
				mDateDfSelectDialog.show();
				mDateDfSelectDialog
						.setOnSelected((dlg, day) -> mDateDisplay.setText(day));
				break;
			case R.id.timelay:
				showPopwindow1();
				break;
			case R.id.chosepet:
				Intent intent2 = new Intent(this,
						XuanzechongwulistActivity.class);
				intent2.putExtra("from", "ReminderPublishActivity");
				startActivity(intent2);
				break;
			case R.id.fabu:
				// Checks run in a fixed order: type, pet (non-empty and not "0"), title, date,
				// time, repeat. The first failure shows a toast and stops, and only a form that
				// passes every check reaches saveRC.
				if (typeId != null) {
					if (!TextUtil.isEmpty(petId)
							&& !petId.equals("0")) {
						if (!"".equals(contentEdt.getText().toString())) {
							if (!"".equals(mDateDisplay.getText().toString()
									.trim())) {
								if (!"".equals(mTimeDisplay.getText()
										.toString().trim())) {
									if (!TextUtil.isEmpty(repeattxt.getText().toString())) {
										saveRC();
									} else {
										AbToastUtil.showToast(this,
												"Select repeat");
									}

								} else {
									AbToastUtil.showToast(this,
											"Select reminderTime");
								}
							} else {
								AbToastUtil.showToast(this,
										"Select reminderDate");
							}
						} else {
							AbToastUtil.showToast(this, "Enter title");
						}
					} else {
						AbToastUtil.showToast(this, "Select Pet");
					}
				} else {
					AbToastUtil.showToast(this, "Select Type");
				}
				break;
			case R.id.addmemo:
				// The new memo comes back through disposeMsg case 2.
				intent = new Intent(this, AddMemoActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Set each time showPopwindow1 opens and read by its confirm listener.
	 */
	public WheelVerticalView hour;
	public WheelVerticalView mins;

	/**
	 * Hides the progress label, then reads the reply body; a non-null body moves the queue on to
	 * the next memo.
	 */
	private final Consumer<ResponseBody> uploadImagesSuccess = body -> {
		hideProgressDialog();
		if (body.string() != null) {
			removeCurrentMmemo();
		}
	};

	private void uploadRemindersMemo() {
		showProgressDialogLabel();

		// Stays empty if building or encrypting the JSON throws, and is then sent as the request
		// part as is.
		String params = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", com.framewidget.F.userId);
			jsonObject.put("reminderId", reminderId);
			jsonObject.put("memoId", memoId);
			jsonObject.put("type", "image");
			jsonObject.put("api_key", com.framewidget.F.api_key);
			String jsonParameter = jsonObject.toString();
			DES des = DES.getInstance();
			// The JSON with user, reminder, memo, type and key is DES-encrypted, and spaces are
			// stripped from the result before it is used.
			String enString = des.encryptDES(jsonParameter);
			enString = enString.replace(" ", "");
			params = enString;
			// urlString is stored in a field shared with multiUploadFile, which posts to it.
			urlString = com.framewidget.F.newBASEURL + "pets/add_pet_reminder_memo.php?request=" + enString
					+ "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version="
					+ com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<MultipartBody.Part> parts = new ArrayList<>();
		try {
			// Each local image path becomes one "uploadedFile[]" part named after the file, in
			// list order.
			for (int i = 0; i < current_MmemoArray.memoImage.size(); i++) {
				File mFile = new File(current_MmemoArray.memoImage.get(i).imageURL);
				RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
						mFile);
				parts.add(MultipartBody.Part.createFormData("uploadedFile[]", mFile.getName(), requestFile));
			}
			RequestBody requestRequest = RequestBody.create(MediaType.parse("multipart/form-data"),
					params);
			RequestBody androidVersion = RequestBody.create(MediaType.parse("multipart/form-data"),
					com.framewidget.F.getVersionName(Frame.CONTEXT));
			RequestBody version = RequestBody.create(MediaType.parse("multipart/form-data"),
					String.valueOf(com.framewidget.F.getversioncode(Frame.CONTEXT)));
			RequestBody source = RequestBody.create(MediaType.parse("multipart/form-data"), "android");

			// The encrypted request, app version name, version code and source go as separate
			// parts next to the files.
			subscribe(getService().uploadReminderMemo(requestRequest, androidVersion, version, source, parts),
					uploadImagesSuccess);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same encrypted URL as uploadRemindersMemo but posts the current memo's images as
	 * one multipart form through a blocking Apache HttpClient call.
	 */
	public void multiUploadFile() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", com.framewidget.F.userId);
			jsonObject.put("reminderId", reminderId);
			jsonObject.put("memoId", memoId);
			jsonObject.put("type", "image");
			jsonObject.put("api_key", com.framewidget.F.api_key);
			String jsonParameter = jsonObject.toString();
			DES des = DES.getInstance();
			String enString = des.encryptDES(jsonParameter);
			enString = enString.replace(" ", "");
			urlString = com.framewidget.F.newBASEURL + "pets/add_pet_reminder_memo.php?request=" + enString
					+ "&androidVersion=" + com.framewidget.F.getVersionName(Frame.CONTEXT) + "&version="
					+ com.framewidget.F.getversioncode(Frame.CONTEXT) + "&source=android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlString);
		org.apache.http.entity.mime.MultipartEntity form = new MultipartEntity();
		for (int i = 0; i < current_MmemoArray.memoImage.size(); i++) {
			File file = new File(current_MmemoArray.memoImage.get(i).imageURL);
			ContentBody cbFile = new FileBody(file);
			form.addPart("uploadedFile[]", cbFile);
		}
		httpPost.setEntity(form);

		HttpResponse response = null;
		try {
			// Registers the https scheme on port 443 on this client before the request is
			// executed.
			httpClient.getConnectionManager().getSchemeRegistry()
					.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}

		// A failed request leaves no response and counts as a failure
		int status = response == null ? 0 : response.getStatusLine().getStatusCode();
		if (status == HttpStatus.SC_OK) {
			System.out.println("-->success");
		} else {
			System.out.println("-->failure");
		}
		// The queue moves on whatever the status, so one failed upload does not stop the remaining
		// memos.
		removeCurrentMmemo();
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog before the screen is destroyed; any error from doing so is
		// printed rather than thrown.
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
