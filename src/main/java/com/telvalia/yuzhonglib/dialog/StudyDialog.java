/*
 * Full-screen form dialog for adding or editing one study entry, made of a period, a school and a
 * major, and returning it through AddMsgBack. To edit, a caller calls setData with the entry's
 * position before showing the dialog. To add, it shows the dialog directly, and position stays -1.
 * Confirm checks that all three fields are non-empty, builds a StudyData, passes it with the
 * position to setMsg, then resets position and clears the fields. Back resets position and closes
 * without calling back.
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
import com.telvalia.yuzhonglib.bean.StudyData;
import com.telvalia.yuzhonglib.utils.AdaptiveScreen;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.ClearEditText;

public class StudyDialog extends Dialog implements OnClickListener,OnItemClickListener{

	private Context context;
	private AdaptiveScreen as;
	
	private ClearEditText timeText;
	private ClearEditText schoolText;
	private ClearEditText majorText;
	
	/**
	 * Stays -1 until setData is called; a confirm or the back button sets it back to -1.
	 */
	private int position=-1;
	
	public StudyDialog(Context context) {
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
		View view = LayoutInflater.from(context).inflate(R.layout.studydialog, null);
		
		as.getTextView(view, R.id.title, true, 40);
		as.getRateView(view, R.id.titlebar, true);

		as.getRateView(view, R.id.left_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.right_layout, true).setOnClickListener(this);
		as.getRateView(view, R.id.left, true).setOnClickListener(this);
		as.getRateView(view, R.id.right, true).setOnClickListener(this);

		as.getRateView(view, R.id.time, true);
		as.getRateView(view, R.id.school, true);
		as.getRateView(view, R.id.major, true);

		// The casts require these ids to be ClearEditText views in R.layout.studydialog.
		timeText = (ClearEditText)as.getTextView(view, R.id.time_txt, true, 32);
		schoolText = (ClearEditText)as.getTextView(view, R.id.school_txt, true, 32);
		majorText = (ClearEditText)as.getTextView(view, R.id.major_txt, true, 32);

		as.getRateView(view, R.id.scrollview, true);

		as.getRateView(view, R.id.layout, true);
		as.getRateView(view, R.id.timelayout, true);
		as.getRateView(view, R.id.schoollayout, true);
		as.getRateView(view, R.id.majorlayout, true);
		return view;
	}
	
	/**
	 * Sets the position the next confirm will report and fills the fields. For example, setData(2,
	 * entry) followed by a confirm calls setMsg(2, edited data), after which position returns to
	 * -1.
	 */
	public void setData(int position,StudyData studyData){
		this.position=position;
		timeText.setText(studyData.getDate());
		schoolText.setText(studyData.getSchool());
		majorText.setText(studyData.getMajor());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.left_layout):
			case (R.id.left):
				// Closes without calling back and keeps the typed text; the next confirm adds a row.
				position=-1;
				this.cancel();
				break;
			case (R.id.right):
			case (R.id.right_layout):
				// The fields are checked in the order period, school, major. Only the first empty
				// one gets a toast, and nothing is sent.
				if (timeText.getText().length()==0||timeText.getText()==null){
					ToastUtils.show(context, "请输入起止年月");
					return ;
				}
				if (schoolText.getText().length()==0||schoolText.getText()==null){
					ToastUtils.show(context, "请输入毕业院校");
					return ;
				}
				if (majorText.getText().length()==0||majorText.getText()==null){
					ToastUtils.show(context, "请输入专业");
					return ;
				}
				StudyData studyData = new StudyData();
				studyData.setDate(timeText.getText().toString());
				studyData.setSchool(schoolText.getText().toString());
				studyData.setMajor(majorText.getText().toString());
				// Sends -1 for a new entry or the setData position for an edit. addMsgBack must
				// already have been set with setAddMsgBack.
				addMsgBack.setMsg(position,studyData);
				// Resetting position and clearing the fields means a reused dialog starts as a
				// blank add unless setData is called again.
				position=-1;
				timeText.setText("");
				schoolText.setText("");
				majorText.setText("");
				this.cancel();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * Receives confirmed entries and is set through setAddMsgBack.
	 */
	AddMsgBack addMsgBack;
	
	public void setAddMsgBack(AddMsgBack addMsgBack){
		this.addMsgBack=addMsgBack;
	}
	
	/**
	 * position is -1 when adding and the setData position when editing.
	 */
	public interface AddMsgBack{
		void setMsg(int position,StudyData studyData);
	}
	
	
}
