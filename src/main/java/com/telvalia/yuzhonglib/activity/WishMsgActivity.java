/*
 * Shows one wish in detail and lets the user sign up for it as a volunteer. onCreate updates the
 * shared Location, then initViews wires the layout and requests the wish by the id passed in the
 * Intent. onResult fills the text views and builds an image carousel driven by ViewPagerMoveUils.
 * The add button branches on the user's volunteer value: it offers to apply, reports a pending
 * application, or submits the sign-up. The address button opens an ActionSheet that launches web
 * or app navigation from the stored coordinates, and the phone button calls the shown number.
 */
package com.telvalia.yuzhonglib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cd.libs.View.MyPageAdapter;
import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.dialog.ActionSheet;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.WishData;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.LoginDialog;
import com.telvalia.yuzhonglib.utils.BaiduMapUtils;
import com.telvalia.yuzhonglib.utils.Location;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.utils.ViewPagerMoveUils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心愿详细页,申请成为志愿者
 *
 */
public class WishMsgActivity extends BaseActivity implements View.OnClickListener,MultiHttpRequst.RequestListener<WishData>,ActionSheet.OnitemclickListener{
    private MultiHttpRequst<WishData> multiHttpRequst;
    private ImageLoader imageLoader;
    private FinalHttp http;
    private ViewPager viewpager;
    private TextView addressTextView,phoneTextView,timeTextView,msgTextView,nameTextView;
    private RadioGroup rg;
    private ViewPagerMoveUils vpm;
    private MyPageAdapter myPageAdapter;
    /**
     * This list is given to MyPageAdapter once at setup. createViews appends image pages to this
     * same list and returns it.
     */
    private List<View> views=new ArrayList<View>();
    private View msgView;
    private String wishid;
    private Button addButton;
    private LoginDialog login;
    private ActionSheet actionsheet;
    /**
     * Obtained through getInstance and updated once in onCreate. The navigation methods read its
     * latitude and longitude fields at click time.
     */
    private Location lc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishmsgactivity);
        lc = Location.getInstance(this);
        lc.update();
        initViews();
        http=new FinalHttp();
        login=new LoginDialog(this);
        // The sheet gets its items only when the address button is clicked, just before it is
        // shown.
        actionsheet=new ActionSheet(WishMsgActivity.this, R.style.ActionSheet, 0);
        actionsheet.setOnItemclickListener(this);
    }
    /**
     * Reads the logged-in user, so onClick calls this only after isLogin succeeds. -1 means not
     * yet a volunteer, 0 means an application is under review, and any other value is sent as rid.
     */
    private int getVolunteer(){
        return  getLoginUtils().getUser().getVolunteer();
    }
    private void initViews(){
        getRateView(R.id.titlebar, true);
        getRateView(R.id.left_layout, true).setOnClickListener(this);
        getRateView(R.id.right_layout, true).setOnClickListener(this);
        getRateView(R.id.left, true).setOnClickListener(this);
        getRateView(R.id.right, true).setOnClickListener(this);
        getTextView(R.id.title, true, 40) ;
        msgView=getRateView(R.id.scrollview, true);
        getRateView(R.id.pager_layout, true);
        rg=(RadioGroup) getRateView(R.id.radio_group, true);
        viewpager=(ViewPager) getRateView(R.id.viewpager, true);
        // rg is scaled before ViewPagerMoveUils binds to it, so the indicator group it builds
        // matches the scaled size.
        LayoutUtils.rateScale(this, rg, true);
        vpm=new ViewPagerMoveUils(viewpager, rg, this);
        // The adapter starts over the empty views list and is refreshed in onResult once images
        // arrive.
        myPageAdapter=new MyPageAdapter(views);
        viewpager.setAdapter(myPageAdapter);
        nameTextView=(TextView) getTextView(R.id.name, true, 30);
        timeTextView=(TextView) getTextView(R.id.time, true, 25);
        msgTextView=(TextView) getTextView(R.id.msg, true, 25);
        addressTextView=(TextView) getTextView(R.id.address, true, 28);
        phoneTextView=(TextView) getTextView(R.id.phone, true, 28);
        getRateView(R.id.time_layout, true);
        getRateView(R.id.addresslayout, true);
        getRateView(R.id.phonelayout, true);
        getRateView(R.id.xq_layout, true);
        getRateView(R.id.img1, true);
        getRateView(R.id.img2, true);
        getRateView(R.id.line1, true);
        getRateView(R.id.line2, true);
        getRateView(R.id.line3, true);
        getRateView(R.id.line4, true);
        getRateView(R.id.shuline1, true);
        getRateView(R.id.shuline2, true);
        getRateView(R.id.address_btn, true).setOnClickListener(this);
        getRateView(R.id.phone_btn, true).setOnClickListener(this);
        addButton=(Button) getTextView(R.id.add_btn, true, 30);
        addButton.setOnClickListener(this);
        initFailView();
        imageLoader=new ImageLoader(SDConfig.WISHIMG);
        multiHttpRequst=new MultiHttpRequst<WishData>(WishData.class);
        multiHttpRequst.setListener(this);
        // The "id" extra set by WishActivity; both the first load and reFreshPage append it to the
        // content request.
        wishid=getIntent().getStringExtra("id");
        showLoad("加载中");
        multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/Volunteer/content?id="+wishid, -1);
    }
    /**
     * Inflates one image_item per URL and loads each image at screen width and a scaled 360 px
     * height, using hor_moren until it arrives. It then gives vpm the page count and a scaled 10
     * px indicator size and starts it. An empty list adds no pages and sets a length of 0.
     */
    private List<View> createViews(List<String>list){
        LayoutInflater flater=LayoutInflater.from(this);
        int len=list.size();
        for (int i = 0; i < len; i++) {
            View view = flater.inflate(R.layout.image_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            LayoutUtils.rateScale(this, img, true);
            imageLoader.displayImage(list.get(i), img, ScreenConfig.SCRREN_W, LayoutUtils.getRate4px(360), R.drawable.hor_moren);
            views.add(view);
        }

        vpm.setLen(len);
        vpm.setSize(LayoutUtils.getRate4px(10));
        vpm.initGroup(WishMsgActivity.this, 1);
        vpm.start();
        return views;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_layout:
        case R.id.left:
            finish();
            break;
        case R.id.add_btn:
            if (isLogin()) {
                // For a user who is not yet a volunteer, a confirm dialog offers to open
                // ApplyWishActivity; its cancel button only dismisses it.
                if(  getVolunteer()==-1){
                    AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setMessage("您还不是志愿者，是否要申请志愿者？");
                    alertDialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent();
                            intent.setClass(getApplicationContext(), ApplyWishActivity.class);
                            startActivity(intent);
                        }
                    });
                    alertDialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }else if(  getVolunteer()==0){
                    ToastUtils.show(this, "您已提交申请成为志愿者，正在审核中。。");
                }else{
                    // Any other value is sent as rid, with vid set to this wish's id.
                    showLoad("提交中");
                    http.get("http://203.0.113.5/YZQZFG/index.php/App/Volunteer/apply?vid="+wishid+"&rid="+getVolunteer(), new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            cancelLoad();
                            // A parsed reply shows the server's "msg" and closes the screen. A
                            // JSON error is only logged, and the screen stays open with the loader
                            // hidden.
                            if (t!=null) {
                                try {
                                    JSONObject jsonObject=new JSONObject(t);
                                    ToastUtils.show(getApplicationContext(), jsonObject.getString("msg"));
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            cancelLoad();
                            // A network failure shows a "submit failed" toast and leaves the
                            // screen open for another try.
                            ToastUtils.show(getApplicationContext(), "提交失败！");
                        }
                    });
                }

            }else{
                login.show();
            }
            break;
        case R.id.address_btn:
            // Navigation is offered only when an address is shown. The item order here must match
            // the indexes 0 and 1 handled in onItemClick.
            if (addressTextView.getText().toString() != null&& addressTextView.getText().toString().length() != 0) {
                actionsheet.setData(new String[] {"web导航","百度地图", }, "取消");
                actionsheet.show();
            }
            break;
        case R.id.phone_btn:
            String phoneStr=phoneTextView.getText().toString();
            // call is used only when MyUtils.isNull rejects the text as empty.
            if(!MyUtils.isNull(phoneStr)){
                call(phoneStr);
            }
            break;
        default:
            break;
        }
    }
    @Override
    public void onResult(int tp, WishData t, int code, boolean isfirst) {
        cancelLoad();
        // A null reply is treated like onFailure: the content and add button are hidden and the
        // failure state is shown.
        if (t!=null) {
            request(true);
            msgView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            nameTextView.setText(t.getTitle());
            timeTextView.setText(t.getTime());
            msgTextView.setText(t.getDescription());
            addressTextView.setText(t.getAddress());
            phoneTextView.setText(t.getPhone());
            // createViews returns the same views list the adapter already holds, and reFresh
            // redraws the pager with it.
            myPageAdapter.reFresh(createViews(t.getImgsrc()));
        }else {
            request(false);
            msgView.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
        cancelLoad();
        request(false);
        msgView.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.INVISIBLE);
    }
    @Override
    protected void reFreshPage() {
        // Retries the same content request that initViews made, keyed by wishid.
        showLoad("加载中");
        multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/index.php/App/Volunteer/content?id="+wishid, -1);
    }
    @Override
    public void onCancel() {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, int position) {

        // Position 0 is the web navigation item and 1 is the map app item, matching the order
        // passed to setData.
        switch (position) {
        case 0:
            startMapWeb();
            break;
        case 1:
            startBaiDuMap();
            break;
        default:
            break;
        }

    }
    public void startBaiDuMap(){
        // Passes the Location fields and the shown address text as they are at the moment of the
        // tap.
        BaiduMapUtils.startBaiDuMap(this, lc.latitude, lc.longitude, addressTextView.getText().toString());
    }
    public void startMapWeb(){
        BaiduMapUtils.startMapWeb(this, lc.latitude, lc.longitude, addressTextView.getText().toString());
    }
}
