/*
 * Lets the user edit either the gender or the birth date of the pet held in
 * XiaopeichongwulistActivity.mPet1, and the "state" intent extra picks which one. onCreate finds
 * the views, wires the gender taps, builds the three date wheels, then fills the four gender
 * options from the shared petResult list and marks the one that matches the stored gender. A
 * gender tap writes straight into mPet1.petGender. The date is written to mPet1.petDOB only when
 * the next button is pressed with state 2. Each year or month wheel change rebuilds the day wheel
 * for that month's length and refreshes the age label.
 */
package com.Galtania.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbNumericWheelAdapter;
import com.ab.view.wheel.AbWheelView;
import com.ab.view.wheel.AbWheelView.AbOnWheelChangedListener;
import com.mdx.framework.imageview.MImageView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 宠物生日设置
 * 
 */
public class NewChongwubirthsetActivity extends AbActivity implements OnClickListener {


	private ImageView btn_back;
	private TextView btn_xiayibu;
	private TextView toptv;
	private TextView mTextView_1;
	private TextView mTextView_2;
	private TextView mTextView_3;
	private TextView mTextView_4;
	
	private LinearLayout lin_sex;
	private LinearLayout mWheelView;
	
	/**
	 * Each *_choose image is the check marker over the matching *img option; picking a gender
	 * makes exactly one of the four visible.
	 */
	private ImageView petfmale_choose;
	private MImageView petfmaleimg;
	private ImageView petmale_choose;
	private MImageView petmaleimg;
	private ImageView sepetmale_choose;
	private MImageView sepetmaleimg;
	private ImageView jjpetmale_choose;
	private MImageView jjpetmaleimg;

	
	
	/**
	 * Year, month and day wheels; each adapter maps an item index to the displayed number as a
	 * string, so code reads values through getAdapter().getItem rather than the index.
	 */
	public AbWheelView mWheelViewY;
	public AbWheelView mWheelViewM;
	public AbWheelView mWheelViewD;

	private TextView mTextView_num;
	private TextView mTextView_content;
	
	/**
	 * Holds the selected date as formatted by AbStrUtil.dateTimeFormat; it is set when the picker
	 * is built and set again when state 2 saves.
	 */
	public String datenumber;


	/**
	 * Intent extra "state", 0 when absent: 1 shows the gender chooser, any other value shows the
	 * date wheels, and 2 also makes the next button save the date.
	 */
	private int state;
	
