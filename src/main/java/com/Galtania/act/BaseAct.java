/*
 * Abstract MActivity base whose onClick does nothing until a subclass overrides it.
 */
package com.Galtania.act;

import android.view.View;
import android.view.View.OnClickListener;

import com.mdx.framework.activity.MActivity;

public abstract class BaseAct extends MActivity implements OnClickListener {

	@Override
	public void onClick(View v) {
		
	}
}
