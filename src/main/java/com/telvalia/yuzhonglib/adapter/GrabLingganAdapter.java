/*
 * Backs an editor list of GrablgBean entries whose type picks the row form: 3 text, 4 image
 * description, 5 image, 7 video, 8 audio. Every row uses one layout, and binding shows or hides
 * its edit box, image, voice label and play icon for the entry's type. A MyTextWatcher kept in the
 * EditText's tag is linked to whichever bean the row currently shows, so typing goes to that bean.
 * Images and video thumbnails load through BitmapLoader, which calls back into getBitmap. MyClick
 * handles delete, audio playback and opening a video.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.layout.ViewHolder;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.GrablgBean;
import com.telvalia.yuzhonglib.utils.BitmapLoader;
import com.telvalia.yuzhonglib.utils.ImageSelect;
import com.telvalia.yuzhonglib.utils.MusicUtils;
import com.telvalia.yuzhonglib.utils.MyTextWatcher;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.view.AdapterMulti;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑抓拍和发表想法页面
 * @文件名 GrabLingganAdapter.java
 */
public class GrabLingganAdapter extends BaseAdapter implements BitmapLoader.Loader{
	private List<GrablgBean> gbs;
	private BitmapLoader bloader;
	private Context context;
	private MusicUtils mu;
	
	public GrabLingganAdapter(Context context,List<GrablgBean> gbs) {
		super();
		this.context = context;
		this.gbs = gbs;
		bloader = new BitmapLoader().setLoader(this);
		mu = MusicUtils.getInstance();
	}
	
	/**
	 * Read only when a row is first inflated, so setTheme must be called before the list builds
	 * its rows.
	 */
	private boolean theme = false;
	/**
	 * true时黑色背景
	 * @param theme
	 */
	public void setTheme(boolean theme) {
		this.theme = theme;
	}
	
