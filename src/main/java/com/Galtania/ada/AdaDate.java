/*
 * Turns each Dates month into a row with a caption and a calendar grid. getView shows the month
 * text and passes the cell list from getdata to an AdaDateSon grid. getdata takes year and month
 * from the first entry, adds blank cells up to the weekday of the 1st, adds one cell per day with
 * any matching entry's fields copied in, then pads the last week. getWeek and getDaysOfMonth parse
 * "yyyy-MM-dd" strings with Calendar to supply the weekday index and the month length.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.DateData;
import com.Galtania.model.Dates;
import com.Galtania.view.MyGridView;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdaDate extends BaseAdapter {

	private Context context;
	private List<Dates> list;
	private String fistdate;
	private String lastdate;

	public AdaDate(Context context, List<Dates> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		final Dates mDate = list.get(i);

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_date,
					null);

			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.gv_date = (MyGridView) view.findViewById(R.id.gv_date);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_date.setText(mDate.showMonthText);
		// A month with no entries gets a null adapter, so a recycled row does not keep showing the
		// previous month's grid; getdata also needs at least one entry to read from.
		if (mDate.dateArray.size() > 0) {
			holder.gv_date.setAdapter(new AdaDateSon(context, getdata(mDate)));
		} else {
			holder.gv_date.setAdapter(null);
		}

		return view;
	}

	private List<DateData> getdata(Dates dates) {
		List<DateData> list2 = new ArrayList<DateData>();
		// Leading blanks equal the weekday index of the 1st (0 Sunday to 6 Saturday), so a month
		// starting on a Wednesday gets 3 empty cells before day 1.
		for (int i = 0; i < getWeek(dates.dateArray.get(0).dueDateSys.split("-")[0] + "-" +
				dates.dateArray.get(0).dueDateSys.split("-")[1]+ "-01"); i++) {
			list2.add(new DateData());
		}
		fistdate = dates.dateArray.get(0).dueDateSys.split("-")[0] + "-" +
				dates.dateArray.get(0).dueDateSys.split("-")[1]+ "-01";
		lastdate = dates.dateArray.get(0).dueDateSys.split("-")[0] + "-" +
				dates.dateArray.get(0).dueDateSys.split("-")[1]+ "-"+
				getDaysOfMonth(dates.dateArray.get(0).dueDateSys);
		for (int i = 0; i < getDaysOfMonth(dates.dateArray.get(0).dueDateSys); ) {
			i++;
			String date_day = "";
			// Days below 10 are zero-padded so the built string has the same "yyyy-MM-dd" shape as
			// the entries' dueDateSys and can match them with equals.
			if (i < 10) {
				date_day = dates.dateArray.get(0).dueDateSys.split("-")[0]+ "-" +
						dates.dateArray.get(0).dueDateSys.split("-")[1]+ "-" +"0" + i;
			}else {
				date_day = dates.dateArray.get(0).dueDateSys.split("-")[0]+ "-" +
						dates.dateArray.get(0).dueDateSys.split("-")[1]+ "-" + i;
			}
			DateData dateData = new DateData();
			dateData.dueDate = "";
			dateData.dueDateSys = date_day;
			dateData.showDateText = "";
			// Every entry is scanned, so on duplicate dates the last match wins; a day with no
			// match keeps an empty dueDate and showDateText.
			for (int j = 0; j < dates.dateArray.size(); j++) {
				if (dates.dateArray.get(j).dueDateSys.equals(date_day)) {
					dateData.dueDate = dates.dateArray.get(j).dueDate;
					dateData.dueDateSys = dates.dateArray.get(j).dueDateSys;
					dateData.showDateText = dates.dateArray.get(j).showDateText;
				}
			}
			list2.add(dateData);
		}
		// Trailing blanks fill the last week up to Saturday. With 3 leading blanks and 30 days,
		// the 30th is a Thursday (4), so 2 blanks are added and the grid has 35 cells, always a
		// multiple of 7.
		for (int k = 0; k < 6 - getWeek(lastdate); k++) {
			list2.add(new DateData());
		}
		return list2;
	}

	private int getWeek(String sdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(sdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 0-周日，1-周一，2-周二，3-周三，4-周四，5-周五，6-周六
		int days_num = 0;
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and Sunday falls through
		// to 0. If parsing fails, the Calendar keeps the current time, so today's weekday is
		// returned.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case 2 :
				days_num = 1;
				break;
			case 3 :
				days_num = 2;
				break;
			case 4 :
				days_num = 3;
				break;
			case 5 :
				days_num = 4;
				break;
			case 6 :
				days_num = 5;
				break;
			case 7 :
				days_num = 6;
				break;
		}
		return days_num;
	}

	public static int getDaysOfMonth(String strdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(strdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// getActualMaximum gives the length of the parsed date's month, such as 29 for February in
		// a leap year; the day part of the input does not change it.
		return cal.getActualMaximum(Calendar.DATE);
	}

	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// With a ParsePosition, parse returns null instead of throwing when the text does not
		// match the pattern.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	static final class ViewHolder {
		TextView tv_date;
		MyGridView gv_date;
	}
}
