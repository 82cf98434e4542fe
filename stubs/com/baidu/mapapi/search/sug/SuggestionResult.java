// Stand-in for the vendor's map SDK: search suggestions (the stand-in never makes any).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
	public SuggestionResult(ERRORNO error) {
		super(error);
	}
}
