/*
 * Base class for TextWatcher implementations, giving the before and after callbacks empty bodies.
 */
package com.calvolin.gamesdk.view.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Leaves only onTextChanged abstract, so subclasses implement just that one callback.
 */
public abstract class CustomTextWathcher implements TextWatcher {
    /**
     * Does nothing; a subclass can still override this or afterTextChanged when it needs them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
