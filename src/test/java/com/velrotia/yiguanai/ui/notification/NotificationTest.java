/*
 * Exercises the notification list against the replacement ApiServer. It pages ten at a time,
 * agrees to and rejects requests in their rows, and opens a notice's link in WebUI. It also
 * returns a friend's id to the caller, and both spinners must stop once the server has ended the
 * session. Eleven incoming requests, one request x has answered and one notice make thirteen rows.
 */
package com.velrotia.yiguanai.ui.notification;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.WebUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.ApiServer;

/**
 * A 1000dp-tall screen lets rows 0 to 3 be laid out at once, so findViewHolderForAdapterPosition
 * finds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NotificationTest {

    @Test
    public void pagesAcceptsRejectsAndOpensDetails() throws Exception {
        int me = UiTests.owner("13800000001", "我");
        for (int i = 0; i < 11; i++) {
            ApiServer.addFriendRequest(ApiServer.addUser("1390000000" + i, "请求" + i), me);
        }
        int x = ApiServer.addUser("13700000000", "老王");
        ApiServer.addFriendRequest(me, x);
        UiTests.call(l -> EtieNet.getInstance().friendsaddresults(org.robolectric.RuntimeEnvironment.getApplication(), x, me, 1, l));
        ApiServer.addNotice(me, "意见反馈", "你的反馈已回复", "反馈详情", ApiServer.BASE + "/feedback/1");

        NotificationUI ui = Robolectric.buildActivity(NotificationUI.class).setup().get();
        RecyclerView list = ui.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 10);
        XRefreshView refresh = ui.findViewById(R.id.xrefreshview);
        // This takes the same path as a footer click: the footer's progress bar shows while the
        // page loads and hides when the last three rows arrive.
        refresh.notifyLoadMore();
        View loading = ui.findViewById(R.id.xrefreshview_footer_progressbar);
        assertEquals(View.VISIBLE, loading.getVisibility());
        until(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(View.GONE, loading.getVisibility());

        // row() dereferences the holder, so the test waits until row 3 is bound.
        until(() -> list.findViewHolderForAdapterPosition(3) != null);
        // In this list the notice is row 0, x's answer is row 1 and requests are rows 2 and 3; the
        // notice's detail opens its link in WebUI.
        click(row(list, 0, R.id.detailView));
        Intent web = shadowOf(ui).getNextStartedActivity();
        assertEquals(WebUI.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiServer.BASE + "/feedback/1", web.getStringExtra("url"));

        click(row(list, 2, R.id.agreeView));
        until(() -> list.findViewHolderForAdapterPosition(2) != null && "已同意".equals(row(list, 2, R.id.agreeView).getText().toString()));
        // Agreeing adds the friend on the server as well, so the owner's list reaches 3.
        assertEquals(3, UiTests.call(l -> EtieNet.getInstance().userfriendslist(ui, me, l)).getJSONArray("list").size());
        click(row(list, 3, R.id.ignoreView));
        // The rejected state is written into the agree view, not the ignore view that was clicked.
        until(() -> "已拒绝".equals(row(list, 3, R.id.agreeView).getText().toString()));

        click(row(list, 1, R.id.detailView));
        // Opening x's row starts no screen; it finishes this one with RESULT_OK and x's id under
        // "frienduserid".
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        assertEquals(x, shadowOf(ui).getResultIntent().getIntExtra("frienduserid", 0));

        // The server ended the session (another code than 10000): refresh and load-more stop their spinners.
        UiTests.call(l -> EtieNet.getInstance().userloginout(ui, me, l));
        refresh.startRefresh();
        until(() -> refresh.getChildAt(0).getVisibility() == View.GONE);
        refresh.notifyLoadMore();
        // Load-more likewise ends with its progress bar hidden, though the reply failed.
        until(() -> loading.getVisibility() == View.GONE);
    }

    /**
     * This throws NullPointerException if the row is not bound yet, which is why callers wait
     * first.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
