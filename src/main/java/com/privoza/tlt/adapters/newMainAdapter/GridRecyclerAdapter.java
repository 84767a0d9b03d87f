/*
 * Fills a grid section of the list from MainModelInfo entries, one cell per entry, in one of two
 * styles chosen by layout_type. Style 0 shows a round icon and a title that open a service. Style
 * 1 shows one picture that opens the news screen. Both styles inflate the same cell layout and
 * hide the views they do not use. Taps are routed by the entry's jump type string and, for
 * services, also by its model id and entry id. News taps go through startNewsActivity, which packs
 * the title, type, position, model and back label as intent extras.
 */
package com.privoza.tlt.adapters.newMainAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.newMain.MainModelInfo;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.FlyChatActivity;
import com.privoza.tlt.ui.activity.toutiao.NewsActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ToastUtil;

import java.util.List;

public class GridRecyclerAdapter extends DelegateAdapter.Adapter {

    public Context context;
    private LayoutInflater inflater;
    private LayoutHelper helper;

    /**
     * 0 picks the round-icon service style and 1 the picture style; for any other value
     * onBindViewHolder binds nothing.
     */
    private int layout_type;
    private List<MainModelInfo> mainModelInfos;

    private List<MainModelInfo> eightMainModelInfos;
    private List<MainModelInfo> restMainModelInfos;

