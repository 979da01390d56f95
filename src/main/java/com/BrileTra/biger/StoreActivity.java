/*
 * Shows the commodities of one subject in a grid, together with its title, a collapsible
 * description, a cart icon, a cart popup, sharing and pull-to-refresh. onCreate takes the subject
 * id and title from the launching intent and reads the saved cart from preferences to pick the
 * cart icon. It then shows a progress dialog and posts the subject request. The response fills
 * commoditylist and the description, dismisses the dialog, and either installs GridAdapter or,
 * after the first success, refreshes it through the handler. Taps open the detail screen for the
 * chosen item, and both back paths lead to MainActivity.
 */
package com.BrileTra.biger;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.BrileTra.entity.PullToRefreshView;
import com.BrileTra.entity.ShoppingCar;
import com.BrileTra.entity.StoreCommodity;
import com.BrileTra.entity.StoreContent;
import com.BrileTra.utils.CustomProgress;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 商品集列表
public class StoreActivity extends ActivityGroup implements PullToRefreshView.OnHeaderRefreshListener{
	private GridView gridview;
	private TextView store_titile;
	/**
	 * Replaced by each successful response and read live by GridAdapter and the click listener.
	 */
	private List<StoreCommodity> commoditylist;
	/**
	 * Subjectid and Subjecttitle come from the intent extras and are null if those are absent.
	 * subject_description holds the text from the latest response.
	 */
	private String Subjectid,Subjecttitle,subject_description;
	private TextView store_subjectdescription;
	private TextView store_clicktext;
	private GridAdapter gridAdapter;
	private RequestQueue requestQueue;
	private ImageLoader.ImageCache imageCache;
	private ImageView store_car;
	private static SharedPreferences sp;
	/**
	 * Read from preferences once, in onCreate, and never null after that.
	 */
	private List<ShoppingCar> shoppinglists;
	private LocalActivityManager mLocalActivityManager;
	private PullToRefreshView pulltorefresh_storeactivity;
	/**
	 * Counts entries, not bytes: at most 20 bitmaps are kept, and the least recently used is
	 * evicted first.
	 */
	LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(20);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store);
		pulltorefresh_storeactivity=(PullToRefreshView) findViewById(R.id.pulltorefresh_storeactivity);
		pulltorefresh_storeactivity.setOnHeaderRefreshListener(this);
		sp=getSharedPreferences("msg", Context.MODE_PRIVATE);
		store_car=(ImageView) findViewById(R.id.store_car);//购物车图片
		// Stored as a JSON array string. The empty default means that no cart was saved.
		String shoppingList=sp.getString("shoppingList", "");//购物车的值
		if(shoppingList!=null && !shoppingList.equals(""))
		{   //一开始打开就要显示购物车的数量
			// The anonymous TypeToken subclass keeps the generic element type that erasure would
			// lose, so Gson builds ShoppingCar objects instead of plain maps.
			Gson gson=new Gson();//form gson to java bean
			//最难的把json转成list
			shoppinglists=gson.fromJson(shoppingList, new TypeToken<List<ShoppingCar>>(){}.getType());
		}else{
			shoppinglists=new ArrayList<ShoppingCar>();
		}
		// Any item at all switches to the car_new icon; an empty cart shows the plain one.
		if(shoppinglists.size()>0){
			store_car.setImageResource(R.drawable.car_new);
		}else{
			store_car.setImageResource(R.drawable.car);
		}
		// Dismissed when the list request answers.
		CustomProgress.show(this, null, false, null);
		// Shared by the subject request and every cell image load.
		requestQueue=Volley.newRequestQueue(this);//volley初始化队列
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
		 Intent intent=getIntent();
		 Subjectid = intent.getStringExtra("extra");//获取商品集id,主题id
		 Subjecttitle = intent.getStringExtra("extra2");//获取商品集标题
		 gridview=(GridView) findViewById(R.id.gridview); //获取商品集商品列表
		// Fired before the description view is looked up below. This is acceptable because Volley
		// delivers the response on the main thread, only after onCreate returns.
		getStoreList(); //主题Id
		store_titile=(TextView) findViewById(R.id.store_titile);//获得主题标题
		store_titile.setText(Subjecttitle);//设置主题标题
		// This looks up the same id as store_clicktext, so both fields are one TextView: the
		// response writes the description into the view whose clicks toggle it.
		store_subjectdescription=(TextView) findViewById(R.id.store_clicktext);//获取主题描述
		store_clicktext=(TextView) findViewById(R.id.store_clicktext);
		// 点击描述在展开与折叠之间切换
		store_clicktext.setOnClickListener(new View.OnClickListener() {	Boolean flag=true;
						@Override
						public void onClick(View v) {
							if(flag){
								flag=false;
								store_clicktext.setEllipsize(null);
								store_clicktext.setSingleLine(flag);
							}else{
								flag=true;
								store_clicktext.setEllipsize(TextUtils.TruncateAt.END); // 显示结尾
								store_clicktext.setLines(3);
							}
						}
		});
		// 商品的点击事件
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	//onresume中刷新购物车图标
		@Override
		protected void onResume() {
			// Uses the in-memory list loaded in onCreate; preferences are not reread here.
			if(shoppinglists.size()>0){
				store_car.setImageResource(R.drawable.car_new);
			}else{
				store_car.setImageResource(R.drawable.car);
			}
			super.onResume();
		}
		// 后退
		public void store_back(View view) {
			// Opens MainActivity explicitly and finishes this activity, instead of returning to
			// whichever screen was below.
			Intent intent =new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent);
			finish();
		}
		// 手机硬后退
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key takes the same route as store_back. Every key, back included, then
			// still reaches the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent =new Intent(getApplicationContext(),MainActivity.class);
				startActivity(intent);
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		//根据子项高度设置GridView高度
		public void setListViewHeigh(GridView gridview) {
		    ListAdapter adapter = gridview.getAdapter();
		    // With no adapter set, the method does nothing.
		    if (adapter != null) {
		        int heigh = 0;
		        for (int i = 0; i < adapter.getCount(); i++) {
		            View lv = adapter.getView(i, null, gridview);
		            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each cell reports
		            // its natural height, unbounded by the grid.
		            lv.measure(0, 0);
		            //获取Item的总高度
		            heigh += lv.getMeasuredHeight();
		        }
		        ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
		        // Adds the current grid height times half the item count (integer division) to the
		        // summed cell heights, minus one. For example, 5 cells of 100 px in a grid 300 px
		        // high give 300 × 2 − 1 + 500 = 1099, which becomes 1104 after the extra 5. Before
		        // layout, getHeight is 0.
		        layoutParams.height = gridview.getHeight()*(adapter.getCount()/2) - 1 + heigh;
		        layoutParams.height+=5;//exta line
		        gridview.setLayoutParams(layoutParams);
		    }
		}
		public void storecar(View view) {
			// Must precede activityToView, which reads this field.
			mLocalActivityManager =getLocalActivityManager();
			View lyFirst;
			lyFirst = activityToView(this, new Intent(this,
					ShoppingCarActivity.class));
			// The cart activity's decor view becomes the popup content, at full width with wrapped
			// height.
			PopupWindow window = new PopupWindow(lyFirst,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);// popview的宽度和高度
			// Focus plus a background drawable let an outside tap or the back key dismiss the
			// popup.
			window.setFocusable(true);// 设置焦点有效
			ColorDrawable dw=new ColorDrawable(0xb0000000);//设置半透明
			window.setBackgroundDrawable(dw);
		// Anchored below store_head and shifted 5 pixels down.
		window.showAsDropDown(findViewById(R.id.store_head),
					0, 5);
		}
		//获取商品集商品列表
		public void getStoreList(){
		String storePath= getResources().getString(R.string.ipconfig)+"mall/subject.php";
		StringRequest Lastrequest=new com.android.volley.toolbox.StringRequest(Request.Method.POST, storePath,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				//处理response返回的json数据
				Gson gson=new Gson();
				// Malformed JSON makes Gson throw inside this callback; the error listener below
				// only handles request failures.
				StoreContent storeContent=gson.fromJson(response,StoreContent.class);
				commoditylist=storeContent.getCommodity();
				subject_description=storeContent.getSubjectdescription();
				store_subjectdescription.setText(subject_description);//设置商品描述
				// Called on both the success and the error path, so the dialog shown in onCreate
				// is dismissed however the first request ends.
				CustomProgress.miss();
				// The first successful response clears firstload and installs the adapter (closing a
				// pull that brought it). Later responses notify the existing adapter through the
				// handler.
				if(firstload)
				{
					firstload=false;
					gridAdapter=new GridAdapter();
					gridview.setAdapter(gridAdapter);
					pulltorefresh_storeactivity.onHeaderRefreshComplete();
				}else {
					handler.sendEmptyMessage(REFRESHSUCCESS);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CustomProgress.miss();
				// A failure before any success leaves firstload true, so the next pulled response
				// still installs the adapter.
				handler.sendEmptyMessage(REFRESHFAIL);
			}
		}){@Override
			protected java.util.Map<String,String> getParams() {  
            java.util.Map<String,String> params=new HashMap<String,String>();
            // Posted exactly as received from the intent.
            params.put("subjectid", Subjectid);
            return params;  
         };  
				};
		requestQueue.add(Lastrequest);
	}
		//商品点击事件
		class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Carries the subject id and title along with the item id, so the detail screen
				// receives all three.
				intent.putExtra("subjectid", Subjectid);
				intent.putExtra("subjecttitle", Subjecttitle);
				intent.putExtra("itemid", commoditylist.get(position).getItemid());
				intent.setClass(StoreActivity.this, StoreDetailActivity.class);
				startActivity(intent);
			}
		}
		// 显示二级甚至Activity多级嵌套
				public View activityToView(Context parent, Intent intent) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Every call uses the same id "id", so a new start takes the slot of the
					// activity embedded there before.
					Window w = mLocalActivityManager.startActivity("id", intent);
					// startActivity may give back no window; the null is then returned to the
					// caller unchanged.
					final View decorView = w != null ? w.getDecorView() : null;
					if(decorView!=null)
					{
						decorView.setVisibility(View.VISIBLE);//设置activity是view可见
						decorView.setFocusableInTouchMode(true);//focus in touch mode
						((ViewGroup)decorView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						//解决点击edittext不弹出键盘的问题
					}
					return decorView;
				}
		// 分享
		public void store_share(View view) {
			//ShareSDK一键分享
			ShareSDK.initSDK(this);//初始化
			// A new share panel is built on each tap, and QQ and QZone are hidden from its
			// platform list.
			OnekeyShare oks=new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.addHiddenPlatform(QQ.NAME);
			oks.addHiddenPlatform(QZone.NAME);
			// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、人人网和QQ空间使用，否则可以不提供
			 oks.setTitle("分享");
			// text是分享文本，所有平台都需要这个字段
			 oks.setText("我在Biger毕格网发现了这个,快来查看哦 http://www.shop.example/h5web/landing.html");
			//url仅在微信（包括好友和朋友圈）中使用
			 oks.setUrl("www.shop.example");
			 //site是分享此内容的网站名称，仅在QQ空间使用
			 oks.setSite(getString(R.string.app_name));
			//siteUrl是分享此内容的网站地址，仅在QQ空间使用
			 oks.setSiteUrl("http://sharesdk.cn");
			//启动分享GUI
			 oks.show(this);
		}
		/**
		 * imageRequest holds the last image load for the cell, kept so that rebinding can cancel
		 * it.
		 */
		static class ViewHolder {
			 private TextView item_text1;
			 private TextView item_text2;
			 private ImageView item_image;
			 private ImageLoader.ImageContainer imageRequest;
		}
		/**
		 * Created with the activity on the main thread, so its cases run there and can update
		 * views.
		 */
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case REFRESHSUCCESS:
					pulltorefresh_storeactivity.onHeaderRefreshComplete();
					// gridAdapter is non-null here because REFRESHSUCCESS is only sent after
					// firstload was cleared, which happens right where the adapter is created.
					gridAdapter.notifyDataSetChanged();
					break;
				case REFRESHFAIL:
					pulltorefresh_storeactivity.onHeaderRefreshComplete();
					Toast.makeText(StoreActivity.this, "网络好像有点不给力！！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		/**
		 * The values only need to differ from each other for the switch in handler.
		 */
		private static final int REFRESHSUCCESS = 110;
		private static final int REFRESHFAIL = 111;
		/**
		 * True until the first successful response, and never set back afterwards.
		 */
		private boolean firstload=true;
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Waits one second before reloading. Once the grid is shown, the response goes through
			// the handler, which closes the header.
			pulltorefresh_storeactivity.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Sends the same request as onCreate but without the progress dialog. The
					// header stays open until the success or error path calls
					// onHeaderRefreshComplete.
					getStoreList();
				}
			}, 1000);
		}
		class GridAdapter extends BaseAdapter{
			/**
			 * Declared as a field rather than a local variable; it is reassigned in every getView,
			 * so it only holds the holder of the last cell bound.
			 */
			private ViewHolder holder;
			@Override
			public int getCount() {
				return commoditylist.size();
			}

			@Override
			public Object getItem(int position) {
				return commoditylist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new cell is inflated and its child views are cached in the tag. A recycled
				// cell gets them back from the tag without any lookups.
				if(convertView==null)
				{
					holder=new ViewHolder();
					convertView=getLayoutInflater().inflate(R.layout.controduce_gridview, null);
					holder.item_image=(ImageView) convertView.findViewById(R.id.item_image);
					holder.item_text1=(TextView) convertView.findViewById(R.id.item_text1);
					holder.item_text2=(TextView) convertView.findViewById(R.id.item_text2);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.item_text1.setText(commoditylist.get(position).getItemlabel());
				holder.item_text2.setText(commoditylist.get(position).getItemtag());
				// A new loader for each cell still shares requestQueue and imageCache, so bitmaps
				// cached for one cell serve the others.
				ImageLoader mImageLoader = new ImageLoader(requestQueue, imageCache);
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.item_image, R.drawable.picture,0);
				// Cancelling first keeps a slow image for the previous item from landing in this
				// reused cell.
				if (holder.imageRequest != null) {
					holder.imageRequest.cancelRequest();
				}
				// Every item's image is requested, and the picture drawable shows until it
				// arrives. The error image id 0 leaves the view unchanged on failure.
				holder.imageRequest = mImageLoader.get(commoditylist.get(position).getItemimage(), listener);
				return convertView;
			}
		}
	}
