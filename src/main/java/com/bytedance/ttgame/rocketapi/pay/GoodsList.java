/*
 * Wraps one list of Goods, initialised empty and returned live by getGoods.
 */
package com.bytedance.ttgame.rocketapi.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods on sale.
 */
public class GoodsList {
    private List<Goods> goods = new ArrayList<>();

    public List<Goods> getGoods() {
        return goods;
    }
}
