// Stand-in for the com.framewidget framework (not served by any registry): code scanner screen; the camera is a device, so the code to scan is typed in.
package com.framewidget.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mdx.framework.Frame;

/**
 * Takes the code it is given to scan and hands the text to the cart and the login screen as message
 * 5, then closes.
 */
public class SimpleScannerActivity extends Activity {

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Scan a code");
        title.setTextSize(18);
        root.addView(title);
        codeInput = new EditText(this);
        codeInput.setHint("Code");
        codeInput.setSingleLine(true);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        root.addView(codeInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button scan = new Button(this);
        scan.setText("Scan");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleResult(codeInput.getText().toString().trim());
            }
        });
        root.addView(scan);
        setContentView(root);
    }

    /**
     * Delivers a decoded text; an empty one is ignored and the screen stays open.
     */
    public void handleResult(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Frame.HANDLES.sentAll("CartActivity,FrgLoginNew", 5, text);
        finish();
    }
}
