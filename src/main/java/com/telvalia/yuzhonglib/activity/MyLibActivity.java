/*
 * Shows a user's library in two tabs: a paged book list fetched over HTTP for the user's id, and a
 * swipeable list of PDFs kept on the device. initViews builds both lists and the tab bar, reads
 * the uid and requests page 1. getData's callback fills or extends the book adapter, and onBottom
 * moves page forward while it stays below all_page. A reply with state 0 and message "0" opens the
 * binding dialog, whose setCard callback repeats the request. The PDF tab reads saved records from
 * the local database, tapping a row opens its file, and swiping a row deletes its record and file.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.layout.ScreenConfig;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.MyLibListAdapter;
import com.telvalia.yuzhonglib.adapter.PDFListAdapter;
import com.telvalia.yuzhonglib.bean.MyLibChild;
import com.telvalia.yuzhonglib.bean.MyLibParert;
import com.telvalia.yuzhonglib.bean.PDFBeanDb;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.BangDingDialog;
import com.telvalia.yuzhonglib.tabadapter.MylibTabAdapter;
import com.telvalia.yuzhonglib.utils.FastBlur;
import com.telvalia.yuzhonglib.utils.HeadAndMoLoader;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.SpinnerControl;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLibActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, HeadAndMoLoader.Loader,MyLibListAdapter.XuCallBack,BangDingDialog.SaveCard{
		
	private LinearLayout tab_layout;
	private ListView booklistview;
	private MyLibListAdapter myliblistAdapter;
	private List<MyLibChild> mylist;
	private SpinnerControl sc;
	private MylibTabAdapter adapter;
	private View footview;
	/**
	 * page is the last page requested, starting at 1; all_page holds the server's page count and
	 * stays -1 until the first successful reply.
	 */
	private int page=1;
	private int all_page=-1;
	private SwipeListView pdfListView;
	private PDFListAdapter pdfListAdapter;
	private List<MyLibChild> pdflist;
	private BangDingDialog dialog;
	private LoginUtils loginUtils;
	private String uid;
	private FinalHttp finalHttp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		dialog=new BangDingDialog(this);
		dialog.setListener(this);
	}
	private void initViews(){
		setContentView(R.layout.mylib);
		getRateView(R.id.titlebar,true);
		
		getRateView(R.id.left_layout,true).setOnClickListener(this);
		getRateView(R.id.right_layout,true).setOnClickListener(this);
		getRateView(R.id.left,true).setOnClickListener(this);
		getRateView(R.id.right,true).setOnClickListener(this);
		getTextView(R.id.title,true,40f);
		
		
		getRateView(R.id.top_layout,true);
		tab_layout=(LinearLayout) getRateView(R.id.tablayout,true);
		booklistview=(ListView) getRateView(R.id.booklistview,true);
		pdfListView=(SwipeListView) getRateView(R.id.pdflistview, true);
		
		sc=new SpinnerControl(tab_layout,this);					
		adapter=new MylibTabAdapter(getApplicationContext(),getTabData());
		sc.setAdapter(adapter);
		sc.setOnTabItemClickListener(this);
		
		footview=getLayoutInflater().inflate(R.layout.loadfoot, null);
		rateView(footview, true);
		footview.setVisibility(View.GONE);
		booklistview.addFooterView(footview);
		
		myliblistAdapter=new MyLibListAdapter(getApplicationContext(),mylist,this);
		booklistview.setAdapter(myliblistAdapter);
		booklistview.setOnScrollListener(this);
		booklistview.setFooterDividersEnabled(false);
		
		pdfListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);   //right or left ,取消就是none
		pdfListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);  //reveal
		// On a screen 1080 pixels wide this passes 810 as the left offset.
		pdfListView.setOffsetLeft(ScreenConfig.SCRREN_W*3/4);
		pdfListAdapter=new PDFListAdapter(getApplicationContext(),pdflist,pdfListView);
		pdfListView.setAdapter(pdfListAdapter);
		pdfListView.setSwipeListViewListener(new SwipeListViewListener());
		
		initFailView();
		loginUtils=new LoginUtils(getApplicationContext());
		uid=loginUtils.getUser().getUid();
		finalHttp=new FinalHttp();
		// The uid must be read and finalHttp created before this first request, because getData
		// uses both.
		getData(uid, page);
	}
	/**
	 * 我的图书
	 * @param index
	 */
	private void getData(final String uid,int index){
		showLoad("加载中");
			finalHttp.get("http://203.0.113.5/YZQZFG/index.php/App/lib/weblogin?id="+uid+"&page="+index, 
					new SimpleGsonAjaxCallBack<MyLibParert>(MyLibParert.class){
						@Override
						public void onResult(MyLibParert t) {	
								if(t!=null){
									if(t.getState()==1){									
										all_page=Integer.valueOf(t.getPagenum());
										// Page 1 replaces the list held in mylist; later pages are
										// only appended to the adapter.
										if(page==1){
											mylist=t.getData();
											myliblistAdapter.setData(mylist);
										}else{
											myliblistAdapter.addData(t.getData());
										}
										request(true);
									}else if(t.getState()==0&&t.getMsg().equals("0")){
										dialog.showDialog(uid);
									}
								}else{
									// A null or failed first page calls request(false); a failed
									// later page rolls page back, so the next scroll to the bottom
									// asks for the same page again.
									if(page==1){
										request(false);
									}else page--;
								}
									// Every outcome closes the loading view and calls
									// onBottomStart, pairing with the onBottomStop at the start of
									// onBottom.
									cancelLoad();
									onBottomStart();
						}						
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
								onBottomStart();
								cancelLoad();
								if(page==1){
									request(false);
								}else page--;
					}
						
			}.configIsLopping(false));
	}
	
	private List<String> getTabData(){
		List<String> data=new ArrayList<String>();
		data.add("图书");
		data.add("数字资源");
		return data;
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
	public Bitmap getBitmap(Bitmap bitmap,int width,int height){
		return FastBlur.doBlur(
				MyUtils.imageZoom(bitmap, 5.0), 10, true);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setclickIndex(position);
		sc.notifyDataChange();
		switch (position) {
		// The book tab resets paging and reloads from the server, while the PDF tab makes no
		// request and reads only the local database.
		case 0:
			booklistview.setVisibility(View.VISIBLE);
			pdfListView.setVisibility(View.GONE);
			page=1;
			all_page=1;
			getData(uid, page);
			break;
		case 1:
			request(true);
			booklistview.setVisibility(View.GONE);
			pdfListView.setVisibility(View.VISIBLE);
			pdflist=getPDF();
			pdfListAdapter.reFresh(pdflist);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Each record maps to the file named by its title's hashCode plus ".pdf" in the download
	 * folder. A negative hash gives a name such as "-12345.pdf". onClickFrontView and onDismiss
	 * build the same name and must stay in step.
	 */
	private List<MyLibChild> getPDF(){
		List<MyLibChild> data=new ArrayList<MyLibChild>();
		List<PDFBeanDb> list=getDb().findAll(PDFBeanDb.class);
		if(list!=null){
			for(int i=0;i<list.size();i++){
				File isfile=new File(SDConfig.downpdf+"/"+list.get(i).getTitle().hashCode()+".pdf");
				// records whose downloaded file is gone are removed from the database
				if(!isfile.exists()){
					delPdfDB(list.get(i).getTitle());
				}else{
					MyLibChild myLibChild=new MyLibChild();
					myLibChild.setAuthor(list.get(i).getAuthor());
					myLibChild.setContent(list.get(i).getContent());
					myLibChild.setCover(list.get(i).getCover());
					myLibChild.setTitle(list.get(i).getTitle());
					data.add(myLibChild);
				}
			}
		}
		return data;
	}
	@Override
	protected void reFreshPage() {
		if(page==1){
			getData(uid, page);
		}
	}
	@Override
	public void onBottom() {
		onBottomStop();
		if (all_page != 0&&page < all_page) {
			if(all_page == -1){
				
			}else{
				footview.setVisibility(View.VISIBLE);
				page++;
				if(MyUtils.isNetWork(getApplicationContext()))
				getData(uid, page);
				else{
					page--;
					onBottomStart();
				}
			}
		} else {
			if(all_page == 0){
				
			}else{
				// Once page reaches all_page the footer is removed. The completion toast appears
				// only if more than one page was loaded.
				if(page==1){
					
				}else{
					ToastUtils.show(this, "已全部加载完成");
				}
				booklistview.removeFooterView(footview);
			}
		}
	}
	
	/**
	 * The PDF viewer gets the path as the intent's data URI and the title under the "bookname"
	 * extra.
	 */
	public void ToPDF(String urlString,String bookname){
		Intent intent=new Intent(); 
    	Uri uri = Uri.parse(urlString); 
     	intent.setClass(this, MuPDFActivity.class); 
     	intent.setAction(Intent.ACTION_VIEW); 
     	intent.putExtra("bookname", bookname);
     	intent.setData(uri); 
     	startActivity(intent);
	}
	@Override
	public void onXuClick(int position) {
		showLoad("提交中");
		finalHttp.get("http://203.0.113.5/YZQZFG/index.php/App/lib/renew?id="+uid+"&barcode="+mylist.get(position).getBarcode(),
				new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				cancelLoad();
				try {
					JSONObject jsonObject=new JSONObject(t);
					ToastUtils.show(getApplicationContext(), jsonObject.getString("msg"));
				} catch (JSONException e) {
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
	private void delPdfDB(String titleString){
		// double quotes inside the title are escaped for the SQL string literal
		String escaped=titleString==null?null:titleString.replace("\"", "\"\"");
		getDb().deleteByWhere(PDFBeanDb.class, "title=\""+escaped+"\"");
	}
	
	
/**
 * Keeps at most one row of the PDF list open. Any tap, new swipe or list change closes open rows
 * first.
 */
class SwipeListViewListener extends BaseSwipeListViewListener{
		
		
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			pdfListView.closeOpenedItems();
			ToPDF(SDConfig.downpdf+"/"+pdflist.get(position).getTitle().hashCode()+".pdf", pdflist.get(position).getTitle());
		}
		@Override
		public void onStartOpen(int position, int action, boolean right) {
			super.onStartOpen(position, action, right);
			pdfListView.closeOpenedItems();
		}
		@Override
		public void onListChanged() {
			super.onListChanged();
			pdfListView.closeOpenedItems();
		}
		
		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			for (int position : reverseSortedPositions) {
				delPdfDB(pdflist.get(position).getTitle());
				File file=new File(SDConfig.downpdf+"/"+pdflist.get(position).getTitle().hashCode()+".pdf");
				if(file.exists()){
					file.delete();
				}
				pdflist.remove(position);
			}
			// The adapter is refreshed once, after all positions have been removed.
			pdfListAdapter.reFresh(pdflist);
		}
		
	}
	
	@Override
	public void setCard(String card) {
		getData(uid, page);
		
	}
}
