package com.talnora.os.global.cs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.cs.common.constant.FragmentTag;
import com.talnora.os.global.cs.ui.fragment.CsIndexFragment;

/**
 * The customer service screen: a title bar (back, title, close) over the page container. It opens
 * on the index page; each page added goes on the back stack; back pops a page and closes the
 * screen on the first one; close closes it at once.
 */
public class CsPageContainerActivity extends FragmentActivity {

    private View mBackView;
    private TextView mTitleTv;
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EfunResourceUtil.findLayoutIdByName(this, "activity_cs_page_container"));
        mContainerId = EfunResourceUtil.findViewIdByName(this, "fl_container");
        mBackView = findViewById(EfunResourceUtil.findViewIdByName(this, "rl_back"));
        mTitleTv = (TextView) findViewById(EfunResourceUtil.findViewIdByName(this, "tv_title"));
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(EfunResourceUtil.findViewIdByName(this, "ll_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(mContainerId, CsIndexFragment.newInstance(), FragmentTag.CS_INDEX)
                    .commit();
        }
    }

    /**
     * Shows the page on top of the current one; back brings the current one again.
     */
    public void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(mContainerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void setBackBtnVisibility(int visibility) {
        mBackView.setVisibility(visibility);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }
}
