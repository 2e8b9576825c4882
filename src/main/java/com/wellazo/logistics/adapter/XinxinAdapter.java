package com.wellazo.logistics.adapter;

/** Only a field type (ZhengChePuHuoXinXi); nothing constructs it. */
public class XinxinAdapter {
}
