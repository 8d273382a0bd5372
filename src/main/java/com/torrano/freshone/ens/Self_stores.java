package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * An element of Goods.self_stores. No member is read; Serializable because Goods is.
 */
public class Self_stores implements Serializable {
}
