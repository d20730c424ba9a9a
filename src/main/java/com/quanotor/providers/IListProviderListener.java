/*
 * Receives a provider's loaded list, or its failure message and error code.
 */
package com.quanotor.providers;

import java.util.List;

public interface IListProviderListener<T>
{
    void onSuccess( List<T> result );

    void onFailure( String msg, String errorCode );
}
