/*
 * Carries the same six String fields and plain accessors as OrderResult but as a separate type,
 * and nothing here converts between the two. Any unset value stays null, and yingfu_amount is text
 * that must be parsed before arithmetic.
 */
package com.fenvino.http;

public class ZhongChouResult {
		private String state;
		private String dingdan_bianhao;
		private String dingdan_desc;
		private String dingdan_id;
		private String yingfu_amount;
		private String zhifu_fangshi;
		
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getDingdan_bianhao() {
			return dingdan_bianhao;
		}
		public void setDingdan_bianhao(String dingdan_bianhao) {
			this.dingdan_bianhao = dingdan_bianhao;
		}
		public String getDingdan_desc() {
			return dingdan_desc;
		}
		public void setDingdan_desc(String dingdan_desc) {
			this.dingdan_desc = dingdan_desc;
		}
		public String getDingdan_id() {
			return dingdan_id;
		}
		public void setDingdan_id(String dingdan_id) {
			this.dingdan_id = dingdan_id;
		}
		public String getYingfu_amount() {
			return yingfu_amount;
		}
		public void setYingfu_amount(String yingfu_amount) {
			this.yingfu_amount = yingfu_amount;
		}
		public String getZhifu_fangshi() {
			return zhifu_fangshi;
		}
		public void setZhifu_fangshi(String zhifu_fangshi) {
			this.zhifu_fangshi = zhifu_fangshi;
		}
		private String description;
		/**
		 * Defers to Object's toString, so logging an instance prints the class name and hash code,
		 * not the fields.
		 */
		@Override
		public String toString() {
			return super.toString();
		}
		
	}
