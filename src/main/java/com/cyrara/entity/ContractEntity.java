/*
 * Holds one contract between party A and party B. For each side it keeps a user id, name, contact
 * name and phone, agent id, signing state and comment code. It also keeps the number, amount,
 * payment method, content, description, state, display order, audit fields, an inquiry id and a
 * delete marker. All fields are private, so every read and write goes through the getter/setter
 * pairs. Each accessor only returns or assigns its field; no code here converts, checks or links
 * the values.
 */
package com.cyrara.entity;

// / 船舶意向合同表 : 购买船舶意向成功后，如果协商继续，双方签的电子合同
public class ContractEntity {

	/// <summary>
	/// 合同表ID
	/// </summary>
	private int ContractId;

	/// <summary>
	/// 合同编号
	/// </summary>
	private String ContractNo;

	/// <summary>
	/// 甲方登陆账号
	/// </summary>
	private int PartyAUserId;

	/// <summary>
	/// 甲方 --》 卖家（用户名或企业名）
	/// </summary>
	private String PartyA;

	/// <summary>
	/// 甲方 --》 卖家 --》 联系人
	/// </summary>
	private String PartyAContactName;

	/// <summary>
	/// 甲方 --》 卖家 --》联系人电话
	/// </summary>
	private String PartyAContactPhone;

	/// <summary>
	/// 中间商或经纪人 Id
	/// </summary>
	private int PartyAAgentId;

	/// <summary>
	/// 甲方状态 0:未签约 1:同意 2:拒绝
	/// </summary>
	private int PartyAState;

	/// <summary>
	/// 乙方登陆账号
	/// </summary>
	private int PartyBUserId;

	/// <summary>
	/// 乙方 --》 买家(用户名或企业名)
	/// </summary>
	private String PartyB;

	/// <summary>
	/// 乙方 --》买家 --》联系人
	/// </summary>
	private String PartyBContactName;

	/// <summary>
	/// 乙方 --》买家 --》联系人 --》电话
	/// </summary>
	private String PartyBContactPhone;

	/// <summary>
	/// 中间商或经纪人 Id
	/// </summary>
	private int PartyBAgentId;

	/// <summary>
	/// 乙方状态 0:未签约 1:同意 2:拒绝
	/// </summary>
	private int PartyBState;

	/// <summary>
	/// 合同金额
	/// </summary>
	private double Amount;

	/// <summary>
	/// 付款方式
	/// </summary>
	private String PaymenMethod;

	/// <summary>
	/// 合同内容
	/// </summary>
	private String Content;

	/// <summary>
	/// 描述
	/// </summary>
	private String Description;

	/// <summary>
	/// 状态
	/// </summary>
	private int State;

	/// <summary>
	/// 显示顺序
	/// </summary>
	private int DisplayOrder;

	/// <summary>
	/// 创建人Id
	/// </summary>
	private int CreatedByUserId;

	/// <summary>
	/// 创建人姓名
	/// </summary>
	private String CreatedByUserName;

	/// <summary>
	/// 创建时间
	/// </summary>
	private String CreatedDateTime;

	/// <summary>
	/// 修改人Id
	/// </summary>
	private int LastUpdatedByUserId;

	/// <summary>
	/// 修改人姓名
	/// </summary>
	private String LastUpdatedByUserName ;

	/// <summary>
	/// 修改时间
	/// </summary>
	private String LastUpdatedDateTime;

	/// 意向表 ID
	private int InquiryID;

	/// <summary>
	/// 是否删除
	/// </summary>
	private int IsDelete;

	/// <summary>
	/// 卖家评价 0:没有评价 1D 好评 2:中评 3:差评
	/// </summary>
	private int CommentA;

	/// <summary>
	/// 买家评价 0:没有评价 1D 好评 2:中评 3:差评
	/// </summary>
	private int CommentB;

	public int getContractId() {
		return ContractId;
	}

	/**
	 * ContractId is the numeric key, while ContractNo is a separate string; nothing ties one to
	 * the other.
	 */
	public void setContractId(int contractId) {
		ContractId = contractId;
	}

	public String getContractNo() {
		return ContractNo;
	}

	public void setContractNo(String contractNo) {
		ContractNo = contractNo;
	}

	public int getPartyAUserId() {
		return PartyAUserId;
	}

	/**
	 * Party A's user id is an int, kept apart from the display name in PartyA.
	 */
	public void setPartyAUserId(int partyAUserId) {
		PartyAUserId = partyAUserId;
	}

	public String getPartyA() {
		return PartyA;
	}

	public void setPartyA(String partyA) {
		PartyA = partyA;
	}

	public String getPartyAContactName() {
		return PartyAContactName;
	}

	public void setPartyAContactName(String partyAContactName) {
		PartyAContactName = partyAContactName;
	}

