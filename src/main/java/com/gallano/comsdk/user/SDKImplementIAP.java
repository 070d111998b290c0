/*
 * Turns a JSON purchase request from the game into a call on the com.quicksdk Payment singleton.
 * payForProduct reads role fields into a GameRoleInfo and order fields into an OrderInfo, passing
 * a fallback for each key. It derives the amount from Total_Fee and the count from
 * Total_Get_Count, then hands both objects to Payment together with the Unity player's current
 * activity. resetPayState does nothing, and getOrderId returns null.
 */
package com.gallano.comsdk.user;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.JoinPlatform.AbIAPPlatform;
import com.gallano.comsdk.utils.MCGClientUtil;
import com.quicksdk.Payment;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.unity3d.player.UnityPlayer;

public class SDKImplementIAP extends AbIAPPlatform {

    /**
     * Empty body; calling it has no effect.
     */
    @Override
    public void resetPayState() {

    }

    @Override
    public void payForProduct(JSONObject jsonObject) {

        // Null input is logged and no payment is started.
        if (jsonObject == null) {
            Log.e(SDKDataManager.LOG_KEY, "payForProduct: json is null");
            return;
        }

        // Exceptions thrown while building or sending the order are caught below and logged rather
        // than passed to the caller.
        try {
            MCGClientUtil mcgClientUtil = MCGClientUtil.getInstance();
            // 构建 GameRoleInfo
            GameRoleInfo gameRoleInfo = new GameRoleInfo();

            String serverId = mcgClientUtil.getStringFromJson(jsonObject, "Server_Id", "1");
            String serverName = mcgClientUtil.getStringFromJson(jsonObject, "Server_Name", "DefaultServer");
            String roleName = mcgClientUtil.getStringFromJson(jsonObject, "Role_Name", "DefaultRole");
            String roleId = mcgClientUtil.getStringFromJson(jsonObject, "Role_Id", "0");
            // With no Role_CreateTime, the current time in whole seconds is used; for example,
            // 5000 ms gives "5".
            String roleCreateTime = mcgClientUtil.getStringFromJson(jsonObject, "Role_CreateTime", String.valueOf(System.currentTimeMillis() / 1000));
            String gameUserLevel = mcgClientUtil.getStringFromJson(jsonObject, "Role_Level", "1");
            String vipLevel = mcgClientUtil.getStringFromJson(jsonObject, "VIP_Level", "0");
            String gameBalance = mcgClientUtil.getStringFromJson(jsonObject, "Role_Balance", "0");
            String partyName = mcgClientUtil.getStringFromJson(jsonObject, "Family_Name", "无");

            gameRoleInfo.setServerID(serverId);
            gameRoleInfo.setServerName(serverName);
            gameRoleInfo.setGameRoleName(roleName);
            gameRoleInfo.setGameRoleID(roleId);
            gameRoleInfo.setRoleCreateTime(roleCreateTime);
            gameRoleInfo.setGameUserLevel(gameUserLevel);
            gameRoleInfo.setVipLevel(vipLevel);
            gameRoleInfo.setGameBalance(gameBalance);
            gameRoleInfo.setPartyName(partyName);

            // 构建 OrderInfo
            OrderInfo orderInfo = new OrderInfo();
            // Order_Id is also passed below as the extras params, so it appears twice in the
            // order.
            String orderId = mcgClientUtil.getStringFromJson(jsonObject, "Order_Id", "");
            String productName = mcgClientUtil.getStringFromJson(jsonObject, "Product_Name", "UnknownProduct");
            String productIAPId = mcgClientUtil.getStringFromJson(jsonObject, "Product_IAPId", "");
            String totalFeeString = mcgClientUtil.getStringFromJson(jsonObject, "Total_Fee", "0");

            orderInfo.setCpOrderID(orderId);
            orderInfo.setGoodsName(productName);

            // A non-numeric Total_Fee leaves amount at 0 and is only logged; for example, "9.99"
            // fails Integer.parseInt and gives 0.
            int amount = 0;
            try {
                amount = Integer.parseInt(totalFeeString);
            } catch (NumberFormatException e) {
                Log.e(SDKDataManager.LOG_KEY, "payForProduct: Invalid Total_Fee value: " + totalFeeString, e);
            }

            // 设置 count，默认值为 amount 的 10 倍
            String countStr = mcgClientUtil.getStringFromJson(jsonObject, "Total_Get_Count", "");
            // Default count: Total_Fee "6" with no Total_Get_Count gives 60, and a present but
            // non-numeric Total_Get_Count also keeps 60.
            int count = amount * 10; // 默认值
            if (!countStr.isEmpty()) {
                try {
                    count = Integer.parseInt(countStr);
                } catch (NumberFormatException e) {
                    Log.e(SDKDataManager.LOG_KEY, "payForProduct: Invalid Total_Get_Count value: " + countStr, e);
                    // 保持 count 为默认值
                }
            }

            orderInfo.setCount(count); // 使用 Total_Get_Count 或默认值

            // The integer amount is widened to double and used as both the amount and the price.
            double historyAmount = amount;
            orderInfo.setAmount(historyAmount); // Total_Fee
            orderInfo.setGoodsID(productIAPId);
            orderInfo.setGoodsDesc(productName);
            orderInfo.setPrice(historyAmount);
            orderInfo.setExtrasParams(orderId);
            orderInfo.setCallbackUrl("");

            // 调用支付接口
            if (UnityPlayer.currentActivity != null) {
                Payment.getInstance().pay(UnityPlayer.currentActivity, orderInfo, gameRoleInfo);

                // Written once pay returns without throwing.
                Log.d(SDKDataManager.LOG_KEY, "payForProduct: Payment initiated successfully");
            } else {
                Log.e(SDKDataManager.LOG_KEY, "payForProduct: UnityPlayer.currentActivity is null");
            }

        } catch (Exception e) {
            Log.e(SDKDataManager.LOG_KEY, "payForProduct: Exception occurred while processing payment", e);
        }
    }

    /**
     * Returns null for every input.
     */
    @Override
    public String getOrderId(String s) {
        return null;
    }
}
