/*
 * Binds a FreePhoneFragment to its layout. The constructor looks up the status bar view and four
 * clickable views in the source view, and attaches debounced click listeners that call the
 * fragment's takePhone, delNum, goMyWallet and chooseArea methods. unbind undoes this by clearing
 * the listeners and all stored references, and it may run only once per binding.
 */
package com.privoza.tlt.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class FreePhoneFragment_ViewBinding implements Unbinder {
	private FreePhoneFragment target;

	/**
	 * These views are kept only so unbind can detach their listeners later.
	 */
	private View viewTakePhone;
	private View viewNumDelete;
	private View viewForRecharge;
	private View viewChooseArea;

	public FreePhoneFragment_ViewBinding(final FreePhoneFragment target, View source) {
		this.target = target;

		View view;
		// If any of these ids is absent from source, findRequiredView throws with the quoted
		// description, so a mismatched layout fails at bind time.
		target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
		view = Utils.findRequiredView(source, R.id.ibtn_take_phone, "method 'takePhone'");
		viewTakePhone = view;
		// The debouncing listener drops rapid repeat clicks, so a double tap does not run
		// takePhone twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.takePhone();
			}
		});
		view = Utils.findRequiredView(source, R.id.ibtn_num_delete, "method 'delNum'");
		viewNumDelete = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.delNum();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_for_recharge, "method 'goMyWallet'");
		viewForRecharge = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goMyWallet();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_choose_area, "method 'chooseArea'");
		viewChooseArea = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.chooseArea();
			}
		});
	}

	@Override
	public void unbind() {
		FreePhoneFragment target = this.target;
		// Because target is nulled first, a second unbind call throws here instead of touching
		// views that are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.fakeStatusBar = null;

		// Each anonymous listener holds the fragment, so removing them stops the views from
		// keeping it alive.
		viewTakePhone.setOnClickListener(null);
		viewTakePhone = null;
		viewNumDelete.setOnClickListener(null);
		viewNumDelete = null;
		viewForRecharge.setOnClickListener(null);
		viewForRecharge = null;
		viewChooseArea.setOnClickListener(null);
		viewChooseArea = null;
	}
}
