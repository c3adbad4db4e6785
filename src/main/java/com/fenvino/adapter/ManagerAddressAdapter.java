/*
 * Lists a user's delivery addresses, each row showing the name, the phone, the district with the
 * address, a default check mark, and edit and delete controls. The default address lives in the
 * static ManagerAddress.moRenShouHuoDiZhi, which is shared with that activity: getView compares
 * its address objectId with each row's to pick the check or nocheck image, and the check handler
 * writes the field and then saves or updates it. Edit opens EditAddressActivity through the
 * hosting ManagerAddress, so the adapter's context must be that activity. Delete asks in a dialog
 * first, and deleteItem drops the address from the list only after the remote delete succeeds.
 */
package com.fenvino.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.listener.DeleteListener;

import com.fenvino.activity.EditAddressActivity;
import com.fenvino.activity.ManagerAddress;
import com.fenvino.activity.R;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.MoRenShouHuoDiZhi;
import com.fenvino.bean.ShouHuoDiZhi;

import java.util.ArrayList;

public class ManagerAddressAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is read on every call and shrinks only when deleteItem's remote delete
     * succeeds.
     */
    private ArrayList<ShouHuoDiZhi> shouHuoLists;
    public LayoutInflater mInflater;

    public ManagerAddressAdapter(Context context, ArrayList<ShouHuoDiZhi> shouHuoLists) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.shouHuoLists = shouHuoLists;
    }

    /**
     * Both the icon and the text of each action are kept, because each pair gets the same
     * listener.
     */
    public class ViewHolder {
        private ImageButton iv_check;
        private TextView ManagerAddressAdapter_TextView_name;
        private TextView ManagerAddressAdapter_TextView_phone;
        private TextView ManagerAddressAdapter_TextView_address;
        private TextView tv_checkdec, tv_deletedec, tv_editdec;
        private ImageView iv_edit, iv_delete;

    }

    @Override
    public int getCount() {
        return shouHuoLists.size();
    }

    @Override
    public ShouHuoDiZhi getItem(int position) {
        return shouHuoLists.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.address_manager_item, null);
            holder.iv_check = (ImageButton) convertView.findViewById(R.id.iv_check);
            holder.ManagerAddressAdapter_TextView_name = (TextView) convertView.findViewById(R.id.ManagerAddressAdapter_TextView_name);
            holder.ManagerAddressAdapter_TextView_phone = (TextView) convertView.findViewById(R.id.ManagerAddressAdapter_TextView_phone);
            holder.ManagerAddressAdapter_TextView_address = (TextView) convertView.findViewById(R.id.ManagerAddressAdapter_TextView_address);
            holder.tv_checkdec = (TextView) convertView.findViewById(R.id.tv_checkdec);
            holder.tv_deletedec = (TextView) convertView.findViewById(R.id.tv_deletedec);
            holder.tv_editdec = (TextView) convertView.findViewById(R.id.tv_editdec);
            holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // tags must follow the current position, also for recycled rows
        holder.iv_check.setTag(position);
        holder.tv_editdec.setTag(position);
        holder.iv_delete.setTag(position);
        holder.iv_edit.setTag(position);
        // The delete listener captures this object, so at confirmation it finds the address by
        // object rather than by this bind's position.
        final ShouHuoDiZhi shouHuoDiZhi = getItem(position);
        holder.ManagerAddressAdapter_TextView_name.setText(shouHuoDiZhi.getShouHuoRenName());
        holder.ManagerAddressAdapter_TextView_phone.setText(shouHuoDiZhi.getShouHuoRenMobile());
				holder.ManagerAddressAdapter_TextView_address.setText(shouHuoDiZhi.getShouHuoRenDistrict()+"  "+shouHuoDiZhi.getShouHuoRenAddress());

        // Delete asks for confirmation first; the address is looked up again at confirmation.
        OnClickListener deleteClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setMessage("确认要删除该地址吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list can change between bind and confirmation; an address
                                // no longer listed gives -1, which deleteItem ignores.
                                deleteItem(shouHuoLists.indexOf(shouHuoDiZhi));
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        };
        // A row is checked only when a default exists and its address objectId equals this row's,
        // so the default's address must be non-null here.
        if (ManagerAddress.moRenShouHuoDiZhi != null && ManagerAddress.moRenShouHuoDiZhi.getShouHuoDiZhi().getObjectId().equals(shouHuoDiZhi.getObjectId())
                ) {
            holder.iv_check.setImageResource(R.drawable.check);
        } else {
            holder.iv_check.setImageResource(R.drawable.nocheck);
        }
        // The icon and the text both open the same confirmation.
        holder.iv_delete.setOnClickListener(deleteClickListener);
        holder.tv_deletedec.setOnClickListener(deleteClickListener);

        OnClickListener editClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set during this bind, so a recycled row edits
                // the address it now shows.
                int i = (Integer) v.getTag();
                // KEY_ADDRESS carries the chosen ShouHuoDiZhi to the edit screen, and the cast
                // below fails unless mContext is a ManagerAddress.
                Intent intent = new Intent(mContext, EditAddressActivity.class);
                // The result returns to
                // ManagerAddress with request code 1.
                intent.putExtra(EditAddressActivity.KEY_ADDRESS, shouHuoLists.get(i));
                ((ManagerAddress) mContext).startActivityForResult(intent, ManagerAddress.KEY_REQUESTCODE_ADDADDRESS);
            }
        };
        holder.tv_editdec.setOnClickListener(editClickListener);
        holder.iv_edit.setOnClickListener(editClickListener);

        OnClickListener checkClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no default yet, a new record is built and saved; otherwise the existing
                // record is pointed at the new address and updated, so repeated choices reuse one
                // record.
                if (ManagerAddress.moRenShouHuoDiZhi == null) {
                    ManagerAddress.moRenShouHuoDiZhi = new MoRenShouHuoDiZhi();
                    ManagerAddress.moRenShouHuoDiZhi.setShouHuoDiZhi(shouHuoLists.get(position));
                    // The record is tied to the logged-in user's objectId each time.
                    ManagerAddress.moRenShouHuoDiZhi.setUserId(LiPinUser.getCurrentUser(mContext).getObjectId());
                    ManagerAddress.moRenShouHuoDiZhi.save(mContext);
                } else {
                    ManagerAddress.moRenShouHuoDiZhi.setShouHuoDiZhi(shouHuoLists.get(position));
                    ManagerAddress.moRenShouHuoDiZhi.setUserId(LiPinUser.getCurrentUser(mContext).getObjectId());
                    ManagerAddress.moRenShouHuoDiZhi.update(mContext);
                }
                // The list redraws at once from the static field, without waiting for save or
                // update, so every row's check image follows the new choice.
                notifyDataSetChanged();
            }
        };
        holder.tv_checkdec.setOnClickListener(checkClickListener);
        holder.iv_check.setOnClickListener(checkClickListener);
        return convertView;
    }

    /**
     * Only indexes from 0 to size minus 1 go on; for a list of 3, indexes 0, 1 and 2 proceed and
     * anything else returns without changes.
     */
    private void deleteItem(final int position) {
        if (position < 0 || position >= shouHuoLists.size()) {
            return;
        }
        final ShouHuoDiZhi shouHuoDiZhi = shouHuoLists.get(position);
        // Deleting the default address also deletes the default record, without waiting for the
        // result, and forgets it so that the next default is saved as a new record.
        if (ManagerAddress.moRenShouHuoDiZhi != null && ManagerAddress.moRenShouHuoDiZhi.getShouHuoDiZhi().getObjectId().equals(shouHuoDiZhi.getObjectId())) {
            ManagerAddress.moRenShouHuoDiZhi.delete(mContext);
            ManagerAddress.moRenShouHuoDiZhi = null;
        }
        // The entry is removed only in onSuccess, and by object rather than by index, because
        // other rows may move while the delete runs; on failure the list and the view stay as they
        // were.
        shouHuoDiZhi.delete(mContext, new DeleteListener() {
            @Override
            public void onSuccess() {
                shouHuoLists.remove(shouHuoDiZhi);
                ManagerAddressAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

}
