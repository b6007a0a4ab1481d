package com.syvatec.egraphic.engine;

/**
 * Base of every edit command: Undo, Redo, Release, and a type code from GetType.
 */
public interface IGM_EngineCommand {

	/**
	 * 执行Undo
	 * @return 是否执行成功
	 */
	boolean Undo();

	/**
	 * 执行重做
	 * @return 重做是否执行成功
	 */
	boolean Redo();

	/**
	 * 释放空间
	 */
	void Release();

	/**
	 * 获取操作类型
	 * @return 操作类型
	 */
	int GetType();
}
