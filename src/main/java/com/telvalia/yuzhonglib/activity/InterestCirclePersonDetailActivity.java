/*
 * Shows one interest-circle post with its replies and likes, and lets the user like it or reply to
 * it. onCreate reads the post id, builds the header view and reply list, then getDataForNet
 * fetches the post; its callback fills the header through setContent, refreshes the like avatars
 * through zvl and hands the replies to adapter. Likes and comments start from the pop callbacks
 * zan and pinlun, or from tapping a reply row. The selfid and replayName fields carry the reply
 * target from those entry points to the send button, and send guards with isCommit and reloads the
 * post after a successful reply.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalBitmap;
import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.dialog.ScanImageView;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.ITGridItemAdapter;
import com.telvalia.yuzhonglib.adapter.ITPersonDetailAdapter;
import com.telvalia.yuzhonglib.bean.ClickZanListBean;
import com.telvalia.yuzhonglib.bean.ITTalkBean;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.ZAndpinglunPop;
import com.telvalia.yuzhonglib.utils.InputTools;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.NoScrollGridView;
import com.telvalia.yuzhonglib.view.ZanViewLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 
 * 【类型】单条兴趣圈帖子<br>
 */
public class InterestCirclePersonDetailActivity extends BaseActivity implements View.OnClickListener, ZAndpinglunPop.ZanAndPl,AdapterView.OnItemClickListener{

    /**
     * Container for the like avatars; it is wrapped by zvl, which draws into it.
     */
    private LinearLayout dianzan_layout;//头像列表
    /**
     * Full-screen viewer opened when a grid image is tapped; it loads images through an
     * ImageLoader cached under SDConfig.CACHE_IMAGE_ROOT.
     */
    private ScanImageView siv;
    private ImageView headimg, lingan_image;
    private TextView username, content, time, lingan_text;//用户名，内容，时间，灵感text
    private FinalBitmap fb;
    private FinalHttp fh;
    /**
     * Heart icon, visible only while the latest praise list is non-empty.
     */
    private View xin;
    private ZanViewLayout zvl;

    private View send;//发送按钮
    private View bottom_send_layout;//发送区

    private ListView listView;
    private View headView;//头布局
    private NoScrollGridView nsgridView;//图片列表
    private EditText edittext;//输入框

    private ITPersonDetailAdapter adapter;
    private ITGridItemAdapter gadapter;
    private TextView title;

