/*
 * Holds app-wide lookup data and shared mutable state as static fields, with no logic of its own.
 * It has integer codes for categories, banner types, user types and result codes, Chinese label
 * arrays for pickers and canned messages, order and message-type strings, and drawable IDs.
 * TiaoLiIcon is read by position: inserting an entry shifts every later icon, and birthday repeats
 * at indexes 0, 6, 8 and 14. uploadImage is a TreeSet, so its strings stay sorted and adding one
 * twice has no effect. All coordination happens through callers reading and writing the non-final
 * fields.
 */
package com.fenvino.app;

import com.fenvino.activity.R;
import com.fenvino.bean.DingDan;
import com.fenvino.bean.DingDanLiPin;
import com.fenvino.bean.DiscoveryYouHuiQuan;
import com.fenvino.bean.ZhongChou;

import java.util.Set;
import java.util.TreeSet;

public class FenviNoConstants {
	/**
	 * 			服务热线
	 */
	public static final String ServicePhoneNum = "01012345678";

	/**
	 * 			当前分类
	 */
	public static final int CATEGORY_FOOD_CODE = 0;
	public static final int CATEGORY_Hotel_CODE = 1;
	public static final int CATEGORY_PLAY_CODE = 2;
	public static final int CATEGORY_MORE_CODE = 3;

	/**
	 * Mutable, unlike the codes above. It starts at the food code 0 and holds whichever category
	 * code was last assigned, so readers should compare it with the CATEGORY_*_CODE values rather
	 * than with literals.
	 */
	public static int CURRENT_CATEGORY = CATEGORY_FOOD_CODE;
	

	/**
	 * 		Home页面Banner类型
	 */
	public static final int HOMEBANNERTYPE_WAP = 1;
	public static final int HOMEBANNERTYPE_ENTERPRISEINFO = 2;
	public static final int HOMEBANNERTYPE_CLASSJIANZHI = 3;
	public static final int HOMEBANNERTYPE_JIANZHIDETAIL = 4;
	public static final int HOMEBANNERTYPE_HUODONG = 5;
	public static final int HOMEBANNERTYPE_OTHER = 6;
	

	/**
	 * 			用户类型
	 */
	public static final int UserType_Guest = 0;
	public static final int UserType_Enterprise = 1;
	/**
	 * 			调用Activity返回结果
	 */
	public static final int RESULTCODE_ENTERPRISE_OK =10;
	public static final int RESULTCODE_USER_OK = 11;
	
	/**
	 * 			忠粪随机发言
	 */
	public static String[] canYuLiuYan = { 
			"大发慈悲的支持你，足够买北京2环0.01个厕所。",
			"随手一挥的支持你，有钱就是任性",
			"砸锅卖铁的支持你，想想还有点小激动",
			"霸气侧漏的支持你，带你装逼带你飞",
			"特地从火星赶来支持你，回去的核燃料费都没了",
			"戒烟戒酒支持你，连打麻将都只打一块的了",
			"路过地球支持你，挥一挥衣袖不带走一片云彩",
			"顺着网线过来支持你，海底光纤就是任性",
			"卖了股票支持你，股市的水太深了",
			"一心一意的支持你，还说：我姓雷",
			"一脸不舍的支持你，一个月话费没了",
			"唱着歌来支持你，你是我的小呀小苹果",
			"大义凛然的支持你，到时候五五分啊",
			"漂洋过海支持你，环球旅行指日可待",
			"一边吃饭一边支持你，吃货的坚持",
			"嚼着炫迈支持你，根本停不下来",
			"卖了屠龙刀支持你，林子聪，张卫健表示不服",
			"，躺在床上支持你，然后ta就睡着了",
			"越狱成功来支持你，不说了，他又跑远了"
			};
	
	
	/**
	 * Read by index like canYuLiuYan. This array has 20 entries and canYuLiuYan has 19, so any
	 * index must be bounded by the array's own length rather than by a shared count.
	 */
	public static String[] suiJiXuanYan = {       
			"我自倾怀，君且随意。",
			"你们城里人真会玩，然而真的有点卵用",
			"微信扫一扫，众帮找一找",
			"千山万水总是情，众帮一下行不行",
			"我不要不老的青春，只要一件梦想的礼物",
			"快开学了，童鞋们的心都碎成二维码了",
			"男人帮女人，叫流氓；女人帮男人，叫花痴；男女互帮，叫众帮",
			"时间是用来流浪的，生命是用来歌唱的，而礼物是用来众帮的",
			"也许似乎大概是，然而未必不见得",
			"天哪，我的衣服又瘦了，来个众帮压压惊",
			"提醒大家要学会众帮，这个很重要！从前有个人不会众帮，后来的事情大家都知道了",
			"瞧一瞧看一看啦，你懂得~~~",
			"深情不及众帮，厚爱无需多言",
			"爱可以简简单单，但不要随随便便哦",
			"众帮不必太早，只要刚好",
			"今天的事，明天再说啊！",
			"帮友们，这东西你们怎么看",
			"世界那么大，我想去看看，钱包那么小，啥都买不了",
			"中国少布置一天作业，地球就多一片森林-奥巴马",
			"我好想痛扁一顿钱包，因为他总是鼓不起来"
			};
	
