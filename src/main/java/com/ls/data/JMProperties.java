/*
 * Holds shared constants, including a static map from option numbers "1" to "8" to the letters "A"
 * to "H", filled once when the class loads.
 */
package com.ls.data;

import java.util.HashMap;

//  jm常量类,
//  保存jm相关的常量信息
public class JMProperties {
	public static final String JM_WEBSITE = "http://www.exam-portal.example/";
	/** 选项序号到选项字母的映射 */
	public static final HashMap<String, String> answerTagMap;
	static{
		answerTagMap = new HashMap<String, String>();
		answerTagMap.put("1", "A");
		answerTagMap.put("2", "B");
		answerTagMap.put("3", "C");
		answerTagMap.put("4", "D");
		answerTagMap.put("5", "E");
		answerTagMap.put("6", "F");
		answerTagMap.put("7", "G");
		answerTagMap.put("8", "H");
	}
}
