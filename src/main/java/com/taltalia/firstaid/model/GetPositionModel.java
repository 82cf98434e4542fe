package com.taltalia.firstaid.model;

public class GetPositionModel extends BaseModel {

	/**
	 * Coordinates are strings and must be parsed before any arithmetic.
	 */
	public String CJD;//当前经度
	public String CPH;//车牌号
	public String CWD;//当前纬度
	public String PJD;//救援点经度
	public String PWD;//救援点纬度
}
