/*
 * Binds the promotion lists to RecyclerView rows that each show a title and an icon. The four
 * lists are stored as the references passed in, not copies, and getItemCount reads the market link
 * list, so the row count follows that list. Row taps go through ListViewClickListener with the row
 * position, and the listener decides what to do.
 */
package com.alvilio.sua.sticker.promotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alvilio.sua.sticker.R;

import java.util.ArrayList;

public class PromoWallRecyclerAdapter extends RecyclerView.Adapter<PromoWallRecyclerAdapter.ViewHolder>
{
    Context mContext;
    int numberOfElements;
    ArrayList<String> appTitles;
    ArrayList<String> appIconLinks;
    ArrayList<String> appMarketLinks;
    ArrayList<String> appCategories;
    DisplayImageOptions options;
    private ListViewClickListener itemClickListener;

    public PromoWallRecyclerAdapter(Context context, ListViewClickListener listener, ArrayList<String> appTitles,
                                    ArrayList<String> appIconLinks, ArrayList<String> appMarketLinks, ArrayList<String> appCategories)
    {
        this.mContext = context;
        this.itemClickListener = listener;

        // Sets up the shared ImageLoader with a 1 MB LRU memory cache and hashed disc file names
        // before any row loads an icon.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .memoryCache(new LruMemoryCache(1 * 1024 * 1024))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
        // The loading drawable covers loading, empty links and failures, so an app without a
        // gameIconLink attribute, stored as an empty string, always shows it.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .build();

        this.appTitles = appTitles;
        this.appIconLinks = appIconLinks;
        this.appMarketLinks = appMarketLinks;
        this.appCategories = appCategories;


        // Records the size at construction time; getItemCount reads the live list instead.
        numberOfElements = this.appMarketLinks.size();
    }

    @Override
    public PromoWallRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View promoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.promo_wall_item, viewGroup, false);
        return new ViewHolder(promoView);
    }

    @Override
    public void onBindViewHolder(PromoWallRecyclerAdapter.ViewHolder viewHolder, int i)
    {
        // Only the title and icon are bound here. Category is not shown, and the market link is
        // looked up by the listener from the position.
        viewHolder.txtlatestAppTitle.setText(appTitles.get(i));
        ImageLoader.getInstance().displayImage(appIconLinks.get(i), viewHolder.latestAppIcon , options);
    }

    @Override
    public int getItemCount()
    {
        // Relies on appTitles and appIconLinks being at least as long as this list, which holds
        // for lists that PromoWallParser fills together.
        return appMarketLinks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView txtlatestAppTitle;
        ImageView latestAppIcon;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // The whole row is the click target, not only the title or the icon.
            itemView.setOnClickListener(this);

            txtlatestAppTitle = itemView.findViewById(R.id.latestAppTitle);
            latestAppIcon = itemView.findViewById(R.id.latestAppIcon);
        }

        @Override
        public void onClick(View v)
        {
            // getPosition gives the holder's position in the adapter, which the listener uses as
            // an index into the same lists.
            itemClickListener.listViewClickListener(v, getPosition());
        }
    }

    public interface ListViewClickListener
    {
        public void listViewClickListener(View v, int position);
    }
}
