/*
 * Models one gift record as a BmobObject that is also Serializable. Private fields carry the
 * stored record through plain getters and setters, while public fields such as price, imgUrl and
 * time hold display values that callers assign directly and that no method here derives. The four
 * price getters return the stored number divided by 100, while their setters store the argument
 * unchanged, so prices go in scaled up by 100.
 */
package com.fenvino.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import java.io.Serializable;

/**
 * 礼品模型  封装Bmob数据
 *
 */
public class LiPin extends BmobObject implements Serializable{
	/**
	 * count, des, title and isSelected have no accessors and are read and written directly; count
	 * starts at 0 and isSelected at false.
	 */
	public int count;
	public String des;   //保存礼品描述
	public String title;   
	public boolean isSelected;        //保存礼品是否在购物车中选中

	/**
	 * 在Bmob后台设置的数据
	 */
	private String liPinTitle;            //礼品标题
	private String liPinSubTitle;         //礼品副标题
	/**
	 * liPinShiChangJia, liPinShouJia and liPinDuoBaoJia are Double wrappers, so each must be set
	 * before its getter runs: dividing a null Double by 100 unboxes it and throws
	 * NullPointerException.
	 */
	private Double liPinShiChangJia;      //市场价格
	private Double liPinShouJia;          //售价
	private String liPinLaiYuan;          //礼品来源
	private String liPinLianJieDiZhi;     //礼品连接
	private String liPinShouYeTag;        //首页Tag标签
	private String liPinShiHeDuiXiang;    //适合的对象
	private String liPinShiHeChangHe;     //适合使用的场合
	private String liPinShiHeGeXing;      //适合于的礼品类型
	/**
	 * Integer wrappers such as this and liPinKuCun can be null, so unboxing a getter result into
	 * an int throws NullPointerException when unset.
	 */
	private Integer liPinShouCangTime;    //礼品收藏时间
	private Object liPinTiGongFuWu;       //提供的福利(积分奖励，抵用券等)
	private String liPinCaiZhi;           //礼品材质
	private Integer liPinKuCun;           //礼品库存
	private String liPinYunFei;           //是否邮费
	/**
	 * Unlike the other prices this is a primitive double, so an unset value reads as 0.0 and its
	 * getter returns 0.0 instead of throwing.
	 */
	private double liPinZhongChouJia;       //众筹价
	private Double liPinDuoBaoJia;       //夺宝价
	/**
	 * liPinIsDuoBao, liPinIsZhongChou and isTest are Boolean wrappers that can be null, so using a
	 * getter result directly as a boolean condition throws NullPointerException when unset.
	 */
	private Boolean liPinIsDuoBao;          //是否是夺宝商品
	private Boolean liPinIsZhongChou;     //是否是众筹商品
	private String liPinJinZhong;         //礼品重量
	private String liPinMaoZhong;         //礼品毛重
	private String liPinBeiZhu;           //礼品备注
	private String liPinChanDi;           //礼品产地
	private String liPinYongTu;           //礼品用途
	private String liPinBiaoQian;         //礼品标签
	private String liPinTeDian;           //礼品特点
	private String liPinNeiRong;          //礼品内容
	private BmobFile liPinTuPian;         //礼品图片
	private String liPinHuoJiaNum;        // 获九块九内部商家ID
	private Boolean isTest;               //是否是测试模式
	private Long liPinTaoBaoId;           //商品淘宝id
	private int liPinTaoBaoType;           //淘宝类型
	/**
	 * Public and also reachable through getLiPinTopFile and setLiPinTopFile, so either route reads
	 * and writes the same field.
	 */
	public BmobFile liPinTopFile;         //TopImage
	/**
	 * liPinSequence, liPinCommentTime and gouMaiCiShu are primitive ints, so an unset value reads
	 * as 0.
	 */
	private int liPinSequence;				//礼品排列顺序
	private int liPinCommentTime; //记录商品被评论的次数
	private int gouMaiCiShu;   //礼品购买次数
	public int getGouMaiCiShu() {
		return gouMaiCiShu;
	}
	public void setGouMaiCiShu(int gouMaiCiShu) {
		this.gouMaiCiShu = gouMaiCiShu;
	}
	public int getLiPinCommentTime() {
		return liPinCommentTime;
	}
	public void setLiPinCommentTime(int liPinCommentTime) {
		this.liPinCommentTime = liPinCommentTime;
	}
	
	
	/**
	 * Returns the same field as isLiPinIsZhongChou, so both names give the same value, null
	 * included.
	 */
	public Boolean getLiPinIsZhongChou() {
		return liPinIsZhongChou;
	}
	/**
	 * 修改界面所需要的数据字段
	 */
	public String price;  //转换为String类型  解耦，保留单位
	/**
	 * imgDrawable is an int while imgUrl is a String; this class does not fill either one from
	 * liPinTuPian or liPinTopFile.
	 */
	public int imgDrawable;//自己收集的商品图片，设置为多张图片之一
	public String imgUrl;//从供货商那里获取的商品图片链接
	public String collectNumber;//用户对这件礼品的收藏数
	public String time;//保存商品上下架时间
	
	
	/**
	 * 所有BMOB上的Getter 和 Setter 的方法都要重写
	 */
	public int getLiPinSequence() {
		return liPinSequence;
	}
	public void setLiPinSequence(int liPinSequence) {
		this.liPinSequence = liPinSequence;
	}
	public Long getLiPinTaoBaoId() {
		return liPinTaoBaoId;
	}
	public void setLiPinTaoBaoId(Long liPinTaoBaoId) {
		this.liPinTaoBaoId = liPinTaoBaoId;
	}
	public int getLiPinTaoBaoType() {
		return liPinTaoBaoType;
	}
	public void setLiPinTaoBaoType(int liPinTaoBaoType) {
		this.liPinTaoBaoType = liPinTaoBaoType;
	}
	/**
	 * Named isTest rather than getIsTest and returns the stored Boolean as it is, null included.
	 */
	public Boolean isTest() {
		return isTest;
	}
	public void setIsTest(Boolean isTest) {
		this.isTest = isTest;
	}
	public String getLiPinTitle() {
		return liPinTitle;
	}
	public void setLiPinTitle(String liPinTitle) {
		this.liPinTitle = liPinTitle;
	}
	public String getLiPinSubTitle() {
		return liPinSubTitle;
	}
	public void setLiPinSubTitle(String linPinSubTitle) {
		this.liPinSubTitle = linPinSubTitle;
	}
	
