/*
 * Shows one pet's activity entries or its reminders in a single swipe list, with two tabs that
 * decide which data the list holds. Each tab asks the server for its first page with loadUrl and
 * asks for more pages with loadUrlMethod under a tag that onSuccess matches. onSuccess flattens
 * the nested year and day groups of each response into a flat row list, giving a date heading only
 * to the first row of a group. The shared tab field routes refreshes, load-more, deletes, row taps
 * and disposeMsg to the matching list, adapter and page counter.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.HealthActivityAdapter;
import com.Galtania.ada.HealthRemindAdapter;
import com.Galtania.bean.MActivity;
import com.Galtania.bean.MPet;
import com.Galtania.bean.MRemindArry;
import com.Galtania.bean.MReminderdayMonthGroup;
import com.Galtania.bean.MdayMonthGroup;
import com.Galtania.bean.MreminderyearGroup;
import com.Galtania.bean.MyearGroup;
import com.Galtania.model.MActivityResult;
import com.Galtania.model.MReminderResult;
import com.Galtania.swipemenulistview.SwipeMenu;
import com.Galtania.swipemenulistview.SwipeMenuCreator;
import com.Galtania.swipemenulistview.SwipeMenuItem;
import com.Galtania.swipemenulistview.SwipeMenuListView;
import com.Galtania.utils.CalendarReminderUtils;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.braintreepayments.cardform.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthActivity extends AbActivity implements View.OnClickListener ,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	private Context mContext;
	public static MPet mPet = new MPet();
	LinearLayout mLinearLayout_back;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private SwipeMenuListView mListView;
	private TextView adddevice;
	private RelativeLayout remindlay,actlay;
	private TextView mTextView_empty;
	/**
	 * Replaced in onCreate by the petId extra, or kept as "0" when that extra is null or empty;
	 * sent as the petId parameter of every request.
	 */
	private String petId = "0";
	List<MActivity> activityArray = new ArrayList<MActivity>();
	public static MdayMonthGroup dayMonthGroup = new MdayMonthGroup();
	MdayMonthGroup activitygroup;
	MReminderdayMonthGroup remindergroup;
	HealthActivityAdapter adapter;
	HealthRemindAdapter readapter;
	List<MRemindArry> activityArray1 = new ArrayList<MRemindArry>();
	private ImageView tab_chosechognwu,tab_chosequn;
	/**
	 * Flat rows for the activity tab. Each HealthActivityAdapter is built over this same list, so
	 * clearing or appending here changes what the bound adapter shows.
	 */
	List<MdayMonthGroup> dayMonthlist = new ArrayList<MdayMonthGroup>();
	/**
	 * Flat rows for the reminder tab; a list position is used directly as an index here for swipe
	 * delete and row taps.
	 */
	List<MReminderdayMonthGroup> reminderyearGrouplist = new ArrayList<MReminderdayMonthGroup>();
	/**
	 * Reset to 1 on refresh and pre-incremented on load more, so the first footer pull after a
	 * refresh asks for page 2.
	 */
	private int currentPage = 1,recurrentPage=1;
	private String landingType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取Intent所传递的petId
		petId=TextUtils.isEmpty(getIntent().getStringExtra("petId"))?"0":getIntent().getStringExtra("petId");
		landingType=getIntent().getStringExtra("landingType");
		setContentView(R.layout.health_actvity);
		mContext = this;
		// initView must run first, because swipeList passes mTextView_empty, which initView finds,
		// as the list's empty view.
		initView();
		swipeList();
		if(!TextUtils.isEmpty(landingType)){
			if(landingType.equals("petHealthReminder")||landingType.equals("pet-reminders")){
				// performClick goes through onClick, which switches the tab indicators, sets tab
				// to 1 and loads reminders. Any other landingType, or none, loads activities with
				// tab left at 0.
				remindlay.performClick();
			}else{
				activityTask();
				
			}
		}else{
			activityTask();
		}
		
	}
	
	@Override
	public void disposeMsg(int st, Object obj) {
		if (st == 0) {
			if(tab==0){
				dayMonthlist.add(0, (MdayMonthGroup) obj);
				this.adapter = new HealthActivityAdapter(this, dayMonthlist);
				mListView.setAdapter(this.adapter);
			}else{
				if(tab==1){
					reminderTask();
				}
				
			}
			
		} 
	}
	private void initView() {
		this.mLinearLayout_back = (LinearLayout) findViewById(R.id.mLinearLayout_back);
		this.adddevice = (TextView) findViewById(R.id.adddevice);
		this.mTextView_empty = (TextView) findViewById(R.id.mTextView_empty);
		this.actlay=(RelativeLayout) findViewById(R.id.actlay);
		this.remindlay=(RelativeLayout) findViewById(R.id.remindlay);
		tab_chosechognwu=(ImageView) findViewById(R.id.tab_chosechognwu);
		tab_chosequn=(ImageView) findViewById(R.id.tab_chosequn);
		this.mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		this.mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		this.mAbPullToRefreshView.setOnFooterLoadListener(this);
		this.mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		this.mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		this.adddevice.setOnClickListener(this);
		this.actlay.setOnClickListener(this);
		this.remindlay.setOnClickListener(this);
		this.mLinearLayout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HealthActivity.this.finish();
			}
		});
	}
	 
	
	 public void swipeList(){
			// 8.获得滑动列表
			mListView = (SwipeMenuListView) findViewById(R.id.listView);
			// Shown while the adapter has no rows; onFail writes the server's message into it.
			mListView.setEmptyView(mTextView_empty);
			mListView.setFocusable(false);
			// Every row gets exactly one 90dp red Delete item, so menu index 0 always means
			// delete.
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// 创建滑动项
					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(0xf9,
							0x3f, 0x25)));
					// set item width
					openItem.setWidth(ViewUtils.dp2px(HealthActivity.this,90.0F));
					// set item title
					openItem.setTitle("Delete");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);

				}
			};
			mListView.setMenuCreator(creator);
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu , int index) {
					switch (index) {
					case 0:
						if(tab==0){
							// The position indexes the current tab's list; on success onSuccess
							// reloads that tab from page 1.
							activitygroup=dayMonthlist.get(position);
							loadUrl("pets/delete_pet_activity.php?request=", "activityId",activitygroup.activityId);
						}else{
							if(tab==1){
								remindergroup=reminderyearGrouplist.get(position);
								// The device calendar event is removed before the server request,
								// and only when the reminder has a deviceReminderId; it is not
								// restored if the server delete fails.
								if(!TextUtils.isEmpty(remindergroup.deviceReminderId)){
									CalendarReminderUtils.deleteCalendarEvent(HealthActivity.this, remindergroup.deviceReminderId);
								}
								
								loadUrl("pets/delete_pet_reminder.php?request=", "reminderId",remindergroup.reminderId);
								
							}
							
						}
						
						break;
					}
				}
			});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Activity rows ignore taps. A reminder row opens the editor with the row
					// object as an extra, which compiles only because MReminderdayMonthGroup is
					// Serializable or Parcelable.
					if(tab==0){
						
					}else{
						if(tab==1){
							Intent i=new Intent(mContext,ReminderPublishActivity.class);
							i.putExtra("petId", petId);
							i.putExtra("mMReminderdayMonthGroup", reminderyearGrouplist.get(position));
							startActivity(i);
						}
						
					}
				}
			});
	 }
	
	@Override
	protected void onResume() {
		super.onResume();	
		
	}
	
	
	
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.adddevice:
			// The target screen follows which tab indicator is visible, not the tab field; the
			// actlay and remindlay clicks keep the two in step.
			if(tab_chosechognwu.getVisibility()==View.VISIBLE){
				Intent i=new Intent(this,PublishActivity.class);
				i.putExtra("petId", petId);
				startActivity(i);
			}else{
				Intent i=new Intent(this,ReminderPublishActivity.class);
				i.putExtra("petId", petId);
				startActivity(i);
			}
			
			break;
		case R.id.actlay:
			tab_chosechognwu.setVisibility(View.VISIBLE);
			tab_chosequn.setVisibility(View.INVISIBLE);
			// tab is set before the load so that the response handling and later list taps use
			// this tab.
			tab=0;
			activityTask();
			break;
		case R.id.remindlay:
			tab_chosechognwu.setVisibility(View.INVISIBLE);
			tab_chosequn.setVisibility(View.VISIBLE);
			tab=1;
			reminderTask();
			break;
		case R.id.topButton:
			finish();
			break;
		}
		
	}
	
	@Override
	public void onFail(String url, String result) {
		// Rebinds the current tab's list, which a refresh has already cleared, and shows the
		// server text as the empty message. Only the header refresh is marked finished here.
		if(url.equals("pets/get_pet_activity.php?request=")){
			this.adapter = new HealthActivityAdapter(this, dayMonthlist);
			mListView.setAdapter(this.adapter);
			mTextView_empty.setText(result);
		}else if(url.equals("pets/get_pet_reminder.php?request=")){
			this.readapter = new HealthRemindAdapter(this, reminderyearGrouplist);
			mListView.setAdapter(this.readapter);
			mTextView_empty.setText(result);
		}
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
	@Override
	public void onSuccess(String url, String result) {
		if(url.equals("pets/get_pet_activity.php?request=")){
			// Response shape: activityArray, then yearGroup, then dayMonthGroup. Each inner entry
			// becomes one row, with lastdate set to its group key and date set only on the first
			// entry. For example, three entries under key K give rows with dates K, "" and "", all
			// with lastdate K.
			MActivityResult actResult = AbJsonUtil.fromJson(result, MActivityResult.class);
			activityArray = actResult.activityArray;
			if(activityArray!=null && activityArray.size()>0){
				for (int i = 0; i < activityArray.size(); i++) {
					List<MyearGroup> yearGroup = activityArray.get(i).yearGroup;
					for (int j = 0; j < yearGroup.size(); j++) {
						String lastdate = yearGroup.get(j).dayMonthKey;
						List<MdayMonthGroup> dayMonthGroup = yearGroup.get(j).dayMonthGroup;
						for (int k = 0; k < dayMonthGroup.size(); k++) {
							MdayMonthGroup dayMonthGroup2 = dayMonthGroup.get(k);
							dayMonthGroup2.lastdate=lastdate;
							if(k==0){
								dayMonthGroup2.date=lastdate;
							}else{
								dayMonthGroup2.date="";
							}
							dayMonthlist.add(dayMonthGroup2);
						}
					}
				}
				
			}
			// Both branches bind the same list. A null array is only replaced by an empty list, so
			// the field is never null after this.
			if(activityArray!=null){
				this.adapter = new HealthActivityAdapter(this, dayMonthlist);
				mListView.setAdapter(this.adapter);
			}else{
				activityArray = new ArrayList<MActivity>();
				this.adapter = new HealthActivityAdapter(this, dayMonthlist);
				mListView.setAdapter(this.adapter);
			}
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}else if(url.equals("loadMoreactivityTask")){
			MActivityResult actResult = AbJsonUtil.fromJson(result, MActivityResult.class);
			activityArray = actResult.activityArray;
			if(activityArray!=null && activityArray.size()>0){
					for (int i = 0; i < activityArray.size(); i++) {
					List<MyearGroup> yearGroup = activityArray.get(i).yearGroup;
					for (int j = 0; j < yearGroup.size(); j++) {
						String lastdate = yearGroup.get(j).dayMonthKey;
						List<MdayMonthGroup> dayMonthGroup = yearGroup.get(j).dayMonthGroup;
						for (int k = 0; k < dayMonthGroup.size(); k++) {
							MdayMonthGroup dayMonthGroup2 = dayMonthGroup.get(k);
							dayMonthGroup2.lastdate=lastdate;
							// A group that continues the last row already shown gets no second
							// date heading at the page boundary. This reads the last listed row,
							// when the list has one.
							if(!dayMonthlist.isEmpty() && lastdate.equals(dayMonthlist.get(dayMonthlist.size()-1).lastdate)){
								dayMonthGroup2.date="";
							}else{
								// When the group does not continue the last row, later entries
								// with k above 0 keep whatever date value came from the parsed
								// response.
								if(k==0){
									dayMonthGroup2.date=lastdate;
								}
							}
							dayMonthlist.add(dayMonthGroup2);
						}
					}
				}
				
			}
			// The bound adapter already holds dayMonthlist, so appended rows appear without
			// rebinding.
			this.adapter.notifyDataSetChanged();
			mAbPullToRefreshView.onFooterLoadFinish();
		}else if(url.equals("pets/delete_pet_activity.php?request=")){
			// After a delete succeeds, the tab reloads from page 1 and clears its rows.
			activityTask();
		}else if(url.equals("pets/delete_pet_reminder.php?request=")){
			reminderTask();
		}else if(url.equals("pets/get_pet_reminder.php?request=")){
			// Reminders are flattened the same way as activities, into reminderyearGrouplist.
			MReminderResult reminderResult = AbJsonUtil.fromJson(result, MReminderResult.class);
			activityArray1 = reminderResult.reminderArray;
			if(activityArray1!=null && activityArray1.size()>0){
					for (int i = 0; i < activityArray1.size(); i++) {
					List<MreminderyearGroup> yearGroup = activityArray1.get(i).yearGroup;
					for (int j = 0; j < yearGroup.size(); j++) {
						String lastdate = yearGroup.get(j).dayMonthKey;
						List<MReminderdayMonthGroup> dayMonthGroup = yearGroup.get(j).dayMonthGroup;
						for (int k = 0; k < dayMonthGroup.size(); k++) {
							MReminderdayMonthGroup dayMonthGroup2 = dayMonthGroup.get(k);
							dayMonthGroup2.lastdate=lastdate;
							if(k==0){
								dayMonthGroup2.date=lastdate;
							}else{
								dayMonthGroup2.date="";
							}
							reminderyearGrouplist.add(dayMonthGroup2);
						}
					}
				}
				
			}
			if(activityArray1!=null){
				this.readapter = new HealthRemindAdapter(this, reminderyearGrouplist);
				mListView.setAdapter(this.readapter);
			}else{
				activityArray1 = new ArrayList<MRemindArry>();
				this.readapter = new HealthRemindAdapter(this, reminderyearGrouplist);
				mListView.setAdapter(this.readapter);	
			}
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}else if(url.equals("LoadMorereminderTask")){
			MReminderResult reminderResult = AbJsonUtil.fromJson(result, MReminderResult.class);
			activityArray1 = reminderResult.reminderArray;
			if(activityArray1!=null && activityArray1.size()>0){
					for (int i = 0; i < activityArray1.size(); i++) {
					List<MreminderyearGroup> yearGroup = activityArray1.get(i).yearGroup;
					for (int j = 0; j < yearGroup.size(); j++) {
						String lastdate = yearGroup.get(j).dayMonthKey;
						List<MReminderdayMonthGroup> dayMonthGroup = yearGroup.get(j).dayMonthGroup;
						for (int k = 0; k < dayMonthGroup.size(); k++) {
							MReminderdayMonthGroup dayMonthGroup2 = dayMonthGroup.get(k);
							dayMonthGroup2.lastdate=lastdate;
							if(k==0){
								dayMonthGroup2.date=lastdate;
							}else{
								dayMonthGroup2.date="";
							}
							reminderyearGrouplist.add(dayMonthGroup2);
						}
					}
				}
				
			}
			// The adapter is refreshed only when the response has a reminderArray; the footer is
			// finished either way.
			if(activityArray1!=null){
				this.readapter.notifyDataSetChanged();
			}
			mAbPullToRefreshView.onFooterLoadFinish();
			
		}
		
	}


	/**
	 * 0 means activities and 1 means reminders. It decides what disposeMsg, the footer and header
	 * pulls, swipe delete and row taps act on.
	 */
	private int tab=0;
	public void activityTask() {
		// The page is reset and the rows cleared before the request, so a refresh or a reload
		// after a delete replaces the rows instead of adding to them.
		currentPage=1;
		dayMonthlist.clear();
		loadUrl("pets/get_pet_activity.php?request=", new Object[]{"petId",petId,"page",currentPage});
		
	}

	public void loadMoreactivityTask() {
		// The page counter goes up before the request is sent, so if that request fails, the next
		// pull asks for the page after it.
		loadUrlMethod("pets/get_pet_activity.php?request=", "loadMoreactivityTask", new Object[]{"petId",petId,"page",++currentPage});
	}
	
	public void reminderTask() {
		recurrentPage=1;
		reminderyearGrouplist.clear();
		// Only reminder requests send itemPerPage, always as 20.
		loadUrl("pets/get_pet_reminder.php?request=", new Object[]{"petId",petId,"page",recurrentPage,"itemPerPage","20"});
	}

	public void LoadMorereminderTask() {
		loadUrlMethod("pets/get_pet_reminder.php?request=", "LoadMorereminderTask", new Object[]{"petId",petId,"page",++recurrentPage,"itemPerPage","20"});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		if(tab==0){
			loadMoreactivityTask();
		}else if(tab==1){
			LoadMorereminderTask();
		}
		
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if(tab==0){
			activityTask();
			
		}else if(tab==1){
			reminderTask();
		}
		
	}
	
}
