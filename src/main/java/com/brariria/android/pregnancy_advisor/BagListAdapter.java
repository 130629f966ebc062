/*
 * Renders checklist items as checkbox rows and handles deleting an item through a confirmation
 * dialog. Each getView call binds the item's description and checked state, then attaches a
 * delete-icon listener. On confirmation, that listener removes the item from the list supplied by
 * BagsContent, refreshes the view, and deletes the database row from the table chosen by the
 * item's bag type. Because the list is the same ArrayList that BagsContent clears and refills,
 * removals here and reloads there act on one shared object.
 */
package com.brariria.android.pregnancy_advisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.util.ArrayList;

public class BagListAdapter extends ArrayAdapter<BagItemsClass> {

    /**
     * Same list given to the ArrayAdapter superclass, so removing from it directly and then
     * calling notifyDataSetChanged updates the displayed rows.
     */
    private ArrayList<BagItemsClass> bagList;
    private PregnancyDbHelper db;

    /**
     * Reassigned on every getView call; a delete listener reads this field at click time, so it
     * configures whichever builder was created most recently.
     */
    AlertDialog.Builder builder;

    public BagListAdapter(Activity context, ArrayList<BagItemsClass> words) {
        super(context, 0, words);
        bagList = words;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because the view is handed to the dialog builder rather than
        // attached to the list.
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_custom_view, null);

        TextView title = dialogView.findViewById(R.id.titleText);
        TextView content = dialogView.findViewById(R.id.contentText);

        title.setText("عذراً سيدتي");
        content.setText("هل انت متأكدة انك تريدين حذف هذا الطلب تماما؟");

        builder.setView(dialogView);

        db = new PregnancyDbHelper(getContext());

        final BagItemsClass currentItem = getItem(position);

        // Reuses a recycled row view when one is offered, and inflates a new row only when none is
        // available.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bag_list_item, parent, false);
        }

        final ImageView DeleteImage = convertView.findViewById(R.id.imageDelete);
        final CheckBox checkBox = convertView.findViewById(R.id.itemCheckBox);

        checkBox.setText(currentItem.getItemDescription());

        // Only 0 and 1 are mapped; any other value leaves the checkbox in whatever state the
        // reused view already had.
        if (currentItem.getItemSelection() == 0) {
            checkBox.setChecked(false);
        }
        else if (currentItem.getItemSelection() == 1) {
            checkBox.setChecked(true);
        }

        DeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled while the dialog is open so repeated taps cannot stack several dialogs;
                // either button enables it again.
                DeleteImage.setEnabled(false);

                builder.setCancelable(false)
                        .setPositiveButton("موافقة", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // position is the index captured when this row was bound, and the
                                // list change is shown before the database row is deleted.
                                bagList.remove(bagList.get(position));
                                notifyDataSetChanged();

                                // The tag decides the table; an item whose tag matches none of the
                                // three is removed only from the in-memory list.
                                if (currentItem.getItemBagType().equals("mom")) {
                                    db.deleteBagMom(currentItem.getItemId());
                                }
                                else if (currentItem.getItemBagType().equals("bab")) {
                                    db.deleteBagBaby(currentItem.getItemId());
                                }
                                else if (currentItem.getItemBagType().equals("fr")) {
                                    db.deleteBagFriend(currentItem.getItemId());
                                }

                                DeleteImage.setEnabled(true);
                            }

                        })
                        .setNegativeButton("رجوع", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling leaves both the list and the database unchanged.
                                dialog.cancel();
                                notifyDataSetChanged();
                                DeleteImage.setEnabled(true);
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return convertView;
    }
}
