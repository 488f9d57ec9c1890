/*
 * Holds the server endpoints the app calls, grouped by screen: home and account, micro activities
 * and yks, volunteering and teachers, community circles, and library and search. Each endpoint is
 * the INDEX base followed by a path under index.php, or under the zyg scripts for search.
 * Constants ending in "?" or in a parameter such as "id=", "page=" or "email=" are prefixes that
 * the caller completes by appending a value or more query pairs. The rest are complete paths.
 * Pointing the app at another server needs only INDEX changed, because every other constant is
 * built from it.
 */
package com.telvalia.yuzhonglib.config;

/**
 * Every field is a static final String made only from literals and INDEX, so each is a
 * compile-time constant that the Java compiler copies into the classes that read it. After editing
 * INDEX or a path, those classes must be recompiled as well, or they keep the old string. For
 * example, appending a user id of 7 to PERSON_MSG gives INDEX followed by
 * index.php/App/User/userinfoselect?id=7. Appending page 2 to CIRCLE ends the URL in
 * Circle/clist?page=2.
 */
public class UrlConfig {
	
	/*****************************************首页**********************************************/
	
	public static final String INDEX = "http://203.0.113.5/YZQZFG/";
	/**
	 * 登录的接口
	 */
	public static final String LOGIN = INDEX + "index.php/App/User/checklogin";

	/**
	 * 新闻列表
	 */
	public static final String NEWS = INDEX + "index.php/app/News/newslist?";

	/**
	 * 邮箱注册
	 */
	public static final String REGISTER_EMAIL = INDEX
			+ "index.php/App/User/add";

	/**
	 * 用户信息完善
	 */
	public static final String REPERSON_MSG = INDEX
			+ "index.php/App/User/infoadd";
	/**
	 * 升级信息
	 */
	public static final String UPDATE = INDEX + "index.php/App/U/u";
	
	/**
	 * 获取个人信息
	 */
	public static final String PERSON_MSG = INDEX
			+ "index.php/App/User/userinfoselect?id=";

    /**
     * 找回密码
     */
    public static final String FINDPASS = INDEX + "/index.php/App/User/modpass?email=";
	/**
	 * 新闻内容
	 */
	public static final String NEWS_MSG = INDEX + "index.php/app/News/content?id=";

	/*****************************************微活动*********************************************/

	/**
	 * 获取微活动
	 */
	public static final String TICKET = INDEX + "index.php/App/Whg/lists?";
	/*
	 * 获得单个演出信息
	 */
	public static final String TICKET_MSG = INDEX + "index.php/App/Whg/content?";

    /**
     * 悦扣示请求悦扣示列表
     */
    public static final String YUEKESI = INDEX + "index.php/App/yks/lists";
    /**
     *悦扣示详情
     */
    public static final String YUEKESHIDETAILS = INDEX + "index.php/App/yks/content";
    /**
     * 悦扣示预约
     */
    public static final String YUYUE=INDEX + "index.php/App/yks/conadd";
    /**
     *影讯消息请求
     */
    public static final String XYMSG=INDEX + "index.php/App/exp/find?";

	/*****************************************移动栋梁*********************************************/

	/**
	 * 获得愿望列表
	 */
	public static final String WISH = INDEX + "index.php/App/Volunteer/valist?";


	/**
	 * 获得单个愿望的信息
	 */
	public static final String WISH_MSG = INDEX
			+ "index.php/App/Volunteer/content?id=";

	/**
	 * 投奖去奖
	 */
	public static final String DZ_WISH = INDEX + "index.php/App/Volunteer/dz?";

	/**
	 * 报名去奖
	 */
	public static final String JOIN_WISH = INDEX
			+ "index.php/App/Volunteer/apply";

	/**
	 * 申请成为志愿者
	 */
	public static final String APPLY_WISH = INDEX
			+ "index.php/App/Volunteer/becomevolunteer";

	/**
	 * 获得老师列表
	 */
	public static final String FIND_TEACHER = INDEX
			+ "index.php/App/Teacher/tlist?";

	/**
	 * 获得老师的信息
	 */
	public static final String FIND_TEACHERMSG = INDEX
			+ "index.php/App/Teacher/content?id=";

	/**
	 * 申请成为老师
	 */
	public static final String APPLY_TEACHER = INDEX
			+ "index.php/App/Teacher/becometeachar";

	/**
	 * 修改老师的资料
	 */
	public static final String UPDATE_TEACHER = INDEX
			+ "index.php/App/Teacher/infoupdate";
	/**
	 * 删除老师的图片
	 */
	public static final String DEL_IMG = INDEX + "index.php/App/Teacher/imgdel";
	/**
	 * 活的活动地点列表
	 */
	public static final String MOVEDT = INDEX + "index.php/App/Site/slist";

	/**
	 * 活的活动地点信息
	 */
	public static final String MOVEDT_MSG = INDEX
			+ "index.php/App/Site/content?id=";

	/*****************************************社区*********************************************/

	/**
	 * 获取圈子列表
	 */
	public static final String CIRCLE = INDEX + "index.php/App/Circle/clist?page=";

	/**
	 * 圈子内容页面
	 */
	public static final String CIRCLECONTENT = INDEX + "index.php/App/Circle/content?id=";

	/**
	 * 获取留言列表
	 */
	public static final String GET_SHUOSHUO_LIST = INDEX
			+ "index.php/App/Circle/reply?id=";

	/**
	 * 回复
	 */
	public static final String SEND_REPLAY = INDEX
			+ "index.php/App/Circle/replyadd";
	/**
	 * 发的说说
	 */
	public static final String SEND_WEIBO = INDEX
			+ "index.php/App/Circle/comment";
	/**
	 * 创建社区
	 */
	public static final String CREATE_IT = INDEX
			+ "index.php/App/Circle/circleadd";

	/**
	 * 我的社区列表
	 */
	public static final String WODEIT_LIST = INDEX + "/index.php/App/Circle/mycirlce";
	/**
	 * 点赞
	 */
	public static final String CLICKZAN=INDEX+"index.php/App/Circle/praise";

	/*****************************************玩儿、吃货*********************************************/

	/**
	 * 添加图书到书架即绑定卡号
	 */
	public static final String BANDCARD = INDEX + "index.php/App/user/card";
	/**
	 * 解绑
	 */
	public static final String DE_BANDCARD = INDEX
			+ "index.php/App/user/relievecard?id=";
	/**
	 * 图书八卦
	 */
	public static final String LINGGAN_UPLOAD = INDEX
			+ "index.php/App/Zlg/add";

	/**
	 * 我的志愿
	 */
	public static final String MY_WISH = INDEX + "index.php/App/Volunteer/myv";

	/**
	 * 登录图书馆系统并且返回用户的所有信息
	 */
	public static final String MY_LIB = INDEX + "index.php/App/lib/weblogin" ;
	
	/**
	 * 续借系统
	 */
	public static final String XUJIE = INDEX + "index.php/App/lib/renew";
	/**
	 * 热门搜索显示图片
	 */
	public static final String HOT = INDEX + "index.php/app/Search/searchhot";
	/**
	 * 热门搜索
	 */
	public static final String SEARCH = INDEX+"zyg/test.php?";
	/**
	 * 马深编号搜索
	 */
	public static final String MA_SEACH = INDEX+"zyg/searchprice.php?id=";
}
