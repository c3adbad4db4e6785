/*
 * Bottom-anchored sheet where the user picks one gift variant by style and by color, then confirms
 * to open StartZhongChouActivity with that variant. showSheet stores the variant list, inflates
 * the layout and fills the header from the first entry. It then calls addTextViews, which builds
 * one chip per distinct style and color and preselects the first variant. Each chip tap goes
 * through onChoose: it toggles that group's choice, repaints the chips, lets disableTextView
 * enable or disable chips in the other group, and has getSelectedKuanShi resolve both choices to a
 * variant and update image, price and stock. The selection fields are shared by these methods and
 * read by the confirm button.
 */
package com.fenvino.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.R;
import com.fenvino.activity.StartZhongChouActivity;
import com.fenvino.bean.LiPinKuanShi;
import com.fenvino.model.LiPin;
import com.fenvino.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 礼品款式_底部展开dialog
 */
public class LiPinKuanShiDialog {
    /**
     * Chip containers for styles and colors; showSheet looks them up and sets their spacing before
     * addTextViews fills them.
     */
    AutoWrapLayout kuanshiAutoLayout;
    AutoWrapLayout colorAutoLayout;
    private Context mContext;
    /**
     * Tells onChoose and disableTextView which chip group a value belongs to.
     */
    public enum Type {
        kuanshi,color
    }

    /**
     * True only while a chip's click handler runs, which lets onChoose deselect a value tapped
     * twice; the preselect in addTextViews runs with it false, so it always sets the value.
     */
    private boolean isClick = false;
    private TextView lipin_textview_price;
    private TextView lipin_textview_kucun;

    /**
     * Every variant on offer; showSheet assigns the caller's list itself to this field, and every
     * lookup scans it.
     */
    private ArrayList<LiPinKuanShi> liPinKuanShis = new ArrayList<LiPinKuanShi>();
    /**
     * One chip per distinct style or color, in first-seen order; chips are matched against values
     * by their text.
     */
    private List<TextView> kuanshiTextViews = new ArrayList<TextView>();
    private List<TextView> colorTextViews = new ArrayList<TextView>();
    private View kuanshi_line;
    private View color_line;
    /**
     * Non-null only when both a style and a color are chosen and some variant has exactly that
     * pair; while it is null, the confirm button only shows a toast.
     */
    private LiPinKuanShi selectedLiPinKuanShi = null;
    /**
     * Current choice per group; null means nothing is chosen in that group.
     */
    private String selectedKuanShi = null;
    private String selectedColor = null;

    /**
     * True when any element equals value; a null or empty list gives false. It scans the whole
     * list with no early exit, e.g. contains(["A","B"], "B") checks both elements and returns
     * true.
     */
    private static boolean contains(List<String> liPinKuanShis, String value) {
        boolean isValue = false;
        if (liPinKuanShis != null && liPinKuanShis.size() != 0) {
            for (String liPinKuanShi : liPinKuanShis) {
                if (liPinKuanShi.equals(value)) isValue = true;
            }
        }

        return isValue;
    }

    /**
     * Tapping the chip that is already chosen clears the choice; any other call sets it. The
     * group's chips are then repainted, the other group's chips are enabled or disabled, and the
     * variant is looked up again from both current choices.
     */
    private void onChoose(String value,Type type){
        if(type == Type.kuanshi){
            if(isClick){
                if(selectedKuanShi != null && selectedKuanShi.equals(value)){
                    selectedKuanShi = null;
                    // Replacing value makes the highlight loop below unmark the chip that was just
                    // deselected.
                    value = "";
                }else{
                    selectedKuanShi = value;
                }
            }else{
                selectedKuanShi = value;
            }

            // Only the chip whose text equals value is highlighted; every other chip gets the
            // plain background.
            for (TextView tv : kuanshiTextViews){
                if(tv.getText().toString().equals(value)){
                    tv.setBackgroundResource(R.drawable.yuanjiao_choice);
                }else{
                    tv.setBackgroundResource(R.drawable.yuanjiao);
                }
            }
            // Passes the field, which is null after a deselect, so disableTextView treats it as
            // empty and re-enables every color chip.
            disableTextView(selectedKuanShi,Type.kuanshi);
        }else if(type == Type.color){
            if(isClick){
                if(selectedColor != null && selectedColor.equals(value)){
                    selectedColor = null;
                    value = "";
                }else{
                    selectedColor = value;
                }
            }else{
                selectedColor = value;
            }

            for (TextView tv : colorTextViews){
                if(tv.getText().toString().equals(value)){
                    tv.setBackgroundResource(R.drawable.yuanjiao_choice);
                }else{
                    tv.setBackgroundResource(R.drawable.yuanjiao);
                }
            }
            disableTextView(selectedColor,Type.color);
        }
        // Runs after either group changes, so a style change with a color already chosen picks the
        // matching variant at once.
        getSelectedKuanShi(selectedKuanShi,selectedColor);
    }

