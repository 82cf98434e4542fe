package com.taltalia.firstaid.model;

import java.util.ArrayList;

public class NoticeModel extends BaseModel {
	public String CPH;// 车牌号
	public String SJDH;// 受救电话
	public String SJXM;// 受救姓名
	public String CASEID;// 案件ID
	public String YSDH;// 医生电话
	public String YSXM;// 医生姓名
	public String DQWZ;// 当前位置
	public String GX;// 关系
	public String HJHM;// 呼救号码
	public String PZT;
	public String SFTZQS;// 是否通知亲属
	public String ZT;// 状态
	public String SSYY;// 送至医院
	/**
	 * Starts as an empty list, so readers can iterate it even when parsing fails.
	 */
	public ArrayList<NoticeRowModel> mArrayList = new ArrayList<NoticeRowModel>();
}
