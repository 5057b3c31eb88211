/*
 * Gives the ads code stable Java names for resource ids from the generated R class, grouped into
 * view ids, layouts and colors. Each field copies its R value when the nested class is
 * initialized, so the values always match the resources built into this module. NativeAdLoader
 * reads only a few of them. It uses the two unified ad layouts, the white color, and the
 * popup_appinstall and popup_content view ids in plain and _dialog forms. The ids it reads must
 * exist in the inflated layouts, or findViewById returns null for them. Renaming or removing any
 * listed resource in XML breaks compilation here rather than at the call sites.
 */
package com.evnonex.ads;

/**
 * The class is final and holds only nested holders of int constants, so it is meant to be
 * referenced, not instantiated or extended.
 */
public final class AppResources {

    /**
     * The view ids come in two families. The ad-view ids below are looked up inside the inflated
     * native ad layouts. The general ids after them share names with the notification templates
     * listed under Layouts.
     */
    public static final class Ids{

        /**
         * Most ad ids come in pairs, a plain name and a name ending in _dialog. The plain one is
         * looked up in ad_unified by populateAdView. The _dialog one is looked up in
         * ad_unified_dialog by populateDialogAdView. Both layouts need matching ids.
         */
        public static final int center = R.id.center;
        public static final int close_ad_content = R.id.close_ad_content;
        /**
         * close_ad_popup is hidden in the plain layout by populateAdView, and it has no _dialog
         * counterpart here. populateDialogAdView never looks for a close button.
         */
        public static final int close_ad_popup = R.id.close_ad_popup;
        public static final int contentAction = R.id.contentAction;
        public static final int contentAction_dialog = R.id.contentAction_dialog;
        public static final int contentAdsBody = R.id.contentAdsBody;
        public static final int contentAdsBody_dialog = R.id.contentAdsBody_dialog;
        public static final int contentAdsImage = R.id.contentAdsImage;
        public static final int contentAdsImage_dialog = R.id.contentAdsImage_dialog;
        public static final int contentAdsLogo = R.id.contentAdsLogo;
        public static final int contentAdsLogo_dialog = R.id.contentAdsLogo_dialog;
        public static final int contentAdsTitle = R.id.contentAdsTitle;
        public static final int contentAdsTitle_dialog = R.id.contentAdsTitle_dialog;
        public static final int descriptionLayout = R.id.descriptionLayout;
        /**
         * The app icon, body, call-to-action and headline ids are registered with the
         * UnifiedNativeAdView as its icon, body, call-to-action and headline asset views. Their
         * views are cast to ImageView, TextView, Button and TextView respectively, so the layout
         * must use those view types.
         */
        public static final int popup_appinstall_app_icon = R.id.popup_appinstall_app_icon;
        public static final int popup_appinstall_app_icon_dialog = R.id.popup_appinstall_app_icon_dialog;
        public static final int popup_appinstall_body = R.id.popup_appinstall_body;
        public static final int popup_appinstall_body_dialog = R.id.popup_appinstall_body_dialog;
        public static final int popup_appinstall_call_to_action = R.id.popup_appinstall_call_to_action;
        public static final int popup_appinstall_call_to_action_dialog = R.id.popup_appinstall_call_to_action_dialog;
        public static final int popup_appinstall_headline = R.id.popup_appinstall_headline;
        public static final int popup_appinstall_headline_dialog = R.id.popup_appinstall_headline_dialog;
        /**
         * popup_appinstall_image is cast to MediaView and popup_content_image to ImageView. Both
         * are resized to a third of the screen height, and only one stays visible per ad.
         */
        public static final int popup_appinstall_image = R.id.popup_appinstall_image;
        public static final int popup_appinstall_image_dialog = R.id.popup_appinstall_image_dialog;
        public static final int popup_content_image = R.id.popup_content_image;
        public static final int popup_content_image_dialog = R.id.popup_content_image_dialog;

