/*
 * Listener that only dismisses the dialog it was built with.
 */
package com.calvolin.gamesdk.view.dialog;

import android.view.View;

final class CommonTipsDialog$2 implements View.OnClickListener {
    final CommonTipsDialog dialog;

    CommonTipsDialog$2(CommonTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
