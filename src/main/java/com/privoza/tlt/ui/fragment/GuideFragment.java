/*
 * Shows one guide page: an image chosen by the "image" argument and, when the "showButtonFlag"
 * argument is true, three entry buttons. onCreateView inflates the layout once and keeps it in
 * mView, binds the views with ButterKnife, then calls initView, which loads the image through
 * ImageLoaderManager. A button tap stores the TO_INDEX_IN_LOGIN preference flag before it starts
 * the next activity. onDestroyView releases the binding that onCreateView made.
 */
package com.privoza.tlt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrotra.lib_image_loader.ImageConfig;
import com.ralrotra.lib_image_loader.ImageConfigImpl;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.utils.StatusBarUtil;
import com.privoza.tlt.utils.storge.PreferenceUtil;

public class GuideFragment extends Fragment {
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    /**
     * Inflated view kept across onCreateView calls, so the layout is built only once for each
     * fragment instance.
     */
    private View mView = null;
    @BindView(R.id.tv_take_a_look)
    TextView tvTakeALook;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide, null);
        }
        // A reused view may still be attached to the container from an earlier pass, and Android
        // rejects adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        unbinder = ButterKnife.bind(this, mView);
        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(), null);
        initView();
        return mView;
    }

    /**
     * The model's runtime type picks the source: a String becomes a URL, an Integer a drawable
     * resource and a Uri a URI, while any other type sets no source. In initView the int resource
     * is autoboxed to Integer, so the drawable branch is taken.
     */
    private ImageConfig getDefaultConfig(Object model, ImageView imageView) {

        //具体查看 ImageConfigImpl.Builder 类
        ImageConfigImpl.Builder builder = ImageConfigImpl.builder();
        //设置图片路径
        if (model instanceof String) {
            builder.url((String) model);
        } else if (model instanceof Integer) {
            builder.drawableRes((Integer) model);
        } else if (model instanceof Uri) {
            builder.uri((Uri) model);
        }
        builder.errorPic(0)
                .placeholder(R.drawable.img_place_hoder)
                .cacheStrategy(4)
                .asBitmap()
                .imageView(imageView).isCrossFade(true);

        return builder.build();
    }

    private void initView() {
        // The "image" argument must hold an Integer resource id, because the value is cast and
        // then unboxed.
        int res = (Integer) getArguments().get("image");
        boolean showButtonFlag = getArguments().getBoolean("showButtonFlag", false);
        ImageLoaderManager.getInstance().loadImage(getContext(), getDefaultConfig(res, ivGuide));
        // The buttons are only ever made visible here; when the flag is false they keep the
        // visibility the layout gives them.
        if (showButtonFlag) {
            tvSignIn.setVisibility(View.VISIBLE);
            tvSignUp.setVisibility(View.VISIBLE);
            tvTakeALook.setVisibility(View.VISIBLE);
        }


    }

    @OnClick({R.id.tv_take_a_look, R.id.tv_sign_in, R.id.tv_sign_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_take_a_look:
                // Browsing without logging in stores false; sign-in and sign-up both store true
                // before they open QuickLoginActivity.
                PreferenceUtil.setAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name(), false);
                navActivity(MainSupportActivity.class);
                break;
            case R.id.tv_sign_in:
                PreferenceUtil.setAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name(), true);
                navActivity(QuickLoginActivity.class);
                break;
            case R.id.tv_sign_up:
                PreferenceUtil.setAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name(), true);
                navActivity(QuickLoginActivity.class);
                break;
        }
    }

    private void navActivity(Class<? extends Activity> activitienter) {
        Intent intent = new Intent(getActivity(), activitienter);
        intent.putExtra("canBack", false);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
