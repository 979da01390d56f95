/*
 * Pages a fixed list of pre-built ad views; page i shows the image URL in the "head_img" field of
 * entry i of the given JSON array. Tapping an image opens a full-screen popup. The popup rebuilds
 * a picture list from the JSON string array stored under "pic" in the "msg" preferences and shows
 * it in a ScaleDetailAdvertisements. A tap on the popup's background or on its close image
 * dismisses it.
 */
package com.BrileTra.detailAd;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.BrileTra.biger.R;
import com.BrileTra.utils.ImageLoaderUtil;
import com.WorderTech.volley.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailAdvertisementAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;
	JSONArray advertiseArray;
	private LayoutInflater inflater;
	private List<String> pics;
	private LinearLayout viewpager;
	private PopupWindow pop;

	/**
	 * Static, so each new adapter replaces the preferences handle shared by all instances.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor et = null;

	public DetailAdvertisementAdapter() {
		super();
	}

	/** 用于广告展示的适配器的构造方法 **/
	public DetailAdvertisementAdapter(Context context, List<View> views,
			JSONArray advertiseArray) {
		super();
		this.context = context;
		this.views = views;
		this.advertiseArray = advertiseArray;
		sp = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
		et = sp.edit();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Each position owns one view from the list; it is added to the pager here and removed in
		// destroyItem.
		View view = views.get(position);

		RequestManager.init(context);
		inflater = LayoutInflater.from(context);

		try {
			// Entries are matched by index, so the array needs at least as many entries as there
			// are views. A missing entry throws here, and the catch below returns the page without
			// an image.
			String path = advertiseArray.optJSONObject(position).optString(
					"head_img");
			ImageView ivAdvertise = (ImageView) view
					.findViewById(R.id.detail_ivAdvertise);
			ImageLoaderUtil.getImage(context, ivAdvertise, path,
					R.drawable.picture, R.drawable.picture, 0,
					0);

			ivAdvertise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View popupView = LayoutInflater.from(context).inflate(
							R.layout.detail_viewpager, null);

					viewpager = (LinearLayout) popupView
							.findViewById(R.id.scale_detail_llAdvertiseBoard);
					pop = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					// Focusable, so the popup takes key events such as Back.
					pop.setFocusable(true);
					// ARGB colour with alpha 0xb0 over black, a dimmed backdrop behind the popup
					// content.
					ColorDrawable dw = new ColorDrawable(0xb0000000);
					pop.setBackgroundDrawable(dw);
					pop.showAtLocation(v, Gravity.CENTER, 0, 0);

					popupView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							pop.dismiss();
						}
					});

					// This local array shadows the field, so the popup shows the stored picture
					// list rather than the ads this pager was built with.
					JSONArray advertiseArray = new JSONArray();
					Gson gson = new Gson();
					// The stored value must be a JSON array of strings; each string becomes a
					// head_img entry, the same form as the pager's own data.
					String str = sp.getString("pic", "");
					pics = gson.fromJson(str, new TypeToken<List<String>>() {
					}.getType());

					try {

						JSONObject jsonArrayobject = new JSONObject();
						for (int i = 0; i < pics.size(); i++) {
							JSONObject jsonobject = new JSONObject();
							jsonobject.put("head_img", pics.get(i).toString());
							advertiseArray.put(jsonobject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Adds a new carousel, built from the rebuilt array and the tapped position,
					// to the popup's board.
					viewpager.addView(new ScaleDetailAdvertisements(context,
							true, inflater, 700000000, position).initView(advertiseArray));

					ImageView viewpager_s_cha = (ImageView) popupView
							.findViewById(R.id.viewpager_s_cha);
					viewpager_s_cha.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							pop.dismiss();
						}
					});
				}
			});

		} catch (Exception e) {
			// Errors while loading a page are printed, and the bare view is still returned so the
			// pager keeps its page.
			e.printStackTrace();
		}
		return view;
	}

}
