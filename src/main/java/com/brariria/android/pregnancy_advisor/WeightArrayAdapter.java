/*
 * Fills each row of the weight table with the week label, the weight text as stored, and a status
 * word whose background colour depends on the status code. Row layouts are reused when the list
 * passes one in.
 */
package com.brariria.android.pregnancy_advisor;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the weight table. The status shows as a word on a colour of its own.
 */
public class WeightArrayAdapter extends ArrayAdapter<WeightClass> {

    public WeightArrayAdapter(Activity context, ArrayList<WeightClass> weights) {
        // The resource id 0 is never used to build rows, because getView inflates weight_list_item
        // itself.
        super(context, 0, weights);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps the texts and colour of an earlier week until they are overwritten
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weight_list_item, parent, false);
        }
        WeightClass currentRow = getItem(position);

        TextView week = convertView.findViewById(R.id.weight_row_week);
        TextView weight = convertView.findViewById(R.id.weight_row_value);
        TextView status = convertView.findViewById(R.id.weight_row_status);

        // Only the week number comes from the row; the word before it is fixed, so a row for week
        // 12 reads that word followed by 12.
        week.setText("الأسبوع " + currentRow.getWeek());
        weight.setText(currentRow.getWeight());

        // Every branch sets both the text and the background, so a reused row never keeps the
        // previous row's colour. A status other than "G", "L" or "H", such as "xx", falls to the
        // default dash. Switching on a String throws NullPointerException if the status is null.
        switch (currentRow.getStatus()) {
            case "G":
                status.setText("مناسب");
                status.setBackgroundColor(Color.parseColor("#81C784"));
                break;
            case "L":
                status.setText("أقل من المعدل");
                status.setBackgroundColor(Color.parseColor("#FFD54F"));
                break;
            case "H":
                status.setText("أعلى من المعدل");
                status.setBackgroundColor(Color.parseColor("#E57373"));
                break;
            default:
                status.setText("-");
                status.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }
        return convertView;
    }
}
