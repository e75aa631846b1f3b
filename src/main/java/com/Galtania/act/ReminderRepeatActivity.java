/*
 * The two wheels read from static arrays, so a wheel's current index is also an index into its
 * array. VALUES is filled once in the static initializer and TYPES holds four unit names. onCreate
 * wires the adapters and restores an earlier choice. onClick either closes the screen, or builds a
 * ModelRpeat from the two indexes, broadcasts it under the name ReminderPublishActivity and then
 * closes.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.model.ModelRpeat;
import com.mdx.framework.Frame;
import com.mdx.framework.widget.spinnerwheel.WheelVerticalView;
import com.mdx.framework.widget.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.Arrays;

/**
 * Picks how often a reminder repeats: every 1-30 days, weeks, months or years. Done sends the
 * choice to ReminderPublishActivity as message 0 with a ModelRpeat and closes. An "mModelRpeat"
 * extra preselects the wheels.
 */
public class ReminderRepeatActivity extends AbActivity implements View.OnClickListener {

    private static final String[] VALUES = new String[30];
    private static final String[] TYPES = {"Day", "Week", "Month", "Year"};

    static {
        for (int i = 0; i < VALUES.length; i++) {
            // i + 1 makes index 0 hold "1" and index 29 hold "30".
            VALUES[i] = String.valueOf(i + 1);
        }
    }

    private ImageView topButton;
    private TextView tv_done;
    private WheelVerticalView valueWheel;
    private WheelVerticalView typeWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reminder_repeat);
        topButton = (ImageView) findViewById(R.id.topButton);
        tv_done = (TextView) findViewById(R.id.tv_done);
        valueWheel = (WheelVerticalView) findViewById(R.id.valueWheel);
        typeWheel = (WheelVerticalView) findViewById(R.id.typeWheel);
        topButton.setOnClickListener(this);
        tv_done.setOnClickListener(this);

        ArrayWheelAdapter<String> valueAdapter = new ArrayWheelAdapter<String>(this, VALUES);
        valueAdapter.setTextSize(30);
        valueWheel.setViewAdapter(valueAdapter);
        ArrayWheelAdapter<String> typeAdapter = new ArrayWheelAdapter<String>(this, TYPES);
        typeAdapter.setTextSize(30);
        typeWheel.setViewAdapter(typeAdapter);

        ModelRpeat current = (ModelRpeat) getIntent().getSerializableExtra("mModelRpeat");
        if (current != null) {
            // indexOf returns -1 for a value not in the list, such as "45" or null. Math.max turns
            // that into 0, so the wheel falls back to "1" or "Day".
            valueWheel.setCurrentItem(Math.max(0, Arrays.asList(VALUES).indexOf(current.repeatIntervalValue)));
            typeWheel.setCurrentItem(Math.max(0, Arrays.asList(TYPES).indexOf(current.repeatIntervalType)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topButton) {
            finish();
        } else if (v.getId() == R.id.tv_done) {
            Frame.HANDLES.sentAll("ReminderPublishActivity", 0,
                    new ModelRpeat(VALUES[valueWheel.getCurrentItem()], TYPES[typeWheel.getCurrentItem()]));
            finish();
        }
    }
}
