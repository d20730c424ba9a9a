/*
 * Loads every video newest first in pages of 100. It starts the total count query as soon as it is
 * built, so isNextPageThere can answer once the count returns.
 */
package com.quanotor.providers;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.quanotor.data.AllVideos;

public class AllVideosProvider extends AbstractListProvider<AllVideos>
{
    public AllVideosProvider()
    {
        // The count is asynchronous: mCount stays 0, and no next page is reported, until the count
        // callback runs.
        fetchTotalCount();
    }

    @Override
    public void getList() {

        DataQueryBuilder queryBuilder = DataQueryBuilder.create();
        queryBuilder.setPageSize( 100 );
        queryBuilder.setOffset( 0 );
        queryBuilder.setSortBy( "created desc" );

        Backendless.Data.of( AllVideos.class ).find( queryBuilder,this );
    }

    @Override
    public void fetchTotalCount()
    {
        DataQueryBuilder queryBuilder = DataQueryBuilder.create();
        queryBuilder.setOffset( 0 );
        queryBuilder.setSortBy( "created desc" );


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
        queryBuilder.setPageSize( 100 );
        // The offset is a row count, not a page number, so the second page is requested with 100.
        queryBuilder.setOffset( offset );
        queryBuilder.setSortBy( "created desc" );

        Backendless.Data.of( AllVideos.class ).find( queryBuilder,this  );
    }

    @Override
    public int getCurrentPage(int offset)
    {
        // Offsets up to 100 give page 1; above that, integer division adds one, so 150 gives 2 and
        // 250 gives 3.
        return offset <= 100
                ? 1
                : (offset / 100) + 1;
    }
}
