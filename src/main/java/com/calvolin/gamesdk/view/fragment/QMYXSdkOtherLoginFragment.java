/*
 * Hosts two login modes, SMS login and password login, in a ViewPager with two clickable tab
 * labels. It opens on the page index passed in its arguments. Tapping a tab switches the page
 * without animation, and both taps and swipes recolor the tab labels and their underline views
 * through changeBG(). The back button hides the soft keyboard and then delegates to the activity's
 * back handling.
 */
package com.calvolin.gamesdk.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolin.gamesdk.QMYXSDK;
import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.utils.ViewUtils;

public class QMYXSdkOtherLoginFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private int mSmsLoginId;
    private int mAccountLoginId;

    private TextView mSmsLogin;
    private TextView mAccountLogin;

    private View mSmsLoginBG;
    private View mAccountLoginBG;

    /**
     * Starting tab index from the arguments: 0 is SMS login, 1 is password login.
     */
    private int page;

    private SparseArray<Fragment> fragmentSparseArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set; a Bundle without "page" yields 0, which opens the SMS tab.
        Bundle bundle = getArguments();
        page = bundle.getInt("page");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated once and reused, so the pager, adapter and child fragments are built only on
        // the first call.
        if (mView == null) {
            mView = inflater.inflate(ViewUtils.getResourceId("qmyx_17168_other_login_dialog", "layout"), null);
            mViewPager = (ViewPager) mView.findViewById(ViewUtils.getResourceId("vp_other_login", "id"));
            mSmsLoginId = ViewUtils.getResourceId("btn_smslogin", "id");
            mAccountLoginId = ViewUtils.getResourceId("btn_accountlogin", "id");
            mSmsLogin = (TextView) mView.findViewById(mSmsLoginId);
            mAccountLogin = (TextView) mView.findViewById(mAccountLoginId);

            mSmsLoginBG = mView.findViewById(ViewUtils.getResourceId("v_bottom_1", "id"));
            mAccountLoginBG = mView.findViewById(ViewUtils.getResourceId("v_bottom_2", "id"));
            mSmsLogin.setOnClickListener(this);
            mAccountLogin.setOnClickListener(this);
            mView.findViewById(ViewUtils.getResourceId("btn_left", "id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before going back, so the keyboard opened by the child
                    // login forms does not stay on screen.
                    hideSoftKeyBoard();
                    getActivity().onBackPressed();
                }
            });
            // Keys 0 and 1 of the sparse array line up with the two titles. getCount() uses
            // titles.length, so the two must be kept in step when a page is added.
            final String[] titles = {"短信登录", "密码登录"};
            fragmentSparseArray = new SparseArray<>();
            fragmentSparseArray.append(0, new QMYXSMSLoginFragment());
            fragmentSparseArray.append(1, new QMYXAcountLoginFragment());
            // The child fragments are created once and the same instances are returned by
            // getItem(); the child fragment manager ties them to this fragment.
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragmentSparseArray.get(position);
                }

                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            };

            mViewPager.setAdapter(adapter);

            // Keeps the tab colors in sync when the user swipes; position 0 selects the SMS look.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeBG(position == 0);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The listener is attached before this call, so changing to a page other than the
            // current one here also runs changeBG().
            mViewPager.setCurrentItem(page);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mSmsLoginId) {
            // Passing false switches without the scroll animation; changeBG() is also called
            // directly, so the colors update even if no page-change callback fires.
            mViewPager.setCurrentItem(0, false);
            changeBG(true);
        } else if (id == mAccountLoginId) {
            changeBG(false);
            mViewPager.setCurrentItem(1, false);
        }
    }

    /**
     * The selected tab gets the origin color for its text and underline. The other tab gets
     * light_black text and a transparent underline. Text colors are resolved to values with
     * getColor, while backgrounds take the color resource id.
     */
    private void changeBG(boolean isSmsSelected) {
        mSmsLogin.setTextColor(QMYXSDK.context.getResources().getColor(ViewUtils.getResourceId(
                isSmsSelected ? "qmyx_17168_origin" : "qmyx_17168_light_black", "color")));
        mSmsLoginBG.setBackgroundResource(ViewUtils.getResourceId(
                isSmsSelected ? "qmyx_17168_origin" : "qmyx_17168_transeparent", "color"));
        mAccountLogin.setTextColor(QMYXSDK.context.getResources().getColor(ViewUtils.getResourceId(
                isSmsSelected ? "qmyx_17168_light_black" : "qmyx_17168_origin", "color")));
        mAccountLoginBG.setBackgroundResource(ViewUtils.getResourceId(
                isSmsSelected ? "qmyx_17168_transeparent" : "qmyx_17168_origin", "color"));

    }

}
