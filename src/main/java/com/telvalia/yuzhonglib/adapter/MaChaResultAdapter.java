/*
 * Fills a list of cross-search results: each row shows a result's name and price from a
 * MaChaChild, plus an icon chosen by the row's index from a fixed table of four drawables. Rows
 * are inflated and scaled once, then recycled with only the text and icon rebound; reFresh swaps
 * in a new list and redraws.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.MaChaChild;

import java.util.List;

/**
 * 马查互搜
 */
public class MaChaResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Icons are matched to rows by index alone, whatever the row's data says: row 0 gets the first
     * drawable and row 3 the fourth.
     */
    private int[] icon = {R.drawable.yzwh, R.drawable.dangdang, R.drawable.jingdong,
            R.drawable.douban};

    private List<MaChaChild> datas;

    public MaChaResultAdapter(Context context, List<MaChaChild> datas) {
        this.context = context;
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so the view shows no rows until reFresh supplies one.
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        // Returns the index itself rather than the MaChaChild.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name, price;
        ImageView image_head;
        // Scaling and text sizes are applied only when a row is first inflated; recycled rows
        // already carry them, so the else branch just looks the views up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.machasearch_item,
                    parent, false);
            name = ViewHolder.getView(convertView, R.id.name_txt);
            price = ViewHolder.getView(convertView, R.id.price_txt);
            image_head = ViewHolder.getView(convertView, R.id.img);
            rate(ViewHolder.getView(convertView, R.id.list_layout));
            LayoutUtils.setTextSize(name, 30);
            LayoutUtils.setTextSize(price, 24);
            rate(name);
            rate(image_head);
            rate(price);
        } else {
            name = ViewHolder.getView(convertView, R.id.name_txt);
            price = ViewHolder.getView(convertView, R.id.price_txt);
            image_head = ViewHolder.getView(convertView, R.id.img);
        }
        name.setText(datas.get(position).getName());
        price.setText(datas.get(position).getPrice());
        image_head.setImageResource(icon[position]);
        return convertView;
    }

    private void rate(View v) {
        LayoutUtils.rateScale(context, v, true);
    }

    /**
     * Replaces the list reference (null is allowed and gives zero rows) and asks the attached view
     * to redraw.
     */
    public void reFresh(List<MaChaChild> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

}
