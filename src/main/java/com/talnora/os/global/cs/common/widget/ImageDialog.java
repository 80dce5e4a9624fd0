package com.talnora.os.global.cs.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.os.global.cs.ui.callback.OnViewClickListener;

/**
 * Shows one picture, loaded from its URL; a tap on it goes to the listener (which closes the
 * dialog).
 */
public class ImageDialog extends BaseDialog {

    public ImageDialog(@NonNull Context context, String imageUrl, final OnViewClickListener listener) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // After setContentView, which makes a dialog's window wrap its content: the screen's width,
        // so that the picture has a width to be loaded at.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClick();
                }
            }
        });
        Glide.with(context).load(imageUrl).into(imageView);
    }
}
