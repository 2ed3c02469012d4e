package com.jd.lib.jshopcustom.entity;

/**
 * 轮播图: a banner row of the good-shop answer, shown as a Commercial.
 */
public class JShopFigureItem extends Commercial {
}
