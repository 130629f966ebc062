/*
 * Binds a list of ArticlesDownload records to RecyclerView rows, each showing a title and an image
 * loaded by Picasso. Tapping a row opens WebViewActivity with that article's page URL and
 * show-image value. The adapter keeps the caller's list reference without copying it, so every
 * bind and count reads that list as it is at that moment.
 */
package com.brariria.android.pregnancy_advisor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    private Context mContext;
    private List<ArticlesDownload> mArticles;

    public ArticleAdapter (Context context, List<ArticlesDownload> articles){
        mContext = context;
        mArticles = articles;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.article_list_item, parent, false);
        return new ArticleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {

        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so get(position)
        // stays within the list.
        final ArticlesDownload articleCurrent = mArticles.get(position);

        // Both title and image URL are needed; if either is null the row shows neither, also when
        // its view is reused.
        if (articleCurrent.getImageURL() != null && articleCurrent.getTitle() != null) {
            holder.articleTitle.setText(articleCurrent.getTitle());
            Picasso.get()
                    .load(articleCurrent.getImageURL())
                    .placeholder(R.drawable.no_image_available)
                    .into(holder.articleImage);
        } else {
            holder.articleTitle.setText("");
            // Loading no image cancels the reused view's pending load and clears it.
            Picasso.get().load((String) null).into(holder.articleImage);
        }

        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so a reused row opens the article it shows now, captured in articleCurrent.
        holder.article_item_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose page URL or show-image value is null ignores taps.
                if (articleCurrent.getPageUrl() != null && articleCurrent.getShowImage() != null){
                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.setData(Uri.parse(articleCurrent.getPageUrl()));
                    i.putExtra("ShowWebImage", articleCurrent.getShowImage());
                    mContext.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() { return mArticles.size(); }

    /**
     * Finds the three child views once per inflated row, so later binds reuse them instead of
     * searching the view tree again.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        public TextView articleTitle;
        public ImageView articleImage;
        public LinearLayout article_item_parent;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            articleTitle = itemView.findViewById(R.id.article_title);
            articleImage = itemView.findViewById(R.id.article_img);
            article_item_parent = itemView.findViewById(R.id.ArticleTextLayout);
        }
    }
}
