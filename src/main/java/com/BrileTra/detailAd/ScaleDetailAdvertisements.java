/*
 * Full-screen variant of the advertisement carousel. It hands the base class its own board, dot
 * and page layouts in the order that class expects, plus the start position so the pager opens on
 * the chosen image.
 */
package com.BrileTra.detailAd;

import android.content.Context;
import android.view.LayoutInflater;

import com.BrileTra.biger.R;
import com.BrileTra.utils.Advertisements;

/**
 * 商品图片全屏轮播，从点击的那张开始
 */
public class ScaleDetailAdvertisements extends Advertisements {

	public ScaleDetailAdvertisements(Context context, boolean fitXY,
			LayoutInflater inflater, int timeDratioin, int position) {
		super(context, fitXY, inflater, timeDratioin, position, new int[] {
				R.layout.scale_detail_advertisement_board,
				R.id.scale_detail_vpAdvertise, R.id.scale_detail_ll,
				R.layout.scale_detail_advertisement_board_dot,
				R.layout.scale_detail_advertisement_item_fitxy,
				R.layout.scale_detail_advertisement_item_fitcenter,
				R.id.scale_detail_ivAdvertise });
	}
}
