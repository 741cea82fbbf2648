/*
 * Binds each saved address to a row showing name, phone, detail text, a set-as-default radio
 * button and a picked marker, and wires four click targets. Tapping the radio button first reports
 * the old default's position, then marks the clicked address as default, rebinds the row and
 * reports the new position. Edit opens NewAddressActivity for a result with request code 302,
 * passing the bean and its position. Delete and whole-row clicks only forward the position and
 * bean to their listeners. The picked marker appears when an address id equals commitOrderId.
 */
package com.welnoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welnoto.R;
import com.welnoto.bean.AddressBean;
import com.welnoto.ui.BaseSupportActivity;
import com.welnoto.ui.NewAddressActivity;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、地址，每行有“设为默认”单选、编辑、删除；
 * 选择地址模式下 (commitOrderId >= 0) 标记当前订单所用的地址。
 */
public class AddressAdapter extends MyBaseQuickAdapter<AddressBean, BaseViewHolder> {

    /** 点了某行的“设为默认”。 */
    public interface OnDefaultChangeListener {
        void changeDefaultAddress(int newPos, AddressBean addressBean);
    }

    /** 点了某行的“删除”。 */
    public interface OnDeleteAddRessListener {
        void deleteAddress(int pos, AddressBean addressBean);
    }

    /** 改变默认地址前，原默认地址所在的位置 (没有时为 -1)。 */
    public interface onOldDefaultPositionListener {
        void observeOldDefaultPosition(int oldDefaultPos);
    }

    /** 整行的点击。 */
    public interface OnDataItemClickListener {
        void onDataItemClick(View itemView, int pos, AddressBean item);
    }

    private Context context;
    /**
     * Compared with each address id to choose which row shows the picked marker; null or a
     * negative value hides the marker on every row.
     */
    private Long commitOrderId;
    private OnDefaultChangeListener onDefaultChangeListener;
    private OnDeleteAddRessListener onDeleteAddRessListener;
    private onOldDefaultPositionListener onOldDefaultPositionListener;
    private OnDataItemClickListener onDataItemClickListener;

    public AddressAdapter(Context context, List<AddressBean> data) {
        super(R.layout.item_address, data);
        this.context = context;
    }

    public Long getCommitOrderId() {
        return commitOrderId;
    }

    public void setCommitOrderId(Long commitOrderId) {
        this.commitOrderId = commitOrderId;
    }

    public void setOnDefaultChangeListener(OnDefaultChangeListener listener) {
        this.onDefaultChangeListener = listener;
    }

    public void setOnDeleteAddRessListener(OnDeleteAddRessListener listener) {
        this.onDeleteAddRessListener = listener;
    }

    public void setOnOldDefaultPositionListener(onOldDefaultPositionListener listener) {
        this.onOldDefaultPositionListener = listener;
    }

    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        this.onDataItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AddressBean item) {
        helper.setText(R.id.tv_item_address_name, item.getUsername());
        helper.setText(R.id.tv_item_address_phone, item.getPhone());
        // 详细地址已含所在地区 (新增地址时由所选地区开头)
        helper.setText(R.id.tv_item_address_detail, item.getAddressInfo());

        // A null flag counts as not default, and so does any value other than 1.
        boolean isDefault = item.getIsDefault() != null && item.getIsDefault() == 1;
        RadioButton rbtnDefault = helper.getView(R.id.rbtn_item_address_default);
        rbtnDefault.setChecked(isDefault);
        // The text is set on every bind because rows are recycled, so a row that showed the
        // default label must be switched back.
        rbtnDefault.setText(isDefault ? R.string.item_address_is_default : R.string.item_address_set_default);

        // 选择地址模式下标记当前选中的地址
        boolean isPicked = commitOrderId != null && commitOrderId >= 0 && item.getId() != null
                && item.getId().longValue() == commitOrderId.longValue();
        // Example: with commitOrderId 7, only the address whose id is 7 shows the marker, and with
        // -1 none does. Comparing longValue() values avoids comparing two Long objects by
        // reference.
        helper.setVisible(R.id.tv_item_address_picked, isPicked);

        rbtnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() returns -1 while the row is not tied to an adapter
                // position, for instance during removal, so the click is ignored.
                int pos = helper.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                // Clicking the current default keeps it checked and reports nothing to either
                // listener.
                if (item.getIsDefault() != null && item.getIsDefault() == 1) {
                    ((RadioButton) v).setChecked(true);
                    return;
                }
                // This must run before setIsDefault(1), or the search could find the clicked row.
                // Example: the old default is at 2 and row 0 is clicked; if the flag were set
                // first, the scan would stop at 0 and report 0.
                if (onOldDefaultPositionListener != null) {
                    onOldDefaultPositionListener.observeOldDefaultPosition(findDefaultPosition());
                }
                // Only the clicked item's flag changes here; the flag on the old default at the
                // reported position is left to the listeners.
                item.setIsDefault(1);
                // Rebinding switches the radio button's text to the default label.
                notifyItemChanged(pos);
                if (onDefaultChangeListener != null) {
                    onDefaultChangeListener.changeDefaultAddress(pos, item);
                }
            }
        });
        helper.getView(R.id.tv_item_address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                // The context must be an Activity that is also a BaseSupportActivity, because both
                // casts below depend on it. The result comes back to that activity's
                // onActivityResult with request code 302.
                Intent intent = new Intent(context, NewAddressActivity.class);
                intent.putExtra("fragment_jump_newaddress", NewAddressActivity.EDIT);
                intent.putExtra(NewAddressActivity.ADDRESS, item);
                intent.putExtra(NewAddressActivity.TAG_POSITION, pos);
                ((Activity) context).startActivityForResult(intent, 302);
                ((BaseSupportActivity) context).startActivityAnim((Activity) context);
            }
        });
        helper.getView(R.id.tv_item_address_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getAdapterPosition();
                // The removal itself is left to the listener; this handler only passes on a valid
                // position.
                if (pos >= 0 && onDeleteAddRessListener != null) {
                    onDeleteAddRessListener.deleteAddress(pos, item);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataItemClickListener != null) {
                    // The position is passed on as is, so it can be -1.
                    onDataItemClickListener.onDataItemClick(v, helper.getAdapterPosition(), item);
                }
            }
        });
    }

    // 原默认地址的位置，没有时为 -1
    private int findDefaultPosition() {
        // A linear scan that returns the first row whose flag is 1. If several rows carry the
        // flag, the earliest one wins.
        List<AddressBean> list = getData();
        for (int i = 0; i < list.size(); i++) {
            Integer isDefault = list.get(i).getIsDefault();
            if (isDefault != null && isDefault == 1) {
                return i;
            }
        }
        return -1;
    }
}
