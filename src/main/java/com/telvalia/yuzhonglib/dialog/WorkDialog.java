/*
 * Full-screen form dialog for adding or editing one work entry, made of a period, an employer and
 * a post, and returning it through AddMsgBack. A caller edits by calling setData with a position
 * before showing the dialog, or adds by showing it directly, in which case position stays -1.
 * Confirm requires all three fields to be non-empty, sends a WorkData with the position to setMsg,
 * then resets position and clears the fields. Back resets position and closes without calling
 * back.
 */
package com.telvalia.yuzhonglib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.WorkData;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.ClearEditText;

public class WorkDialog extends Dialog implements OnClickListener,OnItemClickListener{

	private Context context;
	private AdaptiveScreen as;
	
	private ClearEditText timeText;
	private ClearEditText workText;
	private ClearEditText zhiwuText;
	
	/**
	 * Stays -1 until setData is called; a confirm or the back button sets it back to -1.
	 */
	private int position=-1;
	
	public WorkDialog(Context context) {
		super(context,R.style.mydialog);
		this.context = context;
		init();
	}
	
	private void init(){
		setContentView(initView());
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;
		lay.height = WindowManager.LayoutParams.MATCH_PARENT;
	}
	
	private View initView(){
		as = new AdaptiveScreen((Activity) context);
		View view = LayoutInflater.from(context).inflate(R.layout.workdialog, null);
		
		as.getTextView(view, R.id.title, true, 40);
		as.getRateView(view, R.id.titlebar, true);

		as.getRateView(view, R.id.left_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.right_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.left, true).setOnClickListener(this);
		as.getRateView(view, R.id.right, true).setOnClickListener(this);

		as.getRateView(view, R.id.time, true);
		as.getRateView(view, R.id.work, true);
		as.getRateView(view, R.id.zhiwu, true);

		timeText = (ClearEditText)as.getTextView(view, R.id.time_txt, true, 32);
		workText = (ClearEditText)as.getTextView(view, R.id.work_txt, true, 32);
		zhiwuText = (ClearEditText)as.getTextView(view, R.id.zhiwu_txt, true, 32);

		as.getRateView(view, R.id.scrollview, true);

		as.getRateView(view, R.id.layout, true);
		as.getRateView(view, R.id.timelayout, true);
		as.getRateView(view, R.id.worklayout, true);
		as.getRateView(view, R.id.zhiwulayout, true);
		return view;
	}
	
	/**
	 * Stores the position that the next confirm reports, such as 3 for the fourth row, and fills
	 * the fields.
	 */
	public void setData(int position,WorkData workData){
		this.position=position;
		timeText.setText(workData.getDate());
		// The employer text travels in WorkData's school field and the post text in its major
		// field, which matches how confirm writes them.
		workText.setText(workData.getSchool());
		zhiwuText.setText(workData.getMajor());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.left_layout):
			// Closes without calling back and keeps the typed text, so the next confirm adds a
			// row.
			case (R.id.left):
				position=-1;
				this.cancel();
				break;
			case (R.id.right):
			case (R.id.right_layout):
				// The first empty field, checked in the order period, employer, post, gets a toast
				// and stops the confirm before anything is sent.
				if (timeText.getText().length()==0||timeText.getText()==null){
					ToastUtils.show(context, "请输入起止年月");
					return ;
				}
				if (workText.getText().length()==0||workText.getText()==null){
					ToastUtils.show(context, "请输入工作单位");
					return ;
				}
				if (zhiwuText.getText().length()==0||zhiwuText.getText()==null){
					ToastUtils.show(context, "请输入具体职务");
					return ;
				}
				WorkData workData = new WorkData();
				workData.setDate(timeText.getText().toString());
				workData.setSchool(workText.getText().toString());
				workData.setMajor(zhiwuText.getText().toString());
				// Sends -1 for a new entry, otherwise the setData position. setAddMsgBack must
				// have been called first.
				addMsgBack.setMsg(position,workData);
				position=-1;
				timeText.setText("");
				workText.setText("");
				zhiwuText.setText("");
				this.cancel();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	AddMsgBack addMsgBack;
	
	public void setAddMsgBack(AddMsgBack addMsgBack){
		this.addMsgBack=addMsgBack;
	}
	
	/**
	 * position is -1 when adding and the setData position when editing.
	 */
	public interface AddMsgBack{
		void setMsg(int position,WorkData workData);
	}
	
	
}
