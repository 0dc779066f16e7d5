package com.calvolin.gamesdk.view.fragment;

import android.view.View;

final class WebFragment$1 implements View.OnClickListener {
    final WebFragment this$0;

    WebFragment$1(WebFragment WebFragment) {
        this$0 = WebFragment;
    }
    public final void onClick(View v) {
        this$0.getBaseActivity().onBackPressed();
    }
}
