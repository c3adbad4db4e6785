/*
 * Binds each CardModel into a card view inflated from std_card_inner, and reuses views through a
 * ViewHolder stored as the view's tag. Each bind sets the image, price, title and description, and
 * shows a mark when the source is 自营. It also installs a click listener: 自营 items open
 * LiPinDetailActivity with the LiPin as an extra, and other items open WapActivity with the item's
 * link URL.
 */
package com.syvazo.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;

import com.syvazo.model.CardModel;
import com.fenvino.activity.LiPinDetailActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.WapActivity;
import com.fenvino.model.LiPin;

/**
 * Very basic implementation of a card adapter.
 */
public final class SimpleCardStackAdapter extends CardStackAdapter {
  /**
   * Used to start activities and load images. It is the same context that was given to the
   * superclass.
   */
  Context mContext;

  public SimpleCardStackAdapter(Context context) {
    super(context);
    this.mContext = context;
  }

  @Override
  public View getCardView(int position, CardModel model, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // Only a fresh inflation looks up the image view. A recycled view gets back the holder that
    // was tagged on it here.
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.std_card_inner, parent, false);
      holder = new ViewHolder();
      holder.imHeader1 = ((ImageView)convertView.findViewById(R.id.imageView_stdcard_relativelayout));
      assert convertView != null;
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The listener is replaced on every bind so a recycled view opens its current model.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LiPin lipin = model.getLiPin();
        // When the card is clicked, the source is read from the LiPin. The mark below instead uses
        // model.getLiPinLaiYuan at bind time.
        if(lipin.getLiPinLaiYuan().equals("自营")){
          Intent intent = new Intent(mContext,LiPinDetailActivity.class);
          intent.putExtra("lipin", lipin);
          mContext.startActivity(intent);
        }else{
          Intent intent = new Intent(mContext,WapActivity.class);
          intent.putExtra("url",lipin.getLiPinLianJieDiZhi());
          mContext.startActivity(intent);
        }

      }
    });
    BmobFile temp = new BmobFile();
    temp = model.getLiPinTuPian();
    // With no image file, the default banner is shown. Otherwise the BmobFile loads its image into
    // the holder's view.
    if(temp == null) {
      holder.imHeader1.setImageResource(R.drawable.defaultbanner);
    }
    else {
      temp.loadImage(mContext, holder.imHeader1);
    }
    // The text views are found on every bind rather than cached in the holder.
    TextView num = (TextView)convertView.findViewById(R.id.price_num);
    num.setText(model.getLiPinShouJia());
    TextView title = (TextView)convertView.findViewById(R.id.title);
    title.setText(model.getTitle());
    TextView description = (TextView)convertView.findViewById(R.id.description);
    description.setText(model.getLiPin().getLiPinTitle());
    // The mark appears only for 自营. Otherwise it is INVISIBLE, so the mark's space is kept.
    if(model.getLiPinLaiYuan().equals("自营")) {
      ((ImageView)convertView.findViewById(R.id.iv_mark_zy)).setImageResource(R.drawable.mark_zy);
    }
    else {
      ((ImageView)convertView.findViewById(R.id.iv_mark_zy)).setVisibility(View.INVISIBLE);
    }

    return convertView;
  }

  private final class ViewHolder {
    public ImageView imHeader1;
    private TextView price_num;
  }
}
