/*
 * Shows a list of bitmaps, one image per row, through the BaseRecyclerAdapter hooks.
 * onCreateViewHolder and getViewHolder both go through createViewHolder, so every holder gets its
 * views injected the same way. onBindViewHolder casts back to this ViewHolder before bindItem sets
 * the image.
 */
package com.melletra.m.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.widget.refresh.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageContractAdapter extends BaseRecyclerAdapter {

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.showImageView)
            ImageView showImageView;
            View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ButterKnife.inject(this, itemView);
            }
        }

        /**
         * Backing list, read by position in bindItem; its size is the item count.
         */
        private List<Bitmap> bitmaps = new ArrayList<>();

    public ImageContractAdapter(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        public ViewHolder createViewHolder(View view) {
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // viewType and isItem are not used, so every row uses the same layout.
            View messageListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_image_contract, parent, false);
            return createViewHolder(messageListItem);
        }

        public void bindItem(ViewHolder viewHolder, int position, boolean isItem) {
            viewHolder.showImageView.setImageBitmap(bitmaps.get(position));
            // The tag stores the row position on the root view.
            viewHolder.rootView.setTag(position);
        }


        @Override
        public int getAdapterItemCount() {
            return bitmaps.size();
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View view) {
            return createViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
            // The cast holds as long as the holder came from createViewHolder.
            bindItem((ViewHolder) holder, position, isItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            return inflateViewHolder(parent, viewType, isItem);
        }

        public void setBitmaps(List<Bitmap> data) {
            // Unlike setBanks and setModels, this takes the new list even if it is null or empty,
            // and it rebinds all rows.
            bitmaps = data;
            notifyDataSetChanged();
        }
}
