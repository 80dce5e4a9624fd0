/*
 * Backs an AdapterView of question picture URLs. Each getView call inflates a row, loads the URL
 * at that position into img_question_pic with Glide, and reports taps by position to the listener.
 */
package com.talnora.os.global.cs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.ui.callback.OnItemClickListener;

public class QuestionPicsAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private int mResource;
    private String[] mPics;
    private OnItemClickListener mListener;

    public QuestionPicsAdapter(Context context, int resource, String[] picUrls, OnItemClickListener listener) {
        super(context, resource, picUrls);
        mContext = context;
        mResource = resource;
        mPics = picUrls;
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row.
        View view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        ImageView imageView = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mContext, "img_question_pic"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so the listener passed to the constructor must be
                // non-null for taps to work.
                mListener.onItemClick(position);
            }
        });
        Glide.with(mContext).load(mPics[position]).into(imageView);
        return view;
    }

}
