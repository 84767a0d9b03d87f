/*
 * Binds TltCircleServiceModel items into a layout chosen by the caller, showing each service's
 * name and loading its image URL with Glide. updateItemsData replaces both the local list
 * reference and the adapter's data. It also has two private helpers. One paints a row background
 * from a color resource. The other wires a click that opens RechargePhoneActivity for the phone
 * top-up label, opens WebViewActivity when the model has a jump URL, and shows a "developing"
 * toast otherwise.
 */
package com.privoza.tlt.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.TltCircleServiceModel;
import com.privoza.tlt.model.TlwServiceModel;
import com.privoza.tlt.ui.activity.RechargePhoneActivity;
import com.privoza.tlt.ui.activity.WebViewActivity;
import com.privoza.tlt.utils.ToastUtil;

import java.util.List;

public class TltCircleServiceAdapter extends BaseQuickAdapter<TltCircleServiceModel, BaseViewHolder> {
    
    /**
     * The application context is taken when the adapter is created and is used for resources and
     * toasts.
     */
    Context context = MyApplication.getContext();
    List<TltCircleServiceModel> list;
    private Activity activity;
    
    public  TltCircleServiceAdapter(int layoutResId, List<TltCircleServiceModel> data,Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, TltCircleServiceModel item) {

        helper.setText(R.id.name,item.getName());
        ImageView img = helper.getView(R.id.img);



        // Binding Glide to the activity ties the image request to that activity's lifecycle.
        Glide.with(activity).load(item.getImage_url()).into(img);

        
    }



    /**
     * bg_color_id must be a color resource id, because it is resolved through getColor.
     */
    private void setBackGround(BaseViewHolder helper,int bg_color_id){
        helper.getConvertView().setBackgroundColor(context.getResources().getColor(bg_color_id));
    }
    

    private void setOnClick(BaseViewHolder helper,int id, TlwServiceModel model){
        helper.setOnClickListener(id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-up label is checked first, so it opens the native recharge screen even
                // if the model also has a jump URL.
                if(TextUtils.equals("话费充值",model.getName())){
                    Intent intent = new Intent(activity, RechargePhoneActivity.class);
                    activity.startActivity(intent);
                }else{
                    // A null or empty jump URL counts as not yet available.
                    if(TextUtils.isEmpty(model.getJump_url())){
                        ToastUtil.normal_developing(context);
                    }else{
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        // The name and URL are passed as extras under the keys title and url.
                        intent.putExtra("title", model.getName());
                        intent.putExtra("url", model.getJump_url());
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The list field is kept pointing at the same list the base adapter now shows.
     */
    public void updateItemsData(List<TltCircleServiceModel> itemsData){
        this.list = itemsData;
        setNewData(itemsData);
    }
}
