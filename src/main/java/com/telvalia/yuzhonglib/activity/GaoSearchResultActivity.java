/*
 * Searches a remote service for the text and category passed in the launching Intent, lists the
 * results page by page, and opens or downloads the item the user taps. initViews reads the extras
 * and requests page 1. Replies arrive in onResult or onFailure, which replace or append rows
 * depending on the shared page counter. onBottom raises that counter up to all_page, the count
 * from the last reply, and every failure path lowers it again. A tap either opens BookMsgActivity
 * or, for PDFs, checks the database and download folder, then opens MuPDFActivity or offers a
 * download.
 */
package com.telvalia.yuzhonglib.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.HttpHandler;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.GaoSearchAdapter;
import com.telvalia.yuzhonglib.adapter.SearchResultAdapter;
import com.telvalia.yuzhonglib.bean.GaoSearchChild;
import com.telvalia.yuzhonglib.bean.GaoSearchParert;
import com.telvalia.yuzhonglib.bean.PDFBeanDb;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class GaoSearchResultActivity extends BaseActivity implements
		View.OnClickListener,MultiHttpRequst.RequestListener<GaoSearchParert>,AdapterView.OnItemClickListener {
	/**
	 * Set from the tapped item just before BookMsgActivity starts, instead of being put in the
	 * Intent; it keeps the last selection until another tap overwrites it.
	 */
	public static List<String> txt;
	private ListView listView;
	private View footview;
	private String msg;
	private String type;
	/**
	 * page is the last page requested and all_page the page count from the latest reply; all_page
	 * starts at 1 so onBottom loads nothing more before the first reply.
	 */
	private int page=1;
	private int all_page=1;
	private MultiHttpRequst<GaoSearchParert> multiHttpRequst;
	private List<GaoSearchChild> list;
	private SearchResultAdapter adapter;
	private FinalHttp finalHttp;
	private HttpHandler<File> httpHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresultactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true);
		getTextView(R.id.title, true, 40f);
		listView = (ListView) getRateView(R.id.listview, true);
		// list is not filled yet; rows reach the adapter later through setData or addData in
		// onResult.
		adapter=new SearchResultAdapter(getApplicationContext(), list);
		footview=getLayoutInflater().inflate(R.layout.loadfoot, null);
		rateView(footview, true);
		footview.setVisibility(View.GONE);
		// The footer is added as not selectable and only shown by onBottom; it sits after the data
		// rows, so item positions still index adapter.getData() directly.
		listView.addFooterView(footview, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);
		initFailView();
		msg=getIntent().getStringExtra("msg");
		// type is sent to the server and also decides what onItemClick does.
		type=getIntent().getStringExtra("type");
		multiHttpRequst=new MultiHttpRequst<GaoSearchParert>(GaoSearchParert.class);
		multiHttpRequst.setListener(this);	
		finalHttp=new FinalHttp();
		showLoad("加载中");
		getData(page);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResult(int tp, GaoSearchParert t, int code, boolean isfirst) {
		if(t!=null){
			request(true);
			// pagenum comes back as a string, so a non-numeric value throws here.
			all_page=Integer.valueOf(t.getPagenum());
			list=t.getData();
			// Page 1 replaces the rows and later pages append, e.g. page 2 adds its rows below
			// those of page 1.
			if(page==1){
				adapter.setData(list);
			}else{
				adapter.addData(list);
			}
			// The empty state follows the size of the page just received, not of the whole list.
			if(list.size()>0){
				NoMsg(true, listView);
			}else{
				NoMsg(false, listView);
			}
		}else{
			// A null result shows the failure view only on the first page, so rows already shown
			// stay visible; a later page is asked again on the next scroll.
			if(page==1){
				request(false);
			}else page--;
		}
		cancelLoad();
		// Re-arms bottom detection, which onBottom switched off with onBottomStop so one scroll
		// cannot send two requests.
		onBottomStart();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		onBottomStart();
		cancelLoad();
		// Same rollback as for a null reply: page 1 shows the failure view, a later page is asked
		// again.
		if(page==1){
			request(false);
		}else page--;
	}

	@Override
	public void onBottom() {
		onBottomStop();
		// For example, with all_page 3 and page 3 the footer is removed and the "all loaded" toast
		// shows; with a single page the footer goes silently.
		if(all_page<=1){
			listView.removeFooterView(footview);
		}else if(page>=all_page){
			listView.removeFooterView(footview);
			ToastUtils.show(this, "已全部加载完成");
		}else{
			footview.setVisibility(View.VISIBLE);
			// page is raised before the request so onResult sees the new value; with no network it
			// is lowered again and detection re-armed.
			page=page+1;
			if(MyUtils.isNetWork(this)){
				getData(page);
			}else{
				page--;
				onBottomStart();
			}
		}
	}
	@Override
	protected void reFreshPage() {
		// Only retries when nothing has loaded yet, which is when the failure view is showing.
		if(page==1){
			showLoad("加载中");
			getData(page);
		}
	}
	private void getData(int index) {
		try {
			// Only msg is URL-encoded as UTF-8; type and the page number are appended as they are.
			multiHttpRequst.get(0, "http://203.0.113.5/YZQZFG/zyg/test.php?&title="+URLEncoder.encode(msg, "utf-8")+"&subj="+type+"&page="+index, -1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first category opens a detail screen, the second downloads a PDF, and any other type
		// does nothing.
		if(type.equals(GaoSearchAdapter.types[0])){
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), BookMsgActivity.class);
			intent.putExtra("content",adapter.getData().get(position).getContent());
			intent.putExtra("imgurl",adapter.getData().get(position).getCover());
			txt=adapter.getData().get(position).getTxt();
			startActivity(intent);
		}else if(type.equals(GaoSearchAdapter.types[1])){
			DownLoad(adapter.getData().get(position));
		}
	}
	private void DownLoad( final GaoSearchChild dataChild) {
		// quotes in the title are doubled so the where clause stays intact
		List<PDFBeanDb> list=getDb().findAllByWhere(PDFBeanDb.class, "title=\""+dataChild.getTitle().replace("\"", "\"\"")+"\"");
		// The file name comes from the title's hashCode, so the same title always maps to the same
		// path.
		File pdfFile=new File(SDConfig.downpdf+"/"+dataChild.getTitle().hashCode()+".pdf");
		// The PDF opens only if a database record and the file both exist; otherwise a file left
		// at that path is deleted and a download is offered.
		if(list!=null&&list.size()>0&&pdfFile.exists()){
			ToPDF(SDConfig.downpdf+"/"+dataChild.getTitle().hashCode()+".pdf", dataChild.getTitle());
		}else{
			File file=new File(SDConfig.downpdf);
			if(!file.exists()){
				file.mkdirs();
			}
			final File downFile=new File(file, dataChild.getTitle().hashCode()+".pdf");
			if(downFile.exists()){
				downFile.delete();
			}
			AlertDialog.Builder dialog=new AlertDialog.Builder(this);
			dialog.setTitle("温馨提示");
			dialog.setMessage("是否下载pdf文件阅读？");
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					downDialog(dataChild,downFile.getPath());
				}
			});
			dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog.show();
		}
	}
	private void downDialog(final GaoSearchChild dataChild,String fileurl) {
		final Dialog downdialog=new Dialog(this);
		// Back stops the running download; returning false lets the dialog still handle the key
		// and close.
		downdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					if(httpHandler!=null){
						httpHandler.stop();
					}
				}
				return false;
			}
		});
		downdialog.setContentView(R.layout.downdialog);
		downdialog.setTitle("下载提示");
		downdialog.show();
		final TextView jinduTextView=(TextView) downdialog.findViewById(R.id.jindu);
	    final ProgressBar progressBar=(ProgressBar) downdialog.findViewById(R.id.load);
	    LayoutUtils.rateScale(getApplicationContext(), jinduTextView, true);
	    LayoutUtils.rateScale(getApplicationContext(), progressBar, true);
	    progressBar.setMax(100);
	    jinduTextView.setText("0%");
		// progress(true, 500) turns on onLoading callbacks at a rate of 500 for the bar below.
		httpHandler=finalHttp.download(dataChild.getUrl(), fileurl, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File t) {
				if(t!=null&&t.exists()){
					List<PDFBeanDb> list=getDb().findAllByWhere(PDFBeanDb.class, "title=\""+dataChild.getTitle().replace("\"", "\"\"")+"\"");
					// A record is saved only when none matches the title, so downloading again
					// adds no duplicate.
					if(list==null||list.size()<1){
						getDb().save(dataChild.toPDFBeanDb());
					}
					ToastUtils.show(getApplicationContext(), "下载成功");
				}else{
					ToastUtils.show(getApplicationContext(), "下载失败");
				}
				downdialog.cancel();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Percent as a whole number, e.g. 250000 of 1000000 bytes gives 25.
				progressBar.setProgress((int)((float)current/(float)count*100));
				jinduTextView.setText(((int)((float)current/(float)count*100))+"%");
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				downdialog.cancel();
				ToastUtils.show(getApplicationContext(), "下载失败");
			}
		}.progress(true, 500));
	}
	/**
	 * Opens a local PDF path in MuPDFActivity as a VIEW intent, passing the title as bookname.
	 */
	public void ToPDF(String urlString,String bookname){
		Intent intent = new Intent();
		Uri uri = Uri.parse(urlString);
		intent.setClass(this, MuPDFActivity.class);
		intent.setAction("android.intent.action.VIEW");
		intent.putExtra("bookname", bookname);
		intent.setData(uri);
		startActivity(intent);
	}
}
