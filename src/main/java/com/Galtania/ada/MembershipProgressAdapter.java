/*
 * Binds a list of membership-progress entries to list rows, and each row shows either a gold-tier
 * card or a progress bar with an end marker. getView picks the mode from progressBar.missing. When
 * it is zero, the row shows the gold layout with a left-to-right gradient made from the next
 * level's two background colours. Otherwise it fills the bar, the amount line and an HTML message.
 * The viewHolder field is shared state: getView sets it before getGradientBackground reads it, so
 * the two must run in that order for the same row.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.utils.GlideLoader;

import java.util.List;

public class MembershipProgressAdapter extends BaseAdapter {
    List<Data> list;
    Context mContext;
    /**
     * Holder of the row most recently bound by getView; getGradientBackground paints whichever row
     * this points to at the time of the call.
     */
    ViewHolder viewHolder;

    public MembershipProgressAdapter(Context context, List<Data> list) {
        this.mContext = context;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * A recycled row keeps its holder in the view tag, so the findViewById lookups run only when a
     * row is first inflated.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            this.viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_member_progress, null);
            this.viewHolder.title = (TextView) view.findViewById(R.id.title);
            this.viewHolder.points = (TextView) view.findViewById(R.id.points);
            this.viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            this.viewHolder.endImage = (ImageView) view.findViewById(R.id.endImage);
            this.viewHolder.image = (ImageView) view.findViewById(R.id.image);
            this.viewHolder.text = (TextView) view.findViewById(R.id.text);
            this.viewHolder.progresslay = (LinearLayout) view.findViewById(R.id.progresslay);
            this.viewHolder.goldLay = (LinearLayout) view.findViewById(R.id.layout_gold);
            this.viewHolder.gold_text = (TextView) view.findViewById(R.id.gold_text);
            this.viewHolder.gold_title = (TextView) view.findViewById(R.id.gold_title);
            view.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) view.getTag();
        }
        final Data data = this.list.get(i);
        // The comparison goes through doubleValue, so a missing of 0 or 0.0 both select the gold
        // card.
        if (data.progressBar.missing.doubleValue() == 0d) {
            this.viewHolder.goldLay.setVisibility(View.VISIBLE);
            this.viewHolder.progresslay.setVisibility(View.GONE);
            this.viewHolder.gold_title.setText(data.nextMembershipLevel.title);
            this.viewHolder.gold_text.setText(data.nextMembershipLevel.subTitle);
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, which ends this getView call.
            getGradientBackground(Color.parseColor(data.nextMembershipLevel.background.left), Color.parseColor(data.nextMembershipLevel.background.right));
        } else {
            this.viewHolder.goldLay.setVisibility(View.GONE);
            this.viewHolder.progresslay.setVisibility(View.VISIBLE);
            // Uses the number's toString, so a missing of 25.5 becomes "$25.5" and an integer 25
            // becomes "$25".
            String missing = "$" + data.progressBar.missing.toString();
            // For missing 25.5 and achieved 40 this yields "$25.5 / 40", with only the missing
            // amount coloured.
            String str = "<font color='#B2D12D'>" + missing + "</font> / " + data.progressBar.achieved;
            String str2 = "You are just <b>" + missing + "</b> away from reaching <font color='#0A6230'>" + data.progressBar.nextMemberLevel + "</font> and unlocking exclusive benefits, perks, and discounts!";
            // intValue truncates, so a target of 99.9 gives a max of 99, and achieved is truncated
            // the same way for the progress.
            this.viewHolder.progressBar.setMax(data.progressBar.target.intValue());
            this.viewHolder.progressBar.setProgress(data.progressBar.achieved.intValue());
            Color.parseColor(data.progressBar.barColor);
            Color.parseColor(data.progressBar.bar2Color);
            Color.parseColor(data.progressBar.barBGColor);
            // When current is null, the marker below is placed from the primary progress instead.
            if (data.progressBar.current != null) {
                this.viewHolder.progressBar.setSecondaryProgress(data.progressBar.current.intValue());
            }
            this.viewHolder.title.setText(data.progressBar.title);
            this.viewHolder.points.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT));
            this.viewHolder.text.setText(Html.fromHtml(str2, Html.FROM_HTML_MODE_LEGACY));
            GlideLoader.loadImage(data.progressBar.icon, this.viewHolder.image, 0);
            // Copied into a final local because the viewHolder field moves on to other rows before
            // the layout callback runs.
            final ViewHolder holder = this.viewHolder;
            this.viewHolder.progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Removing the listener on its first call makes the placement run once per
                    // bind, instead of on every later layout pass with listeners piling up on
                    // reused rows.
                    holder.progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Place the end marker centred over the current progress position
                    int secondaryProgress;
                    if (data.progressBar.current != null) {
                        secondaryProgress = holder.progressBar.getSecondaryProgress();
                    } else {
                        secondaryProgress = holder.progressBar.getProgress();
                    }
                    int max = holder.progressBar.getMax();
                    // With progress 30, max 120 and a bar 400 px wide, this gives 30/120*400 =
                    // 100; a 40 px marker is then shifted by 100 - 20 = 80 so its centre sits on
                    // the 100 px point.
                    float width = (((float) secondaryProgress) / ((float) max)) * ((float) holder.progressBar.getWidth());
                    holder.endImage.setTranslationX(width - (((float) holder.endImage.getWidth()) / 2.0f));
                }
            });
        }
        return view;
    }

    /**
     * Builds a two-stop horizontal gradient and sets it as the background of the gold layout in
     * the current viewHolder; it returns nothing.
     */
    private void getGradientBackground(int color1, int color2) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color1, color2});
        viewHolder.goldLay.setBackground(gradient);
    }

    /**
     * Caches the row's child views and is stored as the row's tag.
     */
    static final class ViewHolder {
        ImageView endImage;
        LinearLayout goldLay;
        TextView gold_text;
        TextView gold_title;
        ImageView image;
        TextView points;
        ProgressBar progressBar;
        LinearLayout progresslay;
        TextView text;
        TextView title;
        ViewHolder() {
        }
    }
}
