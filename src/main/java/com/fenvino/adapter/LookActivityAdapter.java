/*
 * Feeds LiPin items into card views through the CardAdapter base class, whose mData list and
 * getItem supply the items. Each card shows the item's image or a default banner, its selling
 * price formatted by Utils.formatPrice, its title, and a mark shown only when the source is 自营.
 * Cards reuse an inflated std_card_inner layout through a ViewHolder kept on the view's tag.
 */
package com.fenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;

import com.chiemy.cardview.view.CardAdapter;
import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.model.LiPin;
import com.fenvino.util.Utils;

import java.util.List;

public class LookActivityAdapter extends CardAdapter<LiPin> {
	private Context mContext;
	private LayoutInflater inflater;

	public LookActivityAdapter(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only the image view is cached; the price, title and mark views are found again on every
		// bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.std_card_inner, null);
			holder = new ViewHolder();
			holder.imHeader1 = (ImageView) convertView
					.findViewById(R.id.imageView_stdcard_relativelayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiPin model = getItem(position);
		BmobFile tubiao = new BmobFile();
		tubiao = model.getLiPinTuPian();
		// A missing picture falls back to the bundled default banner.
		if (tubiao == null) {
			holder.imHeader1.setImageResource(R.drawable.defaultbanner);
		} else {
			String url = tubiao.getFileUrl(mContext);
			LoadImageUtils.displayImage(url, holder.imHeader1);
		}
		((TextView) convertView.findViewById(R.id.price_num)).setText(Utils.formatPrice(model.getLiPinShouJia().doubleValue()));
		((TextView) convertView.findViewById(R.id.description)).setText(model.getLiPinTitle());


		// getLiPinLaiYuan must not be null, since equals is called on it; any other source hides
		// the mark with INVISIBLE, which keeps its space in the layout.
		if(model.getLiPinLaiYuan().equals("自营")){
			((ImageView)convertView.findViewById(R.id.iv_mark_zy)).setImageResource(R.drawable.mark_zy);
			// a recycled card may have had the mark hidden
			((ImageView)convertView.findViewById(R.id.iv_mark_zy)).setVisibility(View.VISIBLE);
		}else{
			((ImageView)convertView.findViewById(R.id.iv_mark_zy)).setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	protected View getCardView(int position, View contentView,
							   ViewGroup parent) {
		return null;
	}

	class ViewHolder {
		public ImageView imHeader1;
		private TextView price_num;
	}

	/**
	 * Delegates straight to the base class.
	 */
	@Override
	public void addAll(List<LiPin> data) {
		super.addAll(data);
	}

}
