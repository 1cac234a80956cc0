/*
 * Declares an empty public class with no fields or methods.
 */
package com.samsung.android.app.sbottle.bluetooth;

public class BtrReserved {
}
