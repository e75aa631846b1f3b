/*
 * Shows three pet-category images; tapping one opens WodeChongwunichengActivity with a different
 * string in the parent extra, and back closes the screen.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;

public class WodeaddpetActivity extends AbActivity implements View.OnClickListener {

	private ImageView btn_back;


	private TextView btn_xiayibu;


	private ImageView wangxingren;

	private ImageView xiaochong;

	private ImageView miaoxingren;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chongwufenlei);

		
		initView();

		setClick();
	}

	/**
	 * [获得控件]
	 *
	 */
	public void initView() {

		btn_xiayibu = findViewById(R.id.btn_xiayibu);
		wangxingren = findViewById(R.id.wangxingren);
		xiaochong = findViewById(R.id.xiaochong);
		miaoxingren = findViewById(R.id.miaoxingren);
        btn_back = findViewById(R.id.btn_back);
	}

	/**
	 * [设置监听类]
	 *
	 */
	public void setClick() {

		btn_xiayibu.setOnClickListener(this);
		wangxingren.setOnClickListener(this);
		xiaochong.setOnClickListener(this);
		miaoxingren.setOnClickListener(this);
        btn_back.setOnClickListener(this);

	}

	/**
	 * [监听类中定义点击事件]
	 *
	 */
	@Override
	public void onClick(View v) {
		// The next button is registered but falls to default and does nothing.
		switch (v.getId()) {


		case R.id.btn_back:
			finish();
			break;
		case R.id.miaoxingren:
			// Intent i is declared in this case but its scope is the whole switch, so the later
			// cases assign it before use; moving or deleting this case stops the other two from
			// compiling.
			Intent i=new Intent(WodeaddpetActivity.this,WodeChongwunichengActivity.class);

			// The parent value is the only data passed on: 101, 100 or other, depending on the
			// tapped image.
			i.putExtra("parent", "101");
			startActivity(i);
			break;
		case R.id.wangxingren:

			i=new Intent(WodeaddpetActivity.this,WodeChongwunichengActivity.class);

			i.putExtra("parent", "100");
			startActivity(i);


			break;
		case R.id.xiaochong:

			i=new Intent(WodeaddpetActivity.this,WodeChongwunichengActivity.class);
			i.putExtra("parent", "other");
			startActivity(i);

			break;
		default:
			break;
		}

	}

}
