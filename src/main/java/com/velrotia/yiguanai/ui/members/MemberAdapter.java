/*
 * Feeds the friend list into a RecyclerView: member rows show avatar, name, last-seen distance and
 * action buttons, and a footer row offers adding a friend. The owning screen pushes data in
 * through updateMember, which copies the members and keeps the userid-to-timestamp map by
 * reference, then turns on the footer with addBottomView. Every tap is reported through one
 * onItemClickListener callback whose type and typeBtn arguments tell footer, delete and trace
 * actions apart, leaving all network and navigation work to the listener.
 */
package com.velrotia.yiguanai.ui.members;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.track.utils.CommonUtil;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend list with an optional trailing "add friend" footer row. Positions below members.size() are
 * member rows (view type 0); any position from members.size() on is the footer (view type 1).
 */
public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Member> members = new ArrayList<>();
    /**
     * Id of the signed-in user; the row whose member has this id gets the fixed demo label and
     * loses its delete button.
     */
    private int userid;
    /**
     * Last-position timestamps keyed by member userid; rows without an entry show an empty time.
     */
    private Map<Integer,Long> membersDic = new HashMap<>();

    public MemberAdapter(Context ctx, int userid) {
        mContext = ctx;
        this.userid = userid;
    }

    /**
     * 0 until addBottomView sets it to 1; added to the item count so the footer occupies position
     * members.size().
     */
    private int bottomNum;

    /**
     * When isShow is false the first element of the caller's list is removed before copying, so
     * that list itself shrinks; MembersUI builds it from a map whose first value its owner() also
     * takes as the owner.
     */
    public void updateMember(List<Member> members,Map<Integer,Long> membersDic,boolean isShow){
        if(!isShow){
            if(members.size() > 0){
                members.remove(0);
            }
        }
        this.members.clear();
        this.members.addAll(members);
        this.membersDic = membersDic;
        notifyDataSetChanged();
    }

    public void addBottomView() {
        // Only changes the count; the footer shows once the RecyclerView next asks getItemCount,
        // for example after updateMember notifies.
        bottomNum = 1;
    }

    public boolean isBottomView(int position) {
        // With 3 members and the footer on, getItemCount is 4 and position 3 is the footer.
        return position >= members.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isBottomView(position) ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_member, viewGroup, false));
        }
        return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_bottom, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof MemberViewHolder) {
                // position is captured at bind time and is what the click lambdas below pass to
                // the listener.
                final Member member = members.get(position);
                System.out.println("MemberViewHolder   position "+position + "   MemberViewHolder" + membersDic.size());
                GlideUtils.load(mContext,((MemberViewHolder) holder).headView,member.getHeadurl());

                ((MemberViewHolder) holder).traceView.setOnClickListener(v -> {
                    System.out.println("点击查看足迹");
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(0, member, position, 1);
                    }
                });
                if(userid == member.getUserid()){
                    ((MemberViewHolder) holder).delView.setVisibility(View.INVISIBLE);
                    ((MemberViewHolder) holder).delView.setOnClickListener(null);
                    ((MemberViewHolder) holder).nikenameView.setText("教程示例免费体验");
                }else{
                    ((MemberViewHolder) holder).delView.setVisibility(View.VISIBLE);
                    ((MemberViewHolder) holder).delView.setOnClickListener(v -> {
                        System.out.println("点击删除好友");
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(0, member, position, 0);
                        }
                    });
                    ((MemberViewHolder) holder).nikenameView.setText(member.getNikename());
                }


                ((MemberViewHolder) holder).itemView.setOnClickListener(v -> {
                    System.out.println("点击itemView");
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(0, member, position, 1);
                    }
                });

                // Looks up by userid; a missing entry leaves the text empty instead of calling
                // timeToDistance.
                Long timestamp = membersDic.get(member.getUserid());
                ((MemberViewHolder) holder).timeView.setText(timestamp == null ? "" : CommonUtil.timeToDistance(membersDic.get(member.getUserid())));
                // The canioperate marker shows only for other users whose canioperate is 1.
                if(member.getCanioperate() == 1){
                    if(userid == member.getUserid()){
                        ((MemberViewHolder) holder).canioperateView.setVisibility(View.GONE);
                    }else{
                        ((MemberViewHolder) holder).canioperateView.setVisibility(View.VISIBLE);
                    }
                }else{
                    ((MemberViewHolder) holder).canioperateView.setVisibility(View.GONE);
                }
            } else if (holder instanceof BottomViewHolder) {

                System.out.println("MemberViewHolder   position "+position+ "   BottomViewHolder" );

                ((BottomViewHolder) holder).bottomView.setText("添加好友");
                ((BottomViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Footer taps report type 1 with a null member.
                            onItemClickListener.onItemClick(1, null, position, 0);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //计算点总数
    @Override
    public int getItemCount() {
        return members.size() + bottomNum;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nikenameView)
        TextView  nikenameView;
        @BindView(R.id.timeView)
        TextView  timeView;
        @BindView(R.id.headView)
        ImageView headView;
        @BindView(R.id.delView)
        TextView  delView;
        @BindView(R.id.traceView)
        TextView  traceView;
        @BindView(R.id.canioperateView)
        TextView  canioperateView;

        public MemberViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the binding class for this holder.
            ButterKnife.bind(this, view);
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public TextView bottomView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * type is 0 for a member row and 1 for the footer; typeBtn is 0 for delete and 1 for trace or
     * whole-row clicks.
     */
    public interface onItemClickListener {
        void onItemClick(int type, Member member, int position, int typeBtn);
    }

    /**
     * May stay null; each click path checks it before calling.
     */
    private onItemClickListener onItemClickListener;
}
