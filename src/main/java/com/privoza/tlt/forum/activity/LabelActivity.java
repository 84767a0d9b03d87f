/*
 * Lets the user pick one label from a server-provided list and returns it to the calling screen.
 * onCreate binds the views, sets up an empty adapter and then requests the label list, which fills
 * the adapter when it arrives. Tapping a row serialises that LabelItem to JSON, places it in the
 * result intent under the LabelTag.CHOOSE name, sets RESULT_OK and closes the screen.
 */
package com.privoza.tlt.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.AppManager.post.LabelTag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.LabelAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.post.LabelItem;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.view.divider.CustomerDividerItemDecoration;
import com.privoza.tlt.utils.Config;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class LabelActivity extends BaseActivity {
  private static final String TAG = "LabelActivity";
  private static final int PAGE_SIZE = 10;

  @BindView(R.id.label_list) RecyclerView labelList;

  private LabelAdapter mAdapter = null;

  private int mNextRequestPage = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_label);

    // Must run before initAdapter(), which configures labelList.
    ButterKnife.bind(this);

    initAdapter();

    refresh();
  }

  private void initAdapter() {
    // Starts with no data; rows appear only when refresh() succeeds.
    mAdapter = new LabelAdapter(null);
    labelList.setLayoutManager(new LinearLayoutManager(mContext));
    labelList.addItemDecoration(new CustomerDividerItemDecoration(mContext, LinearLayout.VERTICAL));
    labelList.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reuses the intent that launched this screen as the result, so the caller receives its
        // original extras plus the chosen label.
        Intent intent = LabelActivity.this.getIntent();
        // The position indexes the adapter's current data, so it refers to the list last set by
        // refresh().
        intent.putExtra(LabelTag.CHOOSE.name(),
            JSON.toJSONString(mAdapter.getData().get(position)));

        LabelActivity.this.setResult(Activity.RESULT_OK, intent);

        LabelActivity.this.finish();
      }
    });
  }

  private void refresh() {
    OkHttpUtils.get().url(Config.URL_ARTICLE_LABEL_LIST).build().execute(new CustomerCallback<List<LabelItem>>(mContext) {
      @Override
      public void success(List<LabelItem> labelItems) {
        // Replaces the whole list with the response; every label comes from this single request.
        mAdapter.setNewData(labelItems);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ButterKnife.bind(this).unbind();
  }
}
