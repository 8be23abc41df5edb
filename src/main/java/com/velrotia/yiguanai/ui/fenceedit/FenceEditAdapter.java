/*
 * Lists a member's geofences as rows showing name, address, an on/off switch and an edit icon,
 * followed by an optional footer row that starts adding a fence. Rows come from points, which
 * updateFence replaces wholesale; any position at or past its size is the footer. Every tap goes
 * to a single onItemClickListener with a type code. A row sends 0 with its fence, plus the switch
 * for a toggle or null for an edit. The footer sends 1 with a null fence.
 */
package com.velrotia.yiguanai.ui.fenceedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotia.yiguanai.R;

import java.util.ArrayList;
import java.util.List;

public class FenceEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * updateFence keeps whatever list it receives by reference, so the caller's later changes to
     * that list show up here.
     */
    private List<UNFence> points = new ArrayList<>();
    private Context mContext;
    /**
     * Either 0 or 1; it adds the footer row to getItemCount.
     */
    private int bottomNum;

    public FenceEditAdapter(Context context) {
        this.mContext = context;
    }

    public void updateFence(List<UNFence> array) {
        this.points = array;
        notifyDataSetChanged();
    }


    /**
     * Only sets the footer count and does not notify; FenceEditUI calls it right after setAdapter,
     * before any data arrives.
     */
    public void addBottomView() {
        bottomNum = 1;
    }

    /**
     * Example: with three fences and the footer on, getItemCount is 4 and only position 3 is the
     * footer.
     */
    public boolean isBottomView(int position) {
        return position >= points.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView
        if (isBottomView(position)) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 builds a fence row; any other value builds the footer.
        if (viewType == 0) {
            return new FenceEditViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_fenceedit, parent, false));
        }
        return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof FenceEditViewHolder) {
                // A null entry returns early, leaving the recycled row showing its previous
                // contents.
                final UNFence fence = points.get(position);
                if (fence == null) {
                    return;
                }
                // The first row hides its divider so no line appears above the list.
                if (position == 0) {
                    ((FenceEditViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((FenceEditViewHolder) holder).divider.setVisibility(View.VISIBLE);
                }
                ((FenceEditViewHolder) holder).fencenameView.setText(fence.getFencename());
                ((FenceEditViewHolder) holder).addressView.setText(fence.getAddress());
                ((FenceEditViewHolder) holder).switchView.setChecked(fence.getIsopen() == 1);

                ((FenceEditViewHolder) holder).switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The switch has already flipped by the time this runs, so the listener
                        // sees its new state; passing the switch lets the listener flip it back.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(0,fence,position,((FenceEditViewHolder) holder).switchView);
                        }
                    }
                });
                ((FenceEditViewHolder) holder).editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The null switch is what tells the listener this is an edit tap rather
                        // than a toggle.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(0,fence,position,null);
                        }
                    }
                });
            }
            // The footer reports type 1 with no fence and its own position.
            if (holder instanceof BottomViewHolder) {
                ((BottomViewHolder) holder).bottomView.setText("添加围栏");
                ((BottomViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(1,null,position,null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the row stays partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return points.size() + bottomNum;
    }

    public class FenceEditViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.fencenameView)
        TextView fencenameView;
        @BindView(R.id.addressView)
        TextView addressView;
        @BindView(R.id.switchView)
        SwitchCompat switchView;
        @BindView(R.id.editView)
        ImageView editView;
        @BindView(R.id.divider)
        ImageView divider;

        /**
         * ButterKnife.bind fills the fields through
         * FenceEditAdapter$FenceEditViewHolder_ViewBinding.
         */
        public FenceEditViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public TextView bottomView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            // The footer looks up its single label directly instead of going through binding.
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(FenceEditAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int type, UNFence fence, int position, SwitchCompat switchView);
    }
}
