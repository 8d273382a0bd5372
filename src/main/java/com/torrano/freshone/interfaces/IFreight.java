/*
 * Callback that receives the list of Freight records to be stored.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.Freight;

import java.util.List;

/** 
 *  保存运费信息
* @ClassName: IFreight.java
 */
public interface IFreight {
	void setFreight(List<Freight> datainfo);

}
