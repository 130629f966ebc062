/*
 * Fills each list row with a paragraph's title and content, inflating a row layout only when the
 * list has no old row to reuse. The image is shown from the paragraph's resource id when the
 * paragraph has one, and hidden otherwise.
 */
package com.brariria.android.pregnancy_advisor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of titled paragraphs; the image shows only where the paragraph has one.
 */
public class ParagraphArrayAdapter extends ArrayAdapter<Paragraph> {

    public ParagraphArrayAdapter(Activity context, ArrayList<Paragraph> paragraphs) {
        // The resource id 0 is never used to build rows, because getView inflates
        // paragraph_list_item itself.
        super(context, 0, paragraphs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the views and values of an earlier paragraph, so every field
        // below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.paragraph_list_item, parent, false);
        }
        Paragraph currentParagraph = getItem(position);

        ((TextView) convertView.findViewById(R.id.paragraph_title)).setText(currentParagraph.getTitle());
        ((TextView) convertView.findViewById(R.id.paragraph_content)).setText(currentParagraph.getContent());

        ImageView image = convertView.findViewById(R.id.paragraph_image);
        if (currentParagraph.hasImage()) {
            image.setImageResource(currentParagraph.getImageId());
            image.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a paragraph without an image takes no space and a
            // reused row does not keep the previous paragraph's picture.
            image.setVisibility(View.GONE);
        }
        return convertView;
    }
}
