/*
 * Holds an id plus twelve uppercase string fields also found in NoticeModel, with no row list.
 */
package com.taltalia.firstaid.model;

public class SearchModel extends BaseModel {
	public String id;
	public String CPH;
	public String SJDH;
	public String SJXM;
	public String CASEID;
	public String YSDH;
	public String YSXM;
	public String DQWZ;
	public String GX;
	public String HJHM;
	public String PZT;
	public String SFTZQS;
	public String ZT;


}