    public GridRecyclerAdapter(Context context, LayoutHelper helper, int layout_type, List<MainModelInfo> mainModelInfos) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.layout_type = layout_type;
        this.mainModelInfos = mainModelInfos;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_layout_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Each position reads mainModelInfos at the same index, which matches the count that
        // getItemCount reports.
        if (layout_type == 0){
            initServiceView(myHolder,mainModelInfos.get(position));
        }else if (layout_type == 1){
            initImageView(myHolder,mainModelInfos.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the list has to be non-null before the framework asks for the
        // count.
        return mainModelInfos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView img_circle;
        public LinearLayout liner_circle_content;

        public ImageView imageView;

        /**
         * The service style hides imageView. The picture style hides liner_circle_content and
         * shows imageView.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            liner_circle_content = itemView.findViewById(R.id.liner_circle_content);

            tv_name = itemView.findViewById(R.id.tv_name);
            img_circle = itemView.findViewById(R.id.img_circle);

            imageView = itemView.findViewById(R.id.img_model);
        }

    }

    private void initServiceView(MyViewHolder holder, MainModelInfo modelInfo){
        // Only the picture view is hidden here; the icon group keeps whatever visibility it
        // already has.
        holder.imageView.setVisibility(View.GONE);
        Log.i("modelInfo:",""+modelInfo);
        Glide.with(context).load(modelInfo.getInfo_picture()).into(holder.img_circle);
        holder.tv_name.setText(modelInfo.getInfo_title());
        holder.liner_circle_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump type is compared as a string, so a null or unknown value matches no
                // branch and the tap does nothing.
                if (TextUtils.equals(modelInfo.getInfo_jump_type(), "0")){
                    // Entries of model 4 first show a disclaimer dialog that names the provider
                    // from the entry title. The page opens only after the user confirms, and
                    // DialogUtil adjusts the dialog window's width.
                    if (modelInfo.getModel_id() == 4){
                        DialogUtil.setDialogWidth(new MaterialDialog.Builder(context)
                                .title(R.string.disclaimer_title)
                                .content("本服务由" + modelInfo.getInfo_title() + "提供。相关服务和责任将由第三方承担。如有问题请咨询该公司客服。")
                                .positiveText(context.getResources().getString(R.string.know_that))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        // Entry 19 opens the in-app web view at a fixed address.
                                        // Any other entry opens the generic web screen with its
                                        // own jump address and a text title.
                                        if (modelInfo.getId() == 19){
                                            Intent intent = new Intent(context, DsWebViewActivity.class);
                                            intent.putExtra("url", "https://www.portal.example/tlt_appweb/app/applist?source=tlt");
                                            context.startActivity(intent);
                                        }else {
                                            CommonUtil.startWebActivity(context, false, modelInfo.getInfo_title(), modelInfo.getInfo_jump_url(), true, "");
                                        }
                                    }
                                }).show().getWindow());
                    }else {
                        // A nonzero haveTextTitle asks the web screen for a text title bar; it
                        // applies only to the fallback branch below.
                        boolean haveTextTitle = modelInfo.getHaveTextTitle() != 0;
                        // Entries 3 and 42 open the in-app web view at fixed addresses and ignore
                        // their own jump url.
                        if (modelInfo.getId() == 3){
                            Intent intent = new Intent(context, DsWebViewActivity.class);
                            intent.putExtra("url", "http://www.service.example:8080/tlt_appweb/app/ship?source=tlt");
                            context.startActivity(intent);
                        } else if(modelInfo.getId() == 42){
                            //保险
                            Intent intent = new Intent(context, DsWebViewActivity.class);
                            intent.putExtra("url", "http://www.service.example:8080/tlt_appweb/app/insurance?source=tlt");
                            context.startActivity(intent);
                        } else {
                            CommonUtil.startWebActivity(context, false, modelInfo.getInfo_title(), modelInfo.getInfo_jump_url(), haveTextTitle, "");
                        }

                    }
                }else if (TextUtils.equals(modelInfo.getInfo_jump_type(), "1")){
                    // Jump type 1 reacts only to the fy_call address, opening the chat screen with
                    // the home page label as back text.
                    if (TextUtils.equals("fy_call", modelInfo.getInfo_jump_url())){
                        Intent intent = new Intent(context, FlyChatActivity.class);
                        intent.putExtra("back_title", context.getString(R.string.home_page));
                        context.startActivity(intent);
                    }
                }else if (TextUtils.equals(modelInfo.getInfo_jump_type(), "2")){
                    // Jump type 2 only shows the in-development notice.
                    ToastUtil.info(context, context.getString(R.string.loading_develop));
                }
            }
        });
    }

    private void initImageView(MyViewHolder myViewHolder, MainModelInfo modelInfo, int position){
        myViewHolder.liner_circle_content.setVisibility(View.GONE);
        myViewHolder.imageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myViewHolder.imageView.getLayoutParams();
        // Cell size depends on the total entry count. Exactly 3 entries give 100 by 100 dp. An
        // even count, such as 4, gives 160 by 70 dp. Other odd counts, such as 5, keep the layout
        // params the view already has.
        if (mainModelInfos.size() == 3){
            params.width = DensityUtil.dip2px(MyApplication.getContext(),100);
            params.height = DensityUtil.dip2px(MyApplication.getContext(),100);
        }else if (mainModelInfos.size() % 2 == 0){

            params.width = DensityUtil.dip2px(MyApplication.getContext(),160);
            params.height = DensityUtil.dip2px(MyApplication.getContext(),70);
        }
        myViewHolder.imageView.setLayoutParams(params);
        Log.i("modelInfo:",""+modelInfo);
        Glide.with(context).load(modelInfo.getInfo_picture()).into(myViewHolder.imageView);
        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断跳转类型
                if (TextUtils.equals(modelInfo.getInfo_jump_type(), "2")){
                    ToastUtil.info(context, context.getString(R.string.loading_develop));
                }else{
                    // When a pressed picture exists, the cell shows it for 500 ms before the news
                    // screen opens. Without one, the screen opens at once.
                    if (!TextUtils.isEmpty(modelInfo.getInfo_picture_pressed())){
                        Glide.with(context).load(modelInfo.getInfo_picture_pressed()).into(myViewHolder.imageView);
                        // Records which adapter position the holder shows at tap time, so the
                        // delayed step can tell whether the holder was rebound in the meantime.
                        final int boundPosition = myViewHolder.getAdapterPosition();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // position was captured when the cell was bound, so it names the
                                // cell as it was bound then.
                                startNewsActivity(modelInfo.getInfo_title(), modelInfo.getNews_type(), position, modelInfo.getNews_model(), context.getString(R.string.home_page));
                                // The normal picture is restored only if the holder still shows
                                // the same position; otherwise a recycled holder would get this
                                // entry's image.
                                if (myViewHolder.getAdapterPosition() == boundPosition) {
                                    Glide.with(context).load(modelInfo.getInfo_picture()).into(myViewHolder.imageView);
                                }
                            }
                        }, 500);
                    }else {
                        startNewsActivity(modelInfo.getInfo_title(), modelInfo.getNews_type(), position, modelInfo.getNews_model(), context.getString(R.string.home_page));
                    }

                }
            }
        });
    }

    /**
     * Builds an explicit intent for NewsActivity; both callers in this class pass the home page
     * string as backTitle.
     */
    public void startNewsActivity(String title, String newsType, int position, String newsModel, String backTitle) {
        Intent intent = new Intent();
        intent.setClass(context, NewsActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("newsType", newsType);
        intent.putExtra("position", position);
        intent.putExtra("news_model", newsModel);
        intent.putExtra("back_title", backTitle);
        context.startActivity(intent);
    }

    public List<MainModelInfo> getListModel(){
        // Returns null, not an empty list, when the list is null or empty, so callers have to
        // check for null.
        if(mainModelInfos != null && mainModelInfos.size() > 0){
            return mainModelInfos;
        }
        return null;
    }
}
