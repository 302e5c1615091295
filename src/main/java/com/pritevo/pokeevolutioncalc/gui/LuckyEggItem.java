/*
 * Builds one row holding a searchable spinner and a candy-count text field, and links both to the
 * owning LuckyEggFragment. Editing the field or picking a spinner entry calls the fragment's
 * change(), so the fragment can recompute from the rows' current values. The spinner and candies
 * fields are null until getView runs, and each getView call replaces them with the new row's
 * views.
 */
package com.pritevo.pokeevolutioncalc.gui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.pritevo.pokeevolutioncalc.LuckyEggFragment;
import com.pritevo.pokeevolutioncalc.R;

public class LuckyEggItem {
    private SearchableSpinner spinner;
    private EditText candies;
    /**
     * Owning fragment that is notified on every edit or selection in this row.
     */
    private LuckyEggFragment fr;

    public LuckyEggItem(LuckyEggFragment fr) {
        this.fr = fr;
    }

    public View getView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.lucky_egg_item, parent, false);
        spinner = (SearchableSpinner) rowView.findViewById(R.id.spinner);
        candies = (EditText) rowView.findViewById(R.id.candies);
        spinner.setTitle(context.getResources().getString(R.string.fr_ev_select));
        spinner.setPositiveButton("OK");

        // afterTextChanged fires after every edit, each keystroke and programmatic setText
        // included, so change() runs once per character typed.
        candies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                fr.change();
            }
        });

        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        fr.change();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });


        return rowView;
    }

    public EditText getCandies() {
        return candies;
    }

    /**
     * Swapping in another view here doesn't move the listeners, which stay on the views created in
     * getView.
     */
    public void setCandies(EditText candies) {
        this.candies = candies;
    }

    public SearchableSpinner getSpinner() {
        return spinner;
    }

    public void setSpinner(SearchableSpinner spinner) {
        this.spinner = spinner;
    }
}
