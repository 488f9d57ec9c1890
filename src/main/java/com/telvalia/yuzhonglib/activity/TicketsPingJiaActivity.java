/*
 * Lists the reviews last loaded by TicketsMsgMsgActivity by handing its static pingJialist to
 * TicketPingJiaAdapter, on the wishactivity layout with a fixed title. A row tap toggles that
 * row's click flag and redraws the list, and the left title-bar controls close the screen.
 */
package com.telvalia.yuzhonglib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.TicketPingJiaAdapter;

public class TicketsPingJiaActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private TicketPingJiaAdapter pingJiaAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true);
		((TextView) getTextView(R.id.title, true, 40)).setText("评价详情");
		listView=(ListView)getRateView(R.id.listview, true);
		// The list is read once here, so reviews loaded after this screen opens are not shown
		// until it is created again.
		pingJiaAdapter=new TicketPingJiaAdapter(getApplicationContext(), TicketsMsgMsgActivity.pingJialist);
		listView.setAdapter(pingJiaAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows whose isState() is true react; for them isClick is inverted, and
		// notifyDataSetChanged makes the adapter redraw so the change shows.
		if(pingJiaAdapter.getData(position).isState()){
			if(pingJiaAdapter.getData(position).isClick()){
				pingJiaAdapter.getData(position).setClick(false);
			}else{
				pingJiaAdapter.getData(position).setClick(true);
			}
			pingJiaAdapter.notifyDataSetChanged();
		}
	}
}
