/*
 * Loads the videos of one category with a where clause on Category_ID, paged by
 * Constants.PAGE_SIZE and ordered by mSorting. The matching rows are counted on construction so
 * paging checks can use mCount. The count, the first page and later pages share the same clause
 * and sort, so offsets stay consistent across calls.
 */
package com.quanotor.providers;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.quanotor.Constants;
import com.quanotor.data.AllVideos;

public class CatVideoListProvider extends AbstractListProvider<AllVideos>
{
    /**
     * Set in the constructor before fetchTotalCount, which already needs it for the where clause.
     */
    int mCategoryID;

    private static String SORT_DESC = "created desc";
    private static String SORT_BY_DURATION_DESC = "Duration_Seconds desc";
    private static String SORT_BY_VIEWS_DESC = "Views desc";
    private static String SORT_ASC = "created asc";
    private static String SORT_BY_DURATION_ASC = "Duration_Seconds asc";
    private static String SORT_BY_VIEWS_ASC = "Views asc";

    /**
     * Every query in this class sorts by this value, so later pages follow the order of the first
     * list.
     */
    String mSorting = SORT_DESC;

    public CatVideoListProvider( int catID )
    {
        mCategoryID = catID;
        fetchTotalCount();
    }

    @Override
    public void getList() {

        DataQueryBuilder queryBuilder = DataQueryBuilder.create();
        // The ID is an int, so the clause is a plain number comparison such as Category_ID = 7.
        queryBuilder.setWhereClause("Category_ID = " + mCategoryID);
        queryBuilder.setPageSize( Constants.PAGE_SIZE );
        queryBuilder.setSortBy( mSorting );

        Backendless.Data.of( AllVideos.class ).find( queryBuilder, this );
    }

    @Override
    public void fetchTotalCount()
    {
        DataQueryBuilder queryBuilder = DataQueryBuilder.create();
        queryBuilder.setWhereClause("Category_ID = " + mCategoryID);
        queryBuilder.setSortBy( mSorting );

        Backendless.Data.of( AllVideos.class ).getObjectCount(queryBuilder, new AsyncCallback<Integer>() {

            @Override
            public void handleResponse(Integer response) {
                mCount = response;
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                mCount = -1;
            }
        });
    }

    @Override
    public void getNextPage(int offset)
    {
        DataQueryBuilder queryBuilder = DataQueryBuilder.create();
        queryBuilder.setWhereClause("Category_ID = " + mCategoryID);
        queryBuilder.setPageSize( Constants.PAGE_SIZE );
        queryBuilder.setSortBy( mSorting );
        queryBuilder.setOffset( offset );

        Backendless.Data.of( AllVideos.class ).find( queryBuilder, this );
    }

    @Override
    public int getCurrentPage(int offset)
    {
        // Uses the same paging rule as the other providers with the shared page size, so an offset
        // of one and a half page sizes yields page 2.
        return offset <= Constants.PAGE_SIZE
                ? 1
                : (offset / Constants.PAGE_SIZE) + 1;
    }
}
