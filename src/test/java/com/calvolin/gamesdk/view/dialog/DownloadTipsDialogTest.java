/*
 * Clicks DownloadTipsDialog's download button twice against the server. With no download URL set
 * for the package, the click ends in a failure toast. With a URL set, the same click starts an
 * ACTION_VIEW intent on that URL.
 */
package com.calvolin.gamesdk.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calvolin.gamesdk.SdkTestSupport;
import com.calvolin.gamesdk.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import gameserver.FloatCmds;

public class DownloadTipsDialogTest extends SdkTestSupport {

	@Test
	public void asksServerForDownloadUrlAndOpensItOrToastsFailure() throws Exception {
		// Clears any URL for this package so the first click fails.
		FloatCmds.setDownloadUrl(game.getPackageName(), null);
		DownloadTipsDialog dialog = new DownloadTipsDialog(game);
		dialog.show();
		View download = dialog.findViewById(ViewUtils.getResourceId("tv_download", "id"));
		download.performClick();
		waitFor(() -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

		FloatCmds.setDownloadUrl(game.getPackageName(), server.url() + "/web/client.apk");
		download.performClick();
		// Uses peek, not get, so the intent is still there for getNextStartedActivity below.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(server.url() + "/web/client.apk", intent.getDataString());
	}
}