	/**
	 * 		送礼
	 */
	public static String[] firstItem = { "全部",  "旅游", "酒店","美食","娱乐" };
	/**
	 * These picker arrays are independent, so a selected index names a position in one array only.
	 * For example, index 1 is 折扣最高 here, 旅游 in firstItem and 河东区 in districtItem.
	 */
	public static String[] sortItem = { "离我最近",  "折扣最高", "评价最好","人均最低","人均最高" };
	public static String[] districtItem = { "和平区",  "河东区", "河西区","南开区","河北区","红桥区","东丽区"
		,"西青区","津南区","武清区" };
	
	/**
	 * 		消息中心
	 */
	public static Boolean isOwnNewMessage = false;
	/**
	 * These are plain statics alongside isOwnNewMessage, and nothing here keeps the count and the
	 * flag in step, so a writer must update both.
	 */
	public static int currentMessageNum = 0;
	
	/**
	 * 		zhongchou
	 */
	public static String[] sortOrder = { "默认排序",  "附近", "最新", "最热" };
	/**
	 * Index 0 is 全部类别 and index 18 is 预留, with 开发 at 1 through 其他 at 17 in between.
	 */
	public static String[] jobType = { "全部类别", "开发", "销售", "安保", "礼仪", "促销", "翻译", "客服", "演出", "家教", "模特", "派单", "文员", "设计", "校内", "临时工", "服务员", "其他", "预留" };
	/**
	 * Index 0 holds 结算类型, while the time units run from 时 at index 1 to 项目 at index 7.
	 */
	public static String[] wageType = {"结算类型", "时", "天","周", "月" ,"季","年","项目"};
	public static String[] qiyeGuiMo = { "10人以下",  "50人以下", "200人以下","200人以上" };
	public static String[] jigouxingzhi = { "国有企业",  "私营企业", "中外合资企业","个体户","外资企业","事业单位","个人","其他" };
	
	/**
	 * 		手机提醒上面显示的图片
	 */
	public static int[] TiaoLiIcon = {
		R.drawable.birthday,
		R.drawable.boy,
		R.drawable.couples,
		R.drawable.girl,
		R.drawable.manual,
		R.drawable.marry,
		R.drawable.birthday,
		R.drawable.version,
		R.drawable.birthday,
		R.drawable.meng,
		R.drawable.nice,
		R.drawable.parent,
		R.drawable.self,
		R.drawable.thanks,
		R.drawable.birthday
	};
	
	/**
	 * 		上传的图片
	 */
	public static Set<String> uploadImage = new TreeSet<String>();
	
	/**
	 * 		判断用户类型
	 */
	public static int TYPE_USER = 0;
	/**
	 * These have the same values as UserType_Guest and UserType_Enterprise (0 and 1) but are not
	 * final, so reassigning one would make it diverge from those constants.
	 */
	public static int TYPE_ENTERPRISE = 1;
	/**
	 * 		礼品订单状态
	 */
	public static String LiPinStatus_DaiFaHuoFaHuo = "待发货"; //个人代发货
	/**
	 * Statuses are matched as text, for example equals("待收款"). They are not final, so reassigning
	 * one changes what every comparison matches.
	 */
	public static String LiPinStatus_DaiShouKuan = "待收款";//个人待收款
	public static String LiPinStatus_DaiShouHuo = "待收货";//个人待收货
	public static String LiPinStatus_DaiPingJia = "待评价";//个人待评价
	public static String LiPinStatus_YiPingJia = "已评价";//个人已评价
	public static String LiPinStatus_YiQuXiao = "已取消";//个人已取消
	public static String LiPinStatus_TuiHuoZhong = "退货中";//个人退货中
	
