/*
 * Shows a fixed list of three template pictures, each row an image under a partly transparent name
 * label. Images go through a BitmapLoader that is given this adapter as its Loader: getView asks
 * the loader to display a drawable id, and getBitmap decodes that id at the requested size.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.layout.ViewHolder;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.utils.BitmapLoader;
import com.telvalia.yuzhonglib.utils.MyUtils;

public class MoBanAdapter extends BaseAdapter implements BitmapLoader.Loader {

    private BitmapLoader bloader;

    private Context context;

    public MoBanAdapter(Context context) {
        this.context = context;
        bloader = new BitmapLoader().setLoader(this);
    }

    private int[] resourece = new int[]{
            R.drawable.zhualinggan_1, R.drawable.zhualinggan_2, R.drawable.zhualinggan_3
    };

    public int getCount() {
        // The row count comes from the drawable table, so adding an id adds a row.
        return resourece.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.moban_list_item, null);
            image = ViewHolder.getView(convertView,
                    R.id.imageview);
            TextView name = ViewHolder.getView(convertView,
                    R.id.name);
            // Alpha 180 out of 255 leaves the label background partly see-through over the
            // picture.
            name.getBackground().setAlpha(180);
            name.setText("模版名字");
            LayoutUtils.setTextSize(name, 25);
            LayoutUtils.rateScale(context, image, true);
            LayoutUtils.rateScale(context, name, true);
        } else {
            image = ViewHolder.getView(convertView,
                    R.id.imageview);
        }
        // The drawable id is passed twice: once as a string key and once as the int tag that
        // getBitmap decodes. The width is the full screen and the height is getRate4px(329).
        bloader.display(image, resourece[position] + "",
                ScreenConfig.SCRREN_W,
                LayoutUtils.getRate4px(329), resourece[position]);
        return convertView;
    }

    /**
     * Ignores path and decodes the drawable whose id arrives in tag.
     */
    public Bitmap getBitmap(String path, int width, int height, int tag) {
        return MyUtils.decodeBitmap(context, tag, width, height);
    }
}
