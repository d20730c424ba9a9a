/*
 * Searches videos by title words or by tags, optionally limited to one language. The constructor
 * builds the where clause once and then starts the count. As a result, the count, the first page
 * and later pages all use the same clause and the same sort, which defaults to created desc when
 * none is given.
 */
package com.quanotor.providers;

import android.util.Log;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.quanotor.Constants;
import com.quanotor.data.AllVideos;

public class SearchVideoListProvider extends AbstractListProvider<AllVideos>
{
    /**
     * True joins the words with AND against Tags, so every word must match; false joins them with
     * OR against Title, so any word is enough.
     */
    boolean mIsTag;
    String mSearchTerm;
    String mWhereClause;
    String mSortBy;
    /**
     * A language equal to this string adds no language filter.
     */
    final String ALL_VIDS = "All";

    String mLang;
    public SearchVideoListProvider( String searchTerm, boolean isTag, String sortBy, String lang)
    {
        mSearchTerm = searchTerm;
        mIsTag = isTag;
        mSortBy = sortBy;
        mLang = lang;
        // Must run before fetchTotalCount, which returns without querying while the clause is
        // null.
        mWhereClause = getWhereClause();
        fetchTotalCount();
    }

    @Override
    public void getList() {

        if( mWhereClause != null ) {

            DataQueryBuilder queryBuilder = DataQueryBuilder.create();
            queryBuilder.setWhereClause( mWhereClause );
            queryBuilder.setPageSize( Constants.PAGE_SIZE );
            if( mSortBy != null && mSortBy.length() > 0 )
                queryBuilder.setSortBy( mSortBy );
            else
                queryBuilder.setSortBy( "created desc" );

            Backendless.Data.of( AllVideos.class ).find( queryBuilder, this );
        }
    }

    // doubles single quotes so search terms cannot break out of the where clause
    private static String escapeQuotes( String value )
    {
        return value.replace("'", "''");
    }

    /**
     * The trimmed term is split on runs of spaces. For example, "red car" gives "(Title LIKE
     * '%red%' OR Title LIKE '%car%')", and tag searches join the parts with AND.
     */
    private String getWhereClause( )
    {
        String whereClause = null;
        // Splitting on one or more spaces drops repeated gaps. A blank term still yields one empty
        // token, giving Title LIKE '%%', which matches any title.
        String[] tokens = mSearchTerm.trim().split(" +");

        if( tokens != null && tokens.length > 0) {

            StringBuilder sb = new StringBuilder();
            sb.append("(");
            if( !mIsTag ) {

                for ( int i = 0; i < tokens.length; i++ )
                {
                    sb.append("Title LIKE '%" + escapeQuotes(tokens[i]) + "%'");
                    if( i < tokens.length - 1)
                        sb.append(" OR ");
                }
            } else {

                for ( int i = 0; i < tokens.length; i++ )
                {
                    sb.append("Tags LIKE '%" + escapeQuotes(tokens[i]) + "%'");
                    if( i < tokens.length - 1)
                        sb.append(" AND ");
                }
            }
            sb.append(")");
            // The language test is a LIKE without wildcards, so fr gives AND lang LIKE 'fr'; a
            // null, empty or All value skips it.
            if( mLang != null && mLang.length() > 0 && !ALL_VIDS.equals(mLang) )
            {
                sb.append( " AND lang LIKE '"+ escapeQuotes(mLang) +"'" );
            }

            Log.d("SearchVidPro", "where clause " + sb.toString() );
            whereClause = sb.toString();
        }

        return whereClause;
    }
    @Override
    public void fetchTotalCount() {

        if( mWhereClause != null ) {

            DataQueryBuilder queryBuilder = DataQueryBuilder.create();
            // No page size or offset is set here: the count covers all rows matching the clause.
            queryBuilder.setWhereClause( mWhereClause );

            if( mSortBy != null && mSortBy.length() > 0 )
                queryBuilder.setSortBy( mSortBy );
            else
                queryBuilder.setSortBy( "created desc" );

            Backendless.Data.of( AllVideos.class ).getObjectCount(queryBuilder, new AsyncCallback<Integer>() {

                @Override
                public void handleResponse(Integer response) {
                    mCount = response;
                }

                @Override
                public void handleFault(BackendlessFault fault) {
                    // -1 makes isNextPageThere false for every non-negative offset.
                    mCount = -1;
                }
            });
        }
    }

    @Override
    public void getNextPage(int offset)
    {
        if( mWhereClause != null ) {

            DataQueryBuilder queryBuilder = DataQueryBuilder.create();
            queryBuilder.setWhereClause( mWhereClause );
            queryBuilder.setPageSize( Constants.PAGE_SIZE );
            // The offset is a row position, so passing the number of rows already shown fetches
            // the next page.
            queryBuilder.setOffset( offset );

            if( mSortBy != null && mSortBy.length() > 0 )
                queryBuilder.setSortBy( mSortBy );
            else
                queryBuilder.setSortBy( "created desc" );

            Backendless.Data.of( AllVideos.class ).find( queryBuilder, this );
        }
    }

    @Override
    public int getCurrentPage(int offset)
    {
        // An offset of exactly one page size still counts as page 1; two and a half page sizes
        // give page 3.
        return offset <= Constants.PAGE_SIZE
                ? 1
                : (offset / Constants.PAGE_SIZE) + 1;
    }
}
