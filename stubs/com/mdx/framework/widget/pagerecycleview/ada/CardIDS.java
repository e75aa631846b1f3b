// Stand-in for the com.mdx.framework framework (not served by any registry): builds the view holder of a card type.
package com.mdx.framework.widget.pagerecycleview.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mdx.framework.widget.pagerecycleview.viewhold.MViewHold;

public class CardIDS {

    /** The type is the card's layout resource. */
    public static RecyclerView.ViewHolder CreateViewHolde(int type, Context context, ViewGroup parent) {
        return new MViewHold(LayoutInflater.from(context).inflate(type, parent, false));
    }
}
