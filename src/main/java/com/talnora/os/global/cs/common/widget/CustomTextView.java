/*
 * Text view that copies its whole text to the system clipboard on a long press and shows a toast.
 * It listens to its own long-click and touch events. The isLongClick flag is set on long click,
 * which lets the touch listener swallow the ACTION_UP that ends a long press so it is not handled
 * as an ordinary tap.
 */
package com.talnora.os.global.cs.common.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;

public class CustomTextView extends TextView implements View.OnLongClickListener, View.OnTouchListener {

    private Context mContext;
    private boolean isLongClick = false;

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.setOnLongClickListener(this);
        this.setOnTouchListener(this);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onLongClick(View v) {
        isLongClick = true;
        copyText(this.getText().toString());
        // Returns false, so the long click is not marked as consumed.
        return false;
    }

    /**
     * For an ACTION_UP after a long press, returns true and clears the flag. Every other event
     * goes to onTouchEvent, which keeps the view's normal press and long-press detection that
     * fires onLongClick. ACTION_DOWN first resets the flag so one left over from an earlier
     * gesture is cleared.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean action = true;

        if (event.getAction() == MotionEvent.ACTION_UP && isLongClick) {
            isLongClick = false;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isLongClick = false;
            }
            action = v.onTouchEvent(event);
        }

        return action;
    }

    private void copyText(String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text/plain", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // The toast text is looked up by resource name at run time.
        Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "e_gbcs1_reply_detail_copy_tips"), Toast.LENGTH_SHORT).show();
    }
}