	/**
	 * Points at the live activity from onCreate until onDestroy.
	 */
	public static NewChongwubirthsetActivity instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newchongwubirthset);
		instance = this;
		state = getIntent().getIntExtra("state", 0);
		// initView must run first: setClick and initWheelDate use the views it finds, and it reads
		// state to choose which panel is shown.
		initView();
		setClick();
		initWheelDate();
		
		// Gender options come from the shared petResult list by position: index 0 goes to
		// mTextView_1/petfmaleimg, 1 to mTextView_2/jjpetmaleimg, 2 to mTextView_3/petmaleimg and
		// 3 to mTextView_4/sepetmaleimg; entries past the fourth are ignored.
		for (int i = 0; i < XiaopeichongwulistActivity.petResult.petGenderList.size(); i++) {
			if (i == 0) {
				mTextView_1.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
				petfmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
			} else if (i == 1) {
				mTextView_2.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
				jjpetmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
			} else if (i == 2) {
				mTextView_3.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
				petmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
			} else if (i == 3) {
				mTextView_4.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
				sepetmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
			}
		}
		
		// Marks the option whose label equals the stored petGender, checking them in the order 3,
		// 1, 2, 4; if none matches, no marker visibility is changed here.
		if (mTextView_3.getText().toString().equals(XiaopeichongwulistActivity.mPet1.petGender)) {
			petfmale_choose.setVisibility(View.INVISIBLE);
			petmale_choose.setVisibility(View.VISIBLE);
			jjpetmale_choose.setVisibility(View.INVISIBLE);
			sepetmale_choose.setVisibility(View.INVISIBLE);
		} else if (mTextView_1.getText().toString().equals(XiaopeichongwulistActivity.mPet1.petGender)) {
			petfmale_choose.setVisibility(View.VISIBLE);
			petmale_choose.setVisibility(View.INVISIBLE);
			jjpetmale_choose.setVisibility(View.INVISIBLE);
			sepetmale_choose.setVisibility(View.INVISIBLE);
		} else if (mTextView_2.getText().toString().equals(XiaopeichongwulistActivity.mPet1.petGender)) {
			petfmale_choose.setVisibility(View.INVISIBLE);
			petmale_choose.setVisibility(View.INVISIBLE);
			jjpetmale_choose.setVisibility(View.VISIBLE);
			sepetmale_choose.setVisibility(View.INVISIBLE);
		} else if (mTextView_4.getText().toString().equals(XiaopeichongwulistActivity.mPet1.petGender)) {
			petfmale_choose.setVisibility(View.INVISIBLE);
			petmale_choose.setVisibility(View.INVISIBLE);
			jjpetmale_choose.setVisibility(View.INVISIBLE);
			sepetmale_choose.setVisibility(View.VISIBLE);
		}
	}

	public void initView(){
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_xiayibu = (TextView) findViewById(R.id.btn_xiayibu);
		toptv = (TextView) findViewById(R.id.toptv);
		mTextView_1 = (TextView) findViewById(R.id.mTextView_1);
		mTextView_2 = (TextView) findViewById(R.id.mTextView_2);
		mTextView_3 = (TextView) findViewById(R.id.mTextView_3);
		mTextView_4 = (TextView) findViewById(R.id.mTextView_4);
		mTextView_num = (TextView) findViewById(R.id.mTextView_num);
		mTextView_content = (TextView) findViewById(R.id.mTextView_content);
		
		petfmaleimg = (MImageView) findViewById(R.id.petfmaleimg);
		petfmale_choose = (ImageView) findViewById(R.id.petfmale_choose);
		petmaleimg = (MImageView) findViewById(R.id.petmaleimg);
		petmale_choose = (ImageView) findViewById(R.id.petmale_choose);
		jjpetmaleimg = (MImageView) findViewById(R.id.jjpetmaleimg);
		jjpetmale_choose = (ImageView) findViewById(R.id.jjpetmale_choose);
		sepetmaleimg = (MImageView) findViewById(R.id.sepetmaleimg);
		sepetmale_choose = (ImageView) findViewById(R.id.sepetmale_choose);
		
		
		lin_sex = (LinearLayout) findViewById(R.id.lin_sex);
		mWheelView = (LinearLayout) findViewById(R.id.mWheelView);
		
		
		if (state == 1) {
			lin_sex.setVisibility(View.VISIBLE);
			mWheelView.setVisibility(View.GONE);
			toptv.setText("Gender");
		} else {
			lin_sex.setVisibility(View.GONE);
			mWheelView.setVisibility(View.VISIBLE);
			toptv.setText("Birthday");
		}
	}
	
	public  void setClick(){
		// The next button is not wired here; its listener is set in initWheelDatePicker.
		btn_back.setOnClickListener(this);
		petfmaleimg.setOnClickListener(this);
		petmaleimg.setOnClickListener(this);
		jjpetmaleimg.setOnClickListener(this);
		sepetmaleimg.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static only when it still points at this activity, so a newer instance
		// created before this one is destroyed stays reachable.
		if (instance == this) {
			instance = null;
		}
	}

	

	public void initWheelDate() {

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int year_all = 0;
		int month_all = 0;
		int day_all = 0;
		// petDOB is stored as month/day/year separated by slashes, so part 2 is the year, part 0
		// the month and part 1 the day; a value with fewer than three parts or a non-numeric part
		// throws here.
		if (!TextUtils.isEmpty(XiaopeichongwulistActivity.mPet1.petDOB)) {
			year_all = Integer.parseInt(XiaopeichongwulistActivity.mPet1.petDOB.split("/")[2]);
			month_all = Integer.parseInt(XiaopeichongwulistActivity.mPet1.petDOB.split("/")[0]);
			day_all = Integer.parseInt(XiaopeichongwulistActivity.mPet1.petDOB.split("/")[1]);
		} else {
			// With no stored date the wheels start at today; Calendar.MONTH is zero-based, hence
			// the +1.
			year_all = c.get(Calendar.YEAR);
			month_all = c.get(Calendar.MONTH) + 1;
			day_all = c.get(Calendar.DAY_OF_MONTH);
		}
		// A non-empty datenumber in yyyy-MM-dd form overrides both sources above; Date.getYear
		// counts from 1900 and getMonth counts from zero.
		String defaul_day = datenumber;// 默认显示的日期
		if (!AbStrUtil.isEmpty(defaul_day)) {
			Date date_new = AbDateUtil.getDateByFormat(defaul_day,
					"yyyy-MM-dd");
			if (date_new != null) {
				year_all = date_new.getYear() + 1900;
				month_all = date_new.getMonth() + 1;
				day_all = date_new.getDate();
			}
		}

		mWheelViewY = (AbWheelView) findViewById(R.id.wheelView1);
		mWheelViewM = (AbWheelView) findViewById(R.id.wheelView2);
		mWheelViewD = (AbWheelView) findViewById(R.id.wheelView3);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		// The chosen year is passed both as year_all and as startYear, and startYear positions the
		// year wheel; span 120 lets the range reach back 120 years, and is_current false keeps the
		// chosen date.
		initWheelDatePicker(NewChongwubirthsetActivity.this, mWheelViewY, mWheelViewM,
				mWheelViewD, year_all, month_all, day_all, year_all, 120, false);
	}

	/**
	 * 日期选择器 一行三个
	 */
	public void initWheelDatePicker(Activity activity,
			final AbWheelView mWheelViewY, final AbWheelView mWheelViewM,
			final AbWheelView mWheelViewD, int year_all, int month_all,
			int day_all, final int startYear, int span_year, boolean is_current) {

		// Month numbers are kept as strings so they can be matched against String.valueOf of the
		// 1-based month; a match picks 31 or 30 days, and February falls through to the leap-year
		// check.
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 当前年月日
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// With is_current true the passed date is replaced by today; in both cases the result is
		// then stored in datenumber.
		if (is_current) {// 是当期日期
			year_all = year;
			month_all = month;
			day_all = day;
		}

		// 设置当前日期
		datenumber = AbStrUtil.dateTimeFormat(year_all + "-"
				+ month_all + "-" + day_all);

		// 年
		mWheelViewY.setAdapter(new AbNumericWheelAdapter(year - span_year, year));
		mWheelViewY.setCyclic(true);// 可循环滚动
		mWheelViewY.setLabel("Y");// 添加文字
		// The adapter runs from year-120 to year, so index 120 is the current year; a start year
		// three years back gives index 120 - 3 = 117.
		mWheelViewY.setCurrentItem(span_year - Math.abs(year - startYear));
		mWheelViewY.setValueTextSize(35);
		mWheelViewY.setLabelTextSize(35);
		mWheelViewY.setLabelTextColor(0x80000000);

		// 月
		mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
		mWheelViewM.setCyclic(true);// 可循环滚动
		mWheelViewM.setLabel("M");// 添加文字
		// Month items run from 1 to 12, so the index is the month minus one.
		mWheelViewM.setCurrentItem(month_all - 1);
		mWheelViewM.setValueTextSize(35);
		mWheelViewM.setLabelTextSize(35);
		mWheelViewM.setLabelTextColor(0x80000000);

		// 日
		if (list_big.contains(String.valueOf(month_all))) {
			mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month_all))) {
			mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if (AbDateUtil.isLeapYear(year_all))
				mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
			else
				mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
		}
		mWheelViewD.setCyclic(true);// 可循环滚动
		mWheelViewD.setLabel("D");// 添加文字
		// The day index is the day minus one, and the adapter chosen above already has the month's
		// length.
		mWheelViewD.setCurrentItem(day_all - 1);
		mWheelViewD.setValueTextSize(35);
		mWheelViewD.setLabelTextSize(35);
		mWheelViewD.setLabelTextColor(0x80000000);

		AbOnWheelChangedListener wheelListenerY = new AbOnWheelChangedListener() {
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// Reads the new year from the adapter item, since index 0 stands for the year 120
				// back.
				int year_num = Integer.parseInt((String) mWheelViewY.getAdapter().getItem(newValue));
				// 判断大小月及是否闰年
				int month = mWheelViewM.getCurrentItem();
				if (list_big
						.contains(String.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(mWheelViewM
						.getCurrentItem() + 1))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					if (AbDateUtil.isLeapYear(year_num))
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					else
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
				}
				// Restores the month selection after the day adapter is swapped, then clamps the
				// day to the new length: for example, day 29 (index 28) in February of a non-leap
				// year becomes 28 (index 27).
				mWheelViewM.setCurrentItem(month);
				int lastDay = mWheelViewD.getAdapter().getItemsCount() - 1;
				if (mWheelViewD.getCurrentItem() > lastDay) {
					mWheelViewD.setCurrentItem(lastDay);
				}
				getAgeFromBirthTime();
			}
		};

		AbOnWheelChangedListener wheelListenerM = new AbOnWheelChangedListener() {
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年
				if (list_big.contains(String.valueOf(month_num))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					if (AbDateUtil.isLeapYear(Integer.parseInt((String) mWheelViewY.getAdapter().getItem(mWheelViewY.getCurrentItem()))))
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					else
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
				}
				// Switching month always resets the day to the 1st, so no clamping is needed here.
				mWheelViewD.setCurrentItem(0);
				getAgeFromBirthTime();
			}
		};

		// 添加监听
		mWheelViewY.addChangingListener(wheelListenerY);
		// The day wheel gets no listener, so turning it alone does not refresh the age label.
		mWheelViewM.addChangingListener(wheelListenerM);

		btn_xiayibu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only state 2 writes the date back; every state then closes. The saved petDOB
				// uses the same month/day/year order that initWheelDate parses.
				if (state == 2) {

					String yearString = "";
					int y = mWheelViewY.getCurrentItem();
					yearString = mWheelViewY.getAdapter().getItem(y);
					String monthString = "";
					int m = mWheelViewM.getCurrentItem();
					monthString = mWheelViewM.getAdapter().getItem(m);
					String dayString = "";
					int d = mWheelViewD.getCurrentItem();
					dayString = mWheelViewD.getAdapter().getItem(d);
					datenumber = AbStrUtil.dateTimeFormat(monthString+"/"+dayString+"/"+yearString);
					XiaopeichongwulistActivity.mPet1.petDOB = monthString+"/"+dayString+"/"+yearString;
					System.out.println(datenumber);
				}
				finish();
			}
		});

		// Shows the age for the starting selection before any wheel moves.
		getAgeFromBirthTime();

	}

	/**
	 * 计算年龄
	 */
	public void getAgeFromBirthTime() {
		String year_all = null ,month_all = null ,day_all = null;
		// Builds a yyyy-MM-dd string from the three displayed items and parses it; if parsing
		// returns null, the label falls back to the under-one-year text.
		int y = mWheelViewY.getCurrentItem();
		year_all = mWheelViewY.getAdapter().getItem(y);
		int m = mWheelViewM.getCurrentItem();
		month_all = mWheelViewM.getAdapter().getItem(m);
		int d = mWheelViewD.getCurrentItem();
		day_all = mWheelViewD.getAdapter().getItem(d);
		
		
		Date birthTimeDate = AbDateUtil.getDateByFormat(year_all + "-" + month_all
				+ "-" + day_all, "yyyy-MM-dd");
		if (birthTimeDate != null) {
			int age = 0;
			Calendar nowCalendar = Calendar.getInstance();
			int yearNow = nowCalendar.get(Calendar.YEAR);
			int monthNow = nowCalendar.get(Calendar.MONTH) + 1;
			int dayOfMonthNow = nowCalendar.get(Calendar.DAY_OF_MONTH);

			nowCalendar.setTime(birthTimeDate);
			int yearBirth = nowCalendar.get(Calendar.YEAR);
			int monthBirth = nowCalendar.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = nowCalendar.get(Calendar.DAY_OF_MONTH);

			// Whole-year age is the year difference, lowered by one when this year's birthday has
			// not come yet: born five years back in a month later than now gives 5 - 1 = 4. A
			// birth in the current year is clamped to 0 and may drop to -1, which still shows the
			// under-one text.
			age = yearNow - yearBirth;
			int monthCut = monthNow - monthBirth;
			int dayOfMonthCut = dayOfMonthNow - dayOfMonthBirth;

			if (age <= 0)
				age = 0;
			if (monthCut < 0 || (monthCut == 0 && dayOfMonthCut < 0))
				age = age - 1;

			if (age > 0) {
				mTextView_num.setText(age + "");
				mTextView_content.setText("  years old");
				mTextView_num.setVisibility(View.VISIBLE);
			} else {
				mTextView_content.setText("Under one year old");
				mTextView_num.setVisibility(View.GONE);
			}

		} else {
			mTextView_content.setText("Under one year old");
			mTextView_num.setVisibility(View.GONE);
		

		}

	}


	
	@Override
	public void onClick(View v) {
		// A gender tap moves the check marker to the tapped option and copies that option's label
		// into the shared mPet1.petGender at once, without waiting for the next button.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_xiayibu:
			finish();
			break;
		case R.id.petfmaleimg:
			petfmale_choose.setVisibility(View.VISIBLE);
			petmale_choose.setVisibility(View.INVISIBLE);
			jjpetmale_choose.setVisibility(View.INVISIBLE);
			sepetmale_choose.setVisibility(View.INVISIBLE);
			XiaopeichongwulistActivity.mPet1.petGender = mTextView_1.getText().toString();
			break;
		case R.id.jjpetmaleimg:
			petfmale_choose.setVisibility(View.INVISIBLE);
			petmale_choose.setVisibility(View.INVISIBLE);
			jjpetmale_choose.setVisibility(View.VISIBLE);
			sepetmale_choose.setVisibility(View.INVISIBLE);
			XiaopeichongwulistActivity.mPet1.petGender = mTextView_2.getText().toString();
			break;
		case R.id.petmaleimg:
			petfmale_choose.setVisibility(View.INVISIBLE);
			petmale_choose.setVisibility(View.VISIBLE);
			jjpetmale_choose.setVisibility(View.INVISIBLE);
			sepetmale_choose.setVisibility(View.INVISIBLE);
			XiaopeichongwulistActivity.mPet1.petGender = mTextView_3.getText().toString();
			break;
		case R.id.sepetmaleimg:
			petfmale_choose.setVisibility(View.INVISIBLE);
			petmale_choose.setVisibility(View.INVISIBLE);
			jjpetmale_choose.setVisibility(View.INVISIBLE);
			sepetmale_choose.setVisibility(View.VISIBLE);
			XiaopeichongwulistActivity.mPet1.petGender = mTextView_4.getText().toString();
			break;
		default:
			break;
		}

	}

}
