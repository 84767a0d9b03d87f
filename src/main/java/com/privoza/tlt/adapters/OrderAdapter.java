/*
 * Binds each OrderModel into an item_order row. The order type text is copied only when it equals
 * one of seven fixed labels, and is blank otherwise. The type string given to the constructor is
 * compared with two string resources, finished orders and not-yet-paid orders. That choice sets
 * the status text, whether the button row shows, and whether the finish or the creation time is
 * displayed. Cancel and pay taps are registered as child clicks, so the owning screen handles them
 * through the adapter's child-click listener.
 */
package com.privoza.tlt.adapters;

import android.app.Activity;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.model.OrderModel;
import com.privoza.tlt.utils.DateUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderModel,BaseViewHolder> {

    Activity activity;
    String type;
    /**
     * type must match one of the two order-list string resources for the status, button and time
     * views to be bound.
     */
    public OrderAdapter(List<OrderModel> list, Activity activity, String type) {
        super(R.layout.item_order,list);
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderModel item) {
       String finish_time = item.getFinish_time();
       helper.setText(R.id.tv_total,"总计："+item.getTotal()+"元");
       String order_type = "";
       // The labels are distinct, so at most one branch assigns; an unknown or null type leaves
       // the empty string.
       if(TextUtils.equals(item.getOrder_type(),"电话充值")){
           order_type = "电话充值";
       }
       if(TextUtils.equals(item.getOrder_type(),"流量储值")){
          order_type = "流量储值";
       }
       if(TextUtils.equals(item.getOrder_type(),"爱秀卡")){
           order_type = "爱秀卡";
       }
       if(TextUtils.equals(item.getOrder_type(),"共享wifi")){
           order_type = "共享wifi";
       }
       if(TextUtils.equals(item.getOrder_type(),"台胞证")){
           order_type = "台胞证";
       }
       if(TextUtils.equals(item.getOrder_type(),"电话卡")){
           order_type = "电话卡";
       }
       if(TextUtils.equals(item.getOrder_type(),"入台证")){
           order_type = "入台证";
       }

       helper.setText(R.id.tv_order_type,order_type);
       helper.setText(R.id.tv_order_product,item.getProduct());
       // The count is prefixed with an x, so a count of 3 shows as "x3".
       helper.setText(R.id.tv_num,"x"+item.getCount());

       // A type matching neither resource sets no state, time or button visibility, so a recycled
       // row keeps what it last showed.
       if(TextUtils.equals(type,activity.getString(R.string.finished_order))){
           helper.setText(R.id.tv_state,activity.getString(R.string.trade_success));
           helper.setVisible(R.id.liner_order_button,false);
           // The time is written when the timestamp is non-null and cleared otherwise.
           if(item.getFinish_time()!=null) {
               helper.setText(R.id.tv_time,DateUtils.getDateToString(item.getFinish_time()));
           } else {
               helper.setText(R.id.tv_time,"");
           }
       }else if(TextUtils.equals(type,activity.getString(R.string.not_pay_order))){
           helper.setText(R.id.tv_state,activity.getString(R.string.wait_buyer_pay));
           helper.setVisible(R.id.liner_order_button,true);
           // Unpaid orders show when they were created, since they have no finish time.
           if(item.getCreate_time()!=null) {
               helper.setText(R.id.tv_time,DateUtils.getDateToString(item.getCreate_time()));
           } else {
               helper.setText(R.id.tv_time,"");
           }
       }

        // Both are registered on every row, but only the unpaid branch makes the button row
        // visible.
        helper.addOnClickListener(R.id.tv_cancel_order);
        helper.addOnClickListener(R.id.tv_pay_order);
    }
}
