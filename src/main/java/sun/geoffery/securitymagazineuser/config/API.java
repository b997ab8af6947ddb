/*
 * Builds the server endpoints as static strings. Two base addresses come from
 * CommonUtils.getMetaDataStr on MyApplication.getApp(), and each endpoint adds a fixed path to
 * URL. The values are computed once, when API is first loaded. Callers such as NewsFragment pass
 * them straight into request parameters.
 */
package sun.geoffery.securitymagazineuser.config;

import sun.geoffery.securitymagazineuser.MyApplication;
import sun.geoffery.securitymagazineuser.utils.CommonUtils;

public class API {

	/**
	 * Static fields initialize in textual order, so URL must stay above the endpoint fields. If it
	 * were moved below them, each endpoint would be built from null and read as null/user/login
	 * and so on. The fields are not final, and assigning URL later leaves the endpoint strings
	 * that were already built unchanged.
	 */
	public static String URL =  CommonUtils.getMetaDataStr(MyApplication.getApp(), "Server_url");
	public static String URL_Sort = CommonUtils.getMetaDataStr(MyApplication.getApp(), "Server_url_no_port");//服务器地址（不含端口）

	/**
	 * Holds the same address as logoin further down.
	 */
	public static String reporterLogin = URL + "/user/login";//客户端记者登录
	/**获取消息列表*/
	public static String getMessages = URL + "/message/getMessages";
	/**获取草稿列表*/
	public static String getDrafts = URL + "/draft/getDrafts";
	/**获取文章类型*/
	public static String getArticleType = URL + "/article/getArticleType";
	/**获取文章列表*/
	public static String getArticles = URL + "/article/getArticles";
	/**发表草稿*/
	public static String addOneDraft = URL + "/draft/addOneDraft";
	/**获取记者信息*/
	public static String getReporterInfo = URL + "/user/getReporterInfo";
	/**收藏列表取消收藏*/
	public static String cancelCollect = URL + "/common/cancelCollection";
	/**获取当前在线人数与阅读量*/
	public static String getOnLineNum = URL + "/common/getUserNumAndReadNum";
	/**获取文章是否收藏*/
	public static String getCollect = URL + "/common/getCollect";
	/**文章详情添加阅读量*/
	public static String addReadNum = URL + "/common/addReadNum";
	/**获取文章是否点赞*/
	public static String getPraiseState = URL + "/common/getPraiseState";
	/**文章点赞添加*/
	public static String addPraise = URL + "/common/addPraise";
	/** 文章点赞取消*/
	public static String cancelPraise = URL + "/common/cancelPraise";
	/**添加收藏*/
	public static String addCollection = URL + "/common/addCollection";
	/**获取相关地址*/
	public static String getSettingValue = URL + "/common/getSettingValue";
	/**上传图片*/
	public static String upload = URL + "/common/upload";
	/**获取文章列表 待审核文章*/
	public static String getNeedCheckArticles = URL + "/article/getNeedCheckArticles";
	/**提交草稿*/
	public static String checkOneDraft = URL + "/draft/checkOneDraft";
	/**获取分组*/
	public static String getGroup = URL + "/common/getGroup";
	/**获取成员列表*/
	public static String getMembersWithGroupId = URL + "/user/getMembersWithGroupId";
	/**获取成员信息*/
	public static String getOneMember = URL + "/user/getOneMember";
	/**获取成员信息 根据成员id**/
	public static String getMember = URL + "/user/getMember";
	/**修改用户信息*/
	public static String modifyUserinfo = URL + "/user/modifyUserinfo";
	/**获取验证码*/
	public static String getCode = URL + "/user/getCode";
	/**设置密码*/
	public static String setPassword = URL + "/user/setPassword";
	/**修改密码*/
	public static String modifypassword = URL + "/user/modifypassword";
	/**验证验证码是否有效*/
	public static String codeIsValide = URL + "/user/codeIsValide";
	/**客户端注册*/
	public static String regist = URL + "/user/regist";
	/**客户端登录*/
	public static String logoin = URL + "/user/login";
	/**获取企业列表*/
	public static String getCompanys = URL + "/common/getCompanys";
	/**完善资料*/
	public static String complete_material = URL + "/user/editUserInfo";
}
