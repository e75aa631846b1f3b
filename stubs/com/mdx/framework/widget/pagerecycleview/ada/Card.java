// Stand-in for the com.mdx.framework framework (not served by any registry): one item of a pagerecycleview MAdapter.
package com.mdx.framework.widget.pagerecycleview.ada;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A card's type is the layout resource its view holder inflates (see CardIDS); it binds its data
 * into that holder in dispbind.
 */
public abstract class Card {
    public boolean isanimation;
    public boolean reanimation;
    public RecyclerView.ViewHolder overViewHold;
    protected MAdapter adapter;

    public abstract int getCardType();

    public abstract void dispbind(RecyclerView.ViewHolder holder, int position);

    /** Grid columns this card spans. */
    public int getSpan() {
        return 1;
    }

    /** 0 animates on first show, 1 never animates. */
    public int getShowType() {
        return 0;
    }

    public void setAdapter(MAdapter adapter) {
        this.adapter = adapter;
    }
}
