/*
 * Base class for the account-setting screens. onCreateView inflates the layout id a subclass
 * returns, and onActivityCreated then looks up tv_title and calls initData, initView, initListener
 * and setTitle in that order. Views, layouts and strings are resolved by resource name through
 * EfunResourceUtil. Plain view lookups search the whole activity, which is why they wait until the
 * fragment's view is attached. Navigation goes through the host PageContainerActivity and the
 * support back stack, by tag.
 */
package com.talnora.os.global.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.ui.PageContainerActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
	protected TextView tvTitle;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // With a null parent, layout_* attributes on the layout's root element are ignored.
	    View rootView = inflater.inflate(getContentLayoutId(), null);
	    return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    tvTitle = (TextView) getViewByName("tv_title");
	    // initData runs before initView so that subclasses can show fields they filled in
	    // initData.
	    initData();
	    initView();
	    initListener();
	    setTitle();
	}
	
	protected View getViewByName(String name) {
	    int viewId = EfunResourceUtil.findViewIdByName(getContext(), name);
	    // This searches the activity's whole view tree, so the first view with that id anywhere in
	    // the activity is returned.
	    View view = getActivity().findViewById(viewId);
	    return view;
	}
	
	/**
	 * This lookup is limited to the given group, for views that are not in the activity's tree,
	 * such as dialog content.
	 */
	protected View getViewByName(ViewGroup viewGroup, String name) {
	    int viewId = EfunResourceUtil.findViewIdByName(getContext(), name);
	    View view = viewGroup.findViewById(viewId);
	    return view;
	}
	
	protected View getLayoutByName(String name) {
	    int layoutId = EfunResourceUtil.findLayoutIdByName(getContext(),
	            name);
	    View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
	    return view;
	}
	
	protected String getStringByName(String name) {
	    int stringId = EfunResourceUtil.findStringIdByName(getContext(),
	            name);
	    String string = getResources().getString(stringId);
	    return string;
	}
	
	/**
	 * The host must be a PageContainerActivity, or the cast throws ClassCastException.
	 */
	protected void startFragment(Fragment fragment, String tag,
	        boolean addToBackstack) {
	    ((PageContainerActivity) getActivity()).addFragment(fragment, tag,
	            addToBackstack);
	}
	
	protected void backToFragment(String tag) {
	    // getActivity() is null once detached, for example when a request returns after the
	    // screen was left; then nothing happens.
	    if (getActivity() == null) {
	    	return;
	    }
	    Fragment fragment = getActivity().getSupportFragmentManager()
	            .findFragmentByTag(tag);
	    if (null != fragment) {
	        // Flag 0 pops the entries added after the one named by tag and leaves that entry on
	        // top.
	        getActivity().getSupportFragmentManager().popBackStack(tag, 0);
	    }
	}
	protected void finishFragment(){
	    if(getActivity()!=null){
	    	// This acts like the back key: it pops the top back-stack entry, or closes the
	    	// activity when none is left.
	    	getActivity().onBackPressed();
	    }
	}
	
	protected abstract int getContentLayoutId();
	
	protected abstract void initView();
	
	protected abstract void initData();
	
	protected abstract void initListener();
	
	protected abstract void setTitle();
}
