/*
 * Extends the search screen with a language spinner and a sort spinner. The language starts from
 * the saved preference and goes into the provider built by super.onCreate. Choosing a language
 * rebuilds the provider, reloads the list and saves the preference. Choosing a sort maps the
 * spinner position to a sort clause through sortValues and reloads with the current language. Both
 * rebuilt providers do a non-tag search, and the empty-state message depends on whether "All"
 * languages is selected.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.quanotor.AppUtils;
import com.quanotor.R;
import com.quanotor.providers.SearchVideoListProvider;

import java.util.HashMap;
import java.util.Map;

public class UserSearchFragment extends SearchFragment {
    Spinner langSpinner;
    // Skip the selection callback fired while the spinners are first set up
    boolean ignoreLangSelect = true;
   boolean ignoreSortSelect = true;

    final String sortCreated = "created desc";
    final String sortDuration = "Duration_Seconds desc";
    final String sortViews = "Views desc";
    final String sortDefault = "created desc";
    final String allLanguages = "All";
    /**
     * Keys are sort-spinner positions, so their order must match R.array.sort_array; position 3
     * maps to the default, which is the same clause as position 0.
     */
    Map<Integer, String> sortValues = new HashMap<>();

    /**
     * The language and layout are set before super.onCreate, because SearchFragment.onCreate
     * builds the provider from the language field at that point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        populateSortValues();
        setEmptyStateCallback(new EmptyStateCallback() {
            @Override
            public void onEmptyState() {
                // With "All" selected the general no-videos text is shown; with any other
                // language, the language-specific text.
                if (allLanguages.equals(langSpinner.getSelectedItem()))
                    emptyText.setText(getString(R.string.no_videos_found));
                else
                    emptyText.setText(getString(R.string.no_videos_lang));
                showView(android.R.id.empty);
            }
        });
        language = AppUtils.getLanguagePref(getActivity());
        Log.d("UserSearchFragment", "lang pref" + language);
        layoutResId = R.layout.search_video_list;
        super.onCreate(savedInstanceState);
    }

    private void populateSortValues() {
        sortValues.put(0, sortCreated);
        sortValues.put(1, sortViews);
        sortValues.put(2, sortDuration);
        sortValues.put(3, sortDefault);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        langSpinner = (Spinner) view.findViewById(R.id.lang_spinner);
        Log.d("UserSearchFragment", "lang " + contentManager.getHomeJson().getmLang().toString());


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, contentManager.getHomeJson().getmLang());

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner.setAdapter(adapter);
        // If the saved language is not in the list, indexOf returns -1 and the spinner keeps its
        // default first item.
        int i = contentManager.getHomeJson().getmLang().indexOf(language);
        if (i >= 0)
            langSpinner.setSelection(i);

        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first callback, fired while the spinner is set up, is skipped; later
                // selections rebuild the provider with the chosen language and the current sortBy.
                if (!ignoreLangSelect) {
                    language = parent.getSelectedItem().toString();

                    provider = new SearchVideoListProvider(tagName, false, sortBy, parent.getSelectedItem().toString());
                    reloadList();
                    // The preference is saved after the reload starts, so the next screen opens
                    // with this language.
                    AppUtils.setLanguagePref(getActivity(), language);
                }
                ignoreLangSelect = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        Spinner sortSpinner = (Spinner) view.findViewById(R.id.sort_spinner);

        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.sort_array, android.R.layout.simple_spinner_item);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if(!ignoreSortSelect) {
                    // For example, position 1 gives "Views desc". The toast shows the selected
                    // label, and the provider keeps the current language.
                    sortBy = sortValues.get(position);
                    Toast.makeText(getActivity(), parent.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                    provider = new SearchVideoListProvider(tagName, false, sortBy, language);
                    reloadList();
                }
                ignoreSortSelect = false;

            }



            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
    }
}
