/*
 * Serves as the shared base for list loaders. A subclass starts a query with getList or
 * getNextPage and passes itself as the callback, so results land in handleResponse and failures
 * land in handleFault. Both are forwarded to a single listener. Paging relies on mCount, which
 * subclasses fill asynchronously from fetchTotalCount.
 */
package com.quanotor.providers;

import android.util.Log;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.quanotor.AppConfig;

import java.util.List;

public abstract class AbstractListProvider<T> implements AsyncCallback<List<T>>
{
    private static final String TAG = "AbstractListProvider";

    protected IListProviderListener mListener;

    protected List<T> mLists;
    /**
     * Stays 0 until a count arrives and becomes -1 when the count fails, so in both cases
     * isNextPageThere reports false for any non-negative offset.
     */
    protected int mCount;

    protected AppConfig mController;

    public void setListener( IListProviderListener mListener )
    {
        this.mListener = mListener;
    }

    public void removeListener( IListProviderListener listener )
    {
        mListener = null;
    }

    public abstract void fetchTotalCount();

    public boolean isNextPageThere(int offset)
    {
        return offset < mCount;
    }

    public int getTotalCount()
    {
        return 0;
    }

    public abstract int getCurrentPage(int offset);

    public abstract void getList();
    public abstract void getNextPage(int offset);

    @Override
    public void handleResponse(List<T> lists) {
        Log.d(TAG, "handleResponse ");

        mLists = lists;
        if( mListener != null && mLists != null)
        {
            mListener.onSuccess( lists );
        }
    }

    @Override
    public void handleFault(BackendlessFault fault) {

        if( mListener != null )
        {
            Log.d(TAG, "errorCode " + fault.toString());
            mListener.onFailure(fault.getMessage(), fault.getCode());
        }
    }
}
