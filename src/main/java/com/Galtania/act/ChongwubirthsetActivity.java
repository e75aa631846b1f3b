/*
 * Lets the user set a pet's birth date with three wheels for year, month and day, and shows the
 * resulting age. The next button stores the date in HealthActivity.mPet.petDOB and opens
 * WodeChongwutizhongActivity. onCreate binds the views; initWheelDate then picks the starting date
 * and passes it to initWheelDatePicker, which builds the wheel adapters and attaches the change
 * and next-button listeners. The year and month listeners rebuild the day wheel so its length fits
 * the chosen month and year. Each change then calls getAgeFromBirthTime, which reads the three
 * wheels back and recomputes the age label.
 */
package com.Galtania.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbNumericWheelAdapter;
import com.ab.view.wheel.AbWheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChongwubirthsetActivity extends AbActivity implements
		OnClickListener {

	private ImageView btn_back;
	private TextView btn_xiayibu;
	/**
	 * Static handle to the live screen, cleared in onDestroy only while it still points at this
	 * instance.
	 */
	public static ChongwubirthsetActivity instance;
	public AbWheelView mWheelViewY;
	public AbWheelView mWheelViewM;
	public AbWheelView mWheelViewD;
	/**
	 * Formatted date string; it is null until initWheelDatePicker first sets it, and it is rebuilt
	 * from the wheels when next is pressed.
	 */
	public String datenumber;
	
	private TextView mTextView_num;
	private TextView mTextView_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongwubirthset);
		instance = this;

		initView();
		setClick();
		initWheelDate();
		
	}

	public void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_xiayibu = (TextView) findViewById(R.id.btn_xiayibu);
		
		mTextView_num = (TextView) findViewById(R.id.mTextView_num);
		mTextView_content = (TextView) findViewById(R.id.mTextView_content);
	}

	public void setClick() {
		btn_back.setOnClickListener(this);
	}

	// onStart和onStop针对的是当activity对用户可见不可见
	// 而OnResume和onPause针对的是当activity是否位于前台

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}


	public void initWheelDate() {
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		
		// The local copy is read before initWheelDatePicker assigns the field. On the call from
		// onCreate it is therefore still null, and the wheels start on today's date.
		String datenumber = this.datenumber;
		
		if (!AbStrUtil.isEmpty(datenumber)) {
			Date date1 = AbDateUtil.getDateByFormat(datenumber, "yyyy-MM-dd");
			if(date1 !=null){
				// Date.getYear counts from 1900 and getMonth from 0, hence these offsets.
				year = date1.getYear() + 1900;
				month = date1.getMonth()+ 1;
				day = date1.getDate();
			}
			
		}

		mWheelViewY = (AbWheelView) this.findViewById(R.id.wheelView1);
		mWheelViewM = (AbWheelView) this.findViewById(R.id.wheelView2);
		mWheelViewD = (AbWheelView) this.findViewById(R.id.wheelView3);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));

		// minyear is the current year and startyear is 120, so the year wheel spans the 120 years
		// before this one up to this one. Passing iscurrent as false keeps the passed day.
		initWheelDatePicker(ChongwubirthsetActivity.this, mWheelViewY,
				mWheelViewM, mWheelViewD, year, month, day, year, 120,
				false);

	}

	public void initWheelDatePicker(final Activity activity,
			final AbWheelView mWheelViewY, final AbWheelView mWheelViewM,
			final AbWheelView mWheelViewD, int year, int month, int day,
			int minyear, int startyear, boolean iscurrent) {
		final String[] month_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] month_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(month_big);
		final List<String> list_little = Arrays.asList(month_little);

		Calendar calendar = Calendar.getInstance();
		int year_curr = calendar.get(Calendar.YEAR);
		int month_curr = calendar.get(Calendar.MONTH) + 1;
		int day_curr = calendar.get(Calendar.DAY_OF_MONTH);
		// When iscurrent is true, the passed year and month are replaced by today's. When false,
		// they are kept and the passed day replaces today's day.
		if (iscurrent) {
			year = year_curr;
			month = month_curr;
		} else {
			day_curr = day;
		}

		this.datenumber = AbStrUtil.dateTimeFormat("" + year + "-" + month
				+ "-" + day_curr);

		// The year wheel starts at year_curr - startyear, so an index plus this gives the year
		final int firstYear = year_curr - startyear;

		mWheelViewY.setAdapter(new AbNumericWheelAdapter(year_curr - startyear,
				minyear));
		mWheelViewY.setCyclic(true);
		mWheelViewY.setLabel("Y");// 添加文字
		// With minyear equal to the current year, the index is 120 - 0 = 120. For a current year Y
		// the wheel runs from Y-120 at index 0 to Y at index 120, so the last entry is selected.
		mWheelViewY.setCurrentItem(startyear - Math.abs(year_curr - minyear));

		mWheelViewY.setValueTextSize(35);
		mWheelViewY.setLabelTextSize(35);
		mWheelViewY.setLabelTextColor(0x80000000);

		mWheelViewM.setAdapter(new AbNumericWheelAdapter(1, 12));
		mWheelViewM.setCyclic(true);
		mWheelViewM.setLabel("M");// 添加文字
		mWheelViewM.setCurrentItem(month - 1);

		mWheelViewM.setValueTextSize(35);
		mWheelViewM.setLabelTextSize(35);
		mWheelViewM.setLabelTextColor(0x80000000);

		// The first day range comes from today's month and year (month_curr and year_curr), and
		// February gets 29 days only in a leap year.
		if (list_big.contains(String.valueOf((month_curr)))) {
			mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf((month_curr)))) {
			mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
		} else {
			if (AbDateUtil.isLeapYear(year_curr)) {
				mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
			} else {
				mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
			}
		}
		mWheelViewD.setCyclic(true);
		mWheelViewD.setLabel("D");// 添加文字

		mWheelViewD.setCurrentItem(day_curr - 1);
		mWheelViewD.setValueTextSize(35);
		mWheelViewD.setLabelTextSize(35);
		mWheelViewD.setLabelTextColor(0x80000000);

		// A year change only alters the day count for February: the day wheel is rebuilt for the
		// month the month wheel currently shows, checking leap years against the new year.
		AbWheelView.AbOnWheelChangedListener mAbOnWheelChangedListener_y = new AbWheelView.AbOnWheelChangedListener() {

			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// 设置数字时间，注意月份和日期需要转换
				int assoy = newValue + firstYear;
				if (list_big.contains(String.valueOf(mWheelViewM
						.getCurrentItem() + 1))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String
						.valueOf(mWheelViewM.getCurrentItem() + 1))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					if (AbDateUtil.isLeapYear(assoy)) {
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					} else {
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
					}
				}
				mWheelViewM.setCurrentItem(mWheelViewM.getCurrentItem());
				// A day that no longer exists is clamped to the last one. For example, index 28
				// (the 29th) in February, moved to a non-leap year, gets a 28-day adapter with
				// lastDay 27, so the wheel moves to the 28th.
				int lastDay = mWheelViewD.getAdapter().getItemsCount() - 1;
				if (mWheelViewD.getCurrentItem() > lastDay) {
					mWheelViewD.setCurrentItem(lastDay);
				}

				getAgeFromBirthTime();
			}

		};

		AbWheelView.AbOnWheelChangedListener mAbOnWheelChangedListener_m = new AbWheelView.AbOnWheelChangedListener() {

			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// 设置数字时间，注意月份和日期需要转换
				int month_new = newValue + 1;
				if (list_big.contains(String.valueOf(month_new))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_new))) {
					mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {

					// February's length comes from the year on the year wheel, found as its index
					// plus firstYear.
					int y = mWheelViewY.getCurrentItem();
					int assoy = y + firstYear;
					if (AbDateUtil.isLeapYear(assoy)) {
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 29));
					} else {
						mWheelViewD.setAdapter(new AbNumericWheelAdapter(1, 28));
					}
				}

				// After any month change the day returns to index 0, the 1st, so it cannot point
				// past the new month's end.
				mWheelViewD.setCurrentItem(0);

				getAgeFromBirthTime();
			}

		};

		mWheelViewY.addChangingListener(mAbOnWheelChangedListener_y);
		mWheelViewM.addChangingListener(mAbOnWheelChangedListener_m);

		// Next rebuilds datenumber from the values shown on the three wheels and stores it as the
		// pet's date of birth in the static HealthActivity.mPet. It then opens
		// WodeChongwutizhongActivity.
		btn_xiayibu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				int i1 = mWheelViewY.getCurrentItem();
				String s1 = mWheelViewY.getAdapter().getItem(i1);

				int i2 = mWheelViewM.getCurrentItem();

				String s2 = mWheelViewM.getAdapter().getItem(i2);

				int i3 = mWheelViewD.getCurrentItem();
				String s3 = mWheelViewD.getAdapter().getItem(i3);

				datenumber = AbStrUtil.dateTimeFormat(s1 + "-" + s2 + "-" + s3);


				HealthActivity.mPet.petDOB =datenumber;
				
				System.out.println(datenumber);
				
				Intent intent = new Intent(ChongwubirthsetActivity.this,WodeChongwutizhongActivity.class);

		        startActivity(intent);

            }
        });

		// Fills the age label once for the starting date, since the listeners run only on later
		// wheel changes.
		getAgeFromBirthTime();
	}

	/**
	 * 根据生日计算年龄
	 */
	public void getAgeFromBirthTime() {
		// 先获取某一个滚轮id，然后通过id获取选中项索引，然后利用适配器，通过索引获取内容
		// 获取选择的年份
		int i1 = mWheelViewY.getCurrentItem();
		String s1 = mWheelViewY.getAdapter().getItem(i1);
		// 获取选择的月份
		int i2 = mWheelViewM.getCurrentItem();

		String s2 = mWheelViewM.getAdapter().getItem(i2);
		// 获取选择的日期
		int i3 = mWheelViewD.getCurrentItem();
		String s3 = mWheelViewD.getAdapter().getItem(i3);
		// 将字符转化为日期格式
		Date date1 = AbDateUtil.getDateByFormat(s1 + "-" + s2 + "-" + s3,
				"yyyy-MM-dd");
		// A date string that parses to null falls through to the under-one-year text below.
		if (date1 != null) {
			// 年龄
			int age = 0;
			Calendar cal = Calendar.getInstance();
			// 当前时间
			int year_curr = cal.get(Calendar.YEAR);
			int month_curr = cal.get(Calendar.MONTH) + 1;
			int day_curr = cal.get(Calendar.DATE);

			// 选择时间
			cal.setTime(date1);
			int year_choose = cal.get(Calendar.YEAR);
			int month_choose = cal.get(Calendar.MONTH) + 1;
			int day_choose = cal.get(Calendar.DATE);

			// 当前年份与生日的年份相同，年龄计算为0岁
			// 当前年份==出生年
			int yearMinus = year_curr - year_choose;
			// 当前月份与生日月份相同，生日天数大于当前日期时，年龄减1岁

			int monthMinus = month_curr - month_choose;
			int dateMinus = day_curr - day_choose;

			// Age counts whole years: the year difference, less one if this year's birthday has
			// not come yet. For example, today month 3 day 10 and born five years back on month 3
			// day 15 give yearMinus 5, monthMinus 0 and dateMinus -5, so age is 4.
			if (yearMinus > 0) {
				age = yearMinus;
				if (monthMinus < 0) {
					age -= 1;
				} else if ((monthMinus == 0) && (dateMinus < 0)) {
					age -= 1;
				}
			} else if (yearMinus == 0) {
				age = 0;
			} else {
				age = 0;
			}
			
			// A positive age shows the number followed by years old. An age of 0 hides the number
			// and shows the under-one-year text instead.
			if (age>0) {
				mTextView_num.setText(age+"");
				mTextView_content.setText("  "+"years old");
				mTextView_num.setVisibility(View.VISIBLE);
			}else {
				mTextView_content.setText("Under one year old");
				mTextView_num.setVisibility(View.GONE);
			}
		}else {
			mTextView_content.setText("Under one year old");
			mTextView_num.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back only finishes the screen; the chosen date is stored in the pet only when next is
		// pressed.
		case R.id.btn_back:
			finish();

			break;
		case R.id.btn_xiayibu:
			if (datenumber!=null) {
				Intent intent = new Intent(ChongwubirthsetActivity.this,WodeChongwutizhongActivity.class);

		        startActivity(intent);
			}else {
				Toast.makeText(ChongwubirthsetActivity.this,
						"Please choose your pet birthday", Toast.LENGTH_SHORT).show();
			}
			

			break;
		default:
			break;
		}

	}

}
