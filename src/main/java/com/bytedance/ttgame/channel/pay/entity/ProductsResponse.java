package com.bytedance.ttgame.channel.pay.entity;

import com.bytedance.ttgame.channel.pay.model.Product;

import java.util.List;

/**
 * The game server's product list, with the answer's code and message.
 */
public class ProductsResponse {
    public int code;
    public String message;
    public List<Product> products;
}
