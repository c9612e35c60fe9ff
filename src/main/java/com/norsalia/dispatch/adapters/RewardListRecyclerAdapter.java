/*
 * Shows reward records in a RecyclerView, one row each with the giver's name, amount and pay time.
 * A row click reports that row's reward id and type to an optional listener. The adapter keeps the
 * list it is given and appends further pages into it through loadMore, then redraws the whole
 * list.
 */
package com.norsalia.dispatch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.beans.RewardBean;

import java.util.List;

/** 打赏记录列表：打赏人、金额、时间 */
public class RewardListRecyclerAdapter extends RecyclerView.Adapter<RewardListRecyclerAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list object, not a copy, so items added by loadMore are visible to the
     * caller as well.
     */
    private final List<RewardBean.Reward> list;
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private OnItemClickListener listener;

    public RewardListRecyclerAdapter(Context context, List<RewardBean.Reward> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void loadMore(List<RewardBean.Reward> more) {
        // An empty page appends nothing but still redraws every row, since notifyDataSetChanged is
        // used rather than a range insert.
        list.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row correct layout params, and false leaves attaching the row
        // to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RewardBean.Reward reward = list.get(position);
        holder.nameTv.setText(reward.getUserName());
        // amount is a String, so the text overload of setText is used; an int here would be read
        // as a resource id.
        holder.moneyTv.setText(reward.getAmount());
        holder.timeTv.setText(reward.getPayTime());
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(reward.getRewardId(), reward.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String rewardId, String type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView moneyTv;
        final TextView timeTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
        }
    }
}
