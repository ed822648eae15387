/*
 * Maps functional names to this app's generated R ids, so library code can name a layout, views,
 * an animation, icons and screen transitions without importing R. Each field is read from R when
 * its nested class loads, so renaming or removing a resource breaks the build here.
 */
package com.ixvivel;

/**
 * Resource ids the libraries read under functional names; each field is the aapt-made id.
 */
public final class ResourceIds {

    public static final class LayoutIds {
        public static final int refreshHeader = R.layout.jky_refresh_header;
    }

    public static final class NotificationIds {
        public static final int contentViewId = R.id.refresh_header_content;
        public static final int circleProgressId = R.id.refresh_header_progress;
        public static final int refreshIndicatorId = R.id.refresh_header_text;
    }

    public static final class AnimIds {
        public static final int circleRotate = R.anim.circle_rotate;
    }

    public static final class DrawableIds {
        public static final int largeIcon = R.drawable.ic_launcher;
        /**
         * The launcher icon serves as both the large icon and the legacy small icon; only
         * smallIcon has a drawable of its own.
         */
        public static final int legacySmallIcon = R.drawable.ic_launcher;
        public static final int smallIcon = R.drawable.notification_icon;
    }

    public static final class TransitionAnim {
        public static final int alphaIn = R.anim.alpha_in;
        public static final int alphaOut = R.anim.alpha_out;
        public static final int pushLeftIn = R.anim.push_left_in;
        public static final int pushLeftOut = R.anim.push_left_out;
        public static final int pushRightIn = R.anim.push_right_in;
        public static final int pushRightOut = R.anim.push_right_out;
    }
}
