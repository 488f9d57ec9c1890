/*
 * Shows a paged list of discount tickets loaded over HTTP. getData builds the query for a page,
 * onResult replaces the list on page 1 or appends later pages, and onBottom moves to the next page
 * when the list is scrolled to its end. A failure on page 1 shows the reload overlay, while a
 * failure on a later page rolls the page counter back so the next scroll asks again. The
 * end-of-list hook is switched off in onBottom and back on after every response.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.CheapTicketsAdapter;
import com.telvalia.yuzhonglib.bean.TicketsChild;
import com.telvalia.yuzhonglib.bean.TicketsParert;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.SpinnerControl;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷列表
 */
public class CheapTicketsActivity extends BaseActivity implements View.OnClickListener, SpinnerControl.TabOnItemClickListener, AdapterView.OnItemClickListener, MultiHttpRequst.RequestListener<TicketsParert>
{
	/**
	 * page is the last page asked for. all_page stays -1 until the first result gives the total
	 * page count.
	 */
	private int page = 1, all_page = -1;
	private MultiHttpRequst<TicketsParert> multiHttpRequst;
	private List<TicketsChild> list;
	/**列表*/
	private ListView listview;
	private CheapTicketsAdapter listdapter;
	private View  footview;

	/**hot**/
	private List<TicketsChild> hotList;
	
	/**
	 * Fixed query keys joined with the filter values below. The values start empty, so page 2
	 * gives "type=&sort=&welfare=&page=2".
	 */
	private String type = "type=", sort = "&sort=", welfare = "&welfare=";
	private String pageString = "&page=";
	private String typeString ="", sortString = "",welfareString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews()
	{
		setContentView(R.layout.cheapticket);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);

		listview = getRateView(R.id.listview, true);
		
		
		listdapter = new CheapTicketsAdapter(getApplicationContext(), list);
		// The footer is added before setAdapter and kept hidden until a further page is requested.
		footview = getLayoutInflater().inflate(R.layout.loadfoot, null);
		rateView(footview, true);
		footview.setVisibility(View.GONE);
		listview.addFooterView(footview);
		listview.setAdapter(listdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		initFailView();
		multiHttpRequst = new MultiHttpRequst<TicketsParert>(TicketsParert.class);
		multiHttpRequst.setListener(this);
		// The first page loads at once, with a loading dialog shown until the reply.
		getData(page);
	}

	private List<String> getTab()
	{
		List<String> list = new ArrayList<String>();
		list.add("分类");
		list.add("排序");
		list.add("福利");
		
		return list;
	}
	
	/**
	 * 获取网络数据
	 * @param index 页码
	 */
	private void getData(int index)
	{
		showLoad("加载中");
		multiHttpRequst.get(0,"http://203.0.113.5/YZQZFG/index.php/App/Whg/lists?" + type + typeString + sort + sortString + welfare + welfareString + pageString + index, -1);
	}
	
	class HorizontalItemClick implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), TicketsMsgMsgActivity.class);
			// Uses hotList, so that list must be filled before items in the horizontal list are
			// tapped.
			intent.putExtra("id", hotList.get(position).getId());
			intent.putExtra("hot", hotList.get(position).getHot());
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onClick(View v)
	{
				switch (v.getId())
			{
			case R.id.left_layout:
			case R.id.left:
				finish();
				break;
			default:
				break;
			}
	}

	@Override
	public void onItemClick(View parent, View v, int position, int where)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row's position equals the data size, so tapping the footer opens nothing.
		if(position<listdapter.getData().size()){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), TicketsMsgMsgActivity.class);
		intent.putExtra("id", listdapter.getData().get(position).getId());
		intent.putExtra("hot", listdapter.getData().get(position).getHot());
		startActivity(intent);
		}
	}
	
	@Override
	public void onResult(int tp, TicketsParert t, int code, boolean isfirst)
	{
		
		if (t != null)
		{
			request(true);
			// Integer.valueOf throws NumberFormatException if the count is not numeric.
			all_page = Integer.valueOf(t.getNum());
			list = t.getList();
			if (page == 1)
			{
				listdapter.setData(list);
			}
			else
			{
				listdapter.addData(list);
			}
			
				// The no-data overlay shows only when both lists are null; an empty list that
				// isn't null counts as data.
				if(hotList == null && list == null)	
					NoMsg(false, listview);
				else NoMsg(true, listview);
		}
		else
		{
			// A failed later page keeps the loaded items visible and is asked again on the next
			// scroll; only page 1 switches to the failure overlay.
			if (page == 1)
			{
				request(false);
			}
			else page--;
		}
		cancelLoad();
		// Re-arms the end-of-list hook only after the reply, so one scroll can't send two
		// requests.
		onBottomStart();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code)
	{
		// Does the same as the failure branch of onResult: re-arms paging, closes the dialog, and
		// either shows the overlay or rolls back the page.
		onBottomStart();
		cancelLoad();
		if (page == 1)
		{
			request(false);
		}
		else page--;
	}

	@Override
	public void onBottom()
	{
		onBottomStop();
		// Example: with all_page 3 and page 3, the footer is removed and a toast says all pages
		// are loaded. With page 1 of 2, page 2 is requested.
		if (all_page <= 1)
		{
			listview.removeFooterView(footview);
		}
		else
		{
			if (page >= all_page)
			{
				listview.removeFooterView(footview);
				if(page!=1)ToastUtils.show(this, "已全部加载完成");
			}
			else
			{
				footview.setVisibility(View.VISIBLE);
				page++;
				// With no network the page number is rolled back and the hook re-armed, so the
				// next scroll tries the same page again.
				if(MyUtils.isNetWork(this))getData(page);
				else { page--; onBottomStart(); }
			}
		}
	}
	
	@Override
	protected void reFreshPage()
	{
		// Only page 1 can show the failure overlay, so only then does the refresh button reload.
		if(page == 1)
			getData(page);
	}
}