	public void addContent(GrablgBean gbsitem) {
		if (gbs==null) {
			gbs = new ArrayList<GrablgBean>();
		}
		gbs.add(gbsitem);
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike addContent it does not notify, so the caller must call notifyDataSetChanged once
	 * after a batch of adds.
	 */
	public void aloneAdd(GrablgBean gbsitem) {
		if (gbs==null) {
			gbs = new ArrayList<GrablgBean>();
		}
		gbs.add(gbsitem);
	}
	
	@Override
	public int getCount() {
		return gbs==null?0:gbs.size();
	}
	
	/**
	 * Reports whether any text entry (type 3) has content that MyUtils.isNull does not treat as
	 * empty.
	 */
	public boolean isContent(){
		int len = getCount();
		for (int i = 0; i < len; i++) {
			if (gbs.get(i).getType()==3) {
				if (!MyUtils.isNull(gbs.get(i).getContent())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<GrablgBean> getData() {
		return gbs;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		EditText edit;
		View delete;
		TextView voice;
		View bofang;
		if (convertView==null) {
			// Inflated with no root, and then the side padding and scaled sizes are applied once
			// per new row.
			convertView = LayoutInflater.from(context).inflate(R.layout.linggan_list_item,null);
			int padding = LayoutUtils.getRate4px(15f);
			convertView.setPadding(padding, 0, padding, 0);
			edit = getView(convertView, R.id.edittext);
			LayoutUtils.rateScale(context, edit, true);
			LayoutUtils.setTextSize(edit, 25);
			voice = getView(convertView, R.id.voice);
			LayoutUtils.rateScale(context, voice, true);
			LayoutUtils.setTextSize(voice, 25);
			image = getView(convertView, R.id.imageview);
			LayoutUtils.rateScale(context, image, true);
			bofang = getView(convertView, R.id.bofang_icon);
			delete = getView(convertView, R.id.delete);
			LayoutUtils.rateScale(context, delete, true);
			if (theme) {
				edit.setBackgroundResource(R.color.aplhablack);
				edit.setTextColor(Color.WHITE);
				voice.setBackgroundResource(R.color.aplhablack);
				voice.setTextColor(Color.WHITE);
			}
		}else {
			edit = getView(convertView, R.id.edittext);
			image = getView(convertView, R.id.imageview);
			delete = getView(convertView, R.id.delete);
			voice = getView(convertView, R.id.voice);
			bofang = getView(convertView, R.id.bofang_icon);
		}
		
		
		if (parent instanceof AdapterMulti) {
			//不是测绘视图进行数据更新
			if(((AdapterMulti) parent).isOnMeasure()){
				return convertView;
			}
		}
		
		
		GrablgBean gb = gbs.get(position);
		Object tag = edit.getTag();
		MyTextWatcher mt;
		// A watcher is added only once per EditText; without the tag check every rebind would
		// stack one more listener on the same field.
		if (tag==null) {
			mt = new MyTextWatcher();
			edit.addTextChangedListener(mt);
			edit.setTag(mt);
		}else {
			mt = (MyTextWatcher) tag;
		}
		// The bean and the watcher are linked both ways before setText runs, so the watcher
		// already holds this bean when setText changes the text.
		gb.setWatcher(mt);
		mt.setListener(gb);
		
		edit.setText(gb.getTXT());
		// Only video rows set an image click listener, so it is cleared first; otherwise a
		// recycled video row would keep opening a video.
		image.setOnClickListener(null);
		
		if (gb.getType()==3) {
			//文本内容
			edit.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			voice.setVisibility(View.GONE);
			bofang.setVisibility(View.GONE);
			if (gb.getType()==3) {
				edit.setHint("请输入内容");
			}else {
				edit.setHint("请输入关于图片的描述");
			}
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new MyClick(position));
		}else if (gb.getType()==4) {
			//图片描述
			edit.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			voice.setVisibility(View.GONE);
			bofang.setVisibility(View.GONE);
			if (gb.getType()==3) {
				edit.setHint("请输入内容");
			}else {
				edit.setHint("请输入关于图片的描述");
			}
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new MyClick(position));
		}else if (gb.getType()==5) {
			//图片布局
			edit.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			voice.setVisibility(View.GONE);
			bofang.setVisibility(View.GONE);
			// Tag 1 makes getBitmap decode the picture at full screen width and getRate4px(300)
			// high.
			bloader.display(image, gb.getImage(), ScreenConfig.SCRREN_W, LayoutUtils.getRate4px(300), 1);
			delete.setOnClickListener(new MyClick(position));
		}else if (gb.getType()==7) {
			//视频布局
			edit.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			voice.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			bofang.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new MyClick(position));
			image.setOnClickListener(new MyClick(position));
			// Tag 0 makes getBitmap build a video thumbnail instead of decoding a picture.
			bloader.display(image, gb.getVideo(), ScreenConfig.SCRREN_W, LayoutUtils.getRate4px(300), 0);
		}else if (gb.getType()==8) {
			//音频布局
			edit.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			voice.setVisibility(View.VISIBLE);
			bofang.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new MyClick(position));
			voice.setOnClickListener(new MyClick(position));
		}
		return convertView;
	}
	
	@SuppressWarnings("unchecked")
	private <T> T getView(View view,int id){
		return (T) ViewHolder.getView(view, id);
	}
	
	/**
	 * Removing an image also removes a description directly after it. The later index is removed
	 * first so the earlier index still points at the image. Example: types [3,5,4] with
	 * removeAt(1) remove index 2 and then index 1, leaving [3].
	 */
	private void removeAt(int position){
		GrablgBean gb = gbs.get(position);
		if (gb.getType()==5
				&&position<getCount()-1) {
			GrablgBean gbn = gbs.get(position+1);
			if (gbn.getType()==4) {
				gbs.remove(position+1);
			}
		}
		gbs.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the position from bind time and chooses its action by the clicked view's id, so one
	 * class serves the delete, voice and image views.
	 */
	class MyClick implements View.OnClickListener{
		private int position;

		public MyClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete:
				removeAt(position);
				break;
			case R.id.voice:
				GrablgBean gb = gbs.get(position);
				// Entries without a voice path do nothing; any running playback is stopped before
				// the new file starts.
				if (gb.getVoice()!=null) {
					if (mu.isPlaying()) {
						mu.stop();
					}
					mu.playMusic(new File(gb.getVoice()));
				}
				break;
			case R.id.imageview:
				//点击视频查看
				ImageSelect.playVideo(context, Uri.fromFile(new File(gbs.get(position).getVideo())));
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Returns true as soon as any entry has the given type; an empty list gives false.
	 */
	public boolean checking(int type){
		int len = getCount();
		for (int i = 0; i < len; i++) {
			if (gbs.get(i).getType()==type) {
				return true;
			}
		}
		return false;
	}
	
	public void add(int type){
		GrablgBean gb = new GrablgBean();
		gb.setType(type);
		addContent(gb);
	}
	
	public void addAlone(int type){
		GrablgBean gb = new GrablgBean();
		gb.setType(type);
		aloneAdd(gb);
	}

	/**
	 * Called by BitmapLoader with the tag passed to display: 1 decodes a picture file, 0 makes a
	 * video thumbnail, and any other tag gives null.
	 */
	@Override
	public Bitmap getBitmap(String path, int width, int height, int tag) {
		if (tag==1) {
			return Tools.decodeBitmap(path, width, height);
		}else if(tag==0){
			return ImageSelect.getVideoThumbnail(path, width, height, 1);
		}
		return null;
	}

}
