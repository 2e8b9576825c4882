package com.wellazo.logistics.db;

/**
 * Empty: the app only declares a field of this type.
 */
public class MyTableOperate {
}
