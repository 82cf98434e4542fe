/*
 * Holds one message record as seven public string fields named in uppercase.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: 短信管理
 */
public class MessageManagerModel extends BaseModel {
	public String FSR;
	public String FSNR;
	public String JSR;
	public String FSRSJ;
	public String JSRSJ;
	public String ID;
	public String FSSJ;
}
