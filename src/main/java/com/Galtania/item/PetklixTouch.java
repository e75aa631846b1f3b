/*
 * Binds one row of up to two device tiles. getView inflates the layout and attaches a holder whose
 * constructor looks up the child views and installs both click handlers. set stores the row model
 * and its adapter, shows one tile per list entry, and marks the tile whose devicePrefix matches
 * the static FrgPetklixTouch.devicePrefix. Tapping a tile writes that tile's prefix into the
 * shared static field, asks the adapter to redraw every row so the check mark moves, and
 * broadcasts to handlers registered under "FrgPetklixTouch". The click handlers read item and
 * mAdaPetklixTouch, so set must run before any tap.
 */
package com.Galtania.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Galtania.R;
import com.Galtania.ada.AdaPetklixTouch;
import com.Galtania.frg.FrgPetklixTouch;
import com.Galtania.model.ModelDD;
import com.Galtania.model.ModelTouch;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;

public class PetklixTouch extends BaseItem {
    public RelativeLayout mRelativeLayout1;
    public MImageView mMImageView1;
    public ImageView mImageView1;
    public RelativeLayout mRelativeLayout2;
    public ImageView mImageView2;
    public MImageView mMImageView2;

    /**
     * Row model whose mList holds DeviceListDataBean entries; index 0 feeds the left tile and
     * index 1 the right tile.
     */
    public ModelDD item;
    public AdaPetklixTouch mAdaPetklixTouch;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_petklix_touch, null);
        PetklixTouch tag = new PetklixTouch(view);
        // The tag is the holder itself, so callers get the bindable object back with
        // view.getTag().
        view.setTag(tag);
        return view;
    }

    public PetklixTouch(View contentview) {
        super();
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mRelativeLayout1 = contentview.findViewById(R.id.mRelativeLayout1);
        mMImageView1 = contentview.findViewById(R.id.mMImageView1);
        mImageView1 = contentview.findViewById(R.id.mImageView1);
        mRelativeLayout2 = contentview.findViewById(R.id.mRelativeLayout2);
        mImageView2 = contentview.findViewById(R.id.mImageView2);
        mMImageView2 = (MImageView) findViewById(R.id.mMImageView2);

        mRelativeLayout1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Reads entry 0 of the list; this tile is visible only when the list has at least
                // one entry (see setShow).
                FrgPetklixTouch.devicePrefix = ((ModelTouch.DeviceListDataBean) item.mList.get(0)).devicePrefix;
                // Redraws all rows of the adapter, so each row's set runs again and the previously
                // selected tile loses its check mark.
                mAdaPetklixTouch.notifyDataSetChanged();
                Frame.HANDLES.sentAll("FrgPetklixTouch", 0, "");
            }
        });
        mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first tile but for entry 1, which setShow only exposes when
                // the list has two or more entries.
                FrgPetklixTouch.devicePrefix = ((ModelTouch.DeviceListDataBean) item.mList.get(1)).devicePrefix;
                mAdaPetklixTouch.notifyDataSetChanged();
                Frame.HANDLES.sentAll("FrgPetklixTouch", 0, "");

            }
        });
    }


    public void set(ModelDD item, AdaPetklixTouch mAdaPetklixTouch) {
        this.item = item;
        this.mAdaPetklixTouch = mAdaPetklixTouch;

        // Hides tiles beyond the list size before binding; e.g. a size of 1 leaves tile 2
        // INVISIBLE, which keeps its space so the first tile does not shift.
        setShow(item.mList.size());
        // Only indexes 0 and 1 are bound; any further entries in the list are ignored.
        for (int i = 0; i < item.mList.size(); i++) {
            final ModelTouch.DeviceListDataBean item1 = (ModelTouch.DeviceListDataBean) item.mList.get(i);
            if (i == 0) {
                // A match gives the checked look (border drawable plus visible check image);
                // otherwise the background is cleared with resource 0 and the check hidden, so a
                // row redrawn after a selection change drops an earlier check.
                if (FrgPetklixTouch.devicePrefix == ((ModelTouch.DeviceListDataBean) item.mList.get(i)).devicePrefix) {
                    mRelativeLayout1.setBackgroundResource(R.drawable.shape_device_checked);
                    mImageView1.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayout1.setBackgroundResource(0);
                    mImageView1.setVisibility(View.GONE);
                }
                mMImageView1.setObj(item1.deviceImage);

            } else if (i == 1) {
                mMImageView2.setObj(item1.deviceImage);
                if (FrgPetklixTouch.devicePrefix == ((ModelTouch.DeviceListDataBean) item.mList.get(i)).devicePrefix) {
                    mRelativeLayout2.setBackgroundResource(R.drawable.shape_device_checked);
                    mImageView2.setVisibility(View.VISIBLE);

                } else {
                    mRelativeLayout2.setBackgroundResource(0);
                    mImageView2.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * s is the entry count: 0 hides both tiles, 1 shows only the first, and 2 or more show both.
     */
    void setShow(int s) {
        mRelativeLayout1.setVisibility(s > 0 ? View.VISIBLE : View.INVISIBLE);
        mRelativeLayout2.setVisibility(s > 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
