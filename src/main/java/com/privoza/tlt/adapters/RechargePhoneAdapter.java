/*
 * Binds TltProductPrice items into item_recharge_phone rows, filling the original and sale prices
 * only when the adapter's type is the phone-fee label. getChecked returns the static
 * rechargePhoneModel, which this file never assigns.
 */
package com.privoza.tlt.adapters;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.model.TltProductPrice;

import java.util.List;

public class RechargePhoneAdapter extends BaseQuickAdapter<TltProductPrice, BaseViewHolder> implements View.OnClickListener {


    private List<TltProductPrice> list;
    /**
     * Static, so one value is shared by every instance of this adapter and lives beyond any one
     * list.
     */
    public static TltProductPrice rechargePhoneModel;
    private String type;

    public RechargePhoneAdapter(List<TltProductPrice> list,String type) {
        super( R.layout.item_recharge_phone,list);
        this.list = list;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TltProductPrice item) {

        //设置原价 售价

        if(TextUtils.equals("话费",this.type)){
            // The amount is shown with its unit, so an amount of 50 reads "50元".
            helper.setText(R.id.tv_orignal_price,String.valueOf(item.getAmount()+"元"));
            helper.setText(R.id.tv_sale_price,"售价:"+String.valueOf(item.getPrice()+"元"));
        }

    }


    /**
     * Returns the shared static selection, or null when nothing has been stored in it.
     */
    public TltProductPrice getChecked(){

        if(rechargePhoneModel!=null){
            return  rechargePhoneModel;
        }
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
