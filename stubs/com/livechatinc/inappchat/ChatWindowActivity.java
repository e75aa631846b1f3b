// Stand-in for LiveChat's ChatWindowActivity (not served by any registry): the chat service can't be reached, so the screen shows the visitor it was started with.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView visitorName = new TextView(this);
        visitorName.setText(intent.getStringExtra("KEY_VISITOR_NAME"));
        TextView visitorEmail = new TextView(this);
        visitorEmail.setText(intent.getStringExtra("KEY_VISITOR_EMAIL"));
        layout.addView(visitorName);
        layout.addView(visitorEmail);
        setContentView(layout);
    }
}