	public Double getLiPinShiChangJia() {
		// Stored value is in hundredths: a stored 12900.0 comes back as 129.0, and
		// setLiPinShiChangJia(129.0) followed by this getter gives 1.29.
		return liPinShiChangJia/100;
	}
	public void setLiPinShiChangJia(Double liPinShiChangJia) {
		this.liPinShiChangJia = liPinShiChangJia;
	}
	public Double getLiPinShouJia() { 
		// Same hundredths scaling as the other prices: a stored 1999.0 returns 19.99; the price
		// String field is not updated from it.
		return liPinShouJia/100;
	}
	public void setLiPinShouJia(Double liPinShouJia) {
		this.liPinShouJia = liPinShouJia;
	}
	public String getLiPinLaiYuan() {
		return liPinLaiYuan;
	}
	public void setLiPinLaiYuan(String liPinLaiYuan) {
		this.liPinLaiYuan = liPinLaiYuan;
	}
	public String getLiPinLianJieDiZhi() {
		return liPinLianJieDiZhi;
	}
	public void setLiPinLianJieDiZhi(String liPinLianJieDiZhi) {
		this.liPinLianJieDiZhi = liPinLianJieDiZhi;
	}
	public String getLiPinShouYeTag() {
		return liPinShouYeTag;
	}
	public void setLiPinShouYeTag(String liPinShouYeTag) {
		this.liPinShouYeTag = liPinShouYeTag;
	}
	public String getLiPinShiHeDuiXiang() {
		return liPinShiHeDuiXiang;
	}
	public void setLiPinShiHeDuiXiang(String liPinShiHeDuiXiang) {
		this.liPinShiHeDuiXiang = liPinShiHeDuiXiang;
	}
	public String getLiPinShiHeChangHe() {
		return liPinShiHeChangHe;
	}
	public void setLiPinShiHeChangHe(String liPinShiHeChangHe) {
		this.liPinShiHeChangHe = liPinShiHeChangHe;
	}
	public String getLiPinShiHeGeXing() {
		return liPinShiHeGeXing;
	}
	public void setLiPinShiHeGeXing(String liPinShiHeGeXing) {
		this.liPinShiHeGeXing = liPinShiHeGeXing;
	}
	public Integer getLiPinShouCangTime() {
		return liPinShouCangTime;
	}
	public void setLiPinShouCangTime(Integer liPinShouCangTime) {
		this.liPinShouCangTime = liPinShouCangTime;
	}
	/**
	 * Typed as Object, so a caller must cast the result to whatever type was stored.
	 */
	public Object getLiPinTiGongFuWu() {
		return liPinTiGongFuWu;
	}
	public void setLiPinTiGongFuWu(Object liPinTiGongFuWu) {
		this.liPinTiGongFuWu = liPinTiGongFuWu;
	}
	public String getLiPinCaiZhi() {
		return liPinCaiZhi;
	}
	public void setLiPinCaiZhi(String liPinCaiZhi) {
		this.liPinCaiZhi = liPinCaiZhi;
	}
	public Integer getLiPinKuCun() {
		return liPinKuCun;
	}
	public void setLiPinKuCun(Integer liPinKuCun) {
		this.liPinKuCun = liPinKuCun;
	}
	public String getLiPinYunFei() {
		return liPinYunFei;
	}
	public void setLiPinYunFei(String liPinYunFei) {
		this.liPinYunFei = liPinYunFei;
	}
	public double getLiPinZhongChouJia() {
		// Primitive division, so an unset field returns 0.0; a stored 5000.0 returns 50.0.
		return liPinZhongChouJia/100;
	}
	public void setLiPinZhongChouJia(double liPinZhongChouJia) {
		this.liPinZhongChouJia = liPinZhongChouJia;
	}
	public Double getLiPinDuoBaoJia() {
		// Same hundredths scaling: a stored 300.0 returns 3.0; a null field throws on unboxing.
		return liPinDuoBaoJia/100;
	}
	public void setLiPinDuoBaoJia(Double liPinDuoBaoJia) {
		this.liPinDuoBaoJia = liPinDuoBaoJia;
	}
	/**
	 * Returns the wrapper as stored, so the result can be null when the value was never set.
	 */
	public Boolean isLiPinIsDuoBao() {
		return liPinIsDuoBao;
	}
	public void setLiPinIsDuoBao(Boolean liPinIsDuoBao) {
		this.liPinIsDuoBao = liPinIsDuoBao;
	}
	/**
	 * Reads the same field as getLiPinIsZhongChou.
	 */
	public Boolean isLiPinIsZhongChou() {
		return liPinIsZhongChou;
	}
	public void setLiPinIsZhongChou(Boolean liPinIsZhongChou) {
		this.liPinIsZhongChou = liPinIsZhongChou;
	}
	public String getLiPinJinZhong() {
		return liPinJinZhong;
	}
	public void setLiPinJinZhong(String liPinJinZhong) {
		this.liPinJinZhong = liPinJinZhong;
	}
	public String getLiPinMaoZhong() {
		return liPinMaoZhong;
	}
	public void setLiPinMaoZhong(String liPinMaoZhong) {
		this.liPinMaoZhong = liPinMaoZhong;
	}
	public String getLiPinBeiZhu() {
		return liPinBeiZhu;
	}
	public void setLiPinBeiZhu(String liPinBeiZhu) {
		this.liPinBeiZhu = liPinBeiZhu;
	}
	public String getLiPinChanDi() {
		return liPinChanDi;
	}
	public void setLiPinChanDi(String liPinChanDi) {
		this.liPinChanDi = liPinChanDi;
	}
	public String getLiPinYongTu() {
		return liPinYongTu;
	}
	public void setLiPinYongTu(String liPinYongTu) {
		this.liPinYongTu = liPinYongTu;
	}
	public String getLiPinBiaoQian() {
		return liPinBiaoQian;
	}
	public void setLiPinBiaoQian(String liPinBiaoQian) {
		this.liPinBiaoQian = liPinBiaoQian;
	}
	public String getLiPinTeDian() {
		return liPinTeDian;
	}
	public void setLiPinTeDian(String liPinTeDian) {
		this.liPinTeDian = liPinTeDian;
	}
	public String getLiPinNeiRong() {
		return liPinNeiRong;
	}
	public void setLiPinNeiRong(String liPinNeiRong) {
		this.liPinNeiRong = liPinNeiRong;
	}
	/**
	 * Returns the stored BmobFile reference as it is, or null when unset.
	 */
	public BmobFile getLiPinTuPian() {
		return liPinTuPian;
	}
	public void setLiPinTuPian(BmobFile liPinTuPian) {
		this.liPinTuPian = liPinTuPian;
	}	
	public String getLiPinHuoJiaNum() {
		return liPinHuoJiaNum;
	}
	public BmobFile getLiPinTopFile() {
		return liPinTopFile;
	}
	public void setLiPinTopFile(BmobFile liPinTopFile) {
		this.liPinTopFile = liPinTopFile;
	}
	public void setLiPinHuoJiaNum(String liPinHuoJiaNum) {
		this.liPinHuoJiaNum = liPinHuoJiaNum;
	}



	
	
}
