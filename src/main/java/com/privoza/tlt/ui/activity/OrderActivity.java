/*
 * Order entry screen with two buttons that open ShowOrderActivity with a "type" extra naming the
 * unpaid or finished order list. It publishes itself and a dialog slot through static fields so
 * other screens can close it, and clears them on destroy.
 */
package com.privoza.tlt.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.view.TemplateTitle;

/**
 * 我的订单: 进入待付款订单或已完成订单列表。
 * instance / dialog_instance 供支付结果页、二维码页关闭本页和它留下的加载框。
 */
public class OrderActivity extends BaseActivity {

    /**
     * Static reference to the live screen so other screens can finish it; it is null once this
     * screen is destroyed.
     */
    public static Activity instance;
    public static Dialog dialog_instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        instance = this;
        TemplateTitle title = findViewById(R.id.title_order);
        title.setTitleText(getString(R.string.my_order));
        findViewById(R.id.tv_not_pay_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrder(getString(R.string.not_pay_order));
            }
        });
        findViewById(R.id.tv_finished_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrder(getString(R.string.finished_order));
            }
        });
    }

    private void showOrder(String type) {
        Intent intent = new Intent(this, ShowOrderActivity.class);
        // The extra holds the localized label text itself, so the receiving screen must compare
        // against the same string resources.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields only if they still point to this instance, so a newer OrderActivity
        // that has already replaced them is not wiped.
        if (instance == this) {
            instance = null;
            dialog_instance = null;
        }
    }
}
