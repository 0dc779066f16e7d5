package com.calvolin.gamesdk.view.fragment;

import android.view.View;

final class WebFragment$2 implements android.view.View.OnClickListener {
    final WebFragment this$0;

    WebFragment$2(WebFragment WebFragment) {
        this$0 = WebFragment;
    }
    public final void onClick(View v) {
        this$0.getBaseActivity().finish();
    }
}