    /**
     * Resolves the pair to the first variant whose style and color both match, stores it in
     * selectedLiPinKuanShi and shows its image, price and stock; the parameters shadow the fields
     * of the same name. If either value is null or no variant matches, the selection becomes null
     * and the header is left as it was. showSheet must have set imageView1, the text views and
     * mContext first.
     */
    private void getSelectedKuanShi(String selectedKuanShi,String selectedColor) {
        if(selectedKuanShi == null || selectedColor == null) {
            selectedLiPinKuanShi = null;
            return;
        }
        // no stale selection when the chosen combination does not exist
        selectedLiPinKuanShi = null;
        for (LiPinKuanShi lp : liPinKuanShis){
            if(lp.getLiPinKuanShi().equals(selectedKuanShi) && lp.getLiPinYanSe().equals(selectedColor)){
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                selectedLiPinKuanShi = lp;
                if(selectedLiPinKuanShi.getLiPinKuanShiFile() != null){
                    // The placeholder is set before loading the file URL, so the previous
                    // variant's picture does not stay in place.
                    imageView1.setImageResource(R.drawable.defaultbanner);
                    String picUrl = selectedLiPinKuanShi.getLiPinKuanShiFile().getFileUrl(mContext);
                    LoadImageUtils.displayImage(picUrl,imageView1);
                }else{
                    imageView1.setImageResource(R.drawable.defaultbanner);
                }
                // The variant's own price and stock are shown, 0 included; only an unknown stock
                // leaves the previous text in place.
                lipin_textview_price.setText("￥" + selectedLiPinKuanShi.getLiPinKuanShiPrice());
                if(selectedLiPinKuanShi.getLiPinKuCun() != null){
                    lipin_textview_kucun.setText("库存" + selectedLiPinKuanShi.getLiPinKuCun());
                }
                // Stops at the first match, so a later duplicate pair never becomes the selection.
                break;}
        }
    }

    /**
     * Header image; set in showSheet and rewritten on each successful variant lookup.
     */
    ImageView imageView1;

    /**
     * Only the opposite group changes. Choosing a style enables exactly the color chips that occur
     * with that style in some variant, and choosing a color does the same for style chips. For
     * variants (A,x) and (B,y), choosing style A enables x and disables y. An empty or null value
     * re-enables the whole opposite group, and chips in the group just chosen are never touched
     * here.
     */
    private void disableTextView(String value,Type type){
        if(type == Type.kuanshi){
            if(TextUtils.isEmpty(value)){
                for(TextView tv :colorTextViews){
                    tv.setEnabled(true);
                }
            }else{
                // Colors paired with this style; duplicates do no harm because contains only tests
                // membership.
                List<String> colors = new ArrayList<String>();
                for(LiPinKuanShi lp :liPinKuanShis){
                    if(lp.getLiPinKuanShi().equals(value)){
                        colors.add(lp.getLiPinYanSe());
                    }
                }

                for(TextView tv :colorTextViews){
                    if(!contains(colors, tv.getText().toString())){
                        tv.setEnabled(false);
                    }else{
                        tv.setEnabled(true);
                    }
                }
            }
        }else if(type == Type.color){
            // Mirror of the style branch: only style chips that occur with the chosen color stay
            // enabled.
            if(!TextUtils.isEmpty(value)){
                List<String> kuanshis = new ArrayList<String>();
                for(LiPinKuanShi lp :liPinKuanShis){
                    if(lp.getLiPinYanSe().equals(value)){
                        kuanshis.add(lp.getLiPinKuanShi());
                    }
                }

                for(TextView tv :kuanshiTextViews){
                    if(!contains(kuanshis,tv.getText().toString())){
                        tv.setEnabled(false);
                    }else{
                        tv.setEnabled(true);
                    }
                }
            }else{
                for(TextView tv :kuanshiTextViews){
                    tv.setEnabled(true);
                }
            }


        }
    }

