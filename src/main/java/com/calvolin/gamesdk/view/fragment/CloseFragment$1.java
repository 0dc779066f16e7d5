/*
 * A click listener that finishes the activity hosting the given CloseFragment, which closes that
 * screen.
 */
package com.calvolin.gamesdk.view.fragment;

import android.view.View;

final class CloseFragment$1 implements View.OnClickListener {
    final CloseFragment this$0;

    CloseFragment$1(CloseFragment CloseFragment) {
        this$0 = CloseFragment;
    }
    public final void onClick(View v) {
        this$0.getBaseActivity().finish();
    }
}
