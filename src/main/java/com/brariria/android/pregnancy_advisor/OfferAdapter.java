/*
 * Binds a list of ArticlesDownload records to rows that each show an image, an optional title and
 * a tap target that opens the record's page URL with ACTION_VIEW. The adapter keeps the caller's
 * list reference rather than a copy, so getItemCount and onBindViewHolder see the list as the
 * caller last left it. OfferViewHolder looks up the three views once per inflated row, and
 * onBindViewHolder fills them for whichever record that row shows.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {

    private Context mContext;
    private List<ArticlesDownload> mOffers;

    public OfferAdapter (Context context, List<ArticlesDownload> uploads){
        mContext = context;
        mOffers = uploads;

    }


    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.offer_list_item, parent, false);
        return new OfferViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        // Final so the click listener below can capture it; setOnClickListener replaces the
        // earlier listener, so a reused row opens only its current record.
        final ArticlesDownload offerCurrent = mOffers.get(position);



        // A row whose image URL or title is null shows neither, also when its view is reused.
        if (offerCurrent.getImageURL() != null && offerCurrent.getTitle() != null){

            // An empty title hides the title view and a non-empty one shows it; the placeholder
            // image stays until Picasso has loaded the URL.
            if (!offerCurrent.getTitle().equals("")){

                holder.offerTitle.setText(offerCurrent.getTitle());
                holder.offerTitle.setVisibility(View.VISIBLE);
            }else {
                holder.offerTitle.setVisibility(View.GONE);
            }

            Picasso.get()
                    .load(offerCurrent.getImageURL())
                    .placeholder(R.drawable.no_image_available)
                    .into(holder.offerImage);
        } else {
            holder.offerTitle.setText("");
            // Loading no image cancels the reused view's pending load and clears it.
            Picasso.get().load((String) null).into(holder.offerImage);
        }

        holder.offer_item_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (offerCurrent.getPageUrl() != null){
                    // A null or invalid page URL makes the tap do nothing.
                    if (URLUtil.isValidUrl(offerCurrent.getPageUrl())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerCurrent.getPageUrl()));
                        mContext.startActivity(intent);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count follows whatever the caller put into it.
        return mOffers.size();
    }


    public class OfferViewHolder extends RecyclerView.ViewHolder{
        public TextView offerTitle;
        public ImageView offerImage;
        public LinearLayout offer_item_parent;

        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);

            offerTitle = itemView.findViewById(R.id.offer_title);
            offerImage = itemView.findViewById(R.id.offer_img);
            offer_item_parent = itemView.findViewById(R.id.offerTextLayout);
        }
    }
}
