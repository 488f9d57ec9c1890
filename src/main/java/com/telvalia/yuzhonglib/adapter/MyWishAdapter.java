/*
 * Shows wish entries as large picture cards: each card's main layout gets a remote image from a
 * MyWishChild, alongside its title, start time and address. Unlike the other adapters here, it
 * keeps looked-up views in its own nested ViewHolder stored with setTag, so a recycled card is
 * rebound without any findViewById calls. Images come through a FinalBitmap with the WISHIMG disk
 * cache and hor_moren as the loading and failure image; setData swaps the list.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.MyWishChild;
import com.telvalia.yuzhonglib.config.SDConfig;

import java.util.List;

public class MyWishAdapter extends BaseAdapter {

    private Context context;
    private FinalBitmap finalBitmap;

    /**
     * May be null; getCount then reports no cards.
     */
    private List<MyWishChild> datas;

    public MyWishAdapter(Context context, List<MyWishChild> datas) {
        this.context = context;
        this.datas = datas;
        finalBitmap = FinalBitmap.create(context)
                .configDiskCachePath(SDConfig.WISHIMG)
                .configLoadingImage(R.drawable.hor_moren)
                .configLoadfailImage(R.drawable.hor_moren);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first inflation the card's views are looked up, scaled, partly hidden and resized,
        // and the holder is attached with setTag; later binds fetch it back with getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wish_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mainLayout = (RelativeLayout) convertView
                    .findViewById(R.id.main_layout);
            viewHolder.bottomLayout = (RelativeLayout) convertView
                    .findViewById(R.id.bottom_layout);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time_txt);
            viewHolder.weizhiTextView = (TextView) convertView.findViewById(R.id.weizhi_txt);
            viewHolder.xingTextView = (TextView) convertView.findViewById(R.id.start_txt);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.xingCheckBox = (CheckBox) convertView.findViewById(R.id.start);
            viewHolder.xianView = convertView.findViewById(R.id.xian);
            LayoutUtils.rateScale(context, convertView.findViewById(R.id.weizhi), true);
            LayoutUtils.rateScale(context, convertView.findViewById(R.id.time), true);
            LayoutUtils.rateScale(context, convertView.findViewById(R.id.msg_layout), true);
            LayoutUtils.rateScale(context, convertView.findViewById(R.id.zanlayout), true);
            LayoutUtils.rateScale(context, convertView.findViewById(R.id.weizhilayout), true);
            LayoutUtils.rateScale(context, convertView.findViewById(R.id.timelayout), true);
            LayoutUtils.setTextSize(viewHolder.timeTextView, 25);
            LayoutUtils.setTextSize(viewHolder.weizhiTextView, 25);
            LayoutUtils.setTextSize(viewHolder.titleTextView, 30);
            // The star label, star checkbox and xian line are made INVISIBLE rather than GONE, so
            // they still take up their space in the layout.
            viewHolder.xingTextView.setVisibility(View.INVISIBLE);
            viewHolder.xingCheckBox.setVisibility(View.INVISIBLE);
            viewHolder.xianView.setVisibility(View.INVISIBLE);
            // Fixes the bottom strip at getRate4px(168) and the main layout at getRate4px(518)
            // high, replacing the heights from the layout file.
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) viewHolder.bottomLayout.getLayoutParams();
            par.height = LayoutUtils.getRate4px(168);
            viewHolder.bottomLayout.setLayoutParams(par);
            RelativeLayout.LayoutParams par1 = (RelativeLayout.LayoutParams) viewHolder.mainLayout.getLayoutParams();
            par1.height = LayoutUtils.getRate4px(518);
            viewHolder.mainLayout.setLayoutParams(par1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.timeTextView.setText(datas.get(position).getStarttime());
        viewHolder.weizhiTextView.setText(datas.get(position).getAddress());
        viewHolder.titleTextView.setText(datas.get(position).getName());
        // The image is displayed onto the main RelativeLayout itself, requested at full screen
        // width by getRate4px(497) high.
        finalBitmap.display(viewHolder.mainLayout, datas.get(position).getImgsrc(),
                ScreenConfig.SCRREN_W, LayoutUtils.getRate4px(497));
        return convertView;
    }

    /**
     * Accepts null, which leaves the list empty on the next redraw.
     */
    public void setData(List<MyWishChild> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Plain holder for one card's views; only getView creates and fills it.
     */
    public static class ViewHolder {
        public RelativeLayout mainLayout;
        public RelativeLayout bottomLayout;
        public TextView timeTextView;
        public TextView weizhiTextView;
        public TextView xingTextView;
        public TextView titleTextView;
        public View xianView;
        public CheckBox xingCheckBox;
    }
}