	public String getPartyAContactPhone() {
		return PartyAContactPhone;
	}

	public void setPartyAContactPhone(String partyAContactPhone) {
		PartyAContactPhone = partyAContactPhone;
	}

	public int getPartyAAgentId() {
		return PartyAAgentId;
	}

	/**
	 * Agent ids are plain ints; 0 is the default when none is set.
	 */
	public void setPartyAAgentId(int partyAAgentId) {
		PartyAAgentId = partyAAgentId;
	}

	public int getPartyAState() {
		return PartyAState;
	}

	/**
	 * Accepts any int; the 0, 1 and 2 meanings in the field comment are not enforced, and the A
	 * and B states change independently.
	 */
	public void setPartyAState(int partyAState) {
		PartyAState = partyAState;
	}

	public int getPartyBUserId() {
		return PartyBUserId;
	}

	public void setPartyBUserId(int partyBUserId) {
		PartyBUserId = partyBUserId;
	}

	public String getPartyB() {
		return PartyB;
	}

	public void setPartyB(String partyB) {
		PartyB = partyB;
	}

	public String getPartyBContactName() {
		return PartyBContactName;
	}

	public void setPartyBContactName(String partyBContactName) {
		PartyBContactName = partyBContactName;
	}

	public String getPartyBContactPhone() {
		return PartyBContactPhone;
	}

	public void setPartyBContactPhone(String partyBContactPhone) {
		PartyBContactPhone = partyBContactPhone;
	}

	public int getPartyBAgentId() {
		return PartyBAgentId;
	}

	public void setPartyBAgentId(int partyBAgentId) {
		PartyBAgentId = partyBAgentId;
	}

	public int getPartyBState() {
		return PartyBState;
	}

	/**
	 * Party B's state is set apart from party A's, so a caller that wants both sides changed must
	 * set each one.
	 */
	public void setPartyBState(int partyBState) {
		PartyBState = partyBState;
	}

	public double getAmount() {
		return Amount;
	}

	/**
	 * Amount is a binary double stored as given; no rounding or currency handling happens here.
	 */
	public void setAmount(double amount) {
		Amount = amount;
	}

	public String getPaymenMethod() {
		return PaymenMethod;
	}

	/**
	 * The accessor keeps the field's spelling, PaymenMethod, so callers must use that exact name.
	 */
	public void setPaymenMethod(String paymenMethod) {
		PaymenMethod = paymenMethod;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getState() {
		return State;
	}

	/**
	 * This overall State is separate from both party states, and no code here derives one from the
	 * others.
	 */
	public void setState(int state) {
		State = state;
	}

	public int getDisplayOrder() {
		return DisplayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}

	public int getCreatedByUserId() {
		return CreatedByUserId;
	}

	/**
	 * Creator and updater ids and names are set separately; nothing keeps them in step.
	 */
	public void setCreatedByUserId(int createdByUserId) {
		CreatedByUserId = createdByUserId;
	}

	public String getCreatedByUserName() {
		return CreatedByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		CreatedByUserName = createdByUserName;
	}

	public String getCreatedDateTime() {
		return CreatedDateTime;
	}

	/**
	 * Date-times are plain strings; nothing parses them or checks their format.
	 */
	public void setCreatedDateTime(String createdDateTime) {
		CreatedDateTime = createdDateTime;
	}

	public int getLastUpdatedByUserId() {
		return LastUpdatedByUserId;
	}

	public void setLastUpdatedByUserId(int lastUpdatedByUserId) {
		LastUpdatedByUserId = lastUpdatedByUserId;
	}

	public String getLastUpdatedByUserName() {
		return LastUpdatedByUserName;
	}

	public void setLastUpdatedByUserName(String lastUpdatedByUserName) {
		LastUpdatedByUserName = lastUpdatedByUserName;
	}

	public String getLastUpdatedDateTime() {
		return LastUpdatedDateTime;
	}

	public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
		LastUpdatedDateTime = lastUpdatedDateTime;
	}

	public int getInquiryID() {
		return InquiryID;
	}

	/**
	 * InquiryID is an int link to an inquiry record; no lookup or check happens here, and it is 0
	 * until set.
	 */
	public void setInquiryID(int inquiryID) {
		InquiryID = inquiryID;
	}

	public int getIsDelete() {
		return IsDelete;
	}

	/**
	 * IsDelete is an int rather than a boolean; any value is stored.
	 */
	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}

	public int getCommentA() {
		return CommentA;
	}

	/**
	 * The comment codes 0 to 3 come from the field comment; any int is accepted.
	 */
	public void setCommentA(int commentA) {
		CommentA = commentA;
	}

	public int getCommentB() {
		return CommentB;
	}

	/**
	 * CommentB is held apart from CommentA, so each side's comment is set on its own.
	 */
	public void setCommentB(int commentB) {
		CommentB = commentB;
	}

}
