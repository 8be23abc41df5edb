package com.velrotia.yiguanai.ui.notification;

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

/**
 * Notification list where each row is a UNRecord. Rows whose type sum is above 0 use the
 * expandable layout with action buttons.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<UNRecord> records = new ArrayList<>();
    private Context mContext;

    public NotificationAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends to the current rows. A null list throws NullPointerException.
     */
    public void load(List<UNRecord> records) {
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows, so an empty list clears the adapter.
     */
    public void refresh(List<UNRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Replaces one row and redraws only that row. position must be in 0..size-1 or List.set throws.
     */
    public void update(UNRecord record, int position) {
        this.records.set(position,record);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return records.get(position).getIstype() + records.get(position).getIsdetails();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type above 0 uses the expand layout. A sum of 0 or below uses the normal one.
        if(i > 0) {
            return new ExpandHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_notification_expand, viewGroup, false));
        }else{
            return new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.cell_notification_normal, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Any exception is printed, and the row stays as far as it was bound instead of stopping
        // the list.
        try {
            UNRecord record = records.get(i);
            // Holders are recycled, so text colors and the agree/ignore listeners are reset first,
            // and each istype branch then sets its own.
            if (viewHolder instanceof ExpandHolder) {
                ((ExpandHolder)viewHolder).titleView.setText(record.getTitle());
                ((ExpandHolder)viewHolder).contentView.setText(record.getContent());
                ((ExpandHolder)viewHolder).inserttimeView.setText(record.getInserttime());

                ((ExpandHolder)viewHolder).agreeView.setTextColor(mContext.getResources().getColor(R.color.selector_text_blue_press_color));
                ((ExpandHolder)viewHolder).ignoreView.setTextColor(mContext.getResources().getColor(R.color.selector_text_press_color));
                ((ExpandHolder)viewHolder).detailView.setTextColor(mContext.getResources().getColor(R.color.selector_text_blue_press_color));

                ((ExpandHolder)viewHolder).agreeView.setOnClickListener(null);
                ((ExpandHolder)viewHolder).ignoreView.setOnClickListener(null);
                // istype 0 shows no buttons. 1 and 2 show a grey agreed or rejected label, 3 shows
                // live agree and reject buttons, and 4 shows a grey expired label.
                if (record.getIstype() == 0) {
                    ((ExpandHolder)viewHolder).agreeView.setVisibility(View.GONE);
                    ((ExpandHolder)viewHolder).ignoreView.setVisibility(View.GONE);
                }else if (record.getIstype() == 1) {
                    ((ExpandHolder)viewHolder).agreeView.setVisibility(View.VISIBLE);
                    ((ExpandHolder)viewHolder).agreeView.setText("已同意");
                    ((ExpandHolder)viewHolder).agreeView.setTextColor(mContext.getResources().getColor(R.color.selector_text_press_color));

                    ((ExpandHolder) viewHolder).ignoreView.setVisibility(View.GONE);
                }else if (record.getIstype() == 2) {
                    ((ExpandHolder)viewHolder).agreeView.setVisibility(View.VISIBLE);
                    ((ExpandHolder)viewHolder).agreeView.setText("已拒绝");
                    ((ExpandHolder)viewHolder).agreeView.setTextColor(mContext.getResources().getColor(R.color.selector_text_press_color));

                    ((ExpandHolder) viewHolder).ignoreView.setVisibility(View.GONE);
                }else if (record.getIstype() == 3) {
                    ((ExpandHolder)viewHolder).agreeView.setVisibility(View.VISIBLE);
                    ((ExpandHolder)viewHolder).ignoreView.setVisibility(View.VISIBLE);
                    ((ExpandHolder)viewHolder).agreeView.setText("同意");
                    ((ExpandHolder)viewHolder).ignoreView.setText("拒绝");

                    ((ExpandHolder)viewHolder).agreeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Action 0 is agree. i is the position at bind time and is passed
                                // back for update().
                                onItemClickListener.onItemClick(0, record, i);
                            }
                        }
                    });
                    ((ExpandHolder)viewHolder).ignoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Action 1 is reject.
                                onItemClickListener.onItemClick(1, record, i);
                            }
                        }
                    });
                }else if (record.getIstype() == 4) {
                    ((ExpandHolder)viewHolder).agreeView.setVisibility(View.VISIBLE);
                    ((ExpandHolder)viewHolder).agreeView.setText("已失效");
                    ((ExpandHolder)viewHolder).agreeView.setTextColor(mContext.getResources().getColor(R.color.selector_text_press_color));

                    ((ExpandHolder) viewHolder).ignoreView.setVisibility(View.GONE);
                }

                // isdetails 0 hides the detail link. Any other value shows it and reports action
                // 2.
                if (record.getIsdetails()==0) {
                    ((ExpandHolder) viewHolder).detailView.setVisibility(View.GONE);
                }else{
                    ((ExpandHolder)viewHolder).detailView.setVisibility(View.VISIBLE);
                    ((ExpandHolder)viewHolder).detailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(2, record, i);
                            }
                        }
                    });
                }
            }
            // Normal rows show only title, content and time.
            if (viewHolder instanceof NormalHolder) {
                ((NormalHolder) viewHolder).titleView.setText(record.getTitle());
                ((NormalHolder) viewHolder).contentView.setText(record.getContent());
                ((NormalHolder) viewHolder).inserttimeView.setText(record.getInserttime());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Single listener. While it is null, button clicks do nothing.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(NotificationAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener{
        /**
         * The first argument is the action (0 agree, 1 reject, 2 detail), and the last is the
         * adapter position.
         */
        void onItemClick(int action, UNRecord model, int position);
    }

    /**
     * Row with the detail link and the agree and ignore buttons. ButterKnife.bind fills its
     * fields.
     */
    public class ExpandHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleView)
        TextView titleView;
        @BindView(R.id.contentView)
        TextView contentView;
        @BindView(R.id.detailView)
        TextView detailView;
        @BindView(R.id.ignoreView)
        TextView ignoreView;
        @BindView(R.id.agreeView)
        TextView agreeView;
        @BindView(R.id.inserttimeView)
        TextView inserttimeView;

        public ExpandHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Row with title, content and time only.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.titleView)
        TextView titleView;
        @BindView(R.id.contentView)
        TextView contentView;
        @BindView(R.id.inserttimeView)
        TextView inserttimeView;

        public NormalHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
