package com.dalrivio.deluxe.multitrack.model.template;

import org.json.JSONObject;

/**
 * Contract for template data that round-trips through JSON and carries files; T is the type taken
 * by setData and returned by getData.
 */
public interface BaseInfo<T> {
	/**
	 * 读取数据 Json 格式
	 *
	 * @param jsonObject jsonObject
	 * @return 是否读取成功
	 */
	boolean readJson(JSONObject jsonObject);

	/**
	 * 获取数据 Json 格式
	 *
	 * @return jsonObject
	 */
	JSONObject toJson();

	/**
	 * 移动文件
	 *
	 * @param src      源
	 * @param dst      目标
	 * @param fileName 文件名称
	 * @return 是否移动成功
	 */
	boolean moveFile(String src, String dst, String fileName);

	/**
	 * 设置数据
	 *
	 * @param info info
	 * @return 是否设置成功
	 */
	boolean setData(T info);

	/**
	 * 获取数据
	 *
	 * @param path 文件路径
	 * @return data
	 */
	T getData(String path);
}
