/*
 * Collects a teacher application and submits it as a multipart POST. A photo comes from the album
 * or the camera into one reused file under the users directory. The system crop screen then crops
 * it to a square back into that same file, and the result is previewed. Education, work and award
 * lists are edited in separate screens and return through activity results. Submitting checks the
 * photo and the required fields in order and reports only the first problem. It then posts the
 * form with the logged-in user's id; a response with state "1" stores the returned teacher id,
 * deletes the photo and closes the screen.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.AwardData;
import com.telvalia.yuzhonglib.bean.StudyData;
import com.telvalia.yuzhonglib.bean.Userbeandb;
import com.telvalia.yuzhonglib.bean.WorkData;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.ListDialog;
import com.telvalia.yuzhonglib.utils.BitmapLoader;
import com.telvalia.yuzhonglib.utils.DateTimePickDialogUtil;
import com.telvalia.yuzhonglib.utils.ImageSelect;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请教师页面
 *
 */
public class ApplyTeacherActivity extends BaseActivity implements View.OnClickListener,BitmapLoader.Loader{

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so all six must
     * stay distinct.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int STUDY = 3;
    private static final int WORK = 4;
    private static final int AWARD = 5;
    private DateTimePickDialogUtil timePickDialogUtil;
    private TextView birthTextView;
    private TextView ageTextView;
    //学历
    private TextView educationTextView;
    private TextView zhichengTextView;
    private TextView majorTextView;
    private TextView nameTextView;
    private ImageView imageView;
    /**
     * Decodes the preview through this activity's getBitmap, because onCreate registers the
     * activity as its Loader.
     */
    private BitmapLoader bloader;
    private TextView beizhuTextView;
    /**
     * One list picker is reused for any choice. Before each show, setData is given the target
     * TextView, a title and the options.
     */
    private ListDialog dialog;
    /**
     * rootFile is the users directory and is created lazily. saveFile is the single photo file
     * shared by the album pick, the camera, the crop output, the preview and the upload.
     */
    private File rootFile;
    private File saveFile;
    //教育经历
    private ArrayList<StudyData> studyDatas;
    //工作经历
    private ArrayList<WorkData> workDatas;
    //获得奖励
    private ArrayList<AwardData> awardDatas;
    /**
     * Supplies the current user's uid for the request and stores the teacher id after a successful
     * submit.
     */
    private LoginUtils loginUtils;
    private FinalHttp finalHttp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyteacheractivity);
        initViews();
        dialog=new ListDialog(this);
        // setLoader returns the loader itself, so the chained result can be kept.
        bloader=new BitmapLoader().setLoader(this);
        timePickDialogUtil=new DateTimePickDialogUtil(this, "");
        loginUtils=new LoginUtils(getApplicationContext());
        finalHttp=new FinalHttp();
    }

    /**
     * 初始化View
     */
    private void initViews(){
        // Every view is looked up through the base class helpers with the arguments shown. Only
        // views given this activity as their click listener reach onClick, which dispatches by id.
        getRateView(R.id.titlebar, true);
        getRateView(R.id.left_layout, true).setOnClickListener(this);
        getRateView(R.id.right_layout, true).setOnClickListener(this);
        getRateView(R.id.left, true).setOnClickListener(this);
        getRateView(R.id.right, true).setOnClickListener(this);

        getTextView(R.id.title, true, 40);

        getRateView(R.id.yuan1, true);
        getRateView(R.id.yuan2, true);
        //对老师的要求
        getTextView(R.id.text1, true, 28);
        getTextView(R.id.text2, true, 28);
        //上传照片
        getTextView(R.id.chuantu_btn, true, 28).setOnClickListener(this);
        getRateView(R.id.photo_btn, true).setOnClickListener(this);

        getTextView(R.id.name, true, 28);
        getTextView(R.id.birth, true, 28);
        getTextView(R.id.age, true, 28);
        getTextView(R.id.zhicheng, true, 28);
        getTextView(R.id.education, true, 28);
        getTextView(R.id.major, true, 28);
        getTextView(R.id.study, true, 28);
        getTextView(R.id.work, true, 28);
        getTextView(R.id.award, true, 28);
        getTextView(R.id.zy, true, 28);
        getTextView(R.id.xy, true, 28);
        getTextView(R.id.add_btn, true, 28).setOnClickListener(this);

        // Shows the cropped photo after RESULT_REQUEST_CODE returns.
        imageView=(ImageView) getRateView(R.id.head_id, true);

        // These fields are read both by the submit checks and when the request parameters are
        // built.
        nameTextView=(TextView) getTextView(R.id.name_txt, true, 28);
        birthTextView=(TextView) getTextView(R.id.birth_txt, true, 28);
        ageTextView=(TextView) getTextView(R.id.age_txt, true, 28);
        zhichengTextView=(TextView) getTextView(R.id.zhicheng_txt, true, 28);
        educationTextView=(TextView) getTextView(R.id.education_txt, true, 28);
        majorTextView=(TextView) getTextView(R.id.major_txt, true, 28);
        getTextView(R.id.study_txt, true, 28);
        getTextView(R.id.work_txt, true, 28);
        getTextView(R.id.award_txt, true, 28);
        // zy_txt feeds the remark parameter. No check covers it, so it may be sent empty.
        beizhuTextView=(TextView) getTextView(R.id.zy_txt, true, 28);

        getRateView(R.id.jiantou, true);
        getRateView(R.id.jiantou1, true);
        getRateView(R.id.jiantou2, true);
        getRateView(R.id.jiantou3, true);
        getRateView(R.id.jiantou4, true);
        getRateView(R.id.jiantou5, true);

        getRateView(R.id.layout1, true);
        getRateView(R.id.layout2, true);
        getRateView(R.id.layout3, true);

        getRateView(R.id.name_layout, true);
        getRateView(R.id.zy_layout, true);
        getRateView(R.id.xy_layout, true).setOnClickListener(this);

        // Only the birth, education, study, work, award and xy rows react to taps; the other rows
        // just get their layout applied.
        getRateView(R.id.birth_layout, true).setOnClickListener(this);
        getRateView(R.id.age_layout, true);
        getRateView(R.id.zhicheng_layout, true);
        getRateView(R.id.education_layout, true).setOnClickListener(this);
        getRateView(R.id.major_layout, true);
        getRateView(R.id.study_layout, true).setOnClickListener(this);
        getRateView(R.id.work_layout, true).setOnClickListener(this);
        getRateView(R.id.award_layout, true).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
            case R.id.left_layout:
                // Both the left button and its surrounding layout close the screen.
                finish();
                break;
            case R.id.chuantu_btn:
                // The photo flow starts only when MyUtils.isSDCard() is true; otherwise the tap
                // does nothing.
                if(MyUtils.isSDCard()){
                    if(rootFile==null){
                        rootFile=new File(SDConfig.USERS);
                    }
                    if(!rootFile.exists()){
                        rootFile.mkdirs();
                    }
                    // The fixed name wish.jpg is reused. The old file is deleted and an empty one
                    // is created, so an earlier photo never survives a new pick attempt.
                    saveFile=new File(rootFile, "wish.jpg");
                    if(saveFile.exists()){
                        saveFile.delete();
                    }
                    try {
                        saveFile.createNewFile();
                    } catch (IOException e) {
                        // A failed create is only printed, and the album still opens.
                        e.printStackTrace();
                    }
                    // The chosen image comes back under IMAGE_REQUEST_CODE and is cropped into
                    // saveFile.
                    new ImageSelect(this).openPhotoAlbum(IMAGE_REQUEST_CODE);
                }
                break;
            case R.id.photo_btn:
                if(MyUtils.isSDCard()){
                    if(rootFile==null){
                        rootFile=new File(SDConfig.USERS);
                    }
                    if(!rootFile.exists()){
                        rootFile.mkdirs();
                    }
                    saveFile=new File(rootFile, "wish.jpg");
                    if(saveFile.exists()){
                        saveFile.delete();
                    }
                    try {
                        saveFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The camera writes straight into saveFile. Its result, CAMERA_REQUEST_CODE,
                    // then crops that same file in place.
                    new ImageSelect(this).openCamera(saveFile, CAMERA_REQUEST_CODE);
                }
                break;
            case R.id.birth_layout:
                // birthTextView is handed to the date picker helper, whose result the submit
                // checks later read from this view.
                timePickDialogUtil.dateTimePicKDialog(birthTextView);
                break;
            case R.id.education_layout:
                // The options come from the education string array, and the picked value lands in
                // educationTextView.
                dialog.setData(educationTextView, "选择学历", getResources().getStringArray(R.array.education));
                dialog.show();
                break;
            case R.id.study_layout:
                Intent intent=new Intent();
                intent.setClass(getApplicationContext(), StudyListActivity.class);
                Bundle bundle=new Bundle();
                // The current list, which is null until the first return, is passed under key
                // "data". The edited list comes back under the same key with request code STUDY.
                bundle.putSerializable("data", studyDatas);
                intent.putExtras(bundle);
                startActivityForResult(intent, STUDY);
                break;
            case R.id.work_layout:
                Intent intent1=new Intent();
                intent1.setClass(getApplicationContext(), WorkListActivity.class);
                Bundle bundle1=new Bundle();
                // Same round trip as the study list, using key "data" and request code WORK.
                bundle1.putSerializable("data", workDatas);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, WORK);
                break;
            case R.id.award_layout:
                Intent intent2=new Intent();
                intent2.setClass(getApplicationContext(), AwardListActivity.class);
                Bundle bundle2=new Bundle();
                // Same round trip again, using key "data" and request code AWARD.
                bundle2.putSerializable("data", awardDatas);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, AWARD);
                break;
            case R.id.add_btn:
                // the file made for the camera or the album stays empty when the user cancels there
                if (saveFile == null || !saveFile.exists() || saveFile.length() == 0) {
                    ToastUtils.show(getApplicationContext(), "请上传您的本人手持身份证的照片");
                } else if(nameTextView.getText().length()==0||nameTextView.getText()==null){
                    ToastUtils.show(getApplicationContext(), "请输入姓名");
                }else if(birthTextView.getText().length()==0||birthTextView.getText()==null){
                    ToastUtils.show(getApplicationContext(), "请选择出生年月");
                }else if(ageTextView.getText().length()==0||ageTextView.getText()==null){
                    ToastUtils.show(getApplicationContext(), "请输入年龄");
                }else if(Integer.valueOf(ageTextView.getText().toString())<16||Integer.valueOf(ageTextView.getText().toString())>100){
                    ToastUtils.show(getApplicationContext(), "请输入正确的年龄");
                }else if(zhichengTextView.getText().length()==0||zhichengTextView.getText()==null){
                    ToastUtils.show(getApplicationContext(), "请输入技术职称");
                }else if(educationTextView.getText().length()==0||educationTextView.getText()==null){
                    ToastUtils.show(getApplicationContext(), "请选择学历");
                }else if(majorTextView.getText().length()==0||majorTextView.getText()==null){
                    ToastUtils.show(getApplicationContext(), "请输入专业");
                }else{
                    // When isNetWork returns false, nothing is posted.
                    if(MyUtils.isNetWork(getApplicationContext())){
                        // The user is read from local storage, and its uid is sent as "id".
                        Userbeandb user=loginUtils.getUser();
                        // The loading indicator is cleared in both callbacks below.
                        showLoad("提交中");
                        AjaxParams params=new AjaxParams();
                        params.put("id", user.getUid());
                        try {
                            // "head" sends the photo file as a file part. If the file cannot be
                            // opened, the exception is printed and the post goes ahead without it.
                            params.put("head",saveFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        params.put("name", nameTextView.getText().toString());
                        params.put("major", majorTextView.getText().toString());
                        params.put("birth", birthTextView.getText().toString());
                        params.put("age", ageTextView.getText().toString());
                        params.put("jobtitle", zhichengTextView.getText().toString());
                        params.put("education", educationTextView.getText().toString());
                        // Each list is sent as its toString text, so the format depends on the
                        // data classes. A list never returned from its screen is sent as "[]".
                        params.put("study", studyDatas==null?"[]":studyDatas.toString());
                        params.put("work", workDatas==null?"[]":workDatas.toString());
                        params.put("prize", awardDatas==null?"[]":awardDatas.toString());
                        params.put("remark", beizhuTextView.getText().toString());

                        // The response is parsed as JSON with "msg", "state" and, on success,
                        // "id".
                        finalHttp.post("http://203.0.113.5/YZQZFG/index.php/App/Teacher/becometeachar", params, new AjaxCallBack<String>(){
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                cancelLoad();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(t);
                                    // The server's message is shown whatever the state.
                                    ToastUtils.show(getApplicationContext(), jsonObject.getString("msg"));
                                    // The state is compared as the string "1". Any other value
                                    // keeps the form and the photo in place, so the user can
                                    // submit again.
                                    if(jsonObject.getString("state").equals("1")){
                                        // The new Userbeandb carries only the teacher id. How
                                        // update merges it with the stored user depends on
                                        // LoginUtils.
                                        Userbeandb userbeandb=new Userbeandb();
                                        userbeandb.setTeacher(jsonObject.getInt("id"));
                                        loginUtils.update(userbeandb);
                                        // The photo is removed only after a successful submit.
                                        if(saveFile.exists()){
                                            saveFile.delete();
                                        }
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    // On a malformed response the loader is already cleared, and
                                    // only the stack trace is printed.
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                cancelLoad();
                                ToastUtils.show(getApplicationContext(), "提交失败！");
                            }
                        });
                    }
                }
                break;
            case R.id.xy_layout:
                Intent intent3=new Intent();
                intent3.setClass(getApplicationContext(), XYMsgActivity.class);
                // The "teacher" type extra tells XYMsgActivity which context it was opened from.
                intent3.putExtra("type", "teacher");
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the camera writes to this file; a screen made anew meanwhile finds it again
        outState.putSerializable("saveFile", saveFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Without this, saveFile would be null after the activity is recreated, and the camera and
        // crop results below would have no file to crop or show.
        saveFile = (File) savedInstanceState.getSerializable("saveFile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored, so the photo and the three lists keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The album returns its own URI, and the crop screen copies from it into
                    // saveFile.
                    startPhotoZoom(data.getData());
                    break;

                case CAMERA_REQUEST_CODE:
                    // The camera result carries no data of its own, so the file it wrote to is
                    // cropped.
                    startPhotoZoom(Uri.fromFile(saveFile));
                    break;

                case RESULT_REQUEST_CODE:
                    // The preview is 200 units square after getRate4px scaling. Decoding goes
                    // through getBitmap, with tag 0.
                    bloader.display(imageView, saveFile.getPath(), LayoutUtils.getRate4px(200), LayoutUtils.getRate4px(200),0);
                    break;
                case STUDY:
                    // The returned list replaces the old one entirely. If no bundle comes back,
                    // the previous list is kept.
                    Bundle b=data.getExtras();
                    if(b!=null){
                        studyDatas=(ArrayList<StudyData>) b.getSerializable("data");
                    }
                    break;
                case WORK:
                    Bundle b1=data.getExtras();
                    if(b1!=null){
                        workDatas=(ArrayList<WorkData>) b1.getSerializable("data");
                    }
                    break;
                case AWARD:
                    Bundle b2=data.getExtras();
                    if(b2!=null){
                        awardDatas=(ArrayList<AwardData>) b2.getSerializable("data");
                    }
                    break;
                default:
                    break;
            }
        }
        // super runs for every result, after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 启动裁剪界面， 进行照片裁剪功能
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop screen for a square crop of the given image. The result returns as
        // RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // The output goes to saveFile. For a camera photo, the input and the output are therefore
        // the same file.
        intent.putExtra("output", Uri.fromFile(saveFile));
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", LayoutUtils.getRate4px(320));
        intent.putExtra("outputY", LayoutUtils.getRate4px(320));
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The JPEG format is sent as its enum name.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    public Bitmap getBitmap(String path, int width, int height, int tag) {
        // This is the BitmapLoader callback. It decodes the file at the requested size, and the
        // tag is not used.
        return Tools.decodeBitmap(path, width, height);
    }
}
