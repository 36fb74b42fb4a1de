/*
 * Lists topics from the public ResultList, one row per topic showing an image, title and
 * description. Rows are inflated once, cached in a TopicViewHolder, and rebound on each getView.
 * The image loads through ImageLoader2 with topic-style options that fall back to a default
 * drawable.
 */
package com.lannorix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

public final class TopicAdapter extends BaseAdapter {
    private Context context;
    private ImageDisplayOptions imageLoader;
    /**
     * Null until a caller assigns it; while null the list shows zero rows.
     */
    public ResultList<Topic> topics;

    public TopicAdapter(Context c) {
        this.context = c;
        this.imageLoader = new ImageDisplayOptions(R.drawable.ic_hot_default);
        // Built once per adapter and shared by every row's image load.
        this.imageLoader.imageStyle = AppConstants.TOPIC_IMAGE_STYLE;
    }

    public final int getCount() {
        return this.topics == null ? 0 : this.topics.size();
    }

    public final Object getItem(int position) {
        return getTopic(position);
    }

    public final Topic getTopic(int position) {
        // Null only when no list is set; positions are otherwise passed straight to the list.
        return this.topics == null ? null : this.topics.get(position);
    }

    public final long getItemId(int position) {
        // Ids are positions, not topic ids.
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            holder = new TopicViewHolder();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list view attaches it itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_topic, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.topic_img);
            holder.title = (TextView) convertView.findViewById(R.id.topic_title);
            holder.description = (TextView) convertView.findViewById(R.id.topic_description);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        // The topic is dereferenced right away, so every requested position must hold a topic.
        Topic topic = getTopic(position);
        ImageLoader2.displayImage(topic.getImageUrl(), holder.image, this.imageLoader);
        holder.title.setText(topic.getTitle());
        holder.description.setText(topic.getDescription());
        return convertView;
    }
}
