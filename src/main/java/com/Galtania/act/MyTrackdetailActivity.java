/*
 * Shows the courier and tracking progress for the first tracking entry of the static
 * MyOrderdetailActivity.detailArray. initView binds the views, adds a footer holding the track
 * button and fills the list. setClick must run after initView because it uses that footer's
 * button. onClick opens the first entry's tracking URL in WebviewActivity or closes the screen.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.Galtania.R;
import com.Galtania.ada.MyOrderdetailtrackAdapter;

public class MyTrackdetailActivity extends AbActivity implements
		View.OnClickListener {

	private TextView courier, tracknumber;
	private Button btn_track;
	private ImageView topButton;
	private ListView listView;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myordertrack_activity);
		context = this;
		initView();
		setClick();

	}

	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		courier = (TextView) findViewById(R.id.courier);
		tracknumber = (TextView) findViewById(R.id.tracknumber);
		listView = (ListView) findViewById(R.id.listView);
		courier.setText(MyOrderdetailActivity.detailArray.postageMethod);
		// Adding the footer before any setAdapter call keeps it working on older Android versions,
		// which reject footers added afterwards; btn_track is looked up in the inflated footer,
		// not in the activity layout.
		LinearLayout linear = (LinearLayout) View.inflate(this,
				R.layout.item_track, null);
		btn_track = (Button) linear.findViewById(R.id.btn_track);
		listView.addFooterView(linear);

		// With no tracking entries the tracking number keeps its layout text and the list gets an
		// empty adapter, so only the footer shows.
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, new ArrayList<String>()));
		// Only entry 0 is ever used, so with two tracking entries the second is ignored; its
		// details replace the empty adapter only when that list is non-empty.
		if (MyOrderdetailActivity.detailArray.tracking != null && MyOrderdetailActivity.detailArray.tracking.size() > 0) {
			tracknumber.setText(MyOrderdetailActivity.detailArray.tracking
					.get(0).trackingNumber);
			if (MyOrderdetailActivity.detailArray.tracking.get(0).trackingDetails != null && MyOrderdetailActivity.detailArray.tracking.get(0).trackingDetails.size() > 0) {
				MyOrderdetailtrackAdapter adapter = new MyOrderdetailtrackAdapter(
						this,
						MyOrderdetailActivity.detailArray.tracking.get(0).trackingDetails);
				listView.setAdapter(adapter);
			}
		}
	}

	public void setClick() {
		topButton.setOnClickListener(this);
		btn_track.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_track) {
			// no tracking entry to open
			if (MyOrderdetailActivity.detailArray.tracking == null || MyOrderdetailActivity.detailArray.tracking.size() == 0) {
				return;
			}
			// Passes entry 0's trackingULR as the "redirectContent" extra, along with a "from"
			// value of 6, to WebviewActivity.
			Intent intent=new Intent(context,WebviewActivity.class);
			intent.putExtra("redirectContent",MyOrderdetailActivity.detailArray.tracking.get(0).trackingULR);
			intent.putExtra("from", 6);
			startActivity(intent);
		} else if (id == R.id.topButton) {
			finish();
		}
	}

}
