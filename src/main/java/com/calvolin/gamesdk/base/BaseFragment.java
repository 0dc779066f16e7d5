/*
 * Acts as the base for SDK screens. A subclass inflates its layout into mView or rootView and then
 * calls super.onCreateView, which finds the title-bar views by resource name and makes the left
 * button act as back unless the subclass already set its own click. It also offers title setters,
 * keyboard hiding and a network check based on the host activity.
 */
package com.calvolin.gamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvolin.gamesdk.utils.ViewUtils;

/**
 * SDK页面的基类。子类先加载自己的布局（mView 或 rootView，含自带的标题栏 btn_left、tv_title），
 * 再调用 super.onCreateView 绑定标题栏。
 */
public class BaseFragment extends Fragment {

	/** 为 true 时返回键和左上按钮不起作用 */
	public static boolean noOnbackPressed = false;

	protected View mView;
	protected View rootView;
	/** 标题栏左按钮（三个名字同一个控件） */
	protected ImageView mBtnLeft;
	protected ImageView backButton;
	protected ImageView logoView;
	protected TextView mTitleView;
	protected boolean isActive;
	protected Activity context;
	protected Activity activity;

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		// Both context and activity point to the host activity once attached; they are null before
		// onAttach.
		context = getActivity();
		activity = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 绑定布局自带的标题栏
		View view = mView != null ? mView : rootView;
		mBtnLeft = (ImageView) view.findViewById(ViewUtils.getResourceId("btn_left", "id"));
		backButton = mBtnLeft;
		logoView = mBtnLeft;
		mTitleView = (TextView) view.findViewById(ViewUtils.getResourceId("tv_title", "id"));
		// 子类未自设点击时，左上按钮作返回键
		if (mBtnLeft != null && !mBtnLeft.hasOnClickListeners()) {
			initTitleBar();
		}
		return view;
	}

	/** 左上按钮作返回键 */
	protected void initTitleBar() {
		mBtnLeft.setOnClickListener(new BackClickListener(this));
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public void setNavigationTitle(String title) {
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	public void setTitle(String title) {
		setNavigationTitle(title);
	}

	public void setTitleText(String title) {
		setNavigationTitle(title);
	}

	public void showLeftButton() {
		// Throws NullPointerException if the layout had no btn_left view.
		mBtnLeft.setVisibility(View.VISIBLE);
	}

	public void setupViews() {
		showLeftButton();
	}

	/** 左上按钮点击时、返回之前调用 */
	protected void onBackClicked() {
	}

	public void hideSoftKeyBoard() {
		// With no focused view there is no window token to hide from, so nothing is done.
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 是否有网络连接 */
	public boolean isConnection() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns false when there is no active network as well as when it is not connected.
		return info != null && info.isConnected();
	}

	public boolean isReadyToLogin() {
		return isConnection();
	}
}
