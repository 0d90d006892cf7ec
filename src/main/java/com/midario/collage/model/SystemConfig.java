/*
 * Plain holder for one SYSTEM_CONFIG row, filled by AppInit.getSystemConfig.
 */
package com.midario.collage.model;

public class SystemConfig {
	public String systemId;
	public long createTime;
	public int loaded;
}
