/*
 * Shared forum constants: request codes for results from detail, user overview and video screens,
 * Intent extra keys, and a page size of ten.
 */
package com.privoza.tlt.forum;

public class ForumConfig {
   public static final int TO_DETAIL_REQUEST_CODE = 300;
   public static final int TO_USER_OVERVIEW_CODE = 400;
   public static final int TO_PLAY_VIDEO_REQUEST_CODE = 500;

   public static final String KEY_LABEL_ID = "key_label_id";
   public static final String KEY_CAN_REFRESH = "key_can_refresh";
   public static final String KEY_LOAD_TYPE = "key_load_type";

   public static final int PAGE_SIZE = 10;
}
