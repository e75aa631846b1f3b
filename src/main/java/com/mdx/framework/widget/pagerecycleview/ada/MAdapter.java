/*
 * Holds an ordered list of Card objects and serves them to a RecyclerView, asking each card for
 * its view type, span and binding. Each add method and the list constructors reset a card's
 * isanimation flag, attach the card to this adapter and clear its overViewHold, then rebuild
 * overCard. Each add method then notifies, through hAdapter when it is set. Binding plays an entry
 * animation on a card's first display and resets the view's transform later. A listener can be set
 * to hear every notification made through mnotifyDataSetChanged.
 */
package com.mdx.framework.widget.pagerecycleview.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdx.framework.widget.pagerecycleview.viewhold.MViewHold;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加，删除都需要刷新
 */
public abstract class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cards whose show type is not 0, in list order; rebuilt from list after each change and
     * emptied by clear.
     */
    public ArrayList<Card> overCard = new ArrayList<>();

    /**
     * When non-null, change notifications go to its mnotifyDataSetChanged instead of this
     * adapter's own notify.
     */
    public HAdapter hAdapter;

    private ArrayList<Card> list = new ArrayList<>();
    private Context context;
    /**
     * AddAll(MAdapter) and AddAllOnBegin copy the other adapter's entries in, so equal keys take
     * the other adapter's values.
     */
    public HashMap<Object, Object> params = new HashMap<>();

    public int getItemViewType(int position) {
        return ((Card) get(position)).getCardType();
    }

    public int getSpanSize(int position) {
        return getList().get(position).getSpan();
    }

    /**
     * Routes GridLayoutManager span queries to getSpanSize, so each card's getSpan sets how many
     * columns it fills; a card with span 2 in a 4-column grid takes half a row.
     */
    public GridLayoutManager.SpanSizeLookup SpanSizeLookup=new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return MAdapter.this.getSpanSize(position);
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // -88 类型返回空白占位视图
        if (type == -88) {
            return new MViewHold(new View(viewGroup.getContext()));
        } else {
            // Every type other than -88 is built by CardIDS with the parent view group.
            return CardIDS.CreateViewHolde(type, viewGroup.getContext(), viewGroup);
        }

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Card card = (Card) get(position);
        // The card binds its own data first; the animation choice below only touches the item
        // view's transform.
        card.dispbind(holder, position);
        // Show type 1 leaves the view's transform untouched.
        if (card.getShowType() == 1) {

        } else if (!card.isanimation) {
            if (holder instanceof MViewHold) {
                if (card.getShowType() == 0)
                    ((MViewHold) holder).animateShow();
            } else {

                ViewCompat.setRotationX(holder.itemView, -10);
                ViewCompat.setTranslationY(holder.itemView, 50);
                ViewCompat.setScaleX(holder.itemView, 0.88F);
                ViewCompat.setScaleY(holder.itemView, 0.88f);
                ViewCompat.setAlpha(holder.itemView, 0.2f);
                ViewCompat.animate(holder.itemView).rotationX(0).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).translationY(0)
                        .setDuration(500)
                        .start();
                // Only cards without reanimation are marked done, so cards with reanimation set
                // play the animation on every bind.
                if (!card.reanimation) {
                    card.isanimation = true;
                }
            }

        } else {
            // Already-animated cards get every transform value reset, since a recycled view may
            // still hold values from an earlier animation.
            ViewCompat.setRotationX(holder.itemView, 0);
            ViewCompat.setTranslationY(holder.itemView, 0);
            ViewCompat.setScaleX(holder.itemView, 1.0F);
            ViewCompat.setScaleY(holder.itemView, 1.0F);
            ViewCompat.setAlpha(holder.itemView, 1.0F);
        }
    }

    /**
     * Appends in the given order; unlike the MAdapter overload, params is left unchanged.
     */
    public void AddAll(List<Card> li) {
        for (Card card : li) {
            card.isanimation = false;
            card.setAdapter(MAdapter.this);
            card.overViewHold = null;
        }
        this.list.addAll(li);
        resetOverCard();
        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else
            mnotifyDataSetChanged();
    }

    public void AddAll(MAdapter l) {
        for (int i = 0; i < l.getItemCount(); i++) {
            Card card = (Card) l.get(i);
            card.isanimation = false;
            card.setAdapter(MAdapter.this);
            card.overViewHold = null;
            this.list.add(card);
        }
        resetOverCard();
        if (l.params != null)
            params.putAll(l.params);
        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else
            mnotifyDataSetChanged();
    }

    /**
     * Walks the source from its last card down, inserting each at index 0, so the block keeps its
     * order at the front; source [A,B] on list [C] gives [B,C], then [A,B,C].
     */
    public void AddAllOnBegin(MAdapter l) {
        for (int i = l.getItemCount() - 1; i >= 0; i--) {
            Card card = (Card) l.get(i);
            card.isanimation = false;
            card.setAdapter(MAdapter.this);
            card.overViewHold = null;
            this.list.add(0, card);
        }
        if (l.params != null)
            params.putAll(l.params);
        resetOverCard();

        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else
            mnotifyDataSetChanged();
    }

    /**
     * A non-Card argument adds nothing but still rebuilds overCard and notifies.
     */
    public void add(Object position) {
        if (position instanceof Card) {
            Card card = (Card) position;
            card.isanimation = false;

            card.setAdapter(MAdapter.this);
            card.overViewHold = null;
            getList().add(card);
        }
        resetOverCard();
        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else
            mnotifyDataSetChanged();
    }

    /**
     * position must be from 0 to the list size, else List.add throws IndexOutOfBoundsException.
     */
    public void add(int position, Object position1) {
        if (position1 instanceof Card) {
            Card card = (Card) position1;
            card.isanimation = false;
            card.setAdapter(MAdapter.this);
            card.overViewHold = null;
            getList().add(position, card);
        }
        resetOverCard();
        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else
            mnotifyDataSetChanged();
    }

    public void mnotifyDataSetChanged() {

        if (hAdapter != null)
            hAdapter.mnotifyDataSetChanged();
        else
            notifyDataSetChanged();
        // The listener runs after the notification, whichever route it took.
        if (onNotifyChangedListener != null)
            onNotifyChangedListener.onNotifyChanged(this);
    }

    /**
     * Matches by reference, not equals, and removes only the first match; with no match only the
     * rebuild and notification happen.
     */
    public void remove(Object position) {

        for (int i = 0; i < getList().size(); i++)
            if (getList().get(i) == position) {
                remove(i);
                break;
            }
        resetOverCard();
        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else
            mnotifyDataSetChanged();
    }

    public void remove(int position) {
        // An index outside the list throws here, before overCard is rebuilt.
        getList().remove(position);
        resetOverCard();
        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else
            mnotifyDataSetChanged();
    }


    public void clear() {
        // Size is taken before clearing so the range removal can report how many items went.
        int c = getList().size();
        overCard.clear();
        getList().clear();
        if (hAdapter != null) {
            hAdapter.mnotifyDataSetChanged();
        } else {
            mnotifyDataSetChanged();
            notifyItemRangeRemoved(0, c);
        }
    }

    /**
     * A full scan of the list, run after each change to the list.
     */
    public void resetOverCard() {
        overCard.clear();
        for (int i = 0; i < list.size(); i++) {
            Card card = list.get(i);
            if (card.getShowType() != 0)
                overCard.add(card);
        }
    }


    public Object get(int position) {
        return list.get(position);
    }


    /**
     * indexOf compares with equals and returns -1 when the card is absent.
     */
    public int getPosion(Card card) {
        return getList().indexOf(card);
    }


    public Context getContext() {
        return context;
    }

    public long getItemId(int position) {
        // Adds 99,900,000 to the position, so position 3 gives 99,900,003.
        return position + 999 * 100000;

    }

    public RecyclerView recyclerView;

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    private LayoutInflater layoutInflater;

    /**
     * The live backing list: editing it directly skips card preparation, the overCard rebuild and
     * notification.
     */
    public List<Card> getList() {
        return list;
    }

    public interface OnNotifyChangedListener {
        void onNotifyChanged(MAdapter adapter);
    }

    private OnNotifyChangedListener onNotifyChangedListener;

    public MAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Prepares the cards like AddAll but sends no notification.
     */
    public MAdapter(Context context, List<Card> li) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list.addAll(li);
        for (Card card : li) {
            card.isanimation = false;
            card.setAdapter(MAdapter.this);
            card.overViewHold = null;
        }
        resetOverCard();
    }

    /**
     * Adds the array's cards in order with the same preparation, without notifying.
     */
    public MAdapter(Context context, Card[] li) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        for (Card card : li) {
            card.isanimation = false;
            card.setAdapter(MAdapter.this);
            card.overViewHold = null;
            this.list.add(card);
        }
        resetOverCard();

    }

    /**
     * layoutInflater is not rebuilt here and stays tied to the constructor's context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnNotifyChangedListener(OnNotifyChangedListener onNotifyChangedListener) {
        this.onNotifyChangedListener = onNotifyChangedListener;
    }
}
