/*
 * Constants shared by SDK code: the game name, the callback target name and the result codes.
 */
package com.gallano.comsdk.JoinPlatform;

/**
 * 需要手动替换的内容集合
 */
public interface IDataManager {

	String gameName = "魔力契约";
	
	/**
	 * 该变量为回调时都要使用的变量，请手动更改（其中包括各个平台的回调类都要修改）
	 * 如果项目中提供该变量更名为合适的语义
	 */
	String GAME_OBJECT = "Shell";
	
	/*
	 * SDK接入时的返回码
	 */
	int SUCCESS = 0;
	int FAIL = -2;
}
