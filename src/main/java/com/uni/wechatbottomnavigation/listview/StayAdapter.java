/*
 * RecyclerView adapter that draws a vertical timeline of UNStay entries, choosing one of three row
 * layouts from each entry's state code. Callers fill it with updateStay or empty it with clear;
 * both change the adapter's own list and then redraw every row. select marks one row for
 * highlighting. onCreateViewHolder inflates a layout from the code given by getItemViewType, and
 * onBindViewHolder fills the matching holder, showing both the end and start times only on the
 * first row. Row taps go to the listener set through setOnItemClickListener, if one is set.
 */
package com.uni.wechatbottomnavigation.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.track.model.UNStay;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.utils.GlideUtils;
import com.velrotia.yiguanai.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class StayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * State codes from UNStay.getState that pick the stay and no-stay layouts; any other value
     * falls through to the traffic layout.
     */
    public static final int STAY_TYPE = 1;
    public static final int NOSTAY_TYPE = 5;

    /**
     * The adapter's own list of rows; updateStay copies entries into it, so the caller's list is
     * not kept.
     */
    private List<UNStay> stayPoints = new ArrayList<>();

    /**
     * Used to get a LayoutInflater for new rows and as the context for Glide icon loads.
     */
    private Context mContext;

    public StayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all rows with a copy of the given entries, so later changes to that list don't show
     * until this is called again. A full redraw follows, but selectIndex is not reset, so an
     * earlier highlight lands on whatever row now sits at that index.
     */
    public void updateStay(List<UNStay> stays) {
        stayPoints.clear();
        stayPoints.addAll(stays);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows; selectIndex is also left as it was.
     */
    public void clear() {
        stayPoints.clear();
        notifyDataSetChanged();
    }

    /**
     * The raw state code is used as the view type, so RecyclerView only reuses a row for entries
     * with the same code.
     */
    @Override
    public int getItemViewType(int position) {
        return stayPoints.get(position).getState();
    }


    /**
     * Example: state 1 inflates cell_stay, 5 inflates cell_nostay, and any other code, such as 2,
     * inflates cell_traffic with a TrafficViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == STAY_TYPE) {
            return new StayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_stay, parent, false));
        }
        if (viewType  == NOSTAY_TYPE) {
            return new NoStayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_nostay, parent, false));

        }

        return new TrafficViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_traffic, parent, false));
    }

    /**
     * Holder for a stay row: address, duration, and the timeline's time labels and circle markers.
     */
    public class StayViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView addressView;
        public TextView upTimeView;
        public TextView downTimeView;

        public ImageView upCircleView;
        public ImageView downCircleView;

        public StayViewHolder(@NonNull View itemView) {
            super(itemView);
            upTimeView = itemView.findViewById(R.id.upTimeView);
            downTimeView = itemView.findViewById(R.id.downTimeView);
            addressView = itemView.findViewById(R.id.addressView);
            timeView = itemView.findViewById(R.id.timeView);
            upCircleView = itemView.findViewById(R.id.upCircleView);
            downCircleView = itemView.findViewById(R.id.downCircleView);
        }
    }

    /**
     * Holder for a no-stay row, which shows only the timeline times and circles.
     */
    public class NoStayViewHolder extends RecyclerView.ViewHolder {
        public TextView upTimeView;
        public TextView downTimeView;

        public ImageView upCircleView;
        public ImageView downCircleView;

        public NoStayViewHolder(@NonNull View itemView) {
            super(itemView);
            upTimeView = itemView.findViewById(R.id.upTimeView);
            downTimeView = itemView.findViewById(R.id.downTimeView);
            upCircleView = itemView.findViewById(R.id.upCircleView);
            downCircleView = itemView.findViewById(R.id.downCircleView);
        }
    }

    /**
     * Holder for a traffic row; at bind time its circles are filled with a ColorDrawable of the
     * entry's color, and verticalView gets that color as its background.
     */
    public class TrafficViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView trafficView;
        public TextView upTimeView;
        public TextView downTimeView;

        public ImageView iconView;

        public RoundCornerImageView upCircleView;
        public RoundCornerImageView downCircleView;

        public ImageView verticalView;

        public TrafficViewHolder(@NonNull View itemView) {
            super(itemView);
            upTimeView = itemView.findViewById(R.id.upTimeView);
            downTimeView = itemView.findViewById(R.id.downTimeView);
            trafficView = itemView.findViewById(R.id.trafficView);
            timeView = itemView.findViewById(R.id.timeView);
            upCircleView = itemView.findViewById(R.id.upCircleView);
            downCircleView = itemView.findViewById(R.id.downCircleView);
            iconView = itemView.findViewById(R.id.iconView);
            verticalView = itemView.findViewById(R.id.verticalView);
        }
    }

    /**
     * Fills whichever holder type was created for this position. All the work is inside a try
     * block, so a bad entry, such as a color string that Color.parseColor rejects, only prints a
     * stack trace and leaves the row partly bound instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            final UNStay stay = stayPoints.get(position);
            // A null entry returns early and leaves the reused row showing its previous contents.
            if (stay == null) return;

            // 逗留点视图
            if (holder instanceof StayViewHolder) {
                ((StayViewHolder)holder).addressView.setText(stay.getStay_address());
                ((StayViewHolder)holder).timeView.setText(stay.getDuration_time_string());

                // Only position 0 shows its end time in the upper label and its start time in the
                // lower one; later rows show only the start time. Both branches set visibility
                // explicitly because holders are reused and may still carry the other branch's
                // state.
                boolean isFirst = position == 0;

                if (isFirst) {
                    ((StayViewHolder)holder).upTimeView.setText(stay.getEndtime_string());
                    ((StayViewHolder)holder).downTimeView.setText(stay.getStarttime_string());
                    ((StayViewHolder)holder).upTimeView.setVisibility(View.VISIBLE);
                    ((StayViewHolder)holder).downTimeView.setVisibility(View.VISIBLE);

                    ((StayViewHolder)holder).upCircleView.setVisibility(View.VISIBLE);
                    ((StayViewHolder)holder).downCircleView.setVisibility(View.VISIBLE);
                } else {
                    ((StayViewHolder)holder).downTimeView.setText(stay.getStarttime_string());
                    ((StayViewHolder)holder).upTimeView.setVisibility(View.GONE);
                    ((StayViewHolder)holder).upCircleView.setVisibility(View.GONE);
                    ((StayViewHolder)holder).downTimeView.setVisibility(View.VISIBLE);
                    ((StayViewHolder)holder).downCircleView.setVisibility(View.VISIBLE);
                }

                // 0x204494F7 is ARGB with alpha 0x20, about 13 percent opacity, so the selected
                // row gets a faint tint. Every other row is reset to transparent because reused
                // views keep their old background.
                if(selectIndex == position){
                    ((StayViewHolder)holder).itemView.setBackgroundColor(0x204494F7);
                }else{
                    ((StayViewHolder)holder).itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                ((StayViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so a listener set after
                        // binding still gets taps. The position was captured at bind time and
                        // stays current because every data change redraws all rows.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(StayAdapter.this, stay, position);
                        }
                    }
                });
            }

            // 无逗留点
            if (holder instanceof NoStayViewHolder) {
                // Same first-row rule as stay rows; no-stay rows never have their background set
                // for selection.
                boolean isFirst = position == 0;

                if (isFirst) {
                    ((NoStayViewHolder)holder).upTimeView.setText(stay.getEndtime_string());
                    ((NoStayViewHolder)holder).downTimeView.setText(stay.getStarttime_string());
                    ((NoStayViewHolder)holder).upTimeView.setVisibility(View.VISIBLE);
                    ((NoStayViewHolder)holder).downTimeView.setVisibility(View.VISIBLE);

                    ((NoStayViewHolder)holder).upCircleView.setVisibility(View.VISIBLE);
                    ((NoStayViewHolder)holder).downCircleView.setVisibility(View.VISIBLE);
                } else {
                    ((NoStayViewHolder)holder).downTimeView.setText(stay.getStarttime_string());
                    ((NoStayViewHolder)holder).upTimeView.setVisibility(View.GONE);
                    ((NoStayViewHolder)holder).upCircleView.setVisibility(View.GONE);
                    ((NoStayViewHolder)holder).downTimeView.setVisibility(View.VISIBLE);
                    ((NoStayViewHolder)holder).downCircleView.setVisibility(View.VISIBLE);
                }

                ((NoStayViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(StayAdapter.this, stay, position);
                        }
                    }
                });
            }

            // 交通工具
            if (holder instanceof TrafficViewHolder) {
                // The icon is loaded from the entry's icon URL through GlideUtils.
                GlideUtils.load(mContext, ((TrafficViewHolder)holder).iconView, stay.getIconurl());
                ((TrafficViewHolder)holder).timeView.setText(stay.getDuration_time_string());
                ((TrafficViewHolder)holder).trafficView.setText(stay.getState_string());
                ((TrafficViewHolder)holder).trafficView.setTextColor(Color.parseColor(stay.getColor()));
                ((TrafficViewHolder)holder).verticalView.setBackgroundColor(Color.parseColor(stay.getColor()));
                // The color string is parsed for the text, the vertical bar and this drawable, and
                // this one drawable is shared by both circles of the row.
                ColorDrawable drawable = new ColorDrawable(Color.parseColor(stay.getColor()));

                boolean isFirst = position == 0;
                // On later rows only the lower circle gets the new drawable; the upper one is
                // hidden, so its old drawable is never seen.
                if (isFirst) {
                    ((TrafficViewHolder)holder).upCircleView.setImageDrawable(drawable);
                    ((TrafficViewHolder)holder).downCircleView.setImageDrawable(drawable);

                    ((TrafficViewHolder)holder).upTimeView.setText(stay.getEndtime_string());
                    ((TrafficViewHolder)holder).downTimeView.setText(stay.getStarttime_string());
                    ((TrafficViewHolder)holder).upTimeView.setVisibility(View.VISIBLE);
                    ((TrafficViewHolder)holder).downTimeView.setVisibility(View.VISIBLE);

                    ((TrafficViewHolder)holder).upCircleView.setVisibility(View.VISIBLE);
                    ((TrafficViewHolder)holder).downCircleView.setVisibility(View.VISIBLE);
                } else {
                    ((TrafficViewHolder)holder).downTimeView.setText(stay.getStarttime_string());
                    ((TrafficViewHolder)holder).downCircleView.setImageDrawable(drawable);
                    ((TrafficViewHolder)holder).upTimeView.setVisibility(View.GONE);
                    ((TrafficViewHolder)holder).upCircleView.setVisibility(View.GONE);
                    ((TrafficViewHolder)holder).downTimeView.setVisibility(View.VISIBLE);
                    ((TrafficViewHolder)holder).downCircleView.setVisibility(View.VISIBLE);
                }

                if(selectIndex == position){
                    ((TrafficViewHolder)holder).itemView.setBackgroundColor(0x204494F7);
                }else{
                    ((TrafficViewHolder)holder).itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                ((TrafficViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(StayAdapter.this, stay, position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stayPoints.size();
    }

    /**
     * Null until set, and while null, taps are ignored.
     */
    private onItemClickListener onItemClickListener;

    /**
     * Gets the adapter, the tapped entry and the position it was bound at.
     */
    public interface onItemClickListener {
        void onItemClick(StayAdapter adapter, UNStay stay, int position);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * -1 matches no position, so nothing is highlighted until select is called.
     */
    private int selectIndex = -1;

    /**
     * Highlights the row at index by redrawing every row; -1 or any index outside the list leaves
     * no row highlighted.
     */
    public void select(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }
}
