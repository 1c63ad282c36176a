/*
 * Shows learning topics in a RecyclerView, each row with the topic title and its first letter on a
 * background tinted in the topic's colour. Rows are inflated per view holder and bound to the
 * LearnItem at their position. Taps go to an optional listener set through setOnItemClickListener.
 * Every list entry must be a LearnItem, because binding casts it without checking.
 */
package com.gartavik.numbersystemforstudent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartavik.numbersystemforstudent.R;

import java.util.List;

public class LearnAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Object> items;
    private OnItemClickListener listener;

    public LearnAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind((LearnItem) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they follow the index rather than the item's identity.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(LearnItem learnItem);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LearnItem item;
        private TextView letterView, titleView;

        private ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            letterView = itemView.findViewById(R.id.letter_id);
            titleView = itemView.findViewById(R.id.title_id);
        }

        private void bind(LearnItem learnItem) {
            // The bound item is kept so a later click reports whatever this reused row currently
            // shows.
            item = learnItem;
            titleView.setText(learnItem.title);
            // The letter is the title's first character, so an empty title throws here.
            letterView.setText(learnItem.title.substring(0, 1));
            // parseColor accepts strings such as "#3F51B5" and throws on anything it cannot parse.
            // SRC_IN keeps the background's shape and replaces its colour.
            letterView.getBackground().setColorFilter(Color.parseColor(learnItem.color), PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }

}
