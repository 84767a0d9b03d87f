/*
 * Lets the user pick one label from a list fetched from the server and returns it to the caller. A
 * POST to the label endpoint returns a result model whose result is a JSON array of strings. On
 * success the strings are shown in a four-column grid, and tapping a cell puts that string in the
 * "type" extra with RESULT_OK and finishes. A network error shows a toast, and a non-zero result
 * code leaves the grid empty with no message. The close icon finishes without setting a result, so
 * the caller gets Android's default RESULT_CANCELED.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.ChooseTypeAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.SpaceItemDecoration;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseTypeActivity extends BaseActivity {

    private ImageView icon_close;
    /**
     * Labels parsed from the server result. The click handler indexes this by adapter position, so
     * it must stay the same list that was handed to the adapter.
     */
    private List<String> list;

    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        icon_close=findViewById(R.id.icon_close);
        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseTypeActivity.this.finish();
            }
        });
        // The layout only holds an empty recycler at this point; rows appear once the request
        // below succeeds.
        initRecyclerView();
    }

    /**
     * Despite the name, this sends the request; the recycler is looked up and set up only inside
     * the success branch of the callback.
     */
    private  void  initRecyclerView(){
        OkHttpUtils.post()
                .url(Config.URL_ASK_LABLE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(mContext);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response wraps a result code with a result string that is itself
                        // JSON, so it is parsed twice.
                        ResultModel model = JSON.parseObject(response, ResultModel.class);
                        if(model.getResultCode() == 0) {
                            Log.d("lable",model.getResult().toString());
                            list = new ArrayList<>();
                            // This replaces the empty list made just above. The result must be a
                            // JSON array of strings: ["a","b","c"] gives three cells.
                            list = JSON.parseObject(model.getResult(),new TypeReference<List<String>>(){});

                            recyclerView = findViewById(R.id.recyclerView);
                            // Four columns, so ten labels fill rows of 4, 4 and 2.
                            GridLayoutManager manager = new GridLayoutManager(ChooseTypeActivity.this,4);
                            recyclerView.setLayoutManager(manager);
                            ChooseTypeAdapter adapter = new ChooseTypeAdapter(R.layout.item_type_view, list);
                                /*设置动画 */
                            adapter.openLoadAnimation(5);
                                /* Item之间的间隔 */
                            int dividerHeight = DensityUtil.px2dip(ChooseTypeActivity.this,20);
                            recyclerView.addItemDecoration(new SpaceItemDecoration(dividerHeight));
                            recyclerView.setAdapter(adapter);

                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent=new Intent();
                                    // The caller reads the chosen label from the "type" extra of
                                    // the result intent.
                                    intent.putExtra("type",list.get(position).toString());
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            });


                        }
                    }
                });
    }
}
