/*
 * Hosts the SDK's screens as fragments in one container view. handleFragment turns an Intent
 * carrying a fragment class name and an args bundle into a pushFragment call. pushFragment and
 * replaceFragment get instances from a static BaseFactory, and both use the class hash code as
 * fragment tag, back-stack name and factory cache key. Once the back stack holds at most one
 * entry, onBackPressed finishes the activity and posts a login-exit or success event on the
 * EventBus. The loading calls forward to LoadingDialog.
 */
package com.calvolin.gamesdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;
import com.calvolin.gamesdk.QMYXGameSDKStatusCode;
import com.calvolin.gamesdk.account.AccountManager;
import com.calvolin.gamesdk.controller.event.LoginEvent;
import com.calvolin.gamesdk.controller.event.SuccessEvent;
import com.calvolin.gamesdk.listener.TopNavigationListener;
import com.calvolin.gamesdk.utils.ViewUtils;
import com.calvolin.gamesdk.view.dialog.LoadingDialog;

public abstract class BaseActivity extends FragmentActivity implements
		TopNavigationListener {

	/**
	 * Intent extras read by handleFragment: the fully qualified Fragment class name, and a Bundle
	 * handed to the fragment as its arguments.
	 */
	public static final String	INTENT_EXTRA_FRAGMENT_CLAZZ	= "clazz";
	public static final String	INTENT_EXTRA_FRAGMENT_ARGS	= "args";
	/**
	 * Boolean keys read from that args bundle: cache reuses an existing instance, and anim asks
	 * for slide transitions.
	 */
	public static final String	BUNDLE_FRAGMENT_CACHE		= "cache";
	public static final String	BUNDLE_FRAGMENT_ANIM		= "anim";

	/**
	 * Static, so one factory and its cache serve every activity of this type; getFragmentFactory
	 * creates it once using double-checked locking.
	 */
	private static BaseFactory	mFragmentFactory;

	public String getName() {
		return getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Returns silently when the class name is empty, names no Fragment subclass, or cannot be
	 * loaded. Without an args bundle both flags stay false, so an Intent with only the clazz extra
	 * pushes a fresh, unanimated instance.
	 */
	public void handleFragment(Intent intent) {
		try {
			String className = intent
					.getStringExtra(INTENT_EXTRA_FRAGMENT_CLAZZ);
			if (TextUtils.isEmpty(className)) {
				return;
			}
			Class<?> clazz = Class.forName(className, false, getClassLoader());
			if (!Fragment.class.isAssignableFrom(clazz)) {
				return;
			}
			Bundle args = intent.getBundleExtra(INTENT_EXTRA_FRAGMENT_ARGS);
			String title = null;
			boolean useCache = false;
			boolean useAnim = false;
			if (args != null) {
				useCache = args.getBoolean(BUNDLE_FRAGMENT_CACHE);
				useAnim = args.getBoolean(BUNDLE_FRAGMENT_ANIM);
			}
			if (!TextUtils.isEmpty(title)) {
				setNavigationTitle(title);
			}
			if (!useAnim) {
				pushFragment(clazz, args, ViewUtils.getResourceId("container", "id"), useCache,
						false);
			} else {
				// no slide animation when the container is still empty
				if(getSupportFragmentManager().findFragmentById(ViewUtils.getResourceId("container", "id")) == null){
					pushFragment(clazz, args, ViewUtils.getResourceId("container", "id"), useCache,
							false);
				}else{
					pushFragment(clazz, args, ViewUtils.getResourceId("container", "id"), useCache,
							true);
				}
			}
		} catch (ClassNotFoundException e) {
		}
	}

	public BaseFactory getFragmentFactory() {
		if (mFragmentFactory == null) {
			synchronized (BaseActivity.class) {
				if (mFragmentFactory == null) {
					mFragmentFactory = new BaseFactory();
				}
			}
		}
		return mFragmentFactory;
	}

	/**
	 * With useCache, a fragment the FragmentManager already holds under the class-hash tag wins
	 * over the factory's cached one. Without it, the factory entry is dropped and a new instance
	 * is built. If the chosen fragment is already in the container, nothing is committed.
	 * commitAllowingStateLoss lets the commit proceed even after the activity state was saved.
	 */
	protected void pushFragment(Class clazz, Bundle args, int container,
			boolean useCache, boolean useAnim) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fT = fragmentManager.beginTransaction();
		if (useAnim) {
			fT.setCustomAnimations(ViewUtils.getResourceId(
									"qmyx_17168_open_slide_in", "anim"),
					ViewUtils.getResourceId(
									"qmyx_17168_open_slide_out", "anim"),
					ViewUtils.getResourceId(
									"qmyx_17168_close_slide_in", "anim"),
					ViewUtils.getResourceId(
									"qmyx_17168_close_slide_out", "anim"));
		}
		Fragment fragment = null;
		if (useCache) {
			fragment = fragmentManager.findFragmentByTag(String.valueOf(clazz
					.hashCode()));
			if (fragment == null) {
				fragment = (Fragment) getFragmentFactory().getObject(clazz, useCache);
			}
		} else {
			removeFragment(clazz);
			fragment = (Fragment) getFragmentFactory().getObject(clazz, false);
		}
		if (fragment == fragmentManager.findFragmentById(container)) {
			return;
		}
		if (fragment != null) {
			if (args != null)
				fragment.setArguments(args);
			fT.replace(container, fragment, String.valueOf(clazz.hashCode()));
			fT.addToBackStack(String.valueOf(clazz.hashCode()));
		}
		fT.commitAllowingStateLoss();
	}

	public void removeFragment(Class clazz) {
		getFragmentFactory().removeObject(clazz);
	}

	/**
	 * popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
	 * queued per entry.
	 */
	public void popFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Same as pushFragment with caching always on and no animation.
	 */
	protected void replaceFragment(Class clazz, Bundle args, int container) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fT = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentByTag(String
				.valueOf(clazz.hashCode()));
		if (fragment == null) {
			fragment = (Fragment) getFragmentFactory().getObject(clazz, true);
		}
		if (fragment == fragmentManager.findFragmentById(container)) {
			return;
		}
		if (fragment != null) {
			if (args != null)
				fragment.setArguments(args);
			fT.replace(container, fragment, String.valueOf(clazz.hashCode()));
			fT.addToBackStack(String.valueOf(clazz.hashCode()));
		}
		fT.commitAllowingStateLoss();
	}

	/**
	 * At one or zero entries a pop would empty the container, so the activity finishes with the
	 * close animation instead. With two entries, the first press pops and the second finishes. The
	 * event shows whether the user left before logging in (LOGIN_EXIT) or after.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			if(!AccountManager.isLoggedIn()){
				EventBus.getDefault().post(new LoginEvent(QMYXGameSDKStatusCode.LOGIN_EXIT, "登录页面退出"));
			}else{
				EventBus.getDefault().post(new SuccessEvent("支付页面退出"));
			}
			
			finish();
			overridePendingTransition(
							ViewUtils.getResourceId("qmyx_17168_close_slide_in", "anim"),
							ViewUtils.getResourceId("qmyx_17168_close_slide_out", "anim"));
		}else{
			super.onBackPressed();	
		}
	}

	/**
	 * Navigation-bar callbacks are no-ops here, for subclasses to override.
	 */
	@Override
	public void setNavigationTitle(String title) {
		
	}

	@Override
	public void showNavigation(boolean isShow) {
		
	}

	@Override
	public void setRightButton(int resId, View.OnClickListener listener) {
		
	}

	@Override
	public void showRightButton() {}

	@Override
	public void hideRightButton() {}
	
	public void showLoadingIndicator(String msg) {
		LoadingDialog.showLoading(this, msg);
	}
	
	public void hideLoadingIndicator() {
		LoadingDialog.dismissLoading();
	}

	/**
	 * showLoading, clearLoading and dismissLoading alias the indicator methods above.
	 */
	public void showLoading(String msg) {
		showLoadingIndicator(msg);
	}

	public void clearLoading() {
		hideLoadingIndicator();
	}

	public void dismissLoading() {
		hideLoadingIndicator();
	}

	public interface IActivityIntentHandler {
		public void handleIntent(Intent intent);
	}
}
