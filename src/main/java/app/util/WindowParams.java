/*
 * Fluent builder for WindowManager.LayoutParams. Each setter writes straight into one shared
 * params object, which is either the one passed to create, changed in place, or a fresh one. Flag
 * setters set or clear their bits, so a later call overrides an earlier one. build adds
 * FLAG_LAYOUT_IN_SCREEN and hands back that same object.
 */
package app.util;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class WindowParams {

    public static class Builder {
        private final WindowManager.LayoutParams params;

        private Builder(WindowManager.LayoutParams params) {
            // A null argument starts from a new default LayoutParams.
            this.params = params == null ? new WindowManager.LayoutParams() : params;
        }

        public static Builder create(WindowManager.LayoutParams params) {
            return new Builder(params);
        }

        public static Builder createDefault() {
            // Preset: full screen, portrait, top gravity, translucent format and bars, hardware
            // accelerated, focusable, touch modal, no window animation, and toast type with a null
            // token.
            return Builder.create(null).setHardwareAccelerated(true).setWindowAnimations(0).setLayoutInsetDecor(true).setFocusFlags(true, true).setTranslucent(true).setTranslucentStatus(true).setGravity(Gravity.TOP).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT).setTouchModal(true).setTypeAndToken(WindowManager.LayoutParams.TYPE_TOAST, null);
        }


        public Builder setWindowAnimations(int animationId) {
            params.windowAnimations = animationId;
            return this;
        }


        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setTypeAndToken(int type, IBinder token) {
            params.type = type;
            params.token = token;
            return this;
        }


        public Builder setHardwareAccelerated(boolean enabled) {
            if (enabled) {
                params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            return this;
        }

        /**
         * Worked cases for (focusable, focusOutside): (true, true) sets neither flag, (false,
         * false) sets NOT_FOCUSABLE only, (false, true) sets both, and (true, false) sets
         * ALT_FOCUSABLE_IM only.
         */
        public Builder setFocusFlags(boolean focusable, boolean focusOutside) {
            if (!focusable) {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }

            if (focusable == focusOutside) {
                params.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            } else {
                params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }

            return this;
        }

        public WindowManager.LayoutParams build() {
            // always lay out within the entire screen
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            return params;
        }

        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public Builder setLayoutInsetDecor(boolean enabled) {
            if (enabled) {
                params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            }
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            params.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setTranslucent(boolean translucent) {
            // Sets only the pixel format; no flags change.
            params.format = translucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
            return this;
        }

        public Builder setTranslucentStatus(boolean on) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat, one mask covers the status-bar flag chosen by
                // DeviceUtils.isLollipop plus translucent navigation and no-limits. Turning this
                // off therefore also clears those two, even if another call set them.
                final int bits = (DeviceUtils.isLollipop() ? WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS : WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) | (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if (on) {
                    params.flags |= bits;
                } else {
                    params.flags &= ~bits;
                }

                // Layout fullscreen and stable are toggled together with the flags above; below
                // KitKat the method changes nothing.
                if (on) {
                    params.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                } else {
                    params.systemUiVisibility &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
            return this;
        }

        public Builder setTouchModal(boolean touchModal) {
            // The platform flag is inverted: touch modal means FLAG_NOT_TOUCH_MODAL is cleared.
            if (!touchModal) {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
            return this;
        }
    }


}
