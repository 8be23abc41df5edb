/*
 * RecyclerView adapter that shows proximity-reminder records, one History per row, in cells
 * inflated from cell_history. updateFence swaps in a new list and redraws. Each bound row shows
 * the distance, the address, an enter or leave label and the time, and it forwards a tap to a
 * listener if one is set. getItemViewType returns 0 for every position, so every row is built as a
 * HistoryViewHolder.
 */
package com.velrotia.yiguanai.ui.nearbyhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotia.yiguanai.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty, so getItemCount() is 0 until updateFence is called.
     */
    private List<History> points = new ArrayList<>();
    private Context mContext;

    public interface onItemClickListener{
        void onItemClick(History history, int position);
    }
    private onItemClickListener onItemClickListener;

    public HistoryAdapter(Context context) {
        mContext = context;
    }

    public void updateFence(List<History> ps) {
        // Keeps the caller's list object itself instead of a copy; later changes the caller makes
        // to it show at the next redraw.
        points = ps;
        notifyDataSetChanged();
    }

    public List<History> getPoints() {
        return points;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_history,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {

            if (holder instanceof  HistoryViewHolder){
                //bind data
               final History history = points.get(position);
               // A null entry is skipped, so a recycled holder keeps the text and click listener
               // of whatever row it showed before.
               if (history==null)
                   return;
                ((HistoryViewHolder) holder).nameView.setText(history.getDistance()+"米附近");
                ((HistoryViewHolder) holder).addressView.setText(history.getAddress());
                ((HistoryViewHolder) holder).isoutView.setText(history.getIsinto()==1?"离开":"进入");
                ((HistoryViewHolder) holder).timeView.setText(history.getTime());

                // Captured when the row is bound; the listener reports this position even if rows
                // shift afterwards without a rebind.
                final int pos=position;
                ((HistoryViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener!=null){
                            onItemClickListener.onItemClick(history,pos);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception during binding is printed and swallowed, so one bad record leaves that
            // row partly filled instead of crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public void setOnItemClickListener(HistoryAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder{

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
            ButterKnife.bind(this,itemView);
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder{
        public TextView bottomView;
        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomView= itemView.findViewById(R.id.bottomView);
        }
    }
}