    /**
     * @param context
     * @return Dialog
     */
    public Dialog showSheet(Context context, final ArrayList<LiPinKuanShi> liPinKuanShiLists,
                            OnActionSheetSelected actionSheetSelected) {
        // Stored first because the confirm listener, the toast and getSelectedKuanShi all use
        // mContext.
        mContext = context;

        // 填充弹出窗口
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_commodity_parameters, null);
        // Set before addTextViews runs and before any tap, since both read the list through this
        // field.
        liPinKuanShis = liPinKuanShiLists;

        imageView1 = (ImageView) layout.findViewById(R.id.imageView1);
        kuanshi_line = layout.findViewById(R.id.kuanshi_line);
        color_line = layout.findViewById(R.id.color_line);
        ImageView imageView2 = (ImageView) layout.findViewById(R.id.imageView2);
        TextView LiPinDetailActivity_textview_confirm = (TextView) layout.findViewById(R.id.LiPinDetailActivity_textview_confirm);
        LiPinDetailActivity_textview_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no resolved variant (nothing chosen, one group cleared, or an unmatched
                // pair), only a toast appears and the dialog stays open.
                if(selectedLiPinKuanShi == null){
                    Toast.makeText(mContext,"亲，请先选择款式哦",Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(mContext, StartZhongChouActivity.class);
                    intent.putExtra("lipinKuanShi",selectedLiPinKuanShi);
                    // isKuanShiShow is false only when the list holds exactly one variant.
                    if(liPinKuanShis.size() == 1){
                        intent.putExtra("isKuanShiShow",false);
                    }else{
                        intent.putExtra("isKuanShiShow",true);
                    }
                    mContext.startActivity(intent);
                }
            }
        });

        lipin_textview_price = (TextView) layout.findViewById(R.id.lipin_textview_price);
        lipin_textview_kucun = (TextView) layout.findViewById(R.id.lipin_textview_kucun);
        TextView lipin_textview_title = (TextView) layout.findViewById(R.id.lipin_textview_title);

        imageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });
        // The header shows the first entry's LiPin. Afterwards, the preselect in addTextViews
        // replaces the image with the first variant's image and replaces the price and stock with
        // its values.
        if(liPinKuanShiLists.size() > 0){
            // The title is set only here; later selections never change it.
            LiPin liPin = liPinKuanShiLists.get(0).getLiPin();
            if (liPin.getLiPinTuPian() != null){
                String picUrl = liPin.getLiPinTuPian().getFileUrl(context);
                LoadImageUtils.displayImage(picUrl,imageView1);
            } else {
                imageView1.setImageResource(R.drawable.defaultbanner);
            }
            lipin_textview_price.setText("￥"+liPin.getLiPinZhongChouJia());
            lipin_textview_kucun.setText("库存" + liPinKuanShiLists.get(0).getLiPinKuCun());
            lipin_textview_title.setText(liPin.getLiPinTitle());
        }

        final List<String> kuanshiList = new ArrayList<String>();
        final List<String> colorList = new ArrayList<String>();
        for (LiPinKuanShi kuanShi : liPinKuanShiLists) {
            if(!contains(kuanshiList, kuanShi.getLiPinKuanShi())){
                kuanshiList.add(kuanShi.getLiPinKuanShi());
            }
            if(!contains(colorList, kuanShi.getLiPinYanSe())){
                colorList.add(kuanShi.getLiPinYanSe());
            }
        }

        kuanshiAutoLayout = (AutoWrapLayout) layout.findViewById(R.id.LiPinDetailActivity_AutoLayout_KuanShi);
        colorAutoLayout = (AutoWrapLayout) layout.findViewById(R.id.LiPinDetailActivity_AutoLayout_Color);

        // Both chip groups get the same 10dp gaps and 25dp chip height, converted from dp to
        // pixels for this context.
        kuanshiAutoLayout.setChildViewWidthSpace(DisplayUtil.dip2px(context,10));
        kuanshiAutoLayout.setChildHeightSpace(DisplayUtil.dip2px(context,10));
        kuanshiAutoLayout.setChildHeight(DisplayUtil.dip2px(context,25));
        kuanshiAutoLayout.setChildWidthRatio(22);
        colorAutoLayout.setChildViewWidthSpace(DisplayUtil.dip2px(context,10));
        colorAutoLayout.setChildHeightSpace(DisplayUtil.dip2px(context,10));
        colorAutoLayout.setChildHeight(DisplayUtil.dip2px(context, 25));
        colorAutoLayout.setChildWidthRatio(22);

        // Runs after the header is filled and the containers are configured, so its preselect can
        // overwrite the header and the containers are ready to receive chips.
        addTextViews(context);

        layout.setMinimumWidth(10000);

        // 设置窗口的大小和位置
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        // Anchors the window at the bottom; the changed attributes take effect through
        // onWindowAttributesChanged.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);

        // 设置点击外围消散
        dlg.setCanceledOnTouchOutside(true);

        // 设置显示弹出窗口
        dlg.setContentView(layout);
        // Content is set before show, so the sheet appears already populated.
        dlg.show();

        return dlg;
    }

    /**
     * 给父view添加不同的textview
     * @param context 上下文
     */
    private void addTextViews(final Context context) {
        // With no variants, no chips are built and nothing is preselected, so the confirm button
        // can only show its toast.
        if (liPinKuanShis == null || liPinKuanShis.size() == 0){
            return;
        }
        // Clearing views and lists first stops chips from doubling if this runs again.
        kuanshiAutoLayout.removeAllViews();
        colorAutoLayout.removeAllViews();
        kuanshiTextViews.clear();
        colorTextViews.clear();

        // Tracks values that already have a chip, so each distinct style and color yields exactly
        // one chip.
        final List<String> kuanshiList = new ArrayList<String>();
        final List<String> colorList = new ArrayList<String>();
        for (LiPinKuanShi kuanShi : liPinKuanShis) {
            //kuanshi
            if(!contains(kuanshiList, kuanShi.getLiPinKuanShi())){
                kuanshiList.add(kuanShi.getLiPinKuanShi());
                TextView tv = new TextView(context);
                tv.setTextSize(16);
                tv.setPadding(5,5,5,5);
                tv.setText(kuanShi.getLiPinKuanShi());
                tv.setVisibility(View.VISIBLE);
                tv.setGravity(Gravity.LEFT);
                tv.setBackgroundResource(R.drawable.yuanjiao);
                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isClick wraps the call so that only a real tap can toggle a value off;
                        // it is reset right after.
                        isClick = true;
                        onChoose(((TextView)v).getText().toString(),Type.kuanshi);
                        isClick = false;
                    }
                });
                kuanshiAutoLayout.addView(tv);
                kuanshiTextViews.add(tv);
            }

            //color
            if(!contains(colorList, kuanShi.getLiPinYanSe())){
                colorList.add(kuanShi.getLiPinYanSe());
                TextView tv = new TextView(context);
                tv.setTextSize(16);
                tv.setPadding(5,5,5,5);
                tv.setText(kuanShi.getLiPinYanSe());
                tv.setVisibility(View.VISIBLE);
                tv.setGravity(Gravity.LEFT);
                tv.setBackgroundResource(R.drawable.yuanjiao);
                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isClick = true;
                        onChoose(((TextView)v).getText().toString(),Type.color);
                        isClick = false;
                    }
                });
                colorAutoLayout.addView(tv);
                colorTextViews.add(tv);
            }
        }

        // A group with a single value is hidden along with its divider; the preselect still
        // chooses that value, and because its chip cannot be tapped, the value stays chosen.
        if(kuanshiList.size() == 1){
            kuanshiAutoLayout.setVisibility(View.GONE);
            kuanshi_line.setVisibility(View.GONE);
        }

        if(colorList.size() == 1){
            colorAutoLayout.setVisibility(View.GONE);
            color_line.setVisibility(View.GONE);
        }

        // Preselects the first variant, style first and then color, with isClick false so both
        // values are set. That variant is the first one matching the pair, so it becomes the
        // selection and fills the header.
        if(liPinKuanShis.size() > 0){
            LiPinKuanShi liPinKuanShi = liPinKuanShis.get(0);
            onChoose(liPinKuanShi.getLiPinKuanShi(),Type.kuanshi);
            onChoose(liPinKuanShi.getLiPinYanSe(),Type.color);
        }
    }

    /**
     * Callback type taken by showSheet, receiving the index of a chosen button.
     */
    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }
}
