/*
 * Extends AbResult with string result and info, a setup menu list and a list of Mydeviceinfo
 * entries; each menu item is a name, a landingType and a value, all strings.
 */
package com.Galtania.model;

import com.Galtania.bean.Mydeviceinfo;
import com.ab.model.AbResult;

import java.util.List;

/**
 * 添加有关设备
 */
public class MydevicelistResult extends AbResult {

	public String result;
	public String info;
	public List<DeviceSetupMenuBean> deviceSetupMenu;
	public List<Mydeviceinfo> deviceListData;
	public static class DeviceSetupMenuBean {

		public String name;
		public String landingType;
		public String value;
	}
	

}
