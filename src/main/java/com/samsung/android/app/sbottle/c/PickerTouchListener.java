/*
 * Turns touches on the fragment's root view into three gestures: dragging the color marker, a
 * vertical swipe that changes the light level, and a tap or long press that picks the color under
 * the finger. ACTION_DOWN records the press point and works out which gestures are possible.
 * ACTION_MOVE either drags the marker or, once the swipe direction is locked, sets the level
 * through the activity. ACTION_UP sends the final level or color and resets the gesture flags. The
 * listener shares state with MainFragment by writing its fields, and it schedules the fragment's
 * long-press runnable.
 */
package com.samsung.android.app.sbottle.c;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.app.sbottle.MainActivity;
import com.samsung.android.app.sbottle.service.DeviceState;
import com.samsung.android.app.sbottle.util.Logger;

class PickerTouchListener implements View.OnTouchListener {

    final MainFragment fragment;
    /**
     * Latest event position, truncated to int; on ACTION_UP it is clamped before being used as a
     * pixel.
     */
    int touchX;
    int touchY;
    /**
     * Set once the finger moves more than 50 px from the press; ACTION_UP treats a gesture that
     * never moved as a tap.
     */
    boolean touchMoved;

    PickerTouchListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
        this.touchMoved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.touchX = (int) event.getX();
        this.touchY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.fragment.pressY = this.touchY;
                this.fragment.pressX = this.touchX;
                // Every press switches mode 6 to 1 before the hit test.
                if (DeviceState.getInstance().getCurrentMode() == 6) {
                    DeviceState.getInstance().setCurrentMode(1);
                }
                // Same hit area as handlePickerDrag: within half the marker width of the anchor,
                // and inside the marker's height above it.
                if (this.fragment.pressX > this.fragment.pickerX - (this.fragment.colorFlagView.getWidth() / 2) && this.fragment.pressX < this.fragment.pickerX + (this.fragment.colorFlagView.getWidth() / 2)
                        && this.fragment.pressY > this.fragment.pickerY - this.fragment.colorFlagView.getHeight() && this.fragment.pressY < this.fragment.pickerY) {
                    if (DeviceState.getInstance().getCurrentMode() != 6) {
                        this.fragment.pickerDragging = true;
                    }
                    Logger.logDebug("MainFragment", "press colorpicker");
                } else if (this.fragment.pressY > this.fragment.lightLevelRange / 3) {
                    this.fragment.lightLevelArmed = true;
                } else {
                    this.fragment.lightLevelArmed = false;
                }
                // Presses within 40 px of the left edge get no long press; any other press
                // schedules pressRunnable after 500 ms, and movement, release or cancel removes
                // it.
                if (this.touchX > 40) {
                    this.fragment.rootView.postDelayed(this.fragment.pressRunnable, 500);
                }
                // A new press lets the swipe direction be decided again.
                this.fragment.touchStarted = true;
                this.touchMoved = false;
                Logger.logDebug("MainFragment", "ACTION_DOWN==" + this.touchX + "   :" + this.touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // A marker drag takes precedence over the light-level swipe.
                if (this.fragment.pickerDragging) {
                    // x and the top edge gate the move, while y past the bottom limit is clamped
                    // to mapHeight - bottomMargin, so the marker slides along that edge.
                    if (this.touchX > 1 && this.touchX < this.fragment.mapWidth && this.touchY > this.fragment.topLimit) {
                        if (this.touchY >= this.fragment.mapHeight - this.fragment.bottomMargin) {
                            this.touchY = this.fragment.mapHeight - this.fragment.bottomMargin;
                        }
                        this.fragment.movePicker(this.touchX - this.fragment.pickerOffsetX, this.touchY - this.fragment.pickerOffsetY);
                        this.fragment.setPickerColor(this.fragment.colorMap.getPixel(this.touchX, this.touchY));
                        // Sends are limited to one per 200 ms; the final color goes out on
                        // ACTION_UP.
                        if (this.fragment.shouldSendNow(200)) {
                            this.fragment.sendLightColor(this.fragment.colorMap.getPixel(this.touchX, this.touchY));
                        }
                        Logger.logDebug("MainFragment", "move colorPicker");
                        // The anchor follows the marker, so it stays where the marker stopped.
                        this.fragment.pickerX = this.touchX;
                        this.fragment.pickerY = this.touchY;
                    }
                    ((MainActivity) this.fragment.getActivity()).setPagerSwipeEnabled(true);
                } else if (this.fragment.lightLevelArmed) {
                    // The direction is decided once per gesture, after the finger has moved on
                    // both axes and more than 100 px vertically. A mostly vertical move starts a
                    // light-level drag from the activity's current level. Any other move leaves
                    // the level untouched until the next press, because touchStarted is cleared
                    // either way.
                    if (this.fragment.touchStarted && Math.abs(this.fragment.pressY - this.touchY) != 0 && Math.abs(this.fragment.pressX - this.touchX) != 0 && Math.abs(this.fragment.pressY - this.touchY) > 100) {
                        if (Math.abs(this.fragment.pressY - this.touchY) > Math.abs(this.fragment.pressX - this.touchX)) {
                            this.fragment.lightLevelDragging = true;
                            this.fragment.lightLevelBase = ((MainActivity) this.fragment.getActivity()).getLevel();
                        } else {
                            this.fragment.lightLevelDragging = false;
                        }
                        this.fragment.touchStarted = false;
                    }
                    if (this.fragment.lightLevelDragging) {
                        // Moving up (deltaY > 0) raises the level by deltaY / lightLevelRange *
                        // 210, capped at 210, and moving down lowers it, floored at 0. With a
                        // range of 960 and a base of 100, 480 px up gives 205, 600 px up gives 231
                        // capped to 210, and 480 px down gives -5 floored to 0.
                        int deltaY = this.fragment.pressY - this.touchY;
                        if (deltaY > 0) {
                            int level = (int) (deltaY * 1.0d / this.fragment.lightLevelRange * 210.0d + this.fragment.lightLevelBase);
                            if (level >= 210) {
                                level = 210;
                            }
                            ((MainActivity) this.fragment.getActivity()).setLightLevel(level, true);
                        } else if (deltaY <= 0) {
                            ((MainActivity) this.fragment.getActivity()).setLightLevel((int) (this.fragment.lightLevelBase - Math.abs(deltaY) * 1.0d / this.fragment.lightLevelRange * 210.0d) <= 0 ? 0 : (int) (this.fragment.lightLevelBase - Math.abs(deltaY) * 1.0d / this.fragment.lightLevelRange * 210.0d), true);
                        }
                        ((MainActivity) this.fragment.getActivity()).setPagerSwipeEnabled(true);
                        Logger.logDebug("MainFragment", "press lightlevel==" + (this.fragment.pressY - this.touchY));
                    }
                    this.fragment.pickerDragging = false;
                } else {
                    this.fragment.pickerDragging = false;
                }
                // Moving more than 50 px on either axis cancels the pending long press and turns
                // the gesture from a tap into a move.
                if (Math.abs(this.fragment.pressX - this.touchX) > 50 || Math.abs(this.fragment.pressY - this.touchY) > 50) {
                    this.fragment.rootView.removeCallbacks(this.fragment.pressRunnable);
                    this.touchMoved = true;
                }
                Logger.logDebug("MainFragment", "ACTION_MOVE==" + this.touchX + "   :" + this.touchY);
                break;
            case MotionEvent.ACTION_UP:
                // Every release cancels the pending long press.
                this.fragment.rootView.removeCallbacks(this.fragment.pressRunnable);
                if (this.fragment.lightLevelDragging) {
                    // Same level formula as on ACTION_MOVE, but sendLightLevel commits the value,
                    // and the seek bar is hidden afterwards.
                    int deltaY = this.fragment.pressY - this.touchY;
                    if (deltaY > 0) {
                        int level = (int) (deltaY * 1.0d / this.fragment.lightLevelRange * 210.0d + this.fragment.lightLevelBase);
                        if (level >= 210) {
                            level = 210;
                        }
                        ((MainActivity) this.fragment.getActivity()).sendLightLevel(level, true);
                    } else if (deltaY <= 0) {
                        ((MainActivity) this.fragment.getActivity()).sendLightLevel((int) (this.fragment.lightLevelBase - Math.abs(deltaY) * 1.0d / this.fragment.lightLevelRange * 210.0d) <= 0 ? 0 : (int) (this.fragment.lightLevelBase - Math.abs(deltaY) * 1.0d / this.fragment.lightLevelRange * 210.0d), true);
                    }
                    this.fragment.lightLevelDragging = false;
                    ((MainActivity) this.fragment.getActivity()).hideSeekBar();
                } else {
                    // Clamps the release point into [1, mapWidth - 1] x [topLimit, mapHeight -
                    // bottomMargin] so getPixel stays in range; a release at y 2000 with a height
                    // of 1920 and a margin of 100 becomes 1820.
                    if (this.touchY < this.fragment.topLimit) {
                        this.touchY = this.fragment.topLimit;
                    }
                    if (this.touchY > this.fragment.mapHeight - this.fragment.bottomMargin) {
                        this.touchY = this.fragment.mapHeight - this.fragment.bottomMargin;
                    }
                    if (this.touchX < 1) {
                        this.touchX = 1;
                    }
                    if (this.touchX >= this.fragment.mapWidth) {
                        this.touchX = this.fragment.mapWidth - 1;
                    }
                    Logger.logDebug("MainFragment", "ACTION_UP=return false=" + this.touchX + "   :" + this.touchY);
                    if (!this.touchMoved) {
                        // In mode 1 a tap keeps the marker shown with its fade cancelled, and the
                        // tap point becomes the anchor, so the marker can be dragged next.
                        if (DeviceState.getInstance().getCurrentMode() == 1) {
                            this.fragment.setPickerColor(this.fragment.colorMap.getPixel(this.touchX, this.touchY));
                            this.fragment.pickerX = this.touchX;
                            this.fragment.pickerY = this.touchY;
                            this.fragment.movePicker(this.touchX - this.fragment.pickerOffsetX, this.touchY - this.fragment.pickerOffsetY);
                            this.fragment.colorFlagView.setVisibility(View.VISIBLE);
                            this.fragment.colorFlagView.setAlpha(1.0f);
                            this.fragment.cancelDelayHideSeekbar();
                        } else {
                            // In other modes the marker shows briefly and then fades, and the
                            // anchor is cleared except in mode 6.
                            this.fragment.setPickerColor(this.fragment.colorMap.getPixel(this.touchX, this.touchY));
                            this.fragment.resetPickerPosition();
                            this.fragment.movePicker(this.touchX - this.fragment.pickerOffsetX, this.touchY - this.fragment.pickerOffsetY);
                            this.fragment.colorFlagView.setVisibility(View.VISIBLE);
                            this.fragment.colorFlagView.setAlpha(1.0f);
                            if (DeviceState.getInstance().getCurrentMode() == 6) {
                                this.fragment.pickerX = this.touchX;
                                this.fragment.pickerY = this.touchY;
                            }
                            Logger.logDebug("MainFragment", "\ufffd\ubdb4\ufffd\ubdb4\ufffd\ubcfeCTION_UP\ufffd\ubdb4\ufffd\ubd27sMove\ufffd\ubdb4\ufffd\ufffd  \ufffd\ufffd" + DeviceState.getInstance().getCurrentMode());
                            this.fragment.startDelayHideSeekbar();
                        }
                        // Sent without the 200 ms throttle, so a tap's color goes out even right
                        // after another send.
                        this.fragment.sendLightColor(this.fragment.colorMap.getPixel(this.touchX, this.touchY));
                    } else if (this.fragment.pickerDragging) {
                        // After a drag the final color is sent without the throttle, so the last
                        // position is not lost to the 200 ms limit.
                        this.fragment.sendLightColor(this.fragment.colorMap.getPixel(this.touchX, this.touchY));
                    }
                    // Outside mode 1 a finished drag fades the marker; in mode 1 the marker is
                    // kept, and every release that is not a light-level swipe calls
                    // setFragmentsVisible(false).
                    if (DeviceState.getInstance().getCurrentMode() != 1) {
                        if (this.fragment.pickerDragging) {
                            this.fragment.startDelayHideSeekbar();
                        }
                    } else {
                        if (this.fragment.pickerDragging) {
                            this.fragment.cancelDelayHideSeekbar();
                        }
                        ((MainActivity) this.fragment.getActivity()).setFragmentsVisible(false);
                        Logger.logDebug("MainFragment", "\ufffd\ubd20ancelDelayHideSeekbar\ufffd\ubdb4\ufffd\ubcfeCTION_UP\ufffd\ubdb4\ufffd\ufffd  ");
                    }
                    Logger.logDebug("MainFragment", "\ufffd\ubdb4\ufffd\ubdb4\ufffd\ubcfeCTION_UP\ufffd\ubdb4\ufffd\ubd27sMove\ufffd\ubdb4\ufffd\ufffd  \ufffd\ufffd--" + this.fragment.pickerDragging + "  : " + DeviceState.getInstance().getCurrentMode());
                }
                Logger.logDebug("MainFragment", "\ufffd\ubdb4\ufffd\ubdb4\ufffd\ubcfeCTION_UP\ufffd\ubdb4\ufffd\ubd27sPressCirclePot--\ufffd\ub5e2\ufffd\ubdb4\ufffd\ufffd" + this.fragment.pickerDragging + ": :getCurrentMode " + DeviceState.getInstance().getCurrentMode() + " : isMove =" + this.touchMoved);
                // Resets the shared flags for the next gesture, whichever branch ran.
                this.fragment.pickerDragging = false;
                this.fragment.touchStarted = true;
                this.touchMoved = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.logDebug("MainFragment", "\ufffd\ubdb4\ufffd\ubdb4\ufffd\ubcfeCTION_CANCEL\ufffd\ubdb4\ufffd\ubdb4\ufffd\ubdb4\ufffd\ubdb4\ufffd\ufffd");
                // Cancel drops the long press and ends a marker or light-level drag.
                this.fragment.rootView.removeCallbacks(this.fragment.pressRunnable);
                this.fragment.pickerDragging = false;
                this.fragment.lightLevelDragging = false;
                break;
        }
        // Returning true for every event keeps the rest of the gesture's events coming to this
        // listener.
        return true;
    }
}
