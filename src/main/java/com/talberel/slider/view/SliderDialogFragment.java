/*
 * Shows the slider captcha view in a dialog without a title. Callers must set host and the
 * callback listener before the view is created, because onCreateView reads both once. Changes made
 * after that do not reach the view.
 */
package com.talberel.slider.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talberel.slider.SliderCallbackListener;
import com.talberel.slider.SliderVersionViewGroup;

/**
 * 滑块验证弹窗：承载 SliderVersionViewGroup，图片和校验地址都在 host 下
 */
public class SliderDialogFragment extends DialogFragment {

    public static final String PATH_GET = "/captcha/get";
    public static final String PATH_CHECK = "/captcha/check";

    /**
     * Joined to the paths by plain concatenation, so a host ending in "/" gives a doubled slash.
     */
    public String host;
    private SliderCallbackListener mSliderCallbackListener;

    public void setSliderCallbackListener(SliderCallbackListener sliderCallbackListener) {
        mSliderCallbackListener = sliderCallbackListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar; the feature must be requested before the dialog's content is set,
        // which is why it happens here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is attached when onCreateView runs, so getActivity supplies the context for
        // the view.
        SliderVersionViewGroup slider = new SliderVersionViewGroup(getActivity());
        slider.setSliderCallbackListener(mSliderCallbackListener);
        // Both the image-fetch and check addresses live under the same host.
        slider.setDefaultNetUrl(host + PATH_GET, host + PATH_CHECK);
        return slider;
    }
}
