/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.fenrevan.yuanyangjinlou.event;

public class AddNesStoreEvent {
}