        /**
         * These ids carry names such as chronometer, time, line1 and notification_main_column that
         * match the notification template layouts below. They are copied here the same way as the
         * ad ids.
         */
        public static final int action0 = R.id.action0;
        public static final int action_container = R.id.action_container;
        public static final int action_divider = R.id.action_divider;
        public static final int action_image = R.id.action_image;
        public static final int action_text = R.id.action_text;
        public static final int actions = R.id.actions;
        public static final int adjust_height = R.id.adjust_height;
        public static final int adjust_width = R.id.adjust_width;
        public static final int async = R.id.async;
        public static final int auto = R.id.auto;
        public static final int blocking = R.id.blocking;
        public static final int cancel_action = R.id.cancel_action;
        public static final int chronometer = R.id.chronometer;
        public static final int dark = R.id.dark;
        public static final int end_padder = R.id.end_padder;
        public static final int forever = R.id.forever;
        public static final int icon = R.id.icon;
        public static final int icon_group = R.id.icon_group;
        public static final int icon_only = R.id.icon_only;
        public static final int info = R.id.info;
        public static final int italic = R.id.italic;
        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int light = R.id.light;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        public static final int media_actions = R.id.media_actions;
        public static final int none = R.id.none;
        public static final int normal = R.id.normal;
        public static final int notification_background = R.id.notification_background;
        public static final int notification_main_column = R.id.notification_main_column;
        public static final int notification_main_column_container = R.id.notification_main_column_container;
        public static final int radio = R.id.radio;
        public static final int right_icon = R.id.right_icon;
        public static final int right_side = R.id.right_side;
        public static final int standard = R.id.standard;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int tag_transition_group = R.id.tag_transition_group;
        public static final int text = R.id.text;
        public static final int text2 = R.id.text2;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
        public static final int wide = R.id.wide;
        public static final int wrap_content = R.id.wrap_content;


    }

    /**
     * The layouts are inflated by id. Each ad layout's root must be a UnifiedNativeAdView, because
     * NativeAdLoader casts the inflated view to that type.
     */
    public static final class Layouts{

        /**
         * ad_unified is inflated for ads shown by loadNativeAd, and ad_unified_dialog for the
         * stored ad shown by showDialogAd.
         */
        public static final int ad_unified = R.layout.ad_unified;
        public static final int ad_unified_dialog = R.layout.ad_unified_dialog;

        /**
         * The app-install and content popup layouts each have a _dialog twin, following the same
         * pairing as the ids.
         */
        public static final int ad_app_install_popup = R.layout.ad_app_install_popup;
        public static final int ad_app_install_popup_dialog = R.layout.ad_app_install_popup_dialog;
        public static final int native_content_ads = R.layout.native_content_ads;
        public static final int native_content_ads_dialog = R.layout.native_content_ads_dialog;

        /**
         * The notification action and template layouts are copied alongside the ad layouts, under
         * the same names as their R entries.
         */
        public static final int notification_action = R.layout.notification_action;
        public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
        public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;

    }

    /**
     * Color ids are resolved to actual colors only when code calls getResources().getColor on
     * them, as NativeAdLoader does with white.
     */
    public static final class Colors{

        /**
         * The sign-in button text colors come in dark and light sets. Each set has default,
         * disabled, focused and pressed variants next to its base entry.
         */
        public static final int common_google_signin_btn_text_dark = R.color.common_google_signin_btn_text_dark;
        public static final int common_google_signin_btn_text_dark_default = R.color.common_google_signin_btn_text_dark_default;
        public static final int common_google_signin_btn_text_dark_disabled = R.color.common_google_signin_btn_text_dark_disabled;
        public static final int common_google_signin_btn_text_dark_focused = R.color.common_google_signin_btn_text_dark_focused;
        public static final int common_google_signin_btn_text_dark_pressed = R.color.common_google_signin_btn_text_dark_pressed;
        public static final int common_google_signin_btn_text_light = R.color.common_google_signin_btn_text_light;
        public static final int common_google_signin_btn_text_light_default = R.color.common_google_signin_btn_text_light_default;
        public static final int common_google_signin_btn_text_light_disabled = R.color.common_google_signin_btn_text_light_disabled;
        public static final int common_google_signin_btn_text_light_focused = R.color.common_google_signin_btn_text_light_focused;
        public static final int common_google_signin_btn_text_light_pressed = R.color.common_google_signin_btn_text_light_pressed;
        public static final int common_google_signin_btn_tint = R.color.common_google_signin_btn_tint;
        public static final int notification_action_color_filter = R.color.notification_action_color_filter;
        public static final int notification_icon_bg_color = R.color.notification_icon_bg_color;
        public static final int notification_material_background_media_default_color = R.color.notification_material_background_media_default_color;
        public static final int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
        public static final int ripple_material_light = R.color.ripple_material_light;
        public static final int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
        public static final int secondary_text_default_material_light = R.color.secondary_text_default_material_light;
        /**
         * NativeAdLoader paints its container with this color just before adding a loaded ad view.
         */
        public static final int white = R.color.white;
    }

}
