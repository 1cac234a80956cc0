/*
 * Stores a slot index together with the SlotOwner it belongs to, fixed at construction.
 */
package com.samsung.android.app.sbottle.util;

public class SlotHolder {
	private int slotIndex;
	private SlotOwner slotOwner;
	public SlotHolder(int slotIndex,SlotOwner skSlotOwner){
		this.slotIndex = slotIndex;
		this.slotOwner = skSlotOwner;
	}
}
