/*
 * Provides the shared shell for the bottom-navigation tab fragments. A factory picks the concrete
 * subclass from the tapped tab's view id and stores the title in the arguments, and onCreate reads
 * that title back. The view is built by inflating a common layout and placing the subclass's
 * layout() inside its container. Child activities launched from these fragments get a slide
 * transition.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.uni.wechatbottomnavigation.view.TabView;
import com.velrotia.yiguanai.R;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

    public static final String ARGS_TITLE = "args_title";

    private String mTitle;

    private ArrayList<TabView> mTabViews;


    /**
     * Chooses the subclass by comparing the id of tabViews[index] against the four tab ids; for
     * example, the tab whose id is tab_contact yields a TwoFragment carrying the given title.
     */
    public static BaseFragment newInstance(ArrayList<TabView> tabViews, int index, String title) {
        BaseFragment baseFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_TITLE, title);
        TabView tabView = tabViews.get(index);
        if (tabView.getId() == R.id.tab_weixin) {
            baseFragment = new OneFragment();
        } else if (tabView.getId() == R.id.tab_contact) {
            baseFragment = new TwoFragment();
        } else if (tabView.getId() == R.id.tab_find) {
            baseFragment = new ThreeFragment();
        } else if (tabView.getId() == R.id.tab_profile) {
            baseFragment = new FourFragment();
        }
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to an empty title when the argument is absent.
            mTitle = bundle.getString(ARGS_TITLE, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_layout, container, false);
    }

    public abstract int layout();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first tab's layout hides the shared navigation bar.
        if(layout() == R.layout.fragment1){
            view.findViewById(R.id.navigationbar).setVisibility(View.GONE);
        }
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText(mTitle);
        RelativeLayout container = view.findViewById(R.id.container);
        // Subclass content fills the container. ButterKnife binds only after this insertion, so
        // fields declared for the subclass layout can be found under the root view.
        container.addView(LayoutInflater.from(getActivity()).inflate(layout(), null, false),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied right after the launch so the new activity slides in from the right;
        // startActivityForResult below does the same.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
