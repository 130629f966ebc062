/*
 * Displays and edits one bag checklist, selected by the bagType argument ("mom", "bab" or "fr"),
 * backed by the matching PregnancyDbHelper table. onCreateView sets the title, loads mBagList,
 * wires a floating button that opens a text-entry dialog for new items, and attaches a
 * BagListAdapter over mBagList. Tapping a row toggles its checkbox and writes 1 or 0 to that row.
 * FillArrayListData is the single reload path: it refills mBagList in place, so the adapter
 * holding the same list sees the new contents. Instances should come from newInstance so that
 * mBagType is set before onCreateView reads it.
 */
package com.brariria.android.pregnancy_advisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brariria.android.pregnancy_advisor.data.PregnancyDbHelper;

import java.util.ArrayList;
import java.util.Objects;

public class BagsContent extends Fragment {
    /**
     * Bundle key under which newInstance stores the bag type and onCreate reads it back.
     */
    private static final String BAG_TYPE = "bagType";

    private String mBagType;

    private ListView bagListView;

    private BagListAdapter itemAdapter;

    private FloatingActionButton mFab;
    AlertDialog.Builder builder;

    private PregnancyDbHelper db;

    /**
     * Final so the adapter and FillArrayListData always share one list instance; it is only
     * cleared and refilled, never replaced.
     */
    final ArrayList<BagItemsClass> mBagList =  new ArrayList<>();

    public BagsContent() {
        // Required empty public constructor
    }

    /**
     * Passing the type through fragment arguments lets the system restore it when it recreates the
     * fragment.
     */
    public static BagsContent newInstance(String bagType) {
        BagsContent fragment = new BagsContent();
        Bundle args = new Bundle();
        args.putString(BAG_TYPE, bagType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mBagType stays null, and the first equals call in onCreateView throws.
        if (getArguments() != null) {
            mBagType = getArguments().getString(BAG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bags_content, container, false);

        bagListView = rootView.findViewById(R.id.bag_list_view);
        mFab = rootView.findViewById(R.id.bagFab);

        db = new PregnancyDbHelper(getActivity());

        final TextView bagTitle = rootView.findViewById(R.id.BagContentTitle);

        // The same three tags select the table in every branch of this class; any other value
        // gives no title and no table.
        if (mBagType.equals("mom")){
            bagTitle.setText("حقيبتي");
        }
        else if (mBagType.equals("bab")){
            bagTitle.setText("حقيبة المولود");
        }
        else if (mBagType.equals("fr")){
            bagTitle.setText("حقيبة مرافقي");
        }

        // Runs before the adapter exists; this is possible because FillArrayListData only touches
        // mBagList and never itemAdapter.
        FillArrayListData();

        // The entry view is inflated once and reused for every button click. Each dialog button
        // detaches it from its parent afterwards, so setView can attach it again the next time the
        // button is pressed.
        builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        LayoutInflater dialogInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View dialogView = dialogInflater.inflate(R.layout.dialog_text_entry, null);
        TextView titleEntry = dialogView.findViewById(R.id.titleTextEntry);
        final EditText editText1 = dialogView.findViewById(R.id.editText01);
        titleEntry.setText("اضافة طلب جديد");

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.setView(dialogView);
                builder.setCancelable(false)
                        .setPositiveButton("موافقة", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //user has entered something then save it in the database
                                if(editText1.getText().toString().trim().length() > 0){
                                    if (mBagType.equals("mom")){
                                        db.insertBagMom(editText1.getText().toString(),0);
                                    }
                                    else if (mBagType.equals("bab")){
                                        db.insertBagBaby(editText1.getText().toString(),0);
                                    }
                                    else if (mBagType.equals("fr")){
                                        db.insertBagFriend(editText1.getText().toString(),0);
                                    }
                                }
                                //reset alert box
                                editText1.setText("");
                                ((ViewGroup)dialogView.getParent()).removeView(dialogView);
                                // After a save the list is reloaded from the table and the adapter
                                // is notified, then the view scrolls toward the end of the list
                                // with a 200-pixel top offset.
                                FillArrayListData();
                                itemAdapter.notifyDataSetChanged();
                                bagListView.setSelectionFromTop(itemAdapter.getCount(),200);
                            }
                        })
                        .setNegativeButton("رجوع", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                //reset alert box
                                editText1.setText("");
                                ((ViewGroup)dialogView.getParent()).removeView(dialogView);
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Built after the initial load, over the same mBagList that later reloads refill.
        itemAdapter = new BagListAdapter(getActivity(),mBagList);
        bagListView.setAdapter(itemAdapter);

        // The checkbox's state after the toggle decides what is written: checked stores 1 and
        // unchecked stores 0, keyed by the item's database id.
        bagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final CheckBox checkBox = view.findViewById(R.id.itemCheckBox);

                checkBox.toggle();

                if (checkBox.isChecked()) {
                    if (mBagType.equals("mom")){
                        db.updatBagMom(mBagList.get(position).getItemId(),1);
                    }
                    else if (mBagType.equals("bab")){
                        db.updatBagBaby(mBagList.get(position).getItemId(),1);
                    }
                    else if (mBagType.equals("fr")){
                        db.updatBagFriend(mBagList.get(position).getItemId(),1);
                    }
                }
                else {
                    if (mBagType.equals("mom")){
                        db.updatBagMom(mBagList.get(position).getItemId(),0);
                    }
                    else if (mBagType.equals("bab")){
                        db.updatBagBaby(mBagList.get(position).getItemId(),0);
                    }
                    else if (mBagType.equals("fr")){
                        db.updatBagFriend(mBagList.get(position).getItemId(),0);
                    }
                }

                // Reloads mBagList so the stored selection values match what was just written.
                FillArrayListData();
            }
        });

        return rootView;
    }

    /**
     * Clears mBagList and refills it from the table chosen by mBagType, reading the description,
     * selected and id columns by name and tagging each item with the current bag type. A table
     * with no rows leaves the list empty.
     */
    public void FillArrayListData() {

        mBagList.clear();

        Cursor cr = null;
        if (mBagType.equals("mom")){
            cr = db.getAllDataBagMom();
        }
        else if (mBagType.equals("bab")){
            cr = db.getAllDataBagbaby();
        }
        else if (mBagType.equals("fr")){
            cr = db.getAllDataBagFriend();
        }

        if (cr == null || !cr.moveToFirst()) {
            mBagList.clear();
        } else {

            int count = 0;

            while (!cr.isAfterLast()) {
                if (count == 0) mBagList.clear();

                // Rows are appended in the order the cursor returns them, and that order becomes
                // the list's display order.
                mBagList.add(new BagItemsClass(
                        cr.getString(cr.getColumnIndex("description")),
                        cr.getInt(cr.getColumnIndex("selected")),
                        cr.getInt(cr.getColumnIndex("id")),
                        mBagType
                ));

                cr.moveToNext();
                count++;
            }
        }

        if (!cr.isClosed()) {
            cr.close();
        }
    }
}
