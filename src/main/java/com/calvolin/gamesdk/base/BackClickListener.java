/*
 * Forwards a back-button click to a fragment. The fragment's own onBackClicked hook runs first,
 * and then the hosting activity processes the back press.
 */
package com.calvolin.gamesdk.base;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

        final BaseFragment fragment;

        BackClickListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            fragment.onBackClicked();
            fragment.getActivity().onBackPressed();
        }
    }
