/*
 * Platform view made of a single TextView that shows a loading text, replaced by the content
 * string when the creation params contain one. It holds no other state, so dispose and the attach
 * callbacks do nothing.
 */
package com.talberel.slider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class DhSliderView implements PlatformView {
    public TextView name ;
    @Nullable
    @Override
    public View getView() {
        return name;
    }

    @Override
    public void dispose() {
    }
    public DhSliderView(Context context , BinaryMessenger messenger, int id, Map<String ,Object> params  ) {
        name = new TextView(context);
        name.setText("正在加载...");
        if (params != null) {
            if (params.containsKey("content")) {
                // A content value that is not a String throws ClassCastException here.
                name.setText((String) params.get("content"));
            }
        }
    }

    @Override
    public  void onFlutterViewAttached (@NonNull View flutterView){

    }

    @Override
    public  void onFlutterViewDetached (){

    }

    @Override
    public void onInputConnectionLocked (){

    }

    @Override
    public void onInputConnectionUnlocked (){

    }
}
