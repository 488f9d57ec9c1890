/*
 * Lists inspiration entries saved in the local database and opens one in GrabLingganMsgActivity
 * when tapped. The adapter starts empty, and onResume reloads every LingganBeanDb row, so the list
 * reflects changes each time the screen returns.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.WodeLingganAdapter;
import com.telvalia.yuzhonglib.bean.LingganBeanDb;

/**
 * 我的分享灵感
 *
 */
public class WodeLingganActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ListView listview;
    private WodeLingganAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        setContentView(R.layout.wode_linggan);
        getRateView(R.id.titlebar, true);
        getRateView(R.id.left_layout, true).setOnClickListener(this);
        getRateView(R.id.right_layout, true).setOnClickListener(this);
        getRateView(R.id.left, true).setOnClickListener(this);
        getRateView(R.id.right, true).setOnClickListener(this);
        getRateView(R.id.t_line, true);
        TextView title=(TextView) getTextView(R.id.title, true, 40);
        title.setText("我的灵感");

        listview=(ListView) getRateView(R.id.listview, true);
        // Built with null data; the first rows come from onResume, which runs after onCreate.
        adapter=new WodeLingganAdapter(this, null);
        listview.setAdapter(adapter);
        // Both the adapter and the ListView report taps to the same onItemClick below.
        adapter.setOnItemClickListener(this);
        listview.setOnItemClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // findAll rereads the whole table on each resume rather than updating rows one by one.
        adapter.reFresh(getDb().findAll(LingganBeanDb.class));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_layout:
        case R.id.left:
            finish();
            break;
        default:
            break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

            Intent intent=new Intent(getApplicationContext(), GrabLingganMsgActivity.class);
            // The tapped entry is taken from the adapter by position and passed whole as the
            // "bean" extra.
            intent.putExtra("bean", adapter.getBeanAt(position));
            startActivity(intent);


    }
}
