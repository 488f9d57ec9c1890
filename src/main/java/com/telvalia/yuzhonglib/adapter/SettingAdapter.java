/*
 * Lists setting titles from maps keyed "title", with a slip switch visible only on the first row
 * for push notifications. On every bind the switch state is read from the first SettingDB record
 * in yuzhong.db, which is created with push on if none exists. Flipping the switch sends a message
 * to the handler, which writes the new state to that record and then resumes or stops JPush.
 */
package com.telvalia.yuzhonglib.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cd.libs.afinal.FinalDb;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhong.push.JPushUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.SettingDB;
import com.telvalia.yuzhonglib.view.RadioSlipButtonView;

import java.util.List;
import java.util.Map;

/**
 *@Description:设置列表适配器
 *@FileName:com.telvalia.yuzhonglib.adapter.SettingAdapter.java
 */
public class SettingAdapter extends BaseAdapter implements RadioSlipButtonView.OnChangedListener{
	private Context context;
	private List<Map<String,String>> datas;
	private FinalDb fb;
	private RadioSlipButtonView rsb;
	public SettingAdapter(Context context, List<Map<String,String>> datas) {
		this.context=context;
		this.datas=datas;
	}
	
	/**
	 * Opens the database on first use and reuses it for every later read and write.
	 */
	public FinalDb getDb(){
		if(fb==null){
			fb=FinalDb.create(context, "yuzhong.db");
		}
		return fb;
	}

	@Override
	public int getCount() {
		return datas!=null?datas.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.setlist_item, parent,false);
			viewHolder=new ViewHolder();
			viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.item_title);
			viewHolder.slipButton=(RadioSlipButtonView)convertView.findViewById(R.id.splitbutton);
			viewHolder.layout=(RelativeLayout)convertView.findViewById(R.id.layout);
			
			LayoutUtils.setTextSize(viewHolder.titleTextView, 28f);
			LayoutUtils.rateScale(context, viewHolder.slipButton, true);
			LayoutUtils.rateScale(context, viewHolder.layout, true);
			
			// Only inflated rows register the listener; a reused view keeps the adapter as its
			// listener.
			viewHolder.slipButton.SetOnChangedListener(this);
			rsb=viewHolder.slipButton;
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		if(position==0){
			viewHolder.slipButton.setVisibility(View.VISIBLE);
		}else{
			viewHolder.slipButton.setVisibility(View.INVISIBLE);
		}
		// setCheck runs for every row, hidden or not, and each call queries the database again.
		viewHolder.slipButton.setCheck(isPush());
		viewHolder.titleTextView.setText(datas.get(position).get("title"));
		return convertView;
	}
	
	private boolean isPush(){
		// Defaults to true; with an empty table a record with push true is saved, so the first
		// launch shows the switch on and later reads find that record.
		boolean ispush=true;
		List<SettingDB> db=getDb().findAll(SettingDB.class);
		if(db!=null&&db.size()>0){
			ispush=db.get(0).isPush();
		}else{
			SettingDB set=new SettingDB();
			set.setPush(true);
			getDb().save(set);
		}
		return ispush;
	}
	
	public static class ViewHolder {
		public TextView titleTextView;
		public RadioSlipButtonView slipButton;
		public RelativeLayout layout;
	}

	@Override
	public void OnChanged(boolean CheckState) {
		// Encodes the state as 0 for on and 1 for off; the handler turns it back with what == 0.
		handler.sendEmptyMessage(CheckState?0:1);
	}
	
	/**
	 * Built without a Looper argument, so handleMessage runs on the thread that created the
	 * adapter.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
				boolean check=msg.what==0;
				List<SettingDB> db=getDb().findAll(SettingDB.class);
				if(db!=null&&db.size()>0){
					SettingDB sdb=db.get(0);
					sdb.setPush(check);
					getDb().update(sdb);
				}else{
					SettingDB set=new SettingDB();
					set.setPush(check);
					getDb().save(set);
				}
				// The service call follows the database write, so the stored flag is already
				// updated when JPush is resumed or stopped.
				if(check){
					JPushUtils.resume(context);
				}else{
					JPushUtils.stop(context);
				}
				break;

			default:
				break;
			}
		};
	};
}
