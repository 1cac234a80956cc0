/*
 * Empty abstract type used as the owner reference in SlotHolder.
 */
package com.samsung.android.app.sbottle.util;

public abstract class SlotOwner {
}
