/*
 * Rating dialog with a transparent window that shows the e_gbcs1_dialog_mark layout with a close
 * button, a star bar and a confirm button. Star changes made by the user are stored in mRating.
 * Confirm passes that value to the listener and dismisses. Close or a touch outside dismisses
 * without calling the listener.
 */
package com.talnora.os.global.cs.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;

public class MarkDialog extends BaseDialog {

    /**
     * Starts at 5, so confirming without touching the stars reports 5.
     */
    private float mRating = 5;

    private OnMarkStarSelectListener mSelectListener;

    public MarkDialog(@NonNull final Context context, OnMarkStarSelectListener selectListener) {
        super(context);
        mSelectListener = selectListener;
        if (getWindow() != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCanceledOnTouchOutside(true);
        View mRootView = LayoutInflater.from(context).inflate(EfunResourceUtil.findLayoutIdByName(context, "e_gbcs1_dialog_mark"),
                null);
        setContentView(mRootView);
        RelativeLayout closeBtn = (RelativeLayout) mRootView.findViewById(EfunResourceUtil.findViewIdByName(context, "rl_mark_close"));
        RatingBar ratingBar = (RatingBar) mRootView.findViewById(EfunResourceUtil.findViewIdByName(context, "rb_mark_star"));
        Button confirmBtn = (Button) mRootView.findViewById(EfunResourceUtil.findViewIdByName(context, "btn_mark_confirm"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes are stored; rating changes made from code leave mRating as it
                // was.
                if (fromUser) {
                    mRating = rating;
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog still dismisses in that case.
                if (mSelectListener != null) {
                    mSelectListener.onRatingSelect(mRating);
                }
                dismiss();
            }
        });
    }

    public interface OnMarkStarSelectListener{
         void onRatingSelect(float rating);
    }
}
