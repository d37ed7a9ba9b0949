/*
 * Binds a list of feed items to RecyclerView card views, showing title, site name and colour,
 * posting time and an image loaded with Picasso. The RecyclerView calls getItemViewType to choose
 * a layout in onCreateViewHolder, then onBindViewHolder fills the row's child views by id from the
 * item at that position. The item list and the site passed to the constructor are kept as given,
 * and the context supplies string resources.
 */
package com.zenvovex.android.utils.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovex.android.R;
import com.zenvovex.android.model.Item;
import com.zenvovex.android.model.Site;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * The caller's list is kept as given, so later changes to it show up in getItemCount and
     * binding.
     */
    private List<Item> items;
    private Item currentItem;

    /**
     * Renders the time of day only, for example 14:05 for a date at five past two in the
     * afternoon.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * These view-type codes select the inflated layout in onCreateViewHolder.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_TIMELINE = 3;
    private static final int TYPE_NATIVE_ADS = 4;




    private Context context;

       Item item;
        /**
         * Holds only the row's root view; each child view is looked up by id on every bind.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public View view;

            public ViewHolder(View v) {
                super(v);
                view = v;
            }
        }




    private Site site;

    public MyAdapter(Site site, ArrayList<Item> items, Context context) {
        this.items = items;
        this.context = context;
        this.site = site;
    }



        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)      {
            View v = null;
            switch (viewType) {
                case TYPE_IMAGE:
                   v = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_card_view_with_image, parent, false);
                   return new ViewHolder(v);
                case TYPE_TEXT:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_card_view_with_text, parent, false);
                    return new ViewHolder(v);

                case TYPE_TIMELINE:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_card_view_with_timeline_dark, parent, false);
                    return new ViewHolder(v);
            }
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_view_with_image, parent, false);
            return new ViewHolder(v);
        }

      ImageView imageView ;

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // item, currentItem and imageView are adapter fields overwritten on each bind, so they
            // hold the last bound row, not one per holder.
            item = items.get(position);

             imageView = holder.view.findViewById(R.id.imageView);

            currentItem = item;
            TextView name = holder.view.findViewById(R.id.name);
            ImageView imagePlayer = holder.view.findViewById(R.id.imagePlayer);

            TextView timeLabel = holder.view.findViewById(R.id.position);
            RelativeTimeTextView timestamp = holder.view.findViewById(R.id.timestamp);
            TextView siteName = holder.view.findViewById(R.id.username);
            name.setText(item.getTitle());




            // INVISIBLE rather than GONE keeps the play icon's space, so rows with and without
            // video keep the same layout.
            if (item.getVideoUrl()==null){
                imagePlayer.setVisibility(View.INVISIBLE);
            } else {
                imagePlayer.setVisibility(View.VISIBLE);
            }


                // With no date, the timestamp and time label keep whatever a recycled view last
                // showed.
                if (item.getDate()!=null){
                        timestamp.setReferenceTime(item.getDate().getTime());
                        String postedA = context.getResources().getString(R.string.poster_a);
                        // A non-empty prefix gets a trailing space so it does not run into the
                        // relative time; an empty one is used as is.
                        timestamp.setPrefix(  (postedA.length()>0) ? postedA+" " : postedA);
                        timeLabel.setText(format.format(item.getDate()));

                    timeLabel.setAlpha(0.5f);
                    // Color.parseColor throws IllegalArgumentException if the site colour string
                    // is not a colour it accepts, such as "#RRGGBB".
                    timeLabel.setBackgroundColor(Color.parseColor(item.getSiteFeed().getColor()));

                    }


                siteName.setText(item.getSiteFeed().getName());
                siteName.setTextColor(Color.parseColor(item.getSiteFeed().getColor()));

                 // Cancelling the pending request stops an earlier row's download from landing in
                 // this recycled view after it is cleared.
                 if (item.getImage()==null){
                     Picasso.get().cancelRequest(imageView);
                     imageView.setImageDrawable(null);
                 }

                 // When the item also has an image, the Picasso load below replaces this overlay,
                 // so it stays only for video items without an image.
                 if (item.getVideoUrl()!=null){
                     imageView.setImageResource(R.drawable.play_overlay);
                 }

            if (item.getImage()!=null){

                Log.d("tag_MyAdapter.java" , item.getImage());
                String imageLink = item.getImage();

                // Images from sites whose name contains this text are treated as relative paths
                // and prefixed with the site's host.
                if (item.getSiteFeed().getName().contains("TewMouTew")){
                    imageLink= "https://tewmoutew.com/"+imageLink;
                }

                Log.d("ImageItem" , imageLink );

                String mode =  context.getResources().getString(R.string.mode);

                // Outside night mode, placeholder images get a white instead of a black colour
                if (!mode.equals("Night") && imageLink.contains("holder")){
                    // Every occurrence of 000000 in the link becomes FFFFFF.
                    imageLink = imageLink.replace("000000" , "FFFFFF");
                }

                // An error raised while building the request is logged and shows the error image.
                try {
                    // The same drawable appears while the image downloads and if the load fails.
                    Picasso.get().load(imageLink)
                            .placeholder(R.drawable.ic_baseline_image_loading_300)
                            .error(R.drawable.ic_baseline_image_loading_300)
                            .into(imageView);

                }catch (Exception e){
                    Log.e("ImageItem" , imageLink);
                    imageView.setImageResource(R.drawable.ic_baseline_image_loading_300);
                }


            }



        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of a NullPointerException.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_IMAGE, so every row uses the image card layout.
        items.get(position).getImage();
        return TYPE_IMAGE;
    }

}
