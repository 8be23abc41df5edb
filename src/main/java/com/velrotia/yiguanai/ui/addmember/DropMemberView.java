/*
 * Shows one looked-up contact as a row with avatar, display name and an action label, and turns
 * taps into numbered callbacks for whatever owner registers an onItemClickListener.
 * setMemberWithMember must run first. It stores the member that every later callback passes along.
 * It picks the label and whether the invite panel (expandView) shows, based on the member's type.
 * It also shows the tip text kept in SPSaveUtils whenever that text is non-empty. The add label
 * reports 0, and the SMS, WeChat and QQ invite buttons report 1, 2 and 3.
 */
package com.velrotia.yiguanai.ui.addmember;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.utils.GlideUtils;

public class DropMemberView extends LinearLayout {

    @BindView(R.id.headView)
    ImageView headView;
    @BindView(R.id.nikenameView)
    TextView nikenameView;
    @BindView(R.id.addView)
    TextView addView;
    @BindView(R.id.expandView)
    LinearLayout expandView;
    @BindView(R.id.tipView)
    TextView tipView;

    /**
     * Last member given to setMemberWithMember; the invite handlers pass it on as is, so it is
     * null if they fire before that call.
     */
    private UNAddMember member;
    public DropMemberView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates dropmember_view and binds the child fields, so the view has
     * to be created from XML for setMemberWithMember to reach its children.
     */
    public DropMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.dropmember_view, this);
        ButterKnife.bind(this);
    }

    public DropMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMemberWithMember(final UNAddMember member) {
        this.member = member;
        System.out.println(member.toString());
        setVisibility(View.VISIBLE);
        GlideUtils.load(getContext(), headView, member.getHeadurl());
        // Falls back to the friend number when the nickname is null or empty.
        nikenameView.setText(!TextUtils.isEmpty(member.getFriendnikename()) ? member.getFriendnikename() : member.getFriendnumber());
        // Type 1 makes the label tappable in blue. Types 2 and 0 grey it out and drop its
        // listener, and only type 0 opens the invite panel. Any other type leaves the label,
        // colour, panel and listener as the previous member left them.
        if (member.getType() == 1) {
            addView.setText("添加");
            addView.setTextColor(getContext().getResources().getColor(R.color.selector_text_blue_press_color));
            expandView.setVisibility(GONE);
            addView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the listener before notifying means the add callback fires at most
                    // once per bind; the grey colour marks it as used until setMemberWithMember
                    // runs again.
                    addView.setOnClickListener(null);
                    addView.setTextColor(getContext().getResources().getColor(R.color.selector_text_press_color));
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(0,member);
                    }
                }
            });
        } else if (member.getType() == 2) {
            addView.setText("已添加");
            addView.setTextColor(getContext().getResources().getColor(R.color.selector_text_press_color));
            expandView.setVisibility(GONE);
            addView.setOnClickListener(null);
        } else if (member.getType() == 0) {
            addView.setText("暂未注册");
            addView.setTextColor(getContext().getResources().getColor(R.color.selector_text_press_color));
            expandView.setVisibility(VISIBLE);
            addView.setOnClickListener(null);
        }

        // apptipscontent is read twice, once to test for empty text and once to display it.
        if (SPSaveUtils.getInstance().apptipscontent().length() == 0) {
            tipView.setVisibility(GONE);
        }else{
            tipView.setVisibility(VISIBLE);
            tipView.setText(SPSaveUtils.getInstance().apptipscontent());
        }
    }

    @OnClick(R.id.smsView1)
    public void smsView1() {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(1,member);
        }
    }

    @OnClick(R.id.wechatView1)
    public void wechatView1() {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(2,member);
        }
    }

    @OnClick(R.id.qqView1)
    public void qqView1() {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(3,member);
        }
    }

    private onItemClickListener onItemClickListener;
    public void setOnItemClickListener(DropMemberView.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int type, UNAddMember member);
    }
}
