package com.syvatec.egraphic.engine;

/**
 * Avoid-area edit in command form, so it can be undone, redone and released like every other
 * IGM_EngineCommand.
 */
public interface IGM_AddAvoidAreaCommand extends IGM_EngineCommand {

	/**
	 * 为指定要素，增加避让区域
	 * @param pFeature 指定要素
	 * @param pAvoidArea 避让区域
	 * @return 是否调用成功
	 */
	boolean AddAvoidArea(IGM_Feature pFeature,IGM_AvoidArea pAvoidArea);
}