    /**
     * Post id from the "qid" extra, sent as id or mid in every request of this screen.
     */
    private String mid;
    /**
     * Id of the reply being answered; "0" means replying to the post itself. Written by pinlun and
     * onItemClick, read by the send button.
     */
    private String selfid="0";
    /**
     * Hint text for the input box, built together with selfid.
     */
    private String replayName="";
    /**
     * Current user's id, attached to like and reply requests.
     */
    private String uid="";
    private ZAndpinglunPop pop;
    /**
     * Link of a type "1" post; an empty value makes taps on the link text and image do nothing.
     */
    private String LING_URL="";//灵感链接
    /**
     * Image list of the last loaded post, used by the grid and by the image viewer in onItemClick.
     */
    private List<String> imgs;
    /**
     * True while a reply request is in flight; both send callbacks reset it.
     */
    private boolean isCommit=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid=getIntent().getStringExtra("qid");
        uid=new LoginUtils(this).getUser().getUid();
        siv=new ScanImageView(this);
        siv.setLoader(new ImageLoader(SDConfig.CACHE_IMAGE_ROOT));
        // Views must exist before the pop listener and the first load, because the load callback
        // writes into header views.
        initViews();
        pop=new ZAndpinglunPop(this);
        pop.setListener(this);
        fh=new FinalHttp();
        getDataForNet();
    }
    private void getDataForNet() {
        showLoad("加载中");
        // The id is appended unencoded. A non-null result fills the page and passes true to
        // request; a null result or a failure passes false. The loading indicator is cancelled in
        // every case.
        fh.get("http://203.0.113.5/YZQZFG/index.php/App/Circle/reply?id=" + mid, new SimpleGsonAjaxCallBack<ITTalkBean>(ITTalkBean.class) {
            @Override
            public void onResult(ITTalkBean t) {
            if (t != null) {
                setContent(t);
                // A null or empty praise list hides the heart, but zvl still receives the list, so
                // stale avatars are replaced.
                if(t.getPraise()!=null&&t.getPraise().size()>0){
                    xin.setVisibility(View.VISIBLE);
                }else{
                    xin.setVisibility(View.GONE);
                }
                zvl.setImgs(t.getPraise());
                zvl.notifyDataChanged();
                request(true);
            } else {
                request(false);
            }
            cancelLoad();
        }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                request(false);
                cancelLoad();
            }
        });
    }
    /***
     * 点赞
     */
    public void clickZan(){
        // The server answers with the updated like list, which goes through the same heart
        // visibility rule as the full load.
        showLoad("");
        fh.get("http://203.0.113.5/YZQZFG/index.php/App/Circle/praise?uid="+uid+"&id="+mid, new SimpleGsonAjaxCallBack<ClickZanListBean>(ClickZanListBean.class) {
            @Override
            public void onResult(ClickZanListBean t) {
                if (t != null) {
                    if(t.getList()!=null&&t.getList().size()>0){
                        xin.setVisibility(View.VISIBLE);
                    }else{
                        xin.setVisibility(View.GONE);
                    }
                    zvl.setImgs(t.getList());
                    zvl.notifyDataChanged();
                }
                super.onResult(t);
                cancelLoad();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                cancelLoad();
            }
        });
    }
    @Override
    protected void reFreshPage() {
        // Refresh reloads the whole post, replies and likes included.
        super.reFreshPage();
        showLoad("加载中");
        getDataForNet();
    }
    private void initViews() {
        // One FinalBitmap, with the same placeholder for loading and failure, is shared by the
        // header, the image grid and the reply adapter.
        fb = FinalBitmap.create(getApplicationContext()).configDiskCachePath(SDConfig.IT_IMAGE).configLoadfailImage(R.drawable.grid_moren).configLoadingImage(R.drawable.grid_moren);
        setContentView(R.layout.it_two_detail_person);
        getRateView(R.id.titlebar, true);
        getRateView(R.id.xian1, true);
        getRateView(R.id.left_layout, true).setOnClickListener(this);
        getRateView(R.id.right_layout, true).setOnClickListener(this);
        getRateView(R.id.left, true).setOnClickListener(this);
        getRateView(R.id.right, true).setOnClickListener(this);
        bottom_send_layout=getRateView(R.id.bottom_send_layout, true);
        edittext=(EditText)getTextView(R.id.edittext, true, 25);
        send=getTextView(R.id.btn_send, true, 25);
        send.setOnClickListener(this);
        title=(TextView)getTextView(R.id.title, true, 40);
        title.setText("兴趣圈");
        listView=(ListView)getRateView(R.id.listview, true);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(createHeadView());
        // While the input area is open, touching the list closes it and hides the keyboard.
        // Returning true consumes that touch, so it neither scrolls nor clicks a row.
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) { // 消除软键盘
                boolean result;
                if(bottom_send_layout.getVisibility()==View.VISIBLE){
                    cancelSoftInput(edittext);
                    bottom_send_layout.setVisibility(View.GONE);
                    result=true;
                }else{
                    result=false;
                }
                return result;
            }
        });
        initFailView();
        adapter=new ITPersonDetailAdapter(getApplicationContext(),fb);
        adapter.setonItemclicklistener(this);
        listView.setAdapter(adapter);
        // The reply list and the image grid share this activity's onItemClick, which tells them
        // apart by the parent's id.
        listView.setOnItemClickListener(this);
    }
    public void setContent(ITTalkBean t) {
        username.setText(t.getTalk().getNickname());
        String con = t.getTalk().getContent();
        imgs=t.getTalk().getImgsrc();
        LING_URL=t.getTalk().getUrl();
        // Type "1" posts show link text, falling back to "灵感" when the content is empty, plus the
        // first image as a 100-unit scaled thumbnail, and they clear the grid. Other types show
        // plain text and all images in the grid.
        if ("1".equals(t.getTalk().getType())) {
            lingan_text.setVisibility(View.VISIBLE);
            if(MyUtils.isNull(con)){
                con="灵感";
            }
            lingan_text.setText(con);
            if (imgs != null && imgs.size() > 0) {
                String usrc = imgs.get(0);
                if(!MyUtils.isNull(usrc)){
                    lingan_image.setVisibility(View.VISIBLE);
                    fb.display(lingan_image, usrc, LayoutUtils.getRate4px(100), LayoutUtils.getRate4px(100));
                }else{
                    lingan_image.setVisibility(View.GONE);
                }
            } else {
                // The bitmap is cleared so a thumbnail from an earlier load does not stay
                // attached.
                lingan_image.setImageBitmap(null);
                lingan_image.setVisibility(View.GONE);
            }
            gadapter.setContent(null);
        } else {
            lingan_image.setVisibility(View.GONE);
            lingan_text.setVisibility(View.GONE);
            content.setText(con);
            // 图片
            gadapter.setContent(imgs);
        }
        time.setText(MyUtils.replaceTime(t.getTalk().getDate()));
        fb.display(headimg,t.getTalk().getHead(),LayoutUtils.getRate4px(80),LayoutUtils.getRate4px(80));
        // Replies fill the list below the header, so list positions are offset by one.
        adapter.setContent(t.getReply());
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the activity goes away.
        cancelSoftInput(edittext);
        super.onDestroy();
    }
    private View createHeadView() {
        headView = getLayoutInflater().inflate(
                R.layout.it_person_detail_headlayout, null);
        headimg = (ImageView) headView.findViewById(R.id.imageview_head);
        username = (TextView) headView.findViewById(R.id.username); // 姓名
        content = (TextView) headView.findViewById(R.id.content_txt); // 内容
        dianzan_layout = (LinearLayout) headView.findViewById(R.id.dianzan_layout);
        time = (TextView) headView.findViewById(R.id.time); // 时间
        lingan_text = (TextView) headView.findViewById(R.id.lingan_text);//灵感文字
        lingan_image = (ImageView) headView
                .findViewById(R.id.lingan_imageveiw);// 灵感图片
        nsgridView = (NoScrollGridView) headView.findViewById(R.id.nscrollgridview);// 图片
        gadapter = new ITGridItemAdapter(getApplicationContext(), fb);
        // Images are laid out three per row.
        nsgridView.setNumColumns(3);
        nsgridView.setOnItemClickListener(this);
        nsgridView.setAdapter(gadapter);
        xin=headView.findViewById(R.id.xin);
        xin.setVisibility(View.GONE);
        View view=headView.findViewById(R.id.xin_layout);
        View  pinlun=headView.findViewById(R.id.pinlun);

        pinlun.setOnClickListener(this);
        Tools.getViewSize(nsgridView, gadapter);
        LayoutUtils.rateScale(getApplicationContext(), pinlun, true);
        LayoutUtils.rateScale(getApplicationContext(), xin, true);
        LayoutUtils.rateScale(getApplicationContext(), headView.findViewById(R.id.xian), true);
        LayoutUtils.rateScale(getApplicationContext(), headView.findViewById(R.id.content_layout_url), true);
        LayoutUtils.rateScale(getApplicationContext(), lingan_image, true);
        LayoutUtils.rateScale(getApplicationContext(), lingan_text, true);
        LayoutUtils.rateScale(getApplicationContext(), view, true);
        LayoutUtils.rateScale(getApplicationContext(), nsgridView, true);
        LayoutUtils.rateScale(getApplicationContext(), dianzan_layout, true);
        LayoutUtils.rateScale(getApplicationContext(), time, true);
        LayoutUtils.rateScale(getApplicationContext(), headimg, true);
        LayoutUtils.rateScale(getApplicationContext(), username, true);
        LayoutUtils.rateScale(getApplicationContext(), content, true);
        LayoutUtils.rateScale(getApplicationContext(), headView.findViewById(R.id.b_layout), true);
        LayoutUtils.setTextSize(username, 30);
        LayoutUtils.setTextSize(content, 28);
        LayoutUtils.setTextSize(time, 20);
        lingan_image.setOnClickListener(this);
        lingan_text.setOnClickListener(this);
        // Like avatars are drawn at a scaled size of 30.
        zvl=new ZanViewLayout(dianzan_layout,this).configSize(LayoutUtils.getRate4px(30));
        return headView;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
            case R.id.left_layout:
                // The back arrow first closes an open input area; only a press while it is closed
                // finishes the activity.
                if(bottom_send_layout.getVisibility()==View.VISIBLE){
                    cancelSoftInput(edittext);
                    bottom_send_layout.setVisibility(View.GONE);
                }else{
                    finish();
                }
                break;
            case R.id.lingan_imageveiw:
            case R.id.lingan_text:
                if(!MyUtils.isNull(LING_URL)){
                    Intent intent=new Intent(this,ADWebViewActivity.class);
                    intent.putExtra("ad_url", LING_URL);
                    startActivity(intent);
                }
                break;
            case R.id.pinlun:
                // The popup calls back zan() or pinlun() on this activity.
                pop.showAsZan(v);
                break;
            case R.id.btn_send:
                // Blank input only shows a toast. Otherwise the reply goes to the current selfid,
                // and the box is cleared right away, before the request returns.
                String send_content=edittext.getText().toString();
                if(MyUtils.isNull(send_content)){
                    ToastUtils.show(this, "请输入内容");
                }else{
                    try {
                        send(send_content,selfid);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    edittext.setText("");
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void zan() {
        clickZan();
    }
    /**
     * Only one reply request can run at a time: while isCommit is true, nothing is sent. Content
     * is URL-encoded as UTF-8, while uid, mid and selfid are appended as they are.
     */
    public void send(String content,String selfid) throws UnsupportedEncodingException {
        showLoad("提交中");
        if(!isCommit){
            cancelSoftInput(edittext);
            isCommit=true;
            fh.get("http://203.0.113.5/YZQZFG/index.php/App/Circle/replyadd?uid=" + uid + "&mid=" + mid + "&selfid=" + selfid + "&content=" + URLEncoder.encode(content,"utf-8"), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    if (t != null) {
                        // A non-null response reloads the post so the new reply appears.
                        getDataForNet();
                    }
                    cancelLoad();
                    isCommit=false;
                }
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    cancelLoad();
                    isCommit=false;
                    // On failure the user sees a toast, and isCommit is already cleared, so a
                    // retry is allowed.
                    ToastUtils.show(getApplicationContext(), "提交失败！");
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back with the input area open only hides it and skips super, so that press does not
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottom_send_layout.getVisibility() == View.VISIBLE) {
            bottom_send_layout.setVisibility(View.GONE);
            result=false;
        }else{
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }
    @Override
    public void pinlun() {
        // Replying to the post itself: selfid goes back to "0" and the hint becomes "回复" plus the
        // author name and a colon.
        selfid="0";
        replayName="回复"+username.getText().toString()+"：";
        showSendLayout();
    }
    public void showSendLayout(){
        // The input area is shown with the current hint, takes focus, and the keyboard is opened
        // on it.
        bottom_send_layout.setVisibility(View.VISIBLE);
        edittext.setHint(replayName);
        edittext.requestFocus();
        InputTools.KeyBoard(edittext,"open");
    }
   
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A grid tap opens the viewer at that index over all of the post's images; the size check
        // keeps the index inside imgs.
        if (parent != null && parent.getId() == R.id.nscrollgridview) {
            if (position < imgs.size()) {
                siv.setData(imgs.toArray(new String[imgs.size()]), position, 0);
                siv.show();
            }
        } else if(position>=1){
            selfid=adapter.getChildAt(position-1).getId();
            replayName="回复：@"+adapter.getChildAt(position-1).getNickname();
            showSendLayout();
        }
    }
}
