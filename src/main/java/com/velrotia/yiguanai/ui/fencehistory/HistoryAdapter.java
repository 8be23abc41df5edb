/*
 * Feeds History records to a RecyclerView, one row per record inflated from cell_history, showing
 * the fence name, address, enter or leave text and time. updateFence replaces the whole list. Row
 * taps are forwarded to one registered listener with the tapped record and its position.
 */
package com.velrotia.yiguanai.ui.fencehistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotia.yiguanai.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before the first update. After that it is
     * the caller's list, not a copy.
     */
    private List<History> points;
    private onItemClickListener onItemClickListener;

    public HistoryAdapter(Context context)
    {
        this.points = new ArrayList<History>();
        this.mContext = context;
    }

    public void updateFence(List<History> points) {
        this.points = points;
        // A full refresh with no per-item change tracking, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public List<History> getPoints(){
        return points;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof HistoryViewHolder) {
                // The position indexes points directly. A null entry returns early and keeps
                // whatever the recycled holder last showed.
                final History history = points.get( position);
                if (history == null) {
                    return;
                }

                ((HistoryViewHolder)holder).nameView.setText(history.getFencename());
                ((HistoryViewHolder)holder).addressView.setText(history.getAddress());

                ((HistoryViewHolder)holder).isoutView.setText(history.getIsout()==1?"离开":"进入");
                ((HistoryViewHolder)holder).timeView.setText(history.getInserttime());

                ((HistoryViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener registered, taps do nothing.
                        if (onItemClickListener != null)
                            onItemClickListener.onItemClick(history, position);
                    }
                });
            }

        }catch (Exception e){
            // Any exception during binding is printed, and the row keeps whatever fields were set
            // before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, 0, so onCreateViewHolder always builds a HistoryViewHolder.
        return 0;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.nameView)
        TextView nameView;
        @BindView(R.id.addressView)
        TextView addressView;
        @BindView(R.id.isoutView)
        TextView isoutView;
        @BindView(R.id.timeView)
        TextView timeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated text views from the row view through the matching binding
            // class.
            ButterKnife.bind(this, itemView);
        }

    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public TextView bottomView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    /**
     * FenceHistoryUI implements this callback to open the detail screen for the tapped record.
     */
    public interface onItemClickListener{
        void onItemClick(History history, int position);
    }
}