	/**
	 * 		个人中心
	 */
	public static String LiPinStatus_DaiFaHuoFaHuo_SHOW = "提醒发货"; //个人代发货
	/**
	 * Only four statuses have a _SHOW button label. 已评价, 已取消 and 退货中 have none here.
	 */
	public static String LiPinStatus_DaiShouKuan_SHOW = "立刻付款";//个人待收款
	public static String LiPinStatus_DaiShouHuo_SHOW = "查看物流";//个人待收货
	public static String LiPinStatus_DaiPingJia_SHOW = "评价晒单";//个人待评价
	/**
	 * 		消息中心
	 */
	public static String MessageCenter_TypeDingDanTongZhi = "订单通知";//订单通知
	public static String MessageCenter_TypeWuLiuTongZhi = "物流通知";//物流通知
	public static String MessageCenter_TypeTuihuoTongZhi = "退货通知";//退货通知
	public static String MessageCenter_TypeZhongChouTongZhi = "众帮邀请";//众筹通知
	public static String MessageCenter_TypeXiTongXiaoXi = "系统消息";//系统消息
	public static String MessageCenter_TypeZhongChouDaXie = "众帮答谢";//众筹答谢
	public static String MessageCenter_TypeWuZuiXinYouHui = "最新优惠";//最新优惠
	/**
	 * These four 众帮 types have no matching _Icon field below.
	 */
	public static String MessageCenter_TypeZhongBangTongZhi = "众帮订单通知";
	public static String MessageCenter_TypeZhongBangFaHuo = "众帮发货";
	public static String MessageCenter_TypeZhongBangZhiChi= "众帮支持";
	public static String MessageCenter_TypeZhongBangDingDan= "众帮订单";
	
	/**
	 * 		消息中心图片
	 */
	public static int MessageCenter_TypeDingDanTongZhi_Icon = R.drawable.typeicon_dingdan;//订单通知
	public static int MessageCenter_TypeWuLiuTongZhi_Icon = R.drawable.typeicon_wl;//物流通知
	/**
	 * This icon has no matching MessageCenter_Type string above.
	 */
	public static int MessageCenter_TypeDuoBaoTongZhi_Icon = R.drawable.typeicon_dbtz;
	public static int MessageCenter_TypeZhongChouTongZhi_Icon = R.drawable.typeicon_zctz;//众筹通知
	public static int MessageCenter_TypeXiTongXiaoXi_Icon = R.drawable.typeicon_kf;//系统消息
	public static int MessageCenter_TypeZhongChouDaXie_Icon = R.drawable.typeicon_zcdx;//众筹答谢
	public static int MessageCenter_TypeWuZuiXinYouHui_Icon = R.drawable.typeicon_sale;//最新优惠
	
	/**
	 * 		全局变量
	 */
	public static ZhongChou currentZhongChou = new ZhongChou();
	/**
	 * These slots are built when the class loads, so they start as default beans rather than null.
	 * A reader sees whatever instance was last assigned to the slot.
	 */
	public static DingDan currentDingDan = new DingDan();
	public static DingDan currentTuiHuoDingDan = new DingDan();
	public static DingDanLiPin currentDingDanLiPin = new DingDanLiPin();
	public static ZhongChou currentSupportZhongChou = new ZhongChou();//支持众筹
	public static ZhongChou currentDaXieZhongChou = new ZhongChou();//答谢众筹
	public static ZhongChou currentYaoQingZhongChou = new ZhongChou();//邀请众筹
	
	/**
	 * Codes 0, 1 and 2 run from unregistered to already a friend. They are non-final ints, not an
	 * enum, so any int can be stored where one is expected.
	 */
	public static int phoneStatus_NotRegister = 0;
	public static int phoneStatus_Register  = 1;
	public static int phoneStatus_AlreadyFriend  = 2;
	/**
	 * Starts empty rather than null, so string calls on it work before anything is assigned.
	 */
	public static String alreadyInvitesString = "";
	
	/**
	 * Built eagerly like the beans above, so it is not null until reassigned.
	 */
	public static DiscoveryYouHuiQuan currentDiscoveryYouHuiQuan = new DiscoveryYouHuiQuan();
	public static String defaultGroupName = "我的帮友";
	/**
	 * Shares host and port with ZHONGBANG_INTRODUCE_URL below, but only that one is final.
	 */
	public static String ZhongChouURL = "http://www.giftapp.example:83/html/help/bannerzb.html";
	
	/**
	 * 		EventBus 返回结果
	 */
	public static int eventBusCode_alreadyComment = 1;
	/**
	 * Event consumers compare against these values, so changing either one changes what existing
	 * consumers match.
	 */
	public static int eventBusCode_dingDanUpdate = 2;
	
	/**
	 * Ten items per page. FenviNoFragment keeps its own pageItemSize of 10 separately, so change
	 * both together.
	 */
	public static int pageNum = 10;
	
	public static final String ZHONGBANG_INTRODUCE_URL = "http://www.giftapp.example:83/html/help/zb.html";
	
	/**
	 * Vibrate is 0 and sound is 1, so these are alternative values rather than bit flags; OR-ing
	 * them would lose the vibrate choice.
	 */
	public static int messageShowVibrate = 0;
	public static int messageShowSound = 1;
	
	/**
	 * The four selection strings start empty, not null, so callers can test isEmpty() before any
	 * selection is stored.
	 */
	public static String currentLiPinClassObjectId ="";
	public static String currentLiPinClassName = "";
	public static String currentLiPinSubClassObjectId = "";
	public static String currentLiPinSubClassName = "";
}
