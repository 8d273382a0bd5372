/*
 * Callback that hands back a result code together with the list of districts.
 */
package com.torrano.freshone.interfaces;

import com.torrano.freshone.ens.AddressDistrict;

import java.util.List;

/** 
 *  区县
* @ClassName: IAddressDistrict.java
 */
public interface IAddressDistrict {
	void getAddressDistrict(String rescode,List<AddressDistrict> datainfo);

}
