/*
 * One row of a notice history: RQ, SJ and ZT strings, filled by GetNotice.
 */
package com.taltalia.firstaid.model;

public class NoticeRowModel extends BaseModel {
	public String RQ;
	public String SJ;
	public String ZT;

}
