/*
 * Shows a grid of mall catalog items fetched by a POST request, with pull-to-refresh, a cart
 * popup, and taps that open an item's detail screen. onCreate reads the stored customer id, sets
 * up the Volley queue and an in-memory bitmap cache, then fires getMallList. The response parses
 * the JSON into resultlist, which GridAdapter reads live for every cell. A pull waits one second
 * and reloads through the same method. The firstload flag decides whether the response installs a
 * new adapter or lets the handler refresh the existing one and close the header. show_car embeds
 * the cart activity's window in a popup through the group's LocalActivityManager.
 */
package com.BrileTra.biger;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.BrileTra.entity.PullToRefreshView;
import com.BrileTra.entity.ShowRoomA;
import com.BrileTra.entity.ShowRoomItem;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowActivity extends ActivityGroup implements PullToRefreshView.OnHeaderRefreshListener{
	private GridView gridview;
	/**
	 * Replaced as a whole by each successful response. It is null until the first one arrives,
	 * which is acceptable because the adapter that reads it is only created after a response has
	 * set it.
	 */
	private List<ShowRoomItem> resultlist;
	private static SharedPreferences sp;
	/**
	 * Empty string when no id is stored, and it is still posted as-is in every catalog request.
	 */
	private String customerid;
	private RequestQueue requestQueue;
	private GridAdapter gridAdapter;
	/**
	 * Default null; show_car assigns it just before activityToView, which dereferences it.
	 */
	private LocalActivityManager mLocalActivityManager;
	private PullToRefreshView pulltorefresh_showactivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show);
		sp= getSharedPreferences("msg", Context.MODE_PRIVATE);
		customerid=sp.getString("customerid", "");
		pulltorefresh_showactivity=(PullToRefreshView) findViewById(R.id.pulltorefresh_showactivity);//下拉刷新
		pulltorefresh_showactivity.setOnHeaderRefreshListener(this);//下拉监听
		// One queue per activity instance, used both for the catalog request and, through
		// ImageLoader, for every cell image.
		requestQueue=Volley.newRequestQueue(this);//volley初始化队列
		// Wraps mImageCache so that every ImageLoader created in getView reads and writes the same
		// bitmaps, keyed by the string Volley passes in.
		imageCache = new ImageLoader.ImageCache() {		// 初始化Volley加载图片引擎
			 @Override
			 public void putBitmap(String url, Bitmap bitmap) {//存图片
			 mImageCache.put(url, bitmap);
			 }
			 @Override
			 public Bitmap getBitmap(String url) {//取图片
			 return mImageCache.get(url);
			 }
			 };
		// Only sends the request; the grid stays empty until a response installs an adapter. The
		// gridview lookup below still comes first, because Volley delivers responses on the main
		// thread, which cannot happen until onCreate returns.
		initData();//数据
		gridview=(GridView) findViewById(R.id.show_gridview);
		LinearLayout layout = (LinearLayout) findViewById(R.id.show_head);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
			 WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
			 Gravity.CENTER);
		// Taps index resultlist by position, which matches the order the adapter shows.
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	private void initData()
	{
		getMallList();
	}
	private void getMallList(){// 获取商城的list
		// The base address comes from the ipconfig string resource and the path is appended to it
		// directly, so the resource has to supply the trailing separator.
		String storePath= getResources().getString(R.string.ipconfig)+"mall/catalog.php";
		StringRequest Lastrequest=new com.android.volley.toolbox.StringRequest(Request.Method.POST, storePath,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson=new Gson();
				// Malformed JSON makes Gson throw inside this callback; the error listener only
				// covers request failures such as timeouts or error status codes.
				ShowRoomA showRommA=gson.fromJson(response, ShowRoomA.class);
				resultlist=showRommA.getItems();
				// firstload is only cleared by a pull refresh once an adapter is set. Until then each
				// response builds a new adapter (closing a pull that brought it); afterwards the
				// existing adapter is notified through the handler, which also closes the header.
				if(firstload)
				{
					gridAdapter=new GridAdapter();
					gridview.setAdapter(gridAdapter);
					pulltorefresh_showactivity.onHeaderRefreshComplete();
				}else{
					handler.sendEmptyMessage(REFRESHNEW);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any request failure closes the header and shows a toast. resultlist and the grid
				// keep their previous content.
				handler.sendEmptyMessage(REFRESHFAIL);
			}
		}){@Override
			protected java.util.Map<String,String> getParams() {  
            java.util.Map<String,String> params=new HashMap<String,String>();
            params.put("customerid", customerid);
            // A fixed value, not taken from the intent or preferences.
            params.put("catalogid", "demo");
            return params;  
         };  
				};
		requestQueue.add(Lastrequest);
	}
    /**
     * The two codes only need to differ from each other, since handler compares them against
     * msg.what.
     */
    private static final int REFRESHNEW = 101;
    private static final int REFRESHFAIL = 102;
	/**
	 * Created with the activity on the main thread, so its cases run there and may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case REFRESHNEW:
				pulltorefresh_showactivity.onHeaderRefreshComplete();
				// gridAdapter is non-null here because REFRESHNEW is only sent when firstload is
				// false, and onHeaderRefresh sets it false only once an adapter exists.
				gridAdapter.notifyDataSetChanged();
				break;
			case REFRESHFAIL:
				pulltorefresh_showactivity.onHeaderRefreshComplete();
				Toast.makeText(ShowActivity.this,"网络有点不给力哦！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Reads resultlist directly, so replacing the list and calling notifyDataSetChanged is enough
	 * to redraw the grid.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return resultlist.size();
		}

		@Override
		public Object getItem(int position) {
			return resultlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated and its child views are cached in a ViewHolder stored as the
			// tag. A recycled cell gets the holder back from its tag, which avoids findViewById on
			// every rebind.
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.controduce_gridview, null);
				holder.show_mall_item_image=(ImageView) convertView.findViewById(R.id.item_image);
				holder.show_mall_1=(TextView) convertView.findViewById(R.id.item_text1);
				holder.show_mall_2=(TextView) convertView.findViewById(R.id.item_text2);
				holder.show_mall_3=(TextView) convertView.findViewById(R.id.item_text3);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.show_mall_1.setText(resultlist.get(position).getItemlabel());
			// OR-ing the flag keeps the other paint flags and is harmless when a recycled cell
			// already has it, so the quoted price is always struck through.
			holder.show_mall_2.getPaint().setFlags(holder.show_mall_2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			holder.show_mall_2.setText(resultlist.get(position).getPricequotedmax());
			holder.show_mall_3.setText(resultlist.get(position).getPriceatdiscountmax());
			// A fresh loader for each cell still shares requestQueue and imageCache, so a bitmap
			// cached for one cell is served from memory to later ones.
			ImageLoader mImageLoader=new ImageLoader(requestQueue, imageCache);
			// 若没有图片则避免不必要的网络请求
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				holder.show_mall_item_image, R.drawable.picture, 0);
				// A null or empty image address shows the launcher icon and sends no request.
				// Otherwise the picture placeholder stays until the image arrives.
				// A recycled cell first drops the request of the item it showed before.
				if (holder.imageRequest != null) {
					holder.imageRequest.cancelRequest();
				}
				if (resultlist.get(position).getItemimage() == null
			    || resultlist.get(position).getItemimage().equals("")) {
				holder.show_mall_item_image.setImageResource(R.drawable.ic_launcher);
				} else {
					// Keeping the container lets the next bind of this cell cancel the request, so
					// a late image cannot land in a cell that now shows another item.
					holder.imageRequest = mImageLoader.get(resultlist.get(position).getItemimage(), listener);
				}
				return convertView;
		}}
	ImageLoader.ImageCache imageCache;
	 /**
	  * With LruCache's default size of one per entry, this holds at most 20 bitmaps and evicts the
	  * least recently used; it is not a byte budget.
	  */
	 final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);
	// 显示购物车
	public void show_car(View view) {
			// Must precede activityToView, which reads this field.
			mLocalActivityManager =getLocalActivityManager();
				View lyFirst;
				lyFirst = activityToView(this, new Intent(this,
						ShoppingCarActivity.class));
				// The embedded activity's decor view becomes the popup content, at full width with
				// height wrapped to the content.
				PopupWindow window = new PopupWindow(lyFirst,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);// popview的宽度和高度
				// A focusable popup that also has a background drawable lets an outside tap or the
				// back key dismiss it.
				window.setFocusable(true);// 设置焦点有效
				ColorDrawable dw= new ColorDrawable(0xb0000000);//设置半透明
				window.setBackgroundDrawable(dw);
		// Anchored under the show_lijneas view and shifted 5 pixels down.
		window.showAsDropDown(findViewById(R.id.show_lijneas),
				0, 5);
	}
	
	//返回键以前的activity,如果没有previous activity,finish
		@Override
		public void onBackPressed() {
			// Only delegates to the default behaviour.
			super.onBackPressed();
		}
		// 显示二级甚至Activity多级嵌套
		public View activityToView(Context parent, Intent intent) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Every call uses the same id "id", so a new start takes the slot of the activity
			// embedded there before.
			final Window w = mLocalActivityManager.startActivity("id",intent);
			// startActivity may give back no window; the null is then returned to the caller
			// unchanged.
			final View decorView = w != null ? w.getDecorView() : null;
			if(decorView!=null)
			{
				decorView.setVisibility(View.VISIBLE);//设置activity是view可见
				decorView.setFocusableInTouchMode(true);//focus in touch mode
				((ViewGroup)decorView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);//解决点击edittext不弹出键盘的问题
			}
			return decorView;
		}
		class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Both ids come from the tapped item in resultlist and travel as the extras
				// subjectid and itemid.
				intent.putExtra("subjectid", resultlist.get(position).getSubjectid());
				intent.putExtra("itemid", resultlist.get(position).getItemid());
				intent.setClass(ShowActivity.this, StoreDetailActivity.class);
				startActivity(intent);
			}}
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Waits one second before reloading. Clearing firstload sends the response through the
			// handler, which closes the header; with no adapter yet, the response builds one.
			pulltorefresh_showactivity.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					firstload=gridAdapter==null;
					getMallList();
				}
			}, 1000);
			}
		/**
		 * Starts true so that the first response, triggered from onCreate, creates the adapter.
		 */
		private boolean firstload=true;
		//view holder
		static class ViewHolder {
			private ImageView show_mall_item_image;
			private TextView show_mall_1;
			private TextView show_mall_2;
			private TextView show_mall_3;
			/**
			 * Handle of the last image request started for this cell, kept so a rebind can cancel
			 * it.
			 */
			private ImageLoader.ImageContainer imageRequest;
		}
	}
