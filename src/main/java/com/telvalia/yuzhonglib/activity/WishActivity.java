/*
 * Shows the wish wall as a paged list fetched from the server and lets a logged-in user like or
 * unlike a wish. initViews sets up the list with a hidden loading footer and requests page 1. Each
 * reply comes back through onResult or onFailure, which fill or extend the adapter, or roll page
 * back on failure. onBottom advances page until it reaches all_page. onCheck sends a like toggle
 * and patches that row's count in place, and tapping a row opens WishMsgActivity with the wish's
 * id.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.WishAdapter;
import com.telvalia.yuzhonglib.bean.WishChild;
import com.telvalia.yuzhonglib.bean.WishParert;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.dialog.LoginDialog;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.List;

/**
 * 心愿墙
 *
 */
public class WishActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,MultiHttpRequst.RequestListener<WishParert>,WishAdapter.OnChecked{
    private ListView listView;
    private WishAdapter adapter;
    private LoginUtils loginUtils;
    private LoginDialog loginDialog;
    private String uid;
    private List<WishChild>list;
 // listview的底部view
    private View footview;
    private int listtp=1;
    private int page=1;
    /**
     * Stays -1 until the first successful reply sets it from getNum. onBottom loads more only when
     * it is neither -1 nor 0.
     */
    private int all_page=-1;
    private MultiHttpRequst<WishParert>multiHttpRequst;
    private FinalHttp  finalHttp;
    /**
     * DZ ("like succeeded") and QZ ("cancel succeeded") are compared with the server message in
     * onCheck. Any other message leaves the row's counts unchanged, though the adapter is still
     * reset.
     */
    private String DZ="点赞成功";
    private String QZ="取消成功";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishactivity);
        initViews();
        loginDialog=new LoginDialog(this);
        finalHttp=new FinalHttp();
    }
    private void initViews(){
        getRateView(R.id.titlebar, true);
          getRateView(R.id.left_layout, true).setOnClickListener(this);
          getRateView(R.id.right_layout, true);
          getRateView(R.id.left, true).setOnClickListener(this);
          getRateView(R.id.right, true);
          TextView  titleTextView=(TextView) getTextView(R.id.title, true, 40);
          titleTextView.setText(getResources().getString(R.string.wish));
          listView=(ListView) getRateView(R.id.listview, true);
          // list is still null at this point; rows arrive later through setData or addData in
          // onResult.
          adapter=new WishAdapter(getApplicationContext(), list, this);
          footview=getLayoutInflater().inflate(R.layout.loadfoot, null);
          rateView(footview, true);
          footview.setVisibility(View.GONE);
          // The footer is added before setAdapter and as non-selectable. Clicks therefore never
          // reach onItemClick for it, and positions map straight onto adapter rows.
          listView.addFooterView(footview, null, false);
          listView.setAdapter(adapter);
          listView.setOnItemClickListener(this);
          // WishActivity does not implement OnScrollListener itself, so this relies on
          // BaseActivity providing it.
          listView.setOnScrollListener(this);
          initFailView();
          loginUtils=new LoginUtils(getApplicationContext());
          multiHttpRequst=new MultiHttpRequst<WishParert>(WishParert.class);
          multiHttpRequst.setListener(this);
          showLoad("加载中");
          getData(page);
    }
    private void getData(int page ){
        // The uid is re-read on every call so a login made meanwhile takes effect. Guests send uid
        // "0" and still get the list.
        if (loginUtils.isLogin()) {
            uid=loginUtils.getUser().getUid();
        }else {
            uid="0";
        }

        // For example, page 3 for a guest requests uid=0&page=3. The reply reaches onResult or
        // onFailure through the listener set in initViews.
        multiHttpRequst.get(listtp, "http://203.0.113.5/YZQZFG/index.php/App/Volunteer/valist?uid="+uid+"&page="+page, -1);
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
        // Offline taps do nothing, so the detail screen is opened only when it can load.
        if (MyUtils.isNetWork(getApplicationContext())) {
            Intent intent=new Intent();
            intent.setClass(getApplicationContext(), WishMsgActivity.class);
            intent.putExtra("id", adapter.getData().get(position).getId());
            startActivity(intent);
        }

    }
    @Override
    public void onResult(int tp, WishParert t, int code, boolean isfirst) {
        if (t!=null) {
            request(true);
            // getNum must be a numeric string, because Integer.valueOf throws otherwise. It holds
            // the total number of pages that onBottom compares against.
            all_page=Integer.valueOf(t.getNum());
            // Page 1 (first load or retry) replaces the rows; any later page is appended.
            if (page==1) {
                adapter.setData(t.getData());
            }else {
                adapter.addData(t.getData());
            }

        }else {
            // A null reply on page 1 shows the failure state. On a later page, page-- undoes
            // onBottom's increment, so page 3 falls back to 2 and the next scroll retries page 3.
            if(page==1){
                request(false);
            }else page--;
        }
        cancelLoad();
        // Re-enables bottom loading, which onBottom switched off with onBottomStop before
        // requesting.
        onBottomStart();
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
        onBottomStart();
        cancelLoad();
        if (page==1) {
            request(false);
        }else page--;
    }
    @Override
    protected void reFreshPage() {
        // Only a failed first page is retried here; later pages are retried by scrolling to the
        // bottom again.
        if(page==1){
            showLoad("加载中");
            getData(page );
        }

    }
    @Override
    public void onBottom() {
        onBottomStop();
        // With all_page 3 and page 3, loading stops and the footer is removed. The toast appears
        // only when more than one page was loaded. When all_page is 0, this branch is skipped.
        if(all_page!=0&&page>=all_page){
            if(page!=1){
                ToastUtils.show(this, "已全部加载完成");
            }
            listView.removeFooterView(footview);
            return ;
        }
        if(all_page!=-1&&all_page!=0){
            footview.setVisibility(View.VISIBLE);
            page++;
            // Offline, the increment is undone and bottom loading is re-enabled, so the same page
            // is tried on the next scroll.
            if(MyUtils.isNetWork(getApplicationContext())){
                getData(page);
            }else{
                page--;
                onBottomStart();
            }
        }

    }
    @Override
    public boolean onCheck(final int position) {
        // Liking needs a login. The method returns true once the request is sent, and false after
        // showing the login dialog instead.
        if(loginUtils.isLogin()){
            uid=loginUtils.getUser().getUid();
            finalHttp.get("http://203.0.113.5/YZQZFG/index.php/App/Volunteer/dz?uid="+uid+"&vid="+adapter.getData().get(position).getId(), new SimpleGsonAjaxCallBack<WishParert>(WishParert.class) {
                @Override
                public void onResult(WishParert t) {
                    super.onResult(t);

                    ToastUtils.show(getApplicationContext(), t.getMsg());
                    // Rows are patched only when state is 1. For example, love 5 with message DZ
                    // becomes 6 and islove 1, and with QZ becomes 4 and islove 0.
                    if (t.getState()==1) {
                        List<WishChild>wishChild=adapter.getData();
                      if(t.getMsg().equals(DZ)) {
                          wishChild.get(position).setLove(wishChild.get(position).getLove()+1);
                          wishChild.get(position).setIslove(1);
                      }else if(t.getMsg().equals(QZ)){
                          wishChild.get(position).setLove(wishChild.get(position).getLove()-1);
                          wishChild.get(position).setIslove(0);
                      }
                        // The same list is set back so the adapter redraws the changed row.
                        adapter.setData(wishChild);

                    }
                }
            });
            return true;
        }
        loginDialog.show();
        return false;

    }
}
