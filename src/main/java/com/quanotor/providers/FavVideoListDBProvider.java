/*
 * Reads favourite videos from the local database off the main thread and hands the result to
 * handleResponse, like the server-backed providers. The whole list arrives in one pass, so paging
 * is off: isNextPageThere is always false, and getNextPage and fetchTotalCount do nothing.
 */
package com.quanotor.providers;

import android.database.Cursor;
import android.os.AsyncTask;

import com.quanotor.AppConfig;
import com.quanotor.KidzDatabaseHelper;
import com.quanotor.data.VideoLocal;

import java.util.ArrayList;
import java.util.List;

public class FavVideoListDBProvider extends AbstractListProvider<VideoLocal>
{
    public FavVideoListDBProvider( AppConfig appConfig )
    {
        // getList reads the context from this config, so the config has to be non-null before any
        // load.
        mController = appConfig;
    }

    @Override
    public void getList()
    {
        new AsyncTask<Void, Void, List<VideoLocal>>() {

            @Override
            protected List<VideoLocal> doInBackground(Void... params) {
                Cursor cursor = KidzDatabaseHelper.getInstance(mController.context ).queryRecent( "fav" );
                List<VideoLocal> items = new ArrayList<>();
                // With no rows, moveToFirst is false and an empty list is returned, which still
                // reaches onSuccess.
                if( cursor.moveToFirst() )
                {
                    do {
                        VideoLocal videoLocal = new VideoLocal();
                        // Each column is looked up by name, so the query must return title,
                        // videoid, _id and categoryid.
                        videoLocal.title = cursor.getString( cursor.getColumnIndex("title" ) );
                        videoLocal.vid = cursor.getString( cursor.getColumnIndex("videoid" ) );
                        videoLocal.id = cursor.getInt( cursor.getColumnIndex("_id" ) );
                        videoLocal.Category_ID = cursor.getInt( cursor.getColumnIndex("categoryid" ) );
                        items.add( videoLocal );
                    } while( cursor.moveToNext() );
                }
                cursor.close();
                return items;
            }

            @Override
            protected void onPostExecute(List<VideoLocal> all) {
                // Delivered like any provider's response: a listener removed meanwhile, as when
                // the screen has closed, is told nothing.
                handleResponse( all );
                super.onPostExecute(all);
            }
        }.execute();
    }

    @Override
    public int getCurrentPage(int offset) {
        // Only a stub for the contract: with 50 per page, offset 120 gives 120 / 50 + 1 = 3.
        return offset <= 50
                ? 1
                : (offset / 50) + 1;
    }

    @Override
    public void fetchTotalCount() {

    }

    @Override
    public boolean isNextPageThere( int offset ) {
        return false;
    }

    @Override
    public void getNextPage( int offset ) {

    }
}
