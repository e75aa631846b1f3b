// Stand-in for the com.mdx.framework framework (not served by any registry): view holder of the pagerecycleview cards.
package com.mdx.framework.widget.pagerecycleview.viewhold;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MViewHold extends RecyclerView.ViewHolder {

    public MViewHold(View itemView) {
        super(itemView);
    }

    /** Fades the item in while it slides up into place. */
    public void animateShow() {
        itemView.setAlpha(0f);
        itemView.setTranslationY(50);
        itemView.animate().alpha(1f).translationY(0).setDuration(300).start();
    }
}
