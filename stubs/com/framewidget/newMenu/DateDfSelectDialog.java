// Stand-in for the com.framewidget framework (not served by any registry): date picker dialog built in code.
package com.framewidget.newMenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker starting at the given date (read leniently, today when it does not parse) with
 * Cancel and OK; OK hands the chosen date to the listener as "dd/MM/yyyy" (mode 3, the one in use)
 * and closes the dialog.
 */
public class DateDfSelectDialog extends Dialog {

    public interface OnSelectedListener {
        void onSelected(Dialog dialog, String date);
    }

    private static final String[] INPUT_PATTERNS = {"dd/MM/yyyy HH:mm", "dd/MM/yyyy", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd", "MMMM dd, yyyy", "MMM dd, yyyy", "MMMM d, yyyy", "dd MMM yyyy"};

    private final DatePicker datePicker;
    private OnSelectedListener onSelectedListener;

    public DateDfSelectDialog(Context context, String date, int mode) {
        super(windowContext(context));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(getContext());
        Calendar start = Calendar.getInstance();
        Date parsed = parse(date);
        if (parsed != null) {
            start.setTime(parsed);
        }
        datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        root.addView(datePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(DateDfSelectDialog.this, getSelectedDate());
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnSelected(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    private String getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    private static Date parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        for (String pattern : INPUT_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static Context windowContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                Activity a = (Activity) c;
                while (a.getParent() != null) {
                    a = a.getParent();
                }
                return a;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }
}
