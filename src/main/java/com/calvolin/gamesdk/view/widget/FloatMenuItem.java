/*
 * Builds one tile of the floating menu: a horizontally centred icon with a small white label
 * beneath, on a background drawable. The Builder carries the context, icon resource and label into
 * the constructor. The two setters later keep the stored values and the views in step.
 */
package com.calvolin.gamesdk.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolin.gamesdk.util.AppUtils;
import com.calvolin.gamesdk.util.ResourceUtils;

public final class FloatMenuItem extends BadgeLayout {

    private String label;
    private ImageView logoView;
    private TextView labelView;
    private int logoResource;
    private Context context;

    /**
     * logoView and labelView are created only in init, so init must already have run when these
     * lines execute. The fields it fills have no initializers; an initializer would run after the
     * superclass constructor and overwrite them.
     */
    public FloatMenuItem(Builder builder) {
        super(builder.getContext());
        logoResource = builder.getLogoResource();
        label = builder.getLabel();
        logoView.setImageResource(logoResource);
        labelView.setText(label);
    }

    /**
     * Values that are never set stay at their defaults, a logo resource of 0 and a null label, and
     * are passed on as they are.
     */
    public static final class Builder {
        private Context context;
        private int logoResource;
        private String label;

        public final Context getContext() {
            return context;
        }

        public final int getLogoResource() {
            return logoResource;
        }

        public final String getLabel() {
            return label;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setLogoResource(int logoResource) {
            this.logoResource = logoResource;
            return this;
        }

        public final Builder setLabel(String label) {
            this.label = label;
            return this;
        }
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Keeps the stored id and the shown image in step.
     */
    public final void setLogoResource(int logoResource) {
        this.logoResource = logoResource;
        logoView.setImageResource(logoResource);
    }

    public final void setLabelText(String label) {
        this.label = label;
        labelView.setText(label);
    }


    @Override
    public final void init(Context context) {
        this.context = context;

        setBackgroundResource(ResourceUtils.getResourceId("qmyx_17168_bg_float_bottom", "drawable"));
        Resources res = getResources();

        RelativeLayout.LayoutParams layoutParams;
        logoView = new ImageView(this.context);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.topMargin = AppUtils.dp2px(7, this.context);
        logoView.setLayoutParams(layoutParams);
        // The icon gets an id from resources so the label can be placed under it with
        // RelativeLayout.BELOW.
        logoView.setId(ResourceUtils.getResourceId("float_menu_item_id", "id"));
        logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logoView.setClickable(false);
        addView(logoView);

        labelView = new TextView(this.context);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW, logoView.getId());
        labelView.setLayoutParams(layoutParams);
        labelView.setTextColor(res.getColor(android.R.color.white));
        // The label is sized in sp, so it scales with the user's font size setting.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(labelView);
    }
}
