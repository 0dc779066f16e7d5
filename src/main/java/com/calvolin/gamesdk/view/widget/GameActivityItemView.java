/*
 * Shows one game's entry. The constructor inflates the item layout, wires a "more" link that opens
 * GameListFragment with the game's name, id and type, and makes each non-empty info line open
 * WebFragment with that line's URL. Icon, name and info texts are filled in by bind, which runs
 * once after the first layout and can also be called directly.
 */
package com.calvolin.gamesdk.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvolin.gamesdk.bean.GameActivityInfo;
import com.calvolin.gamesdk.util.IntentLauncher;
import com.calvolin.gamesdk.util.ResourceUtils;
import com.calvolin.gamesdk.view.fragment.GameListFragment;
import com.calvolin.gamesdk.view.fragment.WebFragment;

public final class GameActivityItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView moreView;
    private TextView infoOneView;
    private TextView infoTwoView;
    private GameActivityInfo gameActivityInfo;
    private Context context;

    public GameActivityItemView(Context context, GameActivityInfo gameActivityInfo) {
        super(context);
        this.gameActivityInfo = gameActivityInfo;
        this.context = context;
        // The layout is inflated into this view, so the ids below are looked up among its
        // children.
        inflate(context, ResourceUtils.getResourceId("qmyx_17168_item_game_info", "layout"), this);
        iconView = (ImageView) findViewById(ResourceUtils.getResourceId("iv_game_info_icon", "id"));
        nameView = (TextView) findViewById(ResourceUtils.getResourceId("tv_game_info_name", "id"));
        moreView = (TextView) findViewById(ResourceUtils.getResourceId("tv_more", "id"));
        infoOneView = (TextView) findViewById(ResourceUtils.getResourceId("tv_game_info_one", "id"));
        infoTwoView = (TextView) findViewById(ResourceUtils.getResourceId("tv_game_info_two", "id"));

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", gameActivityInfo.name);
                bundle.putInt("game_id", gameActivityInfo.gameId);
                // Only types 1, 2 and 3 are passed on. Any other value leaves "type" out of the
                // bundle.
                switch (gameActivityInfo.type) {
                    case 1:
                        bundle.putInt("type", 1);
                        break;
                    case 2:
                        bundle.putInt("type", 2);
                        break;
                    case 3:
                        bundle.putInt("type", 3);
                        break;
                    default:
                        break;
                }
                IntentLauncher.openPage(GameActivityItemView.this.context, GameListFragment.class.getName(), bundle, true);
            }
        });
        // A line with no title gets no listener and is not clickable, so tapping an empty line
        // does nothing.
        if (!TextUtils.isEmpty(gameActivityInfo.title1)) {
            infoOneView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Url = gameActivityInfo.Url1;
                    // The title is the name plus a suffix and is never empty, so the URL alone
                    // decides whether the page opens. An empty Url1 makes the tap do nothing.
                    String title = gameActivityInfo.name + "详情";
                    if (!TextUtils.isEmpty(Url) && !TextUtils.isEmpty(title)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Url);
                        bundle.putString("title", title);
                        IntentLauncher.openPage(context, WebFragment.class.getName(), bundle, true);
                    }
                }
            });
        } else {
            infoOneView.setClickable(false);
        }
        if (!TextUtils.isEmpty(gameActivityInfo.title2)) {
            infoTwoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Url = gameActivityInfo.Url2;
                    String title = gameActivityInfo.name + "详情";
                    if (!TextUtils.isEmpty(Url) && !TextUtils.isEmpty(title)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Url);
                        bundle.putString("title", title);
                        IntentLauncher.openPage(context, WebFragment.class.getName(), bundle, true);
                    }
                }
            });
        } else {
            infoTwoView.setClickable(false);
        }
        //布局完成后绑定数据，只执行一次
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener removes itself after its first run. Later layouts therefore do not call
        // bind again and overwrite text set through a direct call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bind(gameActivityInfo.iconId, gameActivityInfo.name, gameActivityInfo.title1, gameActivityInfo.title2);
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
    }

    /**
     * A null info text is shown as an empty string, and invalidate then asks for a redraw.
     */
    public final void bind(int resid, String name, String info1, String info2) {
        iconView.setImageResource(resid);
        if (info1 != null) {
            infoOneView.setText(info1);
        } else {
            infoOneView.setText("");
        }
        if (info2 != null) {
            infoTwoView.setText(info2);
        } else {
            infoTwoView.setText("");
        }
        nameView.setText(name);
        invalidate();
    }

}
