/*
 * Builds a DhSliderView for each Flutter platform view, passing the shared messenger and the
 * creation arguments, which StandardMessageCodec decodes into a map.
 */
package com.talberel.slider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class DhSliderFactory extends PlatformViewFactory {
    public BinaryMessenger messenger ;
    public DhSliderFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger ;
    }

    @NonNull
    @Override
    public PlatformView create( Context context, int id,  @Nullable Object args) {
        // Unchecked cast: a non-map argument throws ClassCastException, while null passes through
        // and the view keeps its default text.
        Map<String ,Object> parmas  = (Map<String, Object>) args;
        return new DhSliderView(context,messenger,id,parmas) ;
    }
}
