/*
 * Abstract payment contract a platform integration extends: it starts a payment from JSON
 * parameters, extracts an order id and resets payment state.
 */
package com.gallano.comsdk.JoinPlatform;

import com.alibaba.fastjson.JSONObject;

/*
 * 应由对接平台的同学继承该类以对接SDK
 */
public abstract class AbIAPPlatform {
	/*
	 * 执行支付操作
	 * @params 支付参数
	 */
	public abstract void payForProduct(JSONObject jsonObject);
	
	/*
	 * 获取订单id
	 */
	public abstract String getOrderId(String str);
	
	public abstract void resetPayState();
}
