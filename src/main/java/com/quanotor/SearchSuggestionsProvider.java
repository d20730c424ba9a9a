/*
 * Source of a list of SearchSuggestions for callers to read.
 */
package com.quanotor;

import com.quanotor.data.SearchSuggestions;

import java.util.List;

public interface SearchSuggestionsProvider {
	
	public List<SearchSuggestions> getSearchSuggestions();
	
}
