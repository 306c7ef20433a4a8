/*
 * Shows queue entries as recycler_antrian rows, each with a number, a time and a status flag
 * image. createHolder inflates a row and QueueHolder looks up its views once. bindQueueHolder then
 * picks the flag from the status and writes the number and time.
 */
package com.brirorex.androidbootstrap.qdocpasien.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.R;
import com.brirorex.androidbootstrap.qdocpasien.model.LabeledValue;

import java.util.List;

public class QueueAdapter extends RecyclerView.Adapter {


    /**
     * Indexed directly by position, and its size is the row count.
     */
    private List<LabeledValue> items;
    private Context context;

    public QueueAdapter(Context context, List<LabeledValue> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) { return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createHolder returns only QueueHolder instances.
        bindQueueHolder((QueueHolder) holder, position);
    }

    public void bindQueueHolder(QueueHolder holder, int position) {

        // A status of 0 selects the bulat flag and any other status selects bulat2. Both branches
        // set the image, so a recycled row never keeps its old flag.
        final LabeledValue item = items.get(position);

        //set flag image base on status
        if (item.getStatus() == 0) holder.flagImage.setImageResource(R.drawable.bulat);
        else holder.flagImage.setImageResource(R.drawable.bulat2);

        //set data
        holder.numberText.setText("No. " + item.getQueue());
        // The number line above adds the prefix "No. ", so a queue value of 7 shows "No. 7". The
        // time is shown as returned.
        holder.timeText.setText(item.getTime());
    }

    public QueueHolder createHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View itemView = inflater.inflate(R.layout.recycler_antrian, parentView, false);
        return new QueueHolder(itemView);
    }

    public class QueueHolder extends RecyclerView.ViewHolder {

        public TextView timeText, numberText;
        /**
         * Package-private, set once in the constructor and read by bindQueueHolder.
         */
        ImageView flagImage;

        public QueueHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tvTime);
            numberText = (TextView) view.findViewById(R.id.tvNomer);
            flagImage = (ImageView) view.findViewById(R.id.ivFlag);
        }

    }
}
