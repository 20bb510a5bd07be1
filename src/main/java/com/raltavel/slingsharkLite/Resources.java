/*
 * Copies this app's generated Android resource IDs from R into same-named static fields of
 * RSLResources, grouped by kind: layout, id, string, drawable, array and styleable. Those fields
 * get their values only when init() runs, so it has to run before any code reads them. The method
 * just copies values, with no branches and no other state.
 */
package com.raltavel.slingsharkLite;

import com.raltavel.RSL.RSLResources;

public class Resources 
{
	
	/**
	 * There is no guard against repeat calls, and calling it again simply writes the same IDs a
	 * second time.
	 */
	public static void init()
	{
		// These fields are for the dialog that shows the device ID: its layout, its OK button and
		// its text view.
		RSLResources.layout.imei =   R.layout.imei;
		RSLResources.id.imei_ok_button =    R.id.imei_ok_button;
		RSLResources.id.imei_textview =    R.id.imei_textview;
		// These are the splash screen images, followed by its loading text.
		RSLResources.drawable.splash_orb =  R.drawable.splash_orb;
		RSLResources.drawable.splash_statue =  R.drawable.splash_statue;
		RSLResources.drawable.splash_statue_shadow =  R.drawable.splash_statue_shadow;
		RSLResources.drawable.splash_text =  R.drawable.splash_text;
		RSLResources.string.splash_window_loading =   R.string.splash_window_loading;
		// These are the credits screen's image, layout, text and content view.
		RSLResources.drawable.credits_statue =   R.drawable.credits_statue;
		RSLResources.layout.credits =   R.layout.credits;
		RSLResources.string.credits_text =  R.string.credits_text;
		RSLResources.id.credits_content =  R.id.credits_content;
		// These four strings are the title, message and two button labels of the request-review
		// prompt.
		RSLResources.string.request_review_title =   R.string.request_review_title;
		RSLResources.string.request_review_string =   R.string.request_review_string;
		RSLResources.string.request_review_rate_it =   R.string.request_review_rate_it;
		RSLResources.string.request_review_no_thanks =   R.string.request_review_no_thanks;
		RSLResources.string.app_name =  R.string.app_name;
		// These are menu item IDs, followed by the help screen's layout, navigation buttons, topic
		// and content views, and its two string arrays.
		RSLResources.id.help_menu =  R.id.help_menu;
		RSLResources.id.report_bug_menu =   R.id.report_bug_menu;
		RSLResources.id.credits_menu =   R.id.credits_menu;
		RSLResources.layout.help =  R.layout.help;
		RSLResources.id.help_prev_button =   R.id.help_prev_button;
		RSLResources.id.help_next_button =   R.id.help_next_button;
		RSLResources.id.help_topic =  R.id.help_topic;
		RSLResources.id.help_content =  R.id.help_content;
		RSLResources.id.help_content_scrollview =  R.id.help_content_scrollview;
		RSLResources.array.HELP_TOPICS =  R.array.HELP_TOPICS;
		RSLResources.array.HELP_CONTENTS =  R.array.HELP_CONTENTS;
		// These are the layouts and views for the bug report, OK, yes/no and low-memory dialogs.
		RSLResources.layout.reportbug =  R.layout.reportbug;
		RSLResources.id.report_bug_yes_button =   R.id.report_bug_yes_button;
		RSLResources.id.report_bug_no_button =   R.id.report_bug_no_button;
		RSLResources.layout.ok_alert =  R.layout.ok_alert;
		RSLResources.id.ok_button =  R.id.ok_button;
		RSLResources.id.text_content =  R.id.text_content;
		RSLResources.layout.question_alert =  R.layout.question_alert;
		RSLResources.id.yes_button =  R.id.yes_button;
		RSLResources.id.no_button =  R.id.no_button;
		RSLResources.layout.low_memory =  R.layout.low_memory;
		RSLResources.id.oom_ok_button =  R.id.oom_ok_button;
		RSLResources.string.oom_text =  R.string.oom_text;
		RSLResources.id.oom_textview =  R.id.oom_textview;
		RSLResources.string.oom_label =  R.string.oom_label;
		// These are the layout, text, buttons, image and store link for the dialog offered by the
		// lite version.
		RSLResources.layout.lite_dialog =  R.layout.lite_dialog;
		RSLResources.id.lite_text =  R.id.lite_text;
		RSLResources.string.lite_text =  R.string.lite_text;
		RSLResources.id.buy_button =  R.id.buy_button;
		RSLResources.id.play_demo_button =  R.id.play_demo_button;
		RSLResources.id.lite_imageview =  R.id.lite_imageview;
		RSLResources.string.marketplace_url =  R.string.marketplace_url;
		// These are the single promotion dialog and the gallery window, with the title, blurb and
		// link arrays the window draws from.
		RSLResources.layout.promotion_dialog =  R.layout.promotion_dialog;
		RSLResources.id.promo_title =  R.id.promo_title;
		RSLResources.id.promo_imageview =  R.id.promo_imageview;
		RSLResources.id.promo_blurb =  R.id.promo_blurb;
		RSLResources.id.promo_get_it_button =  R.id.promo_get_it_button;
		RSLResources.id.promo_no_thanks_button =  R.id.promo_no_thanks_button;
		RSLResources.layout.promotion_window =  R.layout.promotion_window;
		RSLResources.id.title_text =  R.id.title_text;
		RSLResources.id.promotion_gallery =  R.id.promotion_gallery;
		RSLResources.id.blurb_text =  R.id.blurb_text;
		RSLResources.id.get_it_button =  R.id.get_it_button;
		RSLResources.array.promotionTitleArray =  R.array.promotionTitleArray;
		RSLResources.array.promotionBlurbArray =  R.array.promotionBlurbArray;
		RSLResources.array.promotionLinkArray =  R.array.promotionLinkArray;
		// The styleable entry is an int array of attribute IDs, not a single resource ID like the
		// other lines.
		RSLResources.styleable.PromotionSelectionGallery =  R.styleable.PromotionSelectionGallery;
		// This value is an index into the PromotionSelectionGallery array, not a resource ID, so 0
		// selects that array's first attribute.
		RSLResources.styleable.PromotionSelectionGallery_android_galleryItemBackground =  0;
		// These are the promotion images for each title shown in the gallery.
		RSLResources.drawable.promo_armored_strike =   R.drawable.promo_armored_strike;
		RSLResources.drawable.promo_slimeball_speedway =  R.drawable.promo_slimeball_speedway;
		RSLResources.drawable.promo_fast_food_mayhem =  R.drawable.promo_fast_food_mayhem;
		RSLResources.drawable.promo_beatdown_boxing =  R.drawable.promo_beatdown_boxing;
		RSLResources.drawable.promo_gem_buster =  R.drawable.promo_gem_buster;
		RSLResources.drawable.promo_sling_shark =  R.drawable.promo_sling_shark;
		// From here on the strings come in TITLE/STRING pairs, each pair being the heading and
		// body of one message.
		RSLResources.string.DEFAULT_ANNOUNCEMENT_TITLE =  R.string.DEFAULT_ANNOUNCEMENT_TITLE;
		RSLResources.string.DEFAULT_COMP_NAME =  R.string.DEFAULT_COMP_NAME;
		RSLResources.string.EMPTY_NAME_TITLE =   R.string.EMPTY_NAME_TITLE;
		RSLResources.string.EMPTY_NAME_STRING =  R.string.EMPTY_NAME_STRING;
		RSLResources.string.UNIQUE_NAMES_TITLE =   R.string.UNIQUE_NAMES_TITLE;
		RSLResources.string.UNIQUE_NAMES_STRING =  R.string.UNIQUE_NAMES_STRING;
		RSLResources.string.UNIQUE_AVATARS_TITLE =  R.string.UNIQUE_AVATARS_TITLE;
		RSLResources.string.UNIQUE_AVATARS_STRING =  R.string.UNIQUE_AVATARS_STRING;
		RSLResources.string.NOT_ENOUGH_PLAYERS_TITLE =  R.string.NOT_ENOUGH_PLAYERS_TITLE;
		RSLResources.string.NOT_ENOUGH_PLAYERS_STRING =  R.string.NOT_ENOUGH_PLAYERS_STRING;
		RSLResources.string.TOO_MANY_HUMAN_PLAYERS_TITLE =  R.string.TOO_MANY_HUMAN_PLAYERS_TITLE;
		RSLResources.string.TOO_MANY_HUMAN_PLAYERS_STRING =  R.string.TOO_MANY_HUMAN_PLAYERS_STRING;
		RSLResources.string.NEED_ONE_HUMAN_TITLE =  R.string.NEED_ONE_HUMAN_TITLE;
		RSLResources.string.NEED_ONE_HUMAN_STRING =  R.string.NEED_ONE_HUMAN_STRING;
		RSLResources.string.OPPONENT_ENDED_GAME_TITLE =  R.string.OPPONENT_ENDED_GAME_TITLE;
		RSLResources.string.OPPONENT_ENDED_GAME_STRING =  R.string.OPPONENT_ENDED_GAME_STRING;
		RSLResources.string.NEED_ONE_HUMAN_NETWORK_TITLE =  R.string.NEED_ONE_HUMAN_NETWORK_TITLE;
		RSLResources.string.NEED_ONE_HUMAN_NETWORK_STRING =  R.string.NEED_ONE_HUMAN_NETWORK_STRING;
		RSLResources.string.USERNAME_AS_NETWORK_OPP_TITLE =  R.string.USERNAME_AS_NETWORK_OPP_TITLE;
		RSLResources.string.USERNAME_AS_NETWORK_OPP_STRING =  R.string.USERNAME_AS_NETWORK_OPP_STRING;
		RSLResources.string.INVALID_USERNAME_TITLE =  R.string.INVALID_USERNAME_TITLE;
		RSLResources.string.INVALID_USERNAME_STRING =  R.string.INVALID_USERNAME_STRING;
	}

}
