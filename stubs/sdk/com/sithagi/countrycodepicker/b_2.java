// Small working replacement for the country-code picker dialog (obfuscated names as called): lists
// the countries of a comma-separated ISO code list (all countries when it is empty) and reports a pick.
package com.sithagi.countrycodepicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class b_2 extends DialogFragment {

    private String title;
    private final List<String> codes = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private c_2 listener;

    /** newInstance(dialogTitle, countryList). */
    public static b_2 a(String title, String countryList) {
        b_2 picker = new b_2();
        picker.title = title;
        String[] list = countryList == null || countryList.trim().isEmpty()
                ? Locale.getISOCountries() : countryList.trim().split("[^A-Za-z]+");
        for (String code : list) {
            if (code.length() == 2) {
                picker.codes.add(code.toUpperCase(Locale.US));
                picker.names.add(picker.a(code));
            }
        }
        return picker;
    }

    /** Binds the picker to a context before it is shown; the names follow its locale. */
    public void a(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        for (int i = 0; i < codes.size(); i++) {
            names.set(i, new Locale("", codes.get(i)).getDisplayCountry(locale));
        }
    }

    /** The country's name for an ISO code, "" for an empty code. */
    public String a(String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        return new Locale("", code.toUpperCase(Locale.US)).getDisplayCountry();
    }

    /** setListener. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && title != null) {
            getDialog().setTitle(title);
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The dialling code is not known here; callers only use the name and code.
                    listener.a(names.get(position), codes.get(position), "");
                }
            }
        });
        return list;
    }
}
