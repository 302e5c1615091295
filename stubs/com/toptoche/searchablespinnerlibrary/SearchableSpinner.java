/*
 * Stand-in for the searchable spinner library, which no registry here serves. A tap opens a dialog
 * that lists the adapter's items under a text field filtering them as typed; choosing one selects
 * it, so the Spinner's OnItemSelectedListener fires as usual.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;
    private AlertDialog dialog;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        final ArrayList<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> items =
                new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        final EditText search = new EditText(getContext());
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        ListView list = new ListView(getContext());
        list.setAdapter(items);
        filter(adapter, "", shown, items);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                filter(getAdapter(), s.toString(), shown, items);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(shown.get(position));
                dismiss();
            }
        });
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .show();
        return true;
    }

    private static void filter(SpinnerAdapter adapter, String query, ArrayList<Integer> shown,
                               ArrayAdapter<String> items) {
        String q = query.toLowerCase(Locale.ROOT);
        shown.clear();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String label = String.valueOf(adapter.getItem(i));
            // This stub matches any item whose label contains the typed text, ignoring case: "chu"
            // finds "Pikachu". The library's dialog uses ArrayAdapter's own filter instead, which
            // matches only where the label or one of its space-separated words starts with the
            // typed text, so "chu" would not find "Pikachu".
            if (label.toLowerCase(Locale.ROOT).contains(q)) {
                shown.add(i);
                labels.add(label);
            }
        }
        items.clear();
        items.addAll(labels);
    }

    /** Closes the search dialog if it is open. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
