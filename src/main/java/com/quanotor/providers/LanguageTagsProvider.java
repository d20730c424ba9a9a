/*
 * Loads the tags whose Lang column contains the given language text, in one unpaged request.
 */
package com.quanotor.providers;

import com.backendless.Backendless;
import com.backendless.persistence.DataQueryBuilder;
import com.quanotor.data.Tags;

public class LanguageTagsProvider extends AbstractListProvider<Tags> {

    String mLang;

    /**
     * getList needs mLang, which only the String constructor sets.
     */
    public LanguageTagsProvider(){

    }
    public LanguageTagsProvider( String mLang )
    {
        this.mLang = mLang;
    }

    @Override
    public void getList() {

        // An empty language sends no query, so the listener hears nothing back.
        if( !mLang.isEmpty()) {
            DataQueryBuilder queryBuilder = DataQueryBuilder.create();
            // For fr the clause reads Lang like '%fr%', which is a substring match.
            queryBuilder.setWhereClause("Lang like '%" + escapeQuotes(mLang) + "%'");
            Backendless.Data.of( Tags.class ).find( queryBuilder, this );
        }
    }

    private static String escapeQuotes( String value )
    {
        return value.replace("'", "''");
    }

    @Override
    public void fetchTotalCount() {

    }

    @Override
    public void getNextPage(int offset) {

    }

    @Override
    public int getCurrentPage(int offset) {
        return 0;
    }


}
