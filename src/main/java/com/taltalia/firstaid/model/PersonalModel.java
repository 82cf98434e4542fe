package com.taltalia.firstaid.model;

import java.util.ArrayList;

/**
 * @Description: 个人信息
 */
public class PersonalModel extends BaseModel {

	public String name_edit;// 名字
	public String mCheckBox;// 性别
	public String age;// 年龄
	public String medicare_card_number;// 医保卡号
	public String ad_number;// 身份证号
	public String address;// 地址
	public String phone;// 电话
	public String password;// 密码
	public String confir_password;// 确认密码
	public String blood;//血型
	public String weight;//体重
	public String past_medical_history;//既往病史
	public String allergic_record;//过敏纪录
	/**
	 * Starts as an empty list, so callers can iterate contacts without a null check before any are
	 * loaded.
	 */
	public ArrayList<FriendModel> mFriendModel_list = new ArrayList<FriendModel>();
}
