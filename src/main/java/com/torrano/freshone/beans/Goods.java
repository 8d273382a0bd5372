package com.torrano.freshone.beans;

/**
 * A goods of GoodsType.goods; the same keys as ens.Goods.
 */
public class Goods extends com.torrano.freshone.ens.Goods {
}
