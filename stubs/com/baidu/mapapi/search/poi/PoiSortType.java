// Stand-in for the vendor's map SDK: the order of nearby results.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
	distance_from_near_to_far
}
