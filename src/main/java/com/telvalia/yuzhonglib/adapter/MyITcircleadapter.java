/*
 * Feeds a multi-column grid whose cells show a remote image, a name and a description from a
 * WodeITBeanList. setContent sets the list and addContent grows it; addContent needs setContent to
 * have given a non-null list first. getChildCount and getChildView supply the cells, and getIdAt
 * exposes an item's id by index. Images load through a FinalBitmap that has its own disk cache
 * folder and uses grid_moren while loading and on failure.
 */
package com.telvalia.yuzhonglib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.WodeITBeanList;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.view.AdapterMulti;

import java.util.List;

public class MyITcircleadapter extends MyBaseAdapter {

    private Context context;
    private FinalBitmap fb;

    public MyITcircleadapter(Context context) {
        this.context = context;
        fb = FinalBitmap.create(context)
                .configDiskCachePath(SDConfig.IT_IMAGE)
                .configLoadingImage(R.drawable.grid_moren)
                .configLoadfailImage(R.drawable.grid_moren);
    }

    private List<WodeITBeanList> datas;

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public void setContent(List<WodeITBeanList> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addContent(List<WodeITBeanList> datas) {
        if (datas != null) {
            // addAll extends the very list that was passed to setContent, since only the reference
            // is kept; a null argument is ignored.
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public String getIdAt(int index) {
        return datas.get(index).getId();
    }

    public int getChildCount() {
        return datas == null ? 0 : datas.size();
    }

    @SuppressLint("InflateParams")
    public View getChildView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        TextView title;
        TextView content;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.interest_grid_item, null);
            img = ViewHolder.getView(convertView, R.id.imageview);
            View layout1 = ViewHolder.getView(convertView, R.id.b_layout);
            LayoutUtils.rateScale(context, layout1, true);
            View layout = ViewHolder.getView(convertView, R.id.layout);
            // Cells whose 1-based position is a multiple of the column count sit in the last
            // column. With 3 columns, positions 2, 5 and 8 get a right margin copied from their
            // left margin.
            if ((position + 1) % getNumColumns() == 0) {
                RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                r.rightMargin = r.leftMargin;
                layout.setLayoutParams(r);
            }
            LayoutUtils.rateScale(context, layout, true);
            title = ViewHolder.getView(convertView, R.id.title);
            content = ViewHolder.getView(convertView, R.id.txt_content);
            LayoutUtils.rateScale(context, title, true);
            LayoutUtils.rateScale(context, content, true);
            LayoutUtils.setTextSize(title, 28);
            LayoutUtils.setTextSize(content, 22);
        } else {
            img = ViewHolder.getView(convertView, R.id.imageview);
            title = ViewHolder.getView(convertView, R.id.title);
            content = ViewHolder.getView(convertView, R.id.txt_content);
        }
        // While the AdapterMulti parent reports that it is measuring, the cell is returned without
        // its image or text, so no image load starts for a cell that is only being sized.
        if (parent instanceof AdapterMulti) {
            if (((AdapterMulti) parent).isOnMeasure()) {
                return convertView;
            }
        }
        WodeITBeanList ig = datas.get(position);
        // The image is requested at getRate4px(336) by getRate4px(354); the grid_moren placeholder
        // shows until it arrives or if it fails.
        fb.display(img, ig.getImg(), LayoutUtils.getRate4px(336),
                LayoutUtils.getRate4px(354));
        title.setText(ig.getName());
        content.setText(ig.getDescription());
        return convertView;
    }
}
