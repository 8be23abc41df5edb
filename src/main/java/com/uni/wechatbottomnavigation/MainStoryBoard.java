/*
 * Hosts the four bottom tabs, keeping one fragment per tab in the container under the tag
 * "tab<index>" and switching between them by hiding and showing rather than replacing. onCreate
 * registers the host with AppManager, wires every TabView click to select, shows tab 0 and then
 * handles the launch intent. onNewIntent handles intents delivered to the running host in the same
 * way. showMember routes a map request to tab 0's fragment, calling it at once or leaving the
 * request in its arguments until its view is made. The order of tabViews, TITLES and the tag
 * indexes must agree.
 */
package com.uni.wechatbottomnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.uni.wechatbottomnavigation.fragment.BaseFragment;
import com.uni.wechatbottomnavigation.fragment.OneFragment;
import com.uni.wechatbottomnavigation.view.TabView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.utils.AppManager;

import java.util.ArrayList;

/**
 * The tab host that login and the first nickname open: four tabs (map, share location, lost
 * person, profile), each showing its BaseFragment. The member list asks for a member's map
 * ("type" GotoMapViewVCNotification with "userid" and "timestamp"): the one host (singleTask) brings
 * the map tab to the front showing that member. A notification's friend comes back to the map tab
 * as the result of the notifications screen it opened. The host is on AppManager's stack while it
 * lives, so replies shown on the top activity reach it.
 */
public class MainStoryBoard extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read as TITLES[i] when select makes tab i, so it needs one entry per tab view, in the same
     * order.
     */
    private static final int[] TITLES = {R.string.tab_map, R.string.tab_share, R.string.tab_lost, R.string.tab_profile};

    /**
     * The position of a view in this list is its tab index: onClick turns the clicked view into
     * its index with indexOf, and that index names the fragment's tag.
     */
    private final ArrayList<TabView> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so the AppManager stack holds the host for its whole life; onDestroy
        // takes it off again.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.main_story_board);
        tabViews.add(findViewById(R.id.tab_weixin));
        tabViews.add(findViewById(R.id.tab_contact));
        tabViews.add(findViewById(R.id.tab_find));
        tabViews.add(findViewById(R.id.tab_profile));
        for (TabView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        // Tab 0 is made and committed synchronously before the launch intent is read, so a map
        // request finds its fragment.
        select(0);
        showMember(getIntent());
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see this request instead of the launch intent.
        setIntent(intent);
        showMember(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the four tab views carry this listener, so indexOf always finds a position for
        // them.
        select(tabViews.indexOf(v));
    }

    /** The member's map, when the intent asks for it. */
    private void showMember(Intent intent) {
        Bundle extras = intent.getExtras();
        // Only intents whose "type" extra is exactly this string are handled; any other intent, or
        // one with no extras such as a plain launch, leaves the tabs as they are.
        if (extras == null || !"GotoMapViewVCNotification".equals(extras.getString("type"))) {
            return;
        }
        select(0);
        // select(0) has just committed tab 0 with commitNow, so the lookup by tag finds it; the
        // cast relies on tab 0 holding a OneFragment.
        OneFragment map = (OneFragment) getSupportFragmentManager().findFragmentByTag(tag(0));
        // With its view made, the map switches now; otherwise the extras go into its arguments,
        // where onViewCreated reads "userid" and "timestamp" when it builds the view.
        if (map.getView() != null) {
            map.showMember(extras.getInt(OneFragment.ARGS_USERID), extras.getLong(OneFragment.ARGS_TIMESTAMP));
        } else {
            map.getArguments().putAll(extras);
        }
    }

    /** Shows the tab at index (made on first use), hiding the one shown before. */
    private void select(int index) {
        FragmentManager manager = getSupportFragmentManager();
        // One transaction adds or shows the chosen tab and hides every other tab that already
        // exists, so only one fragment is visible at a time.
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabViews.size(); i++) {
            Fragment fragment = manager.findFragmentByTag(tag(i));
            if (i == index) {
                if (fragment == null) {
                    // A tab is made on its first visit only; later visits just show it, so each
                    // tab keeps its state while hidden.
                    transaction.add(R.id.fragment_container,
                            BaseFragment.newInstance(tabViews, i, getString(TITLES[i])), tag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Every tab view's selected state is set on each call, so exactly the chosen tab looks
            // selected.
            tabViews.get(i).setSelected(i == index);
        }
        // commitNow applies the change before select returns, which showMember needs when it looks
        // tab 0 up straight afterwards.
        transaction.commitNow();
    }

    private static String tag(int index) {
        // For example, tag(2) gives "tab2".
        return "tab" + index;
    }
}
